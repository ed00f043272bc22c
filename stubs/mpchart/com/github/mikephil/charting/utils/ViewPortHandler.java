// Stand-in for the MPAndroidChart library's ViewPortHandler, written from this app's callers.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

/** Holds the horizontal zoom and scroll of a chart's content area. */
public class ViewPortHandler {
    private float mScaleX = 1f;
    private float mTransX = 0f;
    private float mContentWidth = 0f;

    /** Takes the x scale and x translation of newMatrix as the chart's zoom and scroll. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        float[] v = new float[9];
        newMatrix.getValues(v);
        mScaleX = Math.max(1f, v[Matrix.MSCALE_X]);
        mTransX = v[Matrix.MTRANS_X];
        clamp();
        if (invalidate && chart != null) chart.invalidate();
        return newMatrix;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getTransX() {
        return mTransX;
    }

    public void setContentWidth(float width) {
        mContentWidth = width;
        clamp();
    }

    /** Scrolls by dx pixels, staying inside the zoomed content. */
    public void translate(float dx) {
        mTransX += dx;
        clamp();
    }

    private void clamp() {
        float min = -(mScaleX - 1f) * mContentWidth;
        if (mTransX < min) mTransX = min;
        if (mTransX > 0) mTransX = 0;
    }
}
