// Stand-in for the MPAndroidChart library's BarEntry, written from this app's callers.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
