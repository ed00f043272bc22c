// Stand-in for the MPAndroidChart library's LineData, written from this app's callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData {
    public LineData(List<? extends ILineDataSet> dataSets) {
        super(dataSets);
    }
}
