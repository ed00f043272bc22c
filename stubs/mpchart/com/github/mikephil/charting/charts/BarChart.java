// Stand-in for the MPAndroidChart library's BarChart, written from this app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** Draws each entry as a bar centred on its x, BarData.getBarWidth() wide, from 0 to its value. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean mDrawBarShadow = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return mData;
    }

    /** Draws a grey full-height bar behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /** Places the bars of each x index side by side; see BarData.groupBars. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (mData == null) throw new RuntimeException("You need to set data for the chart before grouping bars.");
        mData.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    /**
     * The library pads half a bar on each side only after setFitBars(true); otherwise its x axis
     * runs from the first to the last x and cuts the end bars in half. Here the padding is always
     * added.
     */
    @Override
    protected float getXPadding() {
        return mData.getBarWidth() / 2f;
    }

    private RectF barRect(Entry e) {
        float half = mData.getBarWidth() / 2f;
        float base = Math.max(0f, mYMin);
        return new RectF(xToPx(e.getX() - half), yToPx(Math.max(base, e.getY() * mPhaseY)),
                xToPx(e.getX() + half), yToPx(Math.min(base, e.getY() * mPhaseY)));
    }

    @Override
    protected void drawValues(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<?> set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                RectF bar = barRect(set.getEntryForIndex(j));
                if (mDrawBarShadow) {
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(bar.left, mContent.top, bar.right, mContent.bottom, mPaint);
                }
                mPaint.setColor(set.getColor(j));
                canvas.drawRect(bar, mPaint);
            }
            drawValueTexts(canvas, set, set.getEntryCount());
        }
    }

    /** Darkens the highlighted bar. */
    @Override
    protected void drawHighlight(Canvas canvas, Highlight h) {
        Entry e = getEntryForHighlight(h);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.argb(120, 0, 0, 0));
        canvas.drawRect(barRect(e), mPaint);
    }
}
