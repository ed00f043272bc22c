// Stand-in for the pen SDK's LogUtil, written from this app's callers.
package com.minobex.digitalpen.common;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "digitalpen";

    private LogUtil() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
