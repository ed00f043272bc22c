/*
 * Classifies the active connection into NetType values from ConnectivityManager, using the
 * TelephonyManager subtype of the NetworkInfo for mobile data.
 */
package com.lantario.sxb.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络类型判断
 */
public class ZJNetworkUtils {

    /**
     * 当前网络类型；没有可用连接时为 NETWORK_NO
     */
    public static NetType getNetType(Context context) {
        if (context == null) {
            return NetType.NETWORK_NO;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network, or a network that is not yet connected all count
        // as NETWORK_NO.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NETWORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.NET_WIFT;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Subtypes are grouped by radio generation: GPRS, EDGE, CDMA, 1xRTT, iDEN and GSM as
            // 2G; the UMTS, EVDO, HSPA-family, eHRPD and TD-SCDMA types as 3G; LTE and IWLAN as
            // 4G. Any other subtype is NET_UNKNOWN.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return NetType.NET_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return NetType.NET_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return NetType.NET_4G;
                default:
                    return NetType.NET_UNKNOWN;
            }
        }
        // Connected transports other than Wi-Fi and mobile, such as Ethernet or Bluetooth, fall
        // through to NET_UNKNOWN.
        return NetType.NET_UNKNOWN;
    }
}
