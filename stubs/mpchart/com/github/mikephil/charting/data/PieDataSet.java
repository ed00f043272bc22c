// Stand-in for the MPAndroidChart library's PieDataSet, written from this app's callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

/** Pie slices; slice i takes colour i of the colour list. */
public class PieDataSet extends DataSet<PieEntry> {
    private float mSliceSpace = 0f;
    private float mSelectionShift = 18f;
    private MPPointF mIconsOffset = new MPPointF(0f, 0f);

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    /** Gap between slices, in dp. */
    public float getSliceSpace() {
        return mSliceSpace;
    }

    public void setSliceSpace(float space) {
        mSliceSpace = space;
    }

    /** How far a highlighted slice moves out, in dp. */
    public float getSelectionShift() {
        return mSelectionShift;
    }

    public void setSelectionShift(float shift) {
        mSelectionShift = shift;
    }

    /** Icon offset from the slice's label point, in dp. */
    public MPPointF getIconsOffset() {
        return mIconsOffset;
    }

    public void setIconsOffset(MPPointF offset) {
        mIconsOffset = offset;
    }
}
