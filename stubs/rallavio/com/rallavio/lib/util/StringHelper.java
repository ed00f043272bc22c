// Stand-in for the pen library's StringHelper, written from this app's callers: dates as the
// database keeps them ("yyyy-MM-dd HH:mm:ss").
package com.rallavio.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class StringHelper {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    private StringHelper() {
    }

    public static String GetDate() {
        return GetDate(new Date());
    }

    public static String GetDate(Date date) {
        return new SimpleDateFormat(FORMAT, Locale.US).format(date);
    }

    public static Date ConvertStringToDate(String date) throws ParseException {
        return new SimpleDateFormat(FORMAT, Locale.US).parse(date);
    }
}
