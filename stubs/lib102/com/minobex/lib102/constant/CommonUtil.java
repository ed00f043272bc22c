// Stand-in for the pen maker's lib102 library's CommonUtil, written from this app's callers (security/VerifyUtil).
package com.minobex.lib102.constant;

import android.content.Context;

public class CommonUtil {
    /** This app's package name. */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
