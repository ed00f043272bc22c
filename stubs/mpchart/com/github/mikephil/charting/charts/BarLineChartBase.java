// Stand-in for the MPAndroidChart library's BarLineChartBase, written from this app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

/**
 * Charts with an x axis and left/right y axes: works out the value ranges, maps values to pixels
 * (with the view port's zoom and scroll), and draws grid, labels, axis and limit lines.
 */
public abstract class BarLineChartBase<T extends ChartData> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    private boolean mDrawGridBackground = false;
    private boolean mDragEnabled = true;
    protected float mXMin;
    protected float mXMax;
    protected float mYMin;
    protected float mYMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** The stand-in zooms only through the view port handler, not by touch. */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** The stand-in zooms only through the view port handler, not by touch. */
    public void setScaleEnabled(boolean enabled) {
    }

    public float getXChartMin() {
        computeRanges();
        return mXMin;
    }

    public float getXChartMax() {
        computeRanges();
        return mXMax;
    }

    public float getYChartMin() {
        computeRanges();
        return mYMin;
    }

    public float getYChartMax() {
        computeRanges();
        return mYMax;
    }

    public float getLowestVisibleX() {
        return Math.max(getXChartMin(), pxToX(mContent.left));
    }

    public float getHighestVisibleX() {
        return Math.min(getXChartMax(), pxToX(mContent.right));
    }

    /** Extra x space on each side of the data (bars need half a bar). */
    protected float getXPadding() {
        return 0f;
    }

    protected void computeRanges() {
        if (mData == null || mData.getEntryCount() == 0) return;
        mXMin = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : mData.getXMin() - getXPadding();
        mXMax = mXAxis.isAxisMaxCustom() ? mXAxis.getAxisMaximum() : mData.getXMax() + getXPadding();
        float dataMin = mData.getYMin();
        float dataMax = mData.getYMax();
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) range = Math.max(1f, Math.abs(dataMax));
        // Both y axes share this range, and only the left axis's settings count: the right axis's
        // custom minimum and maximum are ignored, where the library works out each axis from the
        // data sets bound to it. The 10% space below the data is fixed here, where the library
        // uses the axis's space-bottom percent, which is 10 by default.
        mYMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : dataMin - range * 0.1f;
        mYMax = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : dataMax + range * mAxisLeft.getSpaceTop() / 100f;
    }

    protected float xToPx(float x) {
        float range = mXMax - mXMin == 0f ? 1f : mXMax - mXMin;
        return mContent.left + (x - mXMin) / range * mContent.width() * mViewPortHandler.getScaleX() + mViewPortHandler.getTransX();
    }

    protected float pxToX(float px) {
        float range = mXMax - mXMin == 0f ? 1f : mXMax - mXMin;
        return mXMin + (px - mContent.left - mViewPortHandler.getTransX()) / (mContent.width() * mViewPortHandler.getScaleX()) * range;
    }

    /**
     * Unlike x, y is not mapped through the view port's zoom or scroll, so the y axis never zooms
     * or scrolls here. The library's transformer applies the view port matrix to both axes.
     */
    protected float yToPx(float y) {
        float range = mYMax - mYMin == 0f ? 1f : mYMax - mYMin;
        return mContent.bottom - (y - mYMin) / range * mContent.height();
    }

    @Override
    protected void calculateContent(RectF area) {
        computeRanges();
        mContent.set(area);
        mPaint.setTextSize(px(mAxisLeft.getTextSize()));
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            mContent.left += maxLabelWidth(mAxisLeft) + px(mAxisLeft.getXOffset()) * 2;
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            mContent.right -= maxLabelWidth(mAxisRight) + px(mAxisRight.getXOffset()) * 2;
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mPaint.setTextSize(px(mXAxis.getTextSize()));
            float h = mPaint.getFontSpacing() + px(mXAxis.getYOffset());
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) mContent.bottom -= h;
            else mContent.top += h;
        }
        // Room for half an x label at each end.
        mContent.top += px(5f);
        mContent.left += px(mAxisLeft.isEnabled() ? 0f : 8f);
        mContent.right -= px(mAxisRight.isEnabled() ? 0f : 8f);
    }

    private float maxLabelWidth(YAxis axis) {
        mPaint.setTextSize(px(axis.getTextSize()));
        float max = 0f;
        for (float v : labelValues(axis, mYMin, mYMax)) max = Math.max(max, mPaint.measureText(axis.getFormattedLabel(v)));
        return max;
    }

    private static float niceStep(float raw) {
        if (raw <= 0f) return 1f;
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double frac = raw / mag;
        double nice = frac <= 1 ? 1 : frac <= 2 ? 2 : frac <= 5 ? 5 : 10;
        return (float) (nice * mag);
    }

    /** The values at which the axis draws labels between min and max. */
    protected List<Float> labelValues(AxisBase axis, float min, float max) {
        List<Float> values = new ArrayList<>();
        int count = Math.max(axis.getLabelCount(), 1);
        if (axis.isForceLabelsEnabled()) {
            float step = count == 1 ? 0f : (max - min) / (count - 1);
            for (int i = 0; i < count; i++) values.add(min + i * step);
            return values;
        }
        float step = niceStep((max - min) / count);
        if (axis.isGranularityEnabled() && step < axis.getGranularity()) step = axis.getGranularity();
        float first = (float) Math.ceil(min / step) * step;
        if (axis.isCenterAxisLabelsEnabled()) first = (float) Math.floor(min / step) * step + step / 2f;
        for (float v = first; v <= max + step * 1e-4f && values.size() < 1000; v += step) {
            if (v >= min - step * 1e-4f) values.add(v);
        }
        return values;
    }

    private void setLineStyle(int color, float widthDp, float[] dash) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(px(widthDp));
        mPaint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dash[0], dash[1]}, dash[2]));
    }

    @Override
    protected void drawData(Canvas canvas) {
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawXAxis(canvas);
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas);
        int saveId = canvas.save();
        canvas.clipRect(mContent.left, mContent.top - px(20f), mContent.right, mContent.bottom);
        drawValues(canvas);
        canvas.restoreToCount(saveId);
        if (!mAxisLeft.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas);
    }

    /** Draws the data sets inside mContent (clipped). */
    protected abstract void drawValues(Canvas canvas);

    /** Writes each entry's value above its point when the data set draws values. */
    protected void drawValueTexts(Canvas canvas, DataSet<?> set, int count) {
        if (!set.isDrawValuesEnabled()) return;
        for (int j = 0; j < count; j++) {
            Entry e = set.getEntryForIndex(j);
            drawText(canvas, set.formatValue(e.getY()), xToPx(e.getX()), yToPx(e.getY() * mPhaseY) - px(4f),
                    set.getValueTextSize(), set.getValueTextColor(), Paint.Align.CENTER);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) return;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float lowest = pxToX(mContent.left);
        float highest = pxToX(mContent.right);
        mPaint.setTextSize(px(mXAxis.getTextSize()));
        float labelY = bottom ? mContent.bottom + px(mXAxis.getYOffset()) - mPaint.ascent() : mContent.top - px(mXAxis.getYOffset());
        for (float v : labelValues(mXAxis, lowest, highest)) {
            float x = xToPx(v);
            if (mXAxis.isDrawGridLinesEnabled()) {
                setLineStyle(mXAxis.getGridColor(), 1f, mXAxis.getGridDash());
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                mPaint.setPathEffect(null);
                drawText(canvas, mXAxis.getFormattedLabel(v), x, labelY, mXAxis.getTextSize(), mXAxis.getTextColor(), Paint.Align.CENTER);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            setLineStyle(mXAxis.getAxisLineColor(), 1f, null);
            float y = bottom ? mContent.bottom : mContent.top;
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
        mPaint.setPathEffect(null);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) return;
        for (float v : labelValues(axis, mYMin, mYMax)) {
            float y = yToPx(v);
            if (axis.isDrawGridLinesEnabled()) {
                setLineStyle(axis.getGridColor(), 1f, axis.getGridDash());
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                mPaint.setPathEffect(null);
                float x = left ? mContent.left - px(axis.getXOffset()) : mContent.right + px(axis.getXOffset());
                drawText(canvas, axis.getFormattedLabel(v), x, y + px(axis.getTextSize()) / 3f, axis.getTextSize(),
                        axis.getTextColor(), left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            }
        }
        if (axis.isDrawZeroLineEnabled() && mYMin <= 0f && mYMax >= 0f) {
            setLineStyle(Color.GRAY, 1f, null);
            canvas.drawLine(mContent.left, yToPx(0f), mContent.right, yToPx(0f), mPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            setLineStyle(axis.getAxisLineColor(), 1f, null);
            float x = left ? mContent.left : mContent.right;
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        }
        mPaint.setPathEffect(null);
    }

    private void drawLimitLines(Canvas canvas) {
        // Only the left axis's limit lines are drawn, and its behind-data setting decides for all
        // of them. The library draws the limit lines of the x axis and of each y axis, each by
        // that axis's own setting.
        for (LimitLine l : mAxisLeft.getLimitLines()) {
            float y = yToPx(l.getLimit());
            if (y < mContent.top || y > mContent.bottom) continue;
            setLineStyle(l.getLineColor(), l.getLineWidth(), l.getDash());
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            mPaint.setPathEffect(null);
            LimitLine.LimitLabelPosition p = l.getLabelPosition();
            boolean right = p == LimitLine.LimitLabelPosition.RIGHT_TOP || p == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
            boolean top = p == LimitLine.LimitLabelPosition.RIGHT_TOP || p == LimitLine.LimitLabelPosition.LEFT_TOP;
            float x = right ? mContent.right - px(l.getXOffset()) : mContent.left + px(l.getXOffset());
            float ty = top ? y - px(l.getYOffset()) : y + px(l.getYOffset()) + px(l.getTextSize());
            drawText(canvas, l.getLabel(), x, ty, l.getTextSize(), l.getTextColor(), right ? Paint.Align.RIGHT : Paint.Align.LEFT);
        }
    }

    /** The entry nearest the touch along x (nearest in y among equals), if inside the content. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || !mContent.contains(x, y)) return null;
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<?> set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float dx = Math.abs(xToPx(e.getX()) - x);
                float dy = Math.abs(yToPx(e.getY()) - y);
                if (dx < bestDx - 0.5f || (dx <= bestDx + 0.5f && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), i, j);
                }
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        return new float[]{xToPx(h.getX()), yToPx(h.getY() * mPhaseY)};
    }

    @Override
    protected void onDragged(MotionEvent e, float dx, float dy) {
        if (!mDragEnabled) return;
        mViewPortHandler.translate(dx);
        invalidate();
    }
}
