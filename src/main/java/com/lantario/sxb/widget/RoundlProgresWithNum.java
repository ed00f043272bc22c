/*
 * Draws a circular progress indicator: a full ring in the unreached colour, an arc in the reached
 * colour whose sweep follows getProgress()/getMax(), and optionally a label with the progress
 * number below it. Colours, progress and max are inherited, while ring radius, stroke widths,
 * angles, label text and text sizes are read from CustomCircleProgresStyle attributes in setAttr.
 * onMeasure fixes the size and resets the radius before the first onDraw, and onDraw builds the
 * arc oval lazily from that radius.
 */
package com.lantario.sxb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.lantario.sxb.R;

public class RoundlProgresWithNum extends CustomHorizontalProgresNoNum {
  private RectF mRectFOval;

  /**
   * Ring radius in pixels; it is read from attributes, but onMeasure overwrites it with 36dp, and
   * the arc oval is built from whatever value it holds at the first draw.
   */
  private int mCustomCircleRadio;

  private int mCustomCircleUnReachPaintStroken;

  private int mCustomCircleReachPaintStroken;
  /**
   * Start angle of the progress arc, and a second angle whose absolute value is added to the
   * start's absolute value to cap the sweep; the defaults 0 and 360 give a full-circle cap.
   */
  private int mCustomUnReachStart, mCustomUnReachEnd;
  private boolean mCustomHasNum;
  private String mCustomText;
  private int mNumTextSize;
  private int mTextSize;

  private final static int DEAFUALT_PROGRESS_RADIO = 50;
  private final static int DEAFUALT_PROGRESS_REACH_PAINT_STROKEN = 5;
  private final static int DEAFUALT_PROGRESS_UNREACH_PAINT_STROKEN = 2;
  private final static int DEAFUALT_PROGRESS_REACH_START_DGREE = 0;
  private final static int DEAFUALT_PROGRESS_REACH_END_DGREE = 360;
  private final static boolean DEAFUALT_PROGRESS_HAS_NUM = false;

  public RoundlProgresWithNum(Context context) {
    this(context, null);
  }

  /**
   * Runs the three-argument constructor first, which already reads the attributes and creates
   * mPaint; both are then done again here with the same attrs, leaving the same field values and a
   * fresh Paint.
   */
  public RoundlProgresWithNum(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    setAttr(attrs);
    mPaint = new Paint();
  }

  public RoundlProgresWithNum(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setAttr(attrs);
    mPaint = new Paint();
  }

  /**
   * Reads styleable entries by raw index. Dimensions fall back to dp-converted defaults (radius
   * 50, unreached stroke 2, reached stroke 5), angles to 0 and 360, and the two text sizes are
   * plain ints (35 and 30) that are later used as pixel sizes.
   */
  private void setAttr(AttributeSet attrs){
    TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomCircleProgresStyle);
    mCustomCircleRadio = (int) mTypedArray.getDimension(0, dp2px(getContext(), DEAFUALT_PROGRESS_RADIO));
    mCustomCircleUnReachPaintStroken = (int) mTypedArray.getDimension(7, dp2px(getContext(), DEAFUALT_PROGRESS_UNREACH_PAINT_STROKEN));
    mCustomCircleReachPaintStroken = (int) mTypedArray.getDimension(3, dp2px(getContext(), DEAFUALT_PROGRESS_REACH_PAINT_STROKEN));
    mCustomUnReachStart = mTypedArray.getInteger(8, DEAFUALT_PROGRESS_REACH_START_DGREE);
    mCustomUnReachEnd = mTypedArray.getInteger(6, DEAFUALT_PROGRESS_REACH_END_DGREE);
    mCustomHasNum = mTypedArray.getBoolean(1, DEAFUALT_PROGRESS_HAS_NUM);
    mCustomText =  mTypedArray.getString(4);
    mTextSize =mTypedArray.getInt(5, 35);
    mNumTextSize =mTypedArray.getInt(2, 30);
    mTypedArray.recycle();
  }

  /**
   * Ignores the parent's specs and makes the view 80dp square; with the default reached stroke the
   * ring reaches 36 + 5/2 = 38.5dp from the centre, inside the 40dp half-width.
   */
  @Override
  protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = dp2px(getContext(),80);
    int heiht = dp2px(getContext(),80);
    mCustomCircleRadio= dp2px(getContext(),36);
    setMeasuredDimension(width,heiht);

  }

  @Override
  protected synchronized void onDraw(Canvas canvas) {
    mPaint.setAntiAlias(true);
    mPaint.setStyle(Paint.Style.STROKE);
    int mCenterX = getWidth()/2;
    int mCenterY = getHeight()/2;
    // Everything is drawn around the view centre, so the circle, arc and text all use the origin;
    // restore at the end undoes the translation.
    canvas.save();
    canvas.translate(mCenterX,mCenterY);
    mPaint.setColor(HorizontalProgresUnReachColor);
    mPaint.setStrokeWidth(mCustomCircleUnReachPaintStroken);
    canvas.drawCircle(0,0,mCustomCircleRadio,mPaint);
    mPaint.setColor(HorizontalProgresReachColor);
    mPaint.setStrokeWidth(mCustomCircleReachPaintStroken);
    // Progress as a fraction of max, turned into degrees: progress 25 of max 100 gives 0.25 * 360
    // = 90.
    int degree = (int) (getProgress() * 1.0f / getMax() * 360);
    int allStart = Math.abs(mCustomUnReachStart) + Math.abs(mCustomUnReachEnd);
    // The sweep is capped at |start| + |end|; with the defaults the cap is 360, so progress above
    // max still draws only one full ring.
    if(degree <= allStart){
      // The oval is created once from the radius current at the first draw and reused on later
      // draws.
      if(mRectFOval == null)
        mRectFOval = new RectF(-mCustomCircleRadio,-mCustomCircleRadio
            , mCustomCircleRadio, mCustomCircleRadio);
      canvas.drawArc(mRectFOval, mCustomUnReachStart, degree, false, mPaint);
    }else{
      if(mRectFOval == null)
        mRectFOval = new RectF(-mCustomCircleRadio,-mCustomCircleRadio
            , mCustomCircleRadio, mCustomCircleRadio);
      canvas.drawArc(mRectFOval, mCustomUnReachStart, allStart, false, mPaint);
    }
    //绘制比例
    if(mCustomHasNum){
      // The label is centred horizontally by half its measured width, with its baseline on the
      // centre line; the number goes below it, offset by half the label height plus the number's
      // own height.
      mPaint.setColor(HorizontalProgresTextColor);
      mPaint.setStyle(Paint.Style.FILL);
      String text = mCustomText == null ? "" : mCustomText;
      Rect rect = new Rect();
      mPaint.setTextSize(mTextSize);
      mPaint.getTextBounds(text,0,text.length(),rect);
      canvas.drawText(text,0-rect.width()/2, 0, mPaint );
      mPaint.setTextSize(mNumTextSize);
      // Shows the raw progress value with a percent sign, so it matches the drawn fraction only
      // when max is 100.
      String textNum = getProgress() + "%";
      Rect rect2 = new Rect();
      mPaint.getTextBounds(textNum,0,textNum.length(),rect2);
      canvas.drawText(textNum,0-rect2.width()/2,rect.height()/2+rect2.height(), mPaint );
    }
    canvas.restore();
  }

  /**
   * For an EXACTLY spec this returns the smaller of the given size and the ring diameter; every
   * other mode yields 0.
   */
  protected int measureWidth(int measureSpec) {
    int result =0;
    int mode= MeasureSpec.getMode(measureSpec);
    int width = MeasureSpec.getSize(measureSpec);
    result = (mode == MeasureSpec.EXACTLY) ?
        Math.min(width ,mCustomCircleRadio * 2) :0;

    return result;
  }

  /**
   * Same rule as measureWidth, applied to the height spec.
   */
  protected int measureHeight(int measureSpec) {
    int result =0;
    int mode = MeasureSpec.getMode(measureSpec);
    int height =MeasureSpec.getSize(measureSpec);
    result =(mode == MeasureSpec.EXACTLY) ?
        Math.min(height,mCustomCircleRadio *2) :0;

    return result;
  }
}
