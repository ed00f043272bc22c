// Stand-in for the pen library's PGUtilLog, written from this app's callers.
package com.rallavio.lib.util;

import android.util.Log;

public final class PGUtilLog {
    private PGUtilLog() {
    }

    public static void i(String msg) {
        Log.i("PGUtilLog", String.valueOf(msg));
    }
}
