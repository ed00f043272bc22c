/*
 * Fits a view to the status bar: it sets the view's top margin or height to the status bar height,
 * optionally plus a 48dp bar, or resets the margin to zero. Most methods cast the view's layout
 * params to the type its parent uses, write one field, then hand the params back so the view lays
 * out again. The status bar height comes from DisplayUtils.getStatusHeight2, and dp values are
 * scaled by the display density read through the WindowManager. The methods share no state, so
 * when several touch the same view the last call wins.
 */
package com.lantario.sxb.utils;

import android.content.Context;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ToolBarUtils {
    /**
     * The parent of ll must be a RelativeLayout, or the cast throws ClassCastException; the margin
     * pushes ll just below the status bar.
     */
    public static void setTopMargin(ViewGroup ll, Context context) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        layoutParams.topMargin = DisplayUtils.getStatusHeight2(context);
        // Handing the params back through setLayoutParams requests a new layout; writing the field
        // alone would not request one.
        ll.setLayoutParams(layoutParams);
    }

    /**
     * The margin is a fixed 10dp whatever the status bar height: density 2.0 gives 20px and 3.0
     * gives 30px, with any fraction truncated.
     */
    public static void setTopMargin10(ViewGroup ll, Context context) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        layoutParams.topMargin = (int) (10 * dm.density);
        ll.setLayoutParams(layoutParams);
    }

    /**
     * Only for a direct child of a SmartRefreshLayout, whose params have this type; any other
     * parent makes the cast throw.
     */
    public static void setRefreshTopMargin(ViewGroup ll, Context context) {
        SmartRefreshLayout.LayoutParams layoutParams = (SmartRefreshLayout.LayoutParams) ll.getLayoutParams();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        layoutParams.topMargin = DisplayUtils.getStatusHeight2(context);
        ll.setLayoutParams(layoutParams);
    }

    /**
     * Only for a child of a CollapsingToolbarLayout; it clears both the status bar and a 48dp bar.
     * Example: status bar 72px at density 3.0 gives 72 + 144 = 216px.
     */
    public static void setToolBarMargin(ViewGroup ll, Context context) {
        CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) ll.getLayoutParams();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        layoutParams.topMargin = (int) (DisplayUtils.getStatusHeight2(context) + 48 * dm.density);
        ll.setLayoutParams(layoutParams);
    }

    /**
     * Sets the margin back to zero, undoing setTopMargin or setTopMargin10 on a RelativeLayout
     * child.
     */
    public static void setNoTopMargin(ViewGroup ll, Context context) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        layoutParams.topMargin = 0;
        ll.setLayoutParams(layoutParams);
    }

    /**
     * Same as setTopMargin, but for a child of a LinearLayout.
     */
    public static void setLlTopMargin(ViewGroup ll, Context context) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        layoutParams.topMargin = DisplayUtils.getStatusHeight2(context);
        ll.setLayoutParams(layoutParams);
    }

    /**
     * Same as setNoTopMargin, but for a child of a LinearLayout.
     */
    public static void setNoLlTopMargin(ViewGroup ll, Context context) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        layoutParams.topMargin = 0;
        ll.setLayoutParams(layoutParams);
    }

    public static void setTopHeight(ViewGroup ll, Context context) {
        // Only the base LayoutParams type is used, so any parent works. If ll has not been added
        // to a parent yet, getLayoutParams returns null and the next write throws.
        ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Example: status bar 63px at density 2.625 gives 63 + 126 = 189px.
        layoutParams.height = (int) (DisplayUtils.getStatusHeight2(context) + 48 * dm.density);
        ll.setLayoutParams(layoutParams);
    }

    /**
     * The height is taken as raw pixels, with no density scaling, so MATCH_PARENT or WRAP_CONTENT
     * can also be passed.
     */
    public static void setTopHeight(ViewGroup ll, int height) {
        ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        layoutParams.height = height;
        ll.setLayoutParams(layoutParams);
    }

    /**
     * Works on any View. As in the int overload, height is applied unchanged as pixels.
     */
    public static void setTopViewHeight(View view, Context context, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }
}
