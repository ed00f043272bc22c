package com.lantario.sxb.widget.chart;

import android.content.Context;

/**
 * The rate charts' marker: the value as a whole percentage above the highlighted point, as
 * RadarMarkerView shows it.
 */
public class MyMarkerView extends RadarMarkerView {

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }
}
