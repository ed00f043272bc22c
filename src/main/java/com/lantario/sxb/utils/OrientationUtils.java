/*
 * Flips the activity's requested orientation between portrait and landscape each time
 * resolveByClick runs. mScreenType records the last request rather than reading the device, and it
 * starts at portrait, so the first click asks for landscape.
 */
package com.lantario.sxb.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

/**
 * 视频播放页的横竖屏切换：全屏按钮在竖屏与横屏之间切换 Activity 的方向。
 */
public class OrientationUtils {

    private Activity mActivity;
    private int mScreenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * @param playerView 播放器视图；旋转后它随布局自行铺满，本类不改动它
     */
    public OrientationUtils(Activity activity, View playerView) {
        mActivity = activity;
    }

    /**
     * 竖屏时切到横屏，否则切回竖屏
     */
    public void resolveByClick() {
        if (mActivity == null) {
            return;
        }
        if (mScreenType == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mScreenType = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            mScreenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        // setRequestedOrientation locks the activity to that orientation, so turning the device no
        // longer rotates it.
        mActivity.setRequestedOrientation(mScreenType);
    }

    /**
     * 当前方向：ActivityInfo.SCREEN_ORIENTATION_PORTRAIT 或 SCREEN_ORIENTATION_LANDSCAPE
     */
    public int getScreenType() {
        return mScreenType;
    }

    /**
     * 页面销毁时调用，释放对 Activity 的引用，之后的切换不再生效
     */
    public void releaseListener() {
        mActivity = null;
    }
}
