// Stand-in for the MPAndroidChart library's LineChart, written from this app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

/** Draws each data set as a line through its entries, with circles at the points. */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawValues(Canvas canvas) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            LineDataSet set = (LineDataSet) mData.getDataSetByIndex(i);
            int count = Math.round(set.getEntryCount() * mPhaseX);
            if (count == 0) continue;
            Path path = new Path();
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                if (j == 0) path.moveTo(xToPx(e.getX()), yToPx(e.getY() * mPhaseY));
                else path.lineTo(xToPx(e.getX()), yToPx(e.getY() * mPhaseY));
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                // The fill always reaches down to the content's bottom edge in this stub, whereas
                // MPAndroidChart closes the fill at the level its data set's fill formatter gives.
                fill.lineTo(xToPx(set.getEntryForIndex(count - 1).getX()), mContent.bottom);
                fill.lineTo(xToPx(set.getEntryForIndex(0).getX()), mContent.bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(px(set.getLineWidth()));
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            float radius = px(set.getCircleRadius());
            // Circles are drawn for every data set here, since no draw-circles setting is checked,
            // while MPAndroidChart leaves them out after setDrawCircles(false).
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                float x = xToPx(e.getX());
                float y = yToPx(e.getY() * mPhaseY);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2f, mPaint);
                }
            }
            drawValueTexts(canvas, set, count);
        }
    }

    /** A vertical indicator line at the value, and a horizontal one unless the data set turns it off. */
    @Override
    protected void drawHighlight(Canvas canvas, Highlight h) {
        DataSet<?> set = mData.getDataSetByIndex(h.getDataSetIndex());
        float x = xToPx(h.getX());
        float y = yToPx(h.getY() * mPhaseY);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(px(0.5f));
        mPaint.setColor(Color.rgb(255, 187, 115));
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        if (((LineDataSet) set).isHorizontalHighlightIndicatorEnabled()) canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
    }
}
