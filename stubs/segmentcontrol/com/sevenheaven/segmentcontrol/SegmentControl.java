// Stand-in for the SegmentControl library's SegmentControl, written from this app's callers.
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of equal segments titled by the layout's app:texts ("A|B"). The selected segment is
 * filled; a tap selects the segment under it and reports its index.
 */
public class SegmentControl extends View {
    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    /**
     * Colours and text size are fixed here, and the only layout attribute read is texts. The
     * library's SegmentControl also takes its selected and normal colours and its text size from
     * layout attributes, which this stub ignores.
     */
    private static final int COLOR = Color.rgb(30, 136, 229);
    private String[] mTexts = new String[0];
    private int mSelected = 0;
    private OnSegmentControlClickListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        int attrId = context.getResources().getIdentifier("texts", "attr", context.getPackageName());
        if (attrs != null && attrId != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attrId});
            String texts = a.getString(0);
            a.recycle();
            if (texts != null) mTexts = texts.split("\\|");
        }
        mPaint.setTextSize(14 * mDensity);
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        mListener = listener;
    }

    /** Selects a segment without reporting it, as a screen does when it opens on a given tab. */
    public void setSelectedIndex(int index) {
        mSelected = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String t : mTexts) widest = Math.max(widest, mPaint.measureText(t));
        int w = (int) ((widest + 24 * mDensity) * Math.max(mTexts.length, 1)) + getPaddingLeft() + getPaddingRight();
        int h = (int) (mPaint.getFontSpacing() + 12 * mDensity) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = mTexts.length;
        if (n == 0) return;
        float stroke = mDensity;
        RectF box = new RectF(getPaddingLeft() + stroke, getPaddingTop() + stroke,
                getWidth() - getPaddingRight() - stroke, getHeight() - getPaddingBottom() - stroke);
        float radius = 4 * mDensity;
        float segment = box.width() / n;
        mPaint.setColor(COLOR);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.save();
        canvas.clipRect(box.left + segment * mSelected, box.top, box.left + segment * (mSelected + 1), box.bottom);
        canvas.drawRoundRect(box, radius, radius, mPaint);
        canvas.restore();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        canvas.drawRoundRect(box, radius, radius, mPaint);
        for (int i = 1; i < n; i++) canvas.drawLine(box.left + segment * i, box.top, box.left + segment * i, box.bottom, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        float baseline = box.centerY() - (mPaint.ascent() + mPaint.descent()) / 2f;
        for (int i = 0; i < n; i++) {
            mPaint.setColor(i == mSelected ? Color.WHITE : COLOR);
            canvas.drawText(mTexts[i], box.left + segment * (i + 0.5f), baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTexts.length == 0) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            int index = (int) ((event.getX() - getPaddingLeft()) / (width / mTexts.length));
            index = Math.max(0, Math.min(index, mTexts.length - 1));
            mSelected = index;
            invalidate();
            performClick();
            if (mListener != null) mListener.onSegmentControlClick(index);
        }
        return true;
    }
}
