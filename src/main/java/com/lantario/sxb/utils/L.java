/*
 * Logs under one tag at three levels; String.valueOf turns a null message into the text null
 * before it reaches Log.
 */
package com.lantario.sxb.utils;

import android.util.Log;

/**
 * 日志工具，统一 TAG
 */
public class L {

    private static final String TAG = "sxb";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
