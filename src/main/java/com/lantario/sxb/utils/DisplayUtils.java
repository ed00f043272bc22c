/*
 * Caches screen width, height, density, dpi and font scale in static fields. init() fills them
 * from the application instance MyApp.sInstance the first time a getter finds its field at zero.
 * Every context-free method depends on that cache, so MyApp.sInstance must exist before the first
 * call. dip2px(Context) instead reads density fresh. The conversions round by adding 0.5 before
 * truncating.
 */
package com.lantario.sxb.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lantario.sxb.MyApp;

public class DisplayUtils {

    /**
     * 屏幕宽和高的像素值
     */
    private static int mWidthPixels, mHeightPixels;
    private static float mScale, mFontScale;
    private static int mDpi;

    /**
     * 初始化显示尺寸相关数值
     */
    public static void init() {
        // Pixel size comes from the default display via WindowManager. Density, dpi and
        // scaledDensity come from the application's resources.
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) MyApp.sInstance.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        mWidthPixels = outMetrics.widthPixels;
        mHeightPixels = outMetrics.heightPixels;

        DisplayMetrics displayMetrics = MyApp.sInstance.getResources().getDisplayMetrics();
        mScale = displayMetrics.density;
        mDpi = displayMetrics.densityDpi;
        mFontScale = displayMetrics.scaledDensity;
    }

    /**
     * 根据手机分辨率从dp转成px
     *
     * @param context
     * @param dp
     * @return
     */
    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 根据手机分辨率从dp转成px
     *
     * @param dp
     * @return
     */
    public static int dip2px(float dp) {
        // A zero scale marks the cache as not yet filled, so this triggers init().
        if (mScale == 0) {
            init();
        }
        return (int) (dp * mScale + 0.5f);
    }

    /**
     * 根据手机分辨率从px转成dp
     *
     * @param px
     * @return
     */
    public static int px2dip(float px) {
        if (mScale == 0) {
            init();
        }
        // Example: 100 px at density 3.0 gives 33.33 + 0.5, truncated to 33 dp.
        return (int) (px / mScale + 0.5f);
    }

    /**
     * 返回屏幕宽度（像素值）
     *
     * @return
     */
    public static int getWidthPx() {
        if (mWidthPixels == 0) init();
        return mWidthPixels;
    }

    /**
     * @return 获取屏幕的高度(px)
     */
    public static int getHeightPx() {
        if (mHeightPixels == 0) init();
        return mHeightPixels;
    }

    /**
     * @return 屏幕的像素密度
     */
    public static int getDensityDpi() {
        if (mDpi == 0) init();
        return mDpi;
    }

    /**
     * 获取状态栏的高度(px)
     *
     * @param activity
     * @return
     */
    public static int getStatusHeight(Activity activity) {
        Rect frame = new Rect();
        // Reads the top edge of the window's visible frame, which sits below the status bar.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * 通过反射获取状态栏的高度(px)，失败时返回-1
     */
    public static int getStatusHeight2(Context context) {
        int statusHeight = -1;
        try {
            // Reads the status_bar_height resource id from the internal dimen class by reflection,
            // then resolves it to pixels. Any exception leaves the result at -1.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    public static int px2sp(float px) {
        if (mFontScale == 0) {
            init();
        }
        return (int) (px / mFontScale + 0.5f);
    }

    public static int sp2px(float sp) {
        if (mFontScale == 0) {
            init();
        }
        // Uses scaledDensity, so the result follows the user's font-size setting as well as screen
        // density.
        return (int) (sp * mFontScale + 0.5f);
    }
}
