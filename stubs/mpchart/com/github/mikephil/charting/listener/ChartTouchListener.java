// Stand-in for the MPAndroidChart library's ChartTouchListener, written from this app's callers.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    /** The last gesture a chart recognised, reported to OnChartGestureListener. */
    public enum ChartGesture {
        NONE, DRAG, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
