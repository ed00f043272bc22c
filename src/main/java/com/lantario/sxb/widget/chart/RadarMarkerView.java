/*
 * Shows the highlighted radar-chart value as a whole-number percentage in a marker centred above
 * the point.
 */
package com.lantario.sxb.widget.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.lantario.sxb.R;

import java.text.DecimalFormat;

public class RadarMarkerView extends MarkerView {
    private TextView tvContent;
    /**
     * "##0" prints no decimals and rounds half to even, so 72.5 shows as "72 %" and 73.5 as "74
     * %".
     */
    private DecimalFormat format=new DecimalFormat("##0");
    public RadarMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }
    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // The base refreshContent is called after the text is set so that it measures and lays out
        // the new content.
        tvContent.setText(format.format(e.getY()) + " %");
        super.refreshContent(e, highlight);
    }
    @Override
    public MPPointF getOffset() {
        // The extra -10 raises the marker 10 px above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight()-10);
    }
}
