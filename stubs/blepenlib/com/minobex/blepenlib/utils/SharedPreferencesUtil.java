// Stand-in for the pen maker's BLE library's SharedPreferencesUtil, written from this app's callers: string
// values in the library's own preferences file.
package com.minobex.blepenlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private final SharedPreferences prefs;

    private SharedPreferencesUtil(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("ble_pen", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        return new SharedPreferencesUtil(context);
    }

    public void putSP(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** The stored value, or "" when there is none. */
    public String getSP(String key) {
        return prefs.getString(key, "");
    }
}
