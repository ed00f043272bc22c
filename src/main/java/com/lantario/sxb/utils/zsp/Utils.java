/*
 * Holds the application context in a static field so this package's helpers can reach it without a
 * Context argument.
 */
package com.lantario.sxb.utils.zsp;

import android.app.Application;
import android.content.Context;

/**
 * 保存应用的 Context，供本包的工具类使用。须在 Application.onCreate 中先调用 init。
 */
public class Utils {

    private static Context sApp;

    public static void init(Application app) {
        sApp = app.getApplicationContext();
    }

    public static Context getApp() {
        return sApp;
    }
}
