/*
 * Looks up the app's own PackageInfo on each call and exposes its version code and name, returning
 * 0 and "" when the lookup fails.
 */
package com.lantario.sxb.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public class ZJAPPUtils {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 requests only the basic package info. NameNotFoundException is logged and
            // turned into null, which both getters check.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            L.e(e.toString());
            return null;
        }
    }

    /**
     * 版本号，读取失败为 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 版本名，读取失败为 ""
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
