/*
 * Draws a ProgressBar as one horizontal line of fixed thickness, centred vertically. The part of
 * the padded width equal to progress/max is drawn from the left in the reach colour, and the rest
 * is drawn in the unreach colour. Paint, colours, height and dp2px are protected so subclasses can
 * reuse them.
 */
package com.lantario.sxb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Horizontal progress line without a number: the reached part in HorizontalProgresReachColor, the
 * rest in HorizontalProgresUnReachColor. Subclasses draw other shapes with the same colours.
 */
public class CustomHorizontalProgresNoNum extends ProgressBar {
  /**
   * One Paint serves both segments, so its colour is set again before each drawLine.
   */
  protected Paint mPaint = new Paint();
  protected int HorizontalProgresReachColor = Color.parseColor("#2F9BFF");
  protected int HorizontalProgresUnReachColor = Color.parseColor("#E5E5E5");
  protected int HorizontalProgresTextColor = Color.parseColor("#333333");
  protected int HorizontalProgresHeight;

  public CustomHorizontalProgresNoNum(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // 2dp in pixels, fixed at construction; at density 2.0 the stroke is 4px.
    HorizontalProgresHeight = dp2px(context, 2);
  }

  @Override
  protected synchronized void onDraw(Canvas canvas) {
    int width = getWidth() - getPaddingLeft() - getPaddingRight();
    // The float multiply avoids integer division; with width 300, progress 25 and max 100, reach
    // is 300 * 0.25 = 75.
    float reach = width * (getProgress() * 1.0f / getMax());
    float y = getHeight() / 2f;
    mPaint.setStrokeWidth(HorizontalProgresHeight);
    mPaint.setColor(HorizontalProgresUnReachColor);
    canvas.drawLine(getPaddingLeft() + reach, y, getPaddingLeft() + width, y, mPaint);
    mPaint.setColor(HorizontalProgresReachColor);
    canvas.drawLine(getPaddingLeft(), y, getPaddingLeft() + reach, y, mPaint);
  }

  protected int dp2px(Context context, int dp) {
    // applyDimension returns a float and the cast truncates it; 2dp at density 1.5 gives 3.0,
    // which becomes 3.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
  }
}
