// Stand-in for the MPAndroidChart library's PieData, written from this app's callers.
package com.github.mikephil.charting.data;

import java.util.Collections;

public class PieData extends ChartData {
    public PieData(PieDataSet dataSet) {
        super(Collections.singletonList(dataSet));
    }

    public PieDataSet getDataSet() {
        return (PieDataSet) mDataSets.get(0);
    }

    /** Sum of all slice values. */
    public float getYValueSum() {
        float sum = 0f;
        for (PieEntry e : getDataSet().getValues()) sum += e.getValue();
        return sum;
    }
}
