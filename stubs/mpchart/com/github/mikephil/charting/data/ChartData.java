// Stand-in for the MPAndroidChart library's ChartData, written from this app's callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** The data sets a chart draws; the value settings here apply to every set. */
public abstract class ChartData {
    protected final List<DataSet<?>> mDataSets = new ArrayList<>();

    protected ChartData(List<?> sets) {
        if (sets != null) for (Object set : sets) mDataSets.add((DataSet<?>) set);
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public DataSet<?> getDataSetByIndex(int index) {
        // An index out of range throws here, while the library returns null for it.
        return mDataSets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (DataSet<?> set : mDataSets) count += set.getEntryCount();
        return count;
    }

    /**
     * These bounds are recomputed on each call here. The library caches them and updates them only
     * on notifyDataChanged.
     */
    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (DataSet<?> set : mDataSets) for (Entry e : set.getValues()) min = Math.min(min, e.getX());
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (DataSet<?> set : mDataSets) for (Entry e : set.getValues()) max = Math.max(max, e.getX());
        return max;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (DataSet<?> set : mDataSets) if (set.getEntryCount() > 0) min = Math.min(min, set.getYMin());
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (DataSet<?> set : mDataSets) if (set.getEntryCount() > 0) max = Math.max(max, set.getYMax());
        return max;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        for (DataSet<?> set : mDataSets) set.setValueFormatter(formatter);
    }

    public void setValueTextSize(float size) {
        for (DataSet<?> set : mDataSets) set.setValueTextSize(size);
    }

    public void setValueTextColor(int color) {
        for (DataSet<?> set : mDataSets) set.setValueTextColor(color);
    }

    public void setDrawValues(boolean enabled) {
        for (DataSet<?> set : mDataSets) set.setDrawValues(enabled);
    }
}
