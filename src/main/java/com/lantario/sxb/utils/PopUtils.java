/*
 * Inflates a layout into a focusable PopupWindow sized to its content, and dims the host
 * activity's whole window each time the popup is shown. Both show methods go through dim, which
 * sets the window's alpha attribute. This class never sets it back; the caller's dismiss listener
 * on the public mPopupWindow does.
 */
package com.lantario.sxb.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 由布局创建的 PopupWindow。显示时把窗口调暗（alpha 0.5），调用方在 mPopupWindow 的 dismiss 监听里恢复。
 */
public class PopUtils {

    private static final float DIM_ALPHA = 0.5f;

    private final Activity mActivity;
    private final View mRoot;
    public PopupWindow mPopupWindow;

    public PopUtils(Activity activity, int layoutId) {
        mActivity = activity;
        // Inflated with a null parent, so the root's layout_width and layout_height are ignored
        // and the PopupWindow sets the size.
        mRoot = LayoutInflater.from(activity).inflate(layoutId, null);
        // The last argument makes the popup focusable, so it takes key events and the back key
        // dismisses it.
        mPopupWindow = new PopupWindow(mRoot, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 有背景才能点外部关闭
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
    }

    /**
     * 弹窗的根视图
     */
    public View getRoot() {
        return mRoot;
    }

    /**
     * 同 getRoot
     */
    public View getRoot2() {
        return mRoot;
    }

    public void setPopWidthAndHeight(int width, int height) {
        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(height);
    }

    /**
     * 显示在 anchor 下方
     */
    public void showAsDropDown(View anchor, int gravity, int x, int y) {
        mPopupWindow.showAsDropDown(anchor, x, y, gravity);
        dim();
    }

    /**
     * 显示在 parent 所在窗口的 gravity 位置
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        dim();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    private void dim() {
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        // Alpha 0.5 makes the activity's own window half transparent; the popup has a separate
        // window and is not dimmed.
        params.alpha = DIM_ALPHA;
        mActivity.getWindow().setAttributes(params);
    }
}
