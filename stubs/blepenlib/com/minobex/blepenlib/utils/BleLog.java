// Stand-in for the pen maker's BLE library's BleLog, written from this app's callers.
package com.minobex.blepenlib.utils;

import android.util.Log;

public class BleLog {
    private static final String TAG = "BlePen";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
