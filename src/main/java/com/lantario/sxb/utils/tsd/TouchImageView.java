/*
 * Zooms an image with pinch gestures by keeping one Matrix as the image matrix. fit2ViewImage
 * resets it to fit the view, and each scale step post-multiplies it around the gesture's focus
 * point. mZoom tracks the scale relative to that fitted state, and the min and max limits apply to
 * it.
 */
package com.lantario.sxb.utils.tsd;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user zooms with two fingers, between setMinZoom and setMaxZoom;
 * fit2ViewImage shows the whole image again.
 */
public class TouchImageView extends ImageView {
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private float mMinZoom = 1f;
    private float mMaxZoom = 3f;
    /**
     * Zoom relative to the fitted image, not to the drawable's pixel size; fit2ViewImage sets it
     * back to 1.
     */
    private float mZoom = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only takes effect with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new zoom is clamped first, then only its ratio to the old zoom is applied.
                // For example, zoom 2.8 with a factor of 1.2 clamps to 3 and scales by about 1.07.
                float zoom = Math.max(mMinZoom, Math.min(mMaxZoom, mZoom * detector.getScaleFactor()));
                float factor = zoom / mZoom;
                mZoom = zoom;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        mMaxZoom = maxZoom;
    }

    public void setMinZoom(float minZoom) {
        mMinZoom = minZoom;
    }

    /** Scales the image to fit the view, centred, at zoom 1. */
    public void fit2ViewImage() {
        Drawable d = getDrawable();
        mZoom = 1f;
        mMatrix.reset();
        // Before layout the view size is 0, so the matrix stays identity; onSizeChanged calls this
        // method again once sizes are known.
        if (d != null && getWidth() > 0 && getHeight() > 0) {
            mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(mMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit2ViewImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Returning true for every event keeps the rest of each gesture coming to this view; only
        // scaling is handled.
        return true;
    }
}
