/*
 * Wraps the support library's single-permission checks so that callers can test a whole group of
 * permissions at once.
 */
package com.lantario.sxb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 动态权限工具
 */
public class PermissionUtils {

    /**
     * 是否已拥有全部权限
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        // With no permissions given, the loop is skipped and the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 授权结果是否全部同意；没有结果（请求被打断）算未同意
     */
    public static boolean verifyPermissions(int... grantResults) {
        // An empty array comes back when the request dialog was interrupted, and the loop alone
        // would count that as granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否有任一权限需要向用户解释（false 表示用户勾选了“不再提示”）
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        // The platform also returns false before the first request, so false here does not by
        // itself mean the user chose not to be asked again.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
