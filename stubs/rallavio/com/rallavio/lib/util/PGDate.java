// Stand-in for the pen library's PGDate, written from this app's callers: the current date as text
// in one of its formats.
package com.rallavio.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PGDate {
    public static final String DATE_FORMAT_1 = "yyyyMMdd_HHmmss";

    private PGDate() {
    }

    public static String getDate(String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }
}
