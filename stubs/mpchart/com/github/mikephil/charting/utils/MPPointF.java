// Stand-in for the MPAndroidChart library's MPPointF, written from this app's callers.
package com.github.mikephil.charting.utils;

/** A point in pixels (marker offsets, icon offsets). */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
