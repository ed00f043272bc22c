/*
 * Lazily opens one SharedPreferences file with the context saved by this package's Utils, and
 * serves boolean reads from it.
 */
package com.lantario.sxb.utils.zsp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 单例，使用 Utils.init 保存的 Context。
 */
public class SPUtils {

    private static final String FILE_NAME = "sxb_spUtils";
    private static SPUtils sInstance;
    private final SharedPreferences sp;

    private SPUtils() {
        // Utils.init must run before the first getInstance. Otherwise getApp() returns null and
        // this line throws a NullPointerException.
        sp = Utils.getApp().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SPUtils();
        }
        return sInstance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }
}
