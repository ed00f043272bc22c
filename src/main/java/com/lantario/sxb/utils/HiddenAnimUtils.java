/*
 * Expands or collapses a panel by animating its layout height over 300 ms. The target height is
 * converted from dp once in the constructor, so every expansion ends at the same pixel height,
 * while a collapse starts from the view's current height. Visibility is the only state that toggle
 * reads. After a collapse, onAnimationEnd sets the view to GONE before it notifies the optional
 * callback.
 */
package com.lantario.sxb.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 面板展开/收起动画：改变 view 的高度。
 * 收起的 view 为 GONE；展开从 0 长到给定高度（dp），完成后回调 1；收起从当前高度缩到 0，设为 GONE 后回调 0。
 */
public class HiddenAnimUtils {

    private static final long DURATION = 300;

    private final View hideView;
    private final int mHeight;
    private AnimStopCallBack mCallBack;

    public interface AnimStopCallBack {
        /**
         * @param type 0 收起完成，1 展开完成
         */
        void callback(int type);
    }

    public static HiddenAnimUtils newInstance(Context context, View hideView, int heightDp) {
        return new HiddenAnimUtils(context, hideView, heightDp);
    }

    private HiddenAnimUtils(Context context, View hideView, int heightDp) {
        this.hideView = hideView;
        // Converted once here: 100 dp at density 2 gives 200 px.
        this.mHeight = DensityUtils.dp2px(context, heightDp);
    }

    public void setCallBack(AnimStopCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * 收起时展开，展开时收起
     */
    public void toggle() {
        if (hideView.getVisibility() == View.GONE) {
            // The view is made visible before animating so that each height change is laid out and
            // drawn.
            hideView.setVisibility(View.VISIBLE);
            animate(0, mHeight, 1);
        } else {
            // Toggling while an expansion is still running starts the collapse from the height
            // reached so far, not from the full height.
            animate(hideView.getHeight(), 0, 0);
        }
    }

    private void animate(int start, int end, final int type) {
        // The start height is applied before the first frame so that the view does not show at its
        // old size.
        setHeight(start);
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(DURATION);
        // Each frame writes the value into LayoutParams, and setLayoutParams requests a new
        // layout.
        animator.addUpdateListener(animation -> setHeight((Integer) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (type == 0) {
                    hideView.setVisibility(View.GONE);
                }
                if (mCallBack != null) {
                    mCallBack.callback(type);
                }
            }
        });
        animator.start();
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = hideView.getLayoutParams();
        params.height = height;
        hideView.setLayoutParams(params);
    }
}
