// Stand-in for the MPAndroidChart library's Chart, written from this app's callers.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of all charts: keeps the data, the legend, the description and the x axis, draws the
 * legend, the highlighted value's marker and a "no data" text, animates, and turns touches into
 * gesture callbacks and value selection. Subclasses draw the data itself.
 */
public abstract class Chart<T extends ChartData> extends View {
    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final RectF mContent = new RectF();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    protected Highlight[] mIndicesToHighlight;
    private MarkerView mMarker;
    private OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;
    private ChartGesture mLastGesture = ChartGesture.NONE;
    private String mNoDataText = "No chart data available.";
    private boolean mTouchEnabled = true;
    private boolean mHighlightPerTap = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private final float[] mExtraOffsets = new float[4];
    private final GestureDetector mGestureDetector;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = context.getResources().getDisplayMetrics().density;
        mGestureDetector = new GestureDetector(context, new Gestures());
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTap;
    }

    /** Whether a tap selects the value under it. */
    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    /** How quickly a fling slows down, 0..1. */
    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    /** Extra space around the chart's content, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    public void animateX(int durationMillis) {
        animate(durationMillis, Easing.Linear, true, false);
    }

    public void animateY(int durationMillis) {
        animate(durationMillis, Easing.Linear, false, true);
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        animate(durationMillis, easing, false, true);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animate(durationMillisX, Easing.Linear, true, false);
        animate(durationMillisY, Easing.Linear, false, true);
    }

    /** Grows the drawn data along x and/or y from 0 to full over the duration. */
    private void animate(int durationMillis, TimeInterpolator easing, final boolean x, final boolean y) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float phase = (Float) animation.getAnimatedValue();
                if (x) mPhaseX = phase;
                if (y) mPhaseY = phase;
                invalidate();
            }
        });
        animator.start();
    }

    /** Selects these values (null or empty: none) without calling the selection listener. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    protected Entry getEntryForHighlight(Highlight h) {
        if (mData == null || h.getDataSetIndex() >= mData.getDataSetCount()) return null;
        DataSet<?> set = mData.getDataSetByIndex(h.getDataSetIndex());
        return h.getEntryIndex() < set.getEntryCount() ? set.getEntryForIndex(h.getEntryIndex()) : null;
    }

    /** The value under a touch point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Where the marker of a highlighted value points, in pixels. */
    protected abstract float[] getMarkerPosition(Highlight h);

    /** Works out mContent (the area for the data) inside the given area. */
    protected abstract void calculateContent(RectF area);

    protected abstract void drawData(Canvas canvas);

    /** Draws the selection of a highlighted value (indicator lines and the like). */
    protected abstract void drawHighlight(Canvas canvas, Highlight h);

    /** Dragging by (dx, dy) pixels. */
    protected void onDragged(MotionEvent e, float dx, float dy) {
    }

    /** Legend entries: one per data set by default. */
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<?> set = mData.getDataSetByIndex(i);
            labels.add(set.getLabel());
            colors.add(set.getColor());
        }
    }

    protected float px(float dp) {
        return dp * mDensity;
    }

    protected void drawText(Canvas canvas, String text, float x, float y, float sizeDp, int color, Paint.Align align) {
        if (text == null || text.isEmpty()) return;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(px(sizeDp));
        mPaint.setColor(color);
        mPaint.setTextAlign(align);
        canvas.drawText(text, x, y, mPaint);
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            drawText(canvas, mNoDataText, getWidth() / 2f, getHeight() / 2f, 12f, Color.rgb(247, 189, 51), Paint.Align.CENTER);
            return;
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegend(labels, colors);
        RectF area = new RectF(getPaddingLeft() + px(mExtraOffsets[0]), getPaddingTop() + px(mExtraOffsets[1]),
                getWidth() - getPaddingRight() - px(mExtraOffsets[2]), getHeight() - getPaddingBottom() - px(mExtraOffsets[3]));
        List<float[]> legendRows = layoutLegend(labels, area.width());
        float legendHeight = legendRows.isEmpty() ? 0f : legendRows.size() * legendLineHeight() + px(mLegend.getYOffset());
        if (!mLegend.isDrawInsideEnabled()) {
            if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) area.top += legendHeight;
            else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) area.bottom -= legendHeight;
        }
        calculateContent(area);
        mViewPortHandler.setContentWidth(mContent.width());
        // This stub never draws mDescription, unlike MPAndroidChart, which draws the description
        // text in a corner of the chart, bottom right by default, whenever the description is
        // enabled.
        drawData(canvas);
        if (mIndicesToHighlight != null) {
            for (Highlight h : mIndicesToHighlight) {
                Entry e = getEntryForHighlight(h);
                if (e == null) continue;
                drawHighlight(canvas, h);
                if (mMarker != null) {
                    float[] pos = getMarkerPosition(h);
                    mMarker.refreshContent(e, h);
                    mMarker.draw(canvas, pos[0], pos[1]);
                }
            }
        }
        drawLegend(canvas, labels, colors, legendRows, area, legendHeight);
    }

    private float legendLineHeight() {
        mPaint.setTextSize(px(mLegend.getTextSize()));
        return mPaint.getFontSpacing() + px(mLegend.getYEntrySpace());
    }

    private float legendEntryWidth(String label) {
        mPaint.setTextSize(px(mLegend.getTextSize()));
        float form = mLegend.getForm() == Legend.LegendForm.NONE ? 0f : px(8f) + px(3f);
        return form + mPaint.measureText(label == null ? "" : label);
    }

    /** Rows of the legend; each row is {first index, end index, width}. */
    private List<float[]> layoutLegend(List<String> labels, float maxWidth) {
        List<float[]> rows = new ArrayList<>();
        if (!mLegend.isEnabled() || labels.isEmpty()) return rows;
        float space = px(mLegend.getXEntrySpace());
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        int start = 0;
        float width = 0f;
        for (int i = 0; i < labels.size(); i++) {
            float w = legendEntryWidth(labels.get(i));
            // Here a horizontal legend always starts a new row once the next entry would pass
            // maxWidth, unlike MPAndroidChart, where a horizontal legend wraps only after
            // setWordWrapEnabled(true) and otherwise stays on one line.
            if (i > start && (vertical || width + space + w > maxWidth)) {
                rows.add(new float[]{start, i, width});
                start = i;
                width = 0f;
            }
            width += (i > start ? space : 0f) + w;
        }
        rows.add(new float[]{start, labels.size(), width});
        return rows;
    }

    private void drawLegend(Canvas canvas, List<String> labels, List<Integer> colors, List<float[]> rows, RectF area, float height) {
        if (rows.isEmpty()) return;
        float lineHeight = legendLineHeight();
        float top;
        switch (mLegend.getVerticalAlignment()) {
            case TOP:
                top = area.top - (mLegend.isDrawInsideEnabled() ? 0f : height) + px(mLegend.getYOffset());
                break;
            case CENTER:
                top = area.centerY() - rows.size() * lineHeight / 2f;
                break;
            default:
                top = (mLegend.isDrawInsideEnabled() ? area.bottom - height : area.bottom) + height - rows.size() * lineHeight - px(mLegend.getYOffset());
        }
        float formSize = px(8f);
        for (float[] row : rows) {
            float x;
            if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER) x = area.centerX() - row[2] / 2f;
            else if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) x = area.right - row[2] - px(mLegend.getXOffset());
            else x = area.left + px(mLegend.getXOffset());
            mPaint.setTextSize(px(mLegend.getTextSize()));
            float baseline = top - mPaint.ascent();
            float mid = top + (mPaint.descent() - mPaint.ascent()) / 2f;
            for (int i = (int) row[0]; i < (int) row[1]; i++) {
                mPaint.setColor(colors.get(i));
                switch (mLegend.getForm()) {
                    case LINE:
                        mPaint.setStrokeWidth(px(3f));
                        canvas.drawLine(x, mid, x + formSize, mid, mPaint);
                        break;
                    case CIRCLE:
                        canvas.drawCircle(x + formSize / 2f, mid, formSize / 2f, mPaint);
                        break;
                    case SQUARE:
                        canvas.drawRect(x, mid - formSize / 2f, x + formSize, mid + formSize / 2f, mPaint);
                        break;
                    default:
                        break;
                }
                if (mLegend.getForm() != Legend.LegendForm.NONE) x += formSize + px(3f);
                String label = labels.get(i) == null ? "" : labels.get(i);
                drawText(canvas, label, x, baseline, mLegend.getTextSize(), mLegend.getTextColor(), Paint.Align.LEFT);
                mPaint.setTextSize(px(mLegend.getTextSize()));
                x += mPaint.measureText(label) + px(mLegend.getXEntrySpace());
            }
            top += lineHeight;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mLastGesture = ChartGesture.NONE;
            if (mGestureListener != null) mGestureListener.onChartGestureStart(event, mLastGesture);
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mGestureListener != null) {
            mGestureListener.onChartGestureEnd(event, mLastGesture);
        }
        return true;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mLastGesture = ChartGesture.SINGLE_TAP;
            if (mGestureListener != null) mGestureListener.onChartSingleTapped(e);
            if (!mHighlightPerTap) return true;
            Highlight h = getHighlightByTouchPoint(e.getX(), e.getY());
            Highlight current = mIndicesToHighlight == null ? null : mIndicesToHighlight[0];
            if (h == null || (current != null && current.getDataSetIndex() == h.getDataSetIndex()
                    && current.getEntryIndex() == h.getEntryIndex())) {
                highlightValues(null);
                if (mSelectionListener != null) mSelectionListener.onNothingSelected();
            } else {
                highlightValues(new Highlight[]{h});
                if (mSelectionListener != null) mSelectionListener.onValueSelected(getEntryForHighlight(h), h);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            mLastGesture = ChartGesture.DOUBLE_TAP;
            if (mGestureListener != null) mGestureListener.onChartDoubleTapped(e);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            mLastGesture = ChartGesture.LONG_PRESS;
            if (mGestureListener != null) mGestureListener.onChartLongPressed(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            mLastGesture = ChartGesture.DRAG;
            onDragged(e2, -distanceX, -distanceY);
            if (mGestureListener != null) mGestureListener.onChartTranslate(e2, -distanceX, -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mLastGesture = ChartGesture.FLING;
            if (mGestureListener != null) mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
            // Coasts on in proportion to the speed, less the more friction there is.
            onDragged(e2, velocityX * 0.05f * mDragDecelerationFrictionCoef, velocityY * 0.05f * mDragDecelerationFrictionCoef);
            return true;
        }
    }
}
