package com.lantario.sxb.component.receiver;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log in which every level is gated by the same flag.
 */
public class Logger {
    //这个变量用来控制当前是否为调试模式，如果是调试模式就会显示Log，否则便不显示Log
    private static final boolean LOG_ENABLE = true;

    /**
     * 打印 INFO级别的log
     *
     * @param TAG     TAG
     * @param message message
     */
    public static void i(String TAG, String message) {
        // LOG_ENABLE is a compile-time constant, and setting it false turns every method into a
        // no-op. Callers still build the message string before calling.
        if (LOG_ENABLE) {
            Log.i(TAG, message);
        }
    }

    /**
     * 打印 VERBOSE级别的log
     *
     * @param TAG     TAG
     * @param message message
     */
    public static void v(String TAG, String message) {
        if (LOG_ENABLE) {
            Log.v(TAG, message);

        }
    }

    /**
     * 打印DEBUG级别的log
     *
     * @param TAG     TAG
     * @param message message
     */
    public static void d(String TAG, String message) {
        if (LOG_ENABLE) {
            Log.d(TAG, message);

        }
    }

    /**
     * 打印WARN级别的log
     *
     * @param TAG     TAG
     * @param message message
     */
    public static void w(String TAG, String message) {
        if (LOG_ENABLE) {
            Log.w(TAG, message);

        }
    }

    /**
     * 打印ERROR级别的log
     *
     * @param TAG     TAG
     * @param message message
     */
    public static void e(String TAG, String message) {
        if (LOG_ENABLE) {
            Log.e(TAG, message);

        }
    }

}
