// Stand-in for the MPAndroidChart library's RadarChart, written from this app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Draws a web with one spoke per entry (the first spoke points up) and each data set as a
 * polygon whose corner i lies on spoke i at its value on the y axis.
 */
public class RadarChart extends Chart<RadarData> {
    private final YAxis mYAxis = new YAxis();
    private float mWebLineWidth = 2.5f;
    private float mWebLineWidthInner = 1.5f;
    private int mWebColor = Color.rgb(122, 122, 122);
    private int mWebColorInner = Color.rgb(122, 122, 122);
    private int mWebAlpha = 150;
    private float mRadius;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    /** Width of the spokes, in dp. */
    public float getWebLineWidth() {
        return mWebLineWidth;
    }

    public void setWebLineWidth(float width) {
        mWebLineWidth = width;
    }

    /** Width of the rings, in dp. */
    public float getWebLineWidthInner() {
        return mWebLineWidthInner;
    }

    public void setWebLineWidthInner(float width) {
        mWebLineWidthInner = width;
    }

    public int getWebColor() {
        return mWebColor;
    }

    public void setWebColor(int color) {
        mWebColor = color;
    }

    public int getWebColorInner() {
        return mWebColorInner;
    }

    public void setWebColorInner(int color) {
        mWebColorInner = color;
    }

    /** Opacity of the web, 0..255. */
    public int getWebAlpha() {
        return mWebAlpha;
    }

    public void setWebAlpha(int alpha) {
        mWebAlpha = alpha;
    }

    private int spokeCount() {
        int n = 0;
        for (int i = 0; i < mData.getDataSetCount(); i++) n = Math.max(n, mData.getDataSetByIndex(i).getEntryCount());
        return n;
    }

    private float yMin() {
        return mYAxis.isAxisMinCustom() ? mYAxis.getAxisMinimum() : Math.min(0f, mData.getYMin());
    }

    /**
     * Without a set maximum, the largest data value lies on the web's edge; the library's y axis
     * adds getSpaceTop percent of the range above it, which this stub ignores.
     */
    private float yMax() {
        return mYAxis.isAxisMaxCustom() ? mYAxis.getAxisMaximum() : mData.getYMax();
    }

    /** The point at value on spoke index. */
    private float[] point(int index, float value) {
        float range = yMax() - yMin() == 0f ? 1f : yMax() - yMin();
        float r = Math.max(0f, (value - yMin()) / range) * mRadius;
        double a = Math.toRadians(270f + 360f / spokeCount() * index);
        return new float[]{mContent.centerX() + (float) Math.cos(a) * r, mContent.centerY() + (float) Math.sin(a) * r};
    }

    @Override
    protected void calculateContent(RectF area) {
        mContent.set(area);
        mPaint.setTextSize(px(mXAxis.getTextSize()));
        mRadius = Math.max(0f, Math.min(area.width(), area.height()) / 2f - mPaint.getFontSpacing() * 2f);
    }

    @Override
    protected void drawData(Canvas canvas) {
        int n = spokeCount();
        float cx = mContent.centerX();
        float cy = mContent.centerY();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(px(mWebLineWidth));
        mPaint.setColor(mWebColor);
        mPaint.setAlpha(mWebAlpha);
        for (int i = 0; i < n; i++) {
            float[] p = point(i, yMax());
            canvas.drawLine(cx, cy, p[0], p[1], mPaint);
        }
        int rings = Math.max(1, mYAxis.getLabelCount() - 1);
        mPaint.setStrokeWidth(px(mWebLineWidthInner));
        mPaint.setColor(mWebColorInner);
        mPaint.setAlpha(mWebAlpha);
        for (int r = 1; r <= rings; r++) {
            float value = yMin() + (yMax() - yMin()) * r / rings;
            for (int i = 0; i < n; i++) {
                float[] a = point(i, value);
                float[] b = point((i + 1) % n, value);
                canvas.drawLine(a[0], a[1], b[0], b[1], mPaint);
            }
            if (mYAxis.isEnabled() && mYAxis.isDrawLabelsEnabled()) {
                float[] a = point(0, value);
                drawText(canvas, mYAxis.getFormattedLabel(value), a[0] + px(2f), a[1], mYAxis.getTextSize(), mYAxis.getTextColor(), Paint.Align.LEFT);
            }
        }
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            RadarDataSet set = (RadarDataSet) mData.getDataSetByIndex(s);
            if (set.getEntryCount() == 0) continue;
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                float[] p = point(i, yMin() + (set.getEntryForIndex(i).getY() - yMin()) * mPhaseY);
                if (i == 0) path.moveTo(p[0], p[1]);
                else path.lineTo(p[0], p[1]);
            }
            path.close();
            if (set.isDrawFilledEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(px(set.getLineWidth()));
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
            if (set.isDrawValuesEnabled()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float[] p = point(i, e.getY() * mPhaseY);
                    drawText(canvas, set.formatValue(e.getY()), p[0], p[1] - px(4f), set.getValueTextSize(), set.getValueTextColor(), Paint.Align.CENTER);
                }
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mPaint.setTextSize(px(mXAxis.getTextSize()));
            float labelR = mRadius + mPaint.getFontSpacing();
            for (int i = 0; i < n; i++) {
                double a = Math.toRadians(270f + 360f / n * i);
                float x = cx + (float) Math.cos(a) * labelR + px(mXAxis.getXOffset());
                float y = cy + (float) Math.sin(a) * labelR + px(mXAxis.getYOffset()) + px(mXAxis.getTextSize()) / 3f;
                drawText(canvas, mXAxis.getFormattedLabel(i), x, y, mXAxis.getTextSize(), mXAxis.getTextColor(), Paint.Align.CENTER);
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas, Highlight h) {
        RadarDataSet set = (RadarDataSet) mData.getDataSetByIndex(h.getDataSetIndex());
        float[] p = point(h.getEntryIndex(), h.getY() * mPhaseY);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(px(1f));
        mPaint.setColor(Color.rgb(255, 187, 115));
        // Draws a line from the centre to the point in a fixed colour; the library instead draws
        // crossing horizontal and vertical lines through the point in the data set's highlight
        // colour.
        if (set.isDrawHighlightIndicators()) canvas.drawLine(mContent.centerX(), mContent.centerY(), p[0], p[1], mPaint);
        if (set.isDrawHighlightCircleEnabled()) canvas.drawCircle(p[0], p[1], px(4f), mPaint);
    }

    /** The spoke nearest the touch angle, in the data set whose point there is nearest. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        int n = spokeCount();
        if (n == 0) return null;
        // The angle is measured from a fixed 270 degrees, so spoke 0 always points up; the
        // library's radar chart can also be turned by dragging and applies its rotation angle
        // here, and this stub has neither.
        double a = Math.toDegrees(Math.atan2(y - mContent.centerY(), x - mContent.centerX())) - 270.0;
        int index = (int) Math.round(((a % 360 + 360) % 360) / (360.0 / n)) % n;
        Highlight best = null;
        float bestD = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            if (index >= mData.getDataSetByIndex(s).getEntryCount()) continue;
            Entry e = mData.getDataSetByIndex(s).getEntryForIndex(index);
            float[] p = point(index, e.getY());
            float d = Math.abs(p[0] - x) + Math.abs(p[1] - y);
            if (d < bestD) {
                bestD = d;
                best = new Highlight(index, e.getY(), s, index);
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        return point(h.getEntryIndex(), h.getY() * mPhaseY);
    }
}
