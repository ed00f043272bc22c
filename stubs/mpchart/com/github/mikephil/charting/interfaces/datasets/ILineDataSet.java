// Stand-in for the MPAndroidChart library's ILineDataSet, written from this app's callers.
package com.github.mikephil.charting.interfaces.datasets;

/** The type LineData holds; LineDataSet implements it. */
public interface ILineDataSet {
}
