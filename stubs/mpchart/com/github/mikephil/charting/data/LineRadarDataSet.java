// Stand-in for the MPAndroidChart library's LineRadarDataSet, written from this app's callers.
package com.github.mikephil.charting.data;

import java.util.List;

/** Line and fill style shared by line and radar data sets. */
public abstract class LineRadarDataSet<T extends Entry> extends DataSet<T> {
    private float mLineWidth = 2.5f;
    private int mFillColor = android.graphics.Color.rgb(140, 234, 255);
    private int mFillAlpha = 85;
    private boolean mDrawFilled = false;

    public LineRadarDataSet(List<T> values, String label) {
        super(values, label);
    }

    /** In dp. */
    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public int getFillAlpha() {
        return mFillAlpha;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }
}
