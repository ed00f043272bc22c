/*
 * Builds view animations that each run for 300 ms. Translation offsets are fractions of the view's
 * own size, scaling pivots on the view's centre, and rotation keeps its final angle when it ends.
 */
package com.lantario.sxb.utils;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimUtils {
    public static TranslateAnimation getTranslateAnim(float fromXPos, float toXPos, float fromYPos, float toYPos) {
        // Values are multiples of the view's own size, so fromXPos 0 to toXPos 1 slides the view
        // right by its full width.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXPos, Animation.RELATIVE_TO_SELF, toXPos, Animation.RELATIVE_TO_SELF, fromYPos, Animation.RELATIVE_TO_SELF, toYPos);//平移动画
        anim.setDuration(300);//动画时间
        return anim;
    }

    public static ScaleAnimation getScaleAnim(int x1, int x2, int y1, int y2) {
        // The parameters are ints, so only whole scale factors are possible; for example, 0 to 1
        // grows the view from nothing to full size around its centre.
        ScaleAnimation anim = new ScaleAnimation(x1, x2, y1, y2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(300);
        return anim;
    }

    public static RotateAnimation getRotateAnim(float fromX, float toX, float pivotXValue, float pivotYValue) {
        RotateAnimation anim = new RotateAnimation(fromX, toX, Animation.RELATIVE_TO_SELF, pivotXValue, Animation.RELATIVE_TO_SELF, pivotYValue);
        anim.setDuration(300);
        anim.setFillAfter(true);
        return anim;
    }
}
