/*
 * Converts dp to px by screen density and rounds: 3 dp at density 1.5 gives 4.5 + 0.5, so 5 px.
 */
package com.lantario.sxb.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {

    /**
     * dp 转 px，四舍五入
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
