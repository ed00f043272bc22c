// Stand-in for the MPAndroidChart library's IBarDataSet, written from this app's callers.
package com.github.mikephil.charting.interfaces.datasets;

/** The type BarData holds; BarDataSet implements it. */
public interface IBarDataSet {
}
