// Stand-in for the MPAndroidChart library's IRadarDataSet, written from this app's callers.
package com.github.mikephil.charting.interfaces.datasets;

/** The type RadarData holds; RadarDataSet implements it. */
public interface IRadarDataSet {
}
