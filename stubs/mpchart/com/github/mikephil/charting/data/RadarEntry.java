// Stand-in for the MPAndroidChart library's RadarEntry, written from this app's callers.
package com.github.mikephil.charting.data;

/** A radar value; its x is its index in the data set, set by RadarDataSet. */
public class RadarEntry extends Entry {
    public RadarEntry(float value) {
        super(0f, value);
    }
}
