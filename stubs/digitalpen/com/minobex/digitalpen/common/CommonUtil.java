// Stand-in for the pen SDK's CommonUtil, written from this app's callers: the device's id and
// whether a network is up.
package com.minobex.digitalpen.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.minobex.digitalpen.MinobexManager;

public final class CommonUtil {
    private CommonUtil() {
    }

    /** The device's id (Android id; the IMEI is not readable by apps). */
    public static String getIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean checkNetWorkStatus() {
        Context context = MinobexManager.mContext;
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
