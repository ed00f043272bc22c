package com.lantario.sxb.utils.tsd;

import android.content.Context;

import com.lantario.sxb.MyApp;

/**
 * The address of the last pen the debug screen connected, kept for its reconnect scan.
 */
public class SharedPreferencesUtil {
    private static final String FILE = "tsd_pen";
    private static final String PEN_ADDRESS = "pen_address";

    public static void savePenAddress(String address) {
        MyApp.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(PEN_ADDRESS, address).apply();
    }

    public static String getPenAddress() {
        return MyApp.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(PEN_ADDRESS, null);
    }
}
