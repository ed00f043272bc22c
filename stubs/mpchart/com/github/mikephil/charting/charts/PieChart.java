// Stand-in for the MPAndroidChart library's PieChart, written from this app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Draws the entries as slices of a circle, clockwise from rotationAngle (degrees, 0 = 3 o'clock),
 * with an optional hole, slice labels and values.
 */
public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues = false;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private float mRadius;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Values are shown as percent of the total (before the data set's formatter). */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    /** Radius of the see-through ring around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    /** The stand-in has no centre text to draw. */
    public void setDrawCenterText(boolean enabled) {
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    /**
     * Stores the angle as given, so after drags getRotationAngle can return negative values or
     * values above 360; the library's pie normalizes the angle into 0..360 before returning it.
     */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public boolean isRotationEnabled() {
        return mRotationEnabled;
    }

    /** Whether dragging turns the pie. */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    public void setEntryLabelTextSize(float sizeDp) {
        mEntryLabelTextSize = sizeDp;
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            labels.add(set.getEntryForIndex(i).getLabel());
            colors.add(set.getColor(i));
        }
    }

    @Override
    protected void calculateContent(RectF area) {
        mContent.set(area);
        mRadius = Math.max(0f, Math.min(area.width(), area.height()) / 2f - px(mData.getDataSet().getSelectionShift()));
    }

    private float sliceAngle(int index) {
        float total = mData.getYValueSum();
        return total == 0f ? 0f : mData.getDataSet().getEntryForIndex(index).getValue() / total * 360f;
    }

    private boolean isHighlighted(int index) {
        if (mIndicesToHighlight == null) return false;
        for (Highlight h : mIndicesToHighlight) if (h.getEntryIndex() == index) return true;
        return false;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float cx = mContent.centerX();
        float cy = mContent.centerY();
        float angle = mRotationAngle;
        float gap = mRadius == 0f ? 0f : (float) Math.toDegrees(px(set.getSliceSpace()) / mRadius);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = sliceAngle(i) * mPhaseY;
            float shift = isHighlighted(i) ? px(set.getSelectionShift()) : 0f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float ox = (float) Math.cos(mid) * shift;
            float oy = (float) Math.sin(mid) * shift;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(cx - mRadius + ox, cy - mRadius + oy, cx + mRadius + ox, cy + mRadius + oy),
                    angle + gap / 2f, Math.max(0f, sweep - gap), true, mPaint);
            angle += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(cx, cy, mRadius * mTransparentCircleRadius / 100f, mPaint);
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, mRadius * mHoleRadius / 100f, mPaint);
        }
        float labelRadius = mDrawHole ? (mRadius + mRadius * mHoleRadius / 100f) / 2f : mRadius * 0.6f;
        float total = mData.getYValueSum();
        angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = sliceAngle(i) * mPhaseY;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) Math.cos(mid) * labelRadius;
            float y = cy + (float) Math.sin(mid) * labelRadius;
            PieEntry e = set.getEntryForIndex(i);
            // The slice label goes at the midpoint and the value one text line below it; the
            // library draws the value at the midpoint and the entry label a line below it, so the
            // two are stacked the other way round here.
            drawText(canvas, e.getLabel(), x, y, mEntryLabelTextSize, mEntryLabelColor, Paint.Align.CENTER);
            if (set.isDrawValuesEnabled()) {
                float value = mUsePercentValues && total != 0f ? e.getValue() / total * 100f : e.getValue();
                drawText(canvas, set.formatValue(value), x, y + px(set.getValueTextSize()) * 1.1f,
                        set.getValueTextSize(), set.getValueTextColor(), Paint.Align.CENTER);
            }
            Drawable icon = e.getIcon();
            if (set.isDrawIconsEnabled() && icon != null) {
                int ix = (int) (x + px(set.getIconsOffset().x));
                int iy = (int) (y + px(set.getIconsOffset().y));
                int w = icon.getIntrinsicWidth() / 2;
                int h = icon.getIntrinsicHeight() / 2;
                icon.setBounds(ix - w, iy - h, ix + w, iy + h);
                icon.draw(canvas);
            }
            angle += sweep;
        }
    }

    /** The highlighted slice is drawn moved out in drawData. */
    @Override
    protected void drawHighlight(Canvas canvas, Highlight h) {
    }

    private float angleOf(float x, float y) {
        double a = Math.toDegrees(Math.atan2(y - mContent.centerY(), x - mContent.centerX()));
        return (float) ((a + 360) % 360);
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float dx = x - mContent.centerX();
        float dy = y - mContent.centerY();
        if (Math.sqrt(dx * dx + dy * dy) > mRadius) return null;
        float a = ((angleOf(x, y) - mRotationAngle) % 360f + 360f) % 360f;
        PieDataSet set = mData.getDataSet();
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = sliceAngle(i);
            if (a >= start && a < start + sweep) return new Highlight(i, set.getEntryForIndex(i).getValue(), 0, i);
            start += sweep;
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        float start = mRotationAngle;
        for (int i = 0; i < h.getEntryIndex(); i++) start += sliceAngle(i);
        double mid = Math.toRadians(start + sliceAngle(h.getEntryIndex()) / 2f);
        return new float[]{mContent.centerX() + (float) Math.cos(mid) * mRadius * 0.75f,
                mContent.centerY() + (float) Math.sin(mid) * mRadius * 0.75f};
    }

    /**
     * Turns the pie only while the finger moves; the library's pie also keeps spinning and slows
     * down after a fling when drag deceleration is on (its default), which this stub does not do.
     */
    @Override
    protected void onDragged(MotionEvent e, float dx, float dy) {
        if (!mRotationEnabled) return;
        mRotationAngle += angleOf(e.getX(), e.getY()) - angleOf(e.getX() - dx, e.getY() - dy);
        invalidate();
    }
}
