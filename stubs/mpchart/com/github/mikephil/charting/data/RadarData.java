// Stand-in for the MPAndroidChart library's RadarData, written from this app's callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarData extends ChartData {
    public RadarData(List<? extends IRadarDataSet> dataSets) {
        super(dataSets);
    }
}
