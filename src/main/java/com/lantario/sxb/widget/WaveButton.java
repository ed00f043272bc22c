/*
 * Draws a square button made of a solid disc, one faded ring that steps outward and three white
 * bars whose heights alternate, all animated by a java.util.Timer. onMeasure takes the side length
 * and derives the disc radius and ring spacing from it, and onDraw reads and then advances the
 * ring counters on each call. The timer thread flips tempRectFlag and asks for a redraw every 300
 * ms. startAnimation (through setPlaying) starts or stops that timer, and finish stops it and
 * resets the shared animation state.
 */
package com.lantario.sxb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lantario.sxb.R;

import java.util.Timer;
import java.util.TimerTask;

public class WaveButton extends View {
    private static final String TAG = "ICE";
    private Paint mRectPaint;
    private Paint mCirclePaint;
    private Paint mLinePaint;
    private Paint mPaint;
    private int mRadius;
    private View.OnClickListener mClickListener;
    /**
     * Flipped by the timer thread on every tick and read by onDraw to choose which bars are tall;
     * finish sets it back to false.
     */
    boolean tempRectFlag=false;
    private int mWidth;
    private Context mContext;
    private float mDownX;
    private float mDownY;
    private int mStrokeWidth;
    private int mTextColor;
    private String mText;
    private int mTextSize;
    private int mFillColor;
    private int mCircleStrokeColor;
    private int gapSize;
    private int firstRadius;
    private int numberOfCircle;
    private int mLineColor;


    /**
     * startAnimation replaces this with a new Timer each time it starts one, because a cancelled
     * Timer cannot schedule further tasks.
     */
    Timer timer;
    public WaveButton(Context context) {
        this(context, null);
    }

    public WaveButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by position in the WaveButton styleable array, so indices 0 to 5
        // must match its declared order: fill colour, circle stroke colour, text, text colour,
        // text size, line colour.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaveButton);
        mText = typedArray.getString(2);
        if (mText == null) {
            mText = "";
        }
        mTextColor = typedArray.getColor(3, 0XFF000000);
        // If the attribute is absent, the size falls back to 50 raw pixels, with no density
        // scaling.
        mTextSize = typedArray.getDimensionPixelSize(4, 50);
        mFillColor=typedArray.getColor(0,0XFFFFFFFF);
        mLineColor=typedArray.getColor(5,0XFF000000);
        // This is read after the fill colour so that an absent stroke colour defaults to the fill
        // colour already resolved.
        mCircleStrokeColor = typedArray.getColor(1, mFillColor);
        typedArray.recycle();
        init(context);
    }

    private boolean isFirstTime=true;
    private void init(Context context) {
        mContext = context;
        // mContext must be set first because the instance dip2px reads resources through it. 400
        // dp is the side length used when the width spec is not EXACTLY.
        mWidth = dip2px(400);
        mStrokeWidth = 4;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
        mCirclePaint=new Paint();
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mLinePaint=new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mRectPaint = new Paint();
        mRectPaint.setStyle(Paint.Style.FILL);
        mRectPaint.setColor(Color.WHITE);
        // onMeasure uses this to split the space between the disc and the edge, and onDraw uses it
        // as the point where circleNo wraps.
        numberOfCircle=4;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // mWidth persists between measure passes and only an EXACTLY width overwrites it, so
        // otherwise the side keeps its previous value or shrinks to an EXACTLY height.
        if ((widthMode == MeasureSpec.EXACTLY)) {
            mWidth = widthSize ;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            mWidth = Math.min(mWidth, heightSize);
        }
        // Example: a 400 px side gives mRadius 100, gapSize (200 - 100) / 4 = 25 and firstRadius
        // 125, so the ring steps fill the band between the disc and the view edge.
        mRadius=mWidth/4;
        gapSize=(mWidth/2-mRadius)/numberOfCircle;
        firstRadius =mRadius+gapSize;
        // The view is always measured square, whatever the width and height specs allow.
        setMeasuredDimension(mWidth, mWidth);
    }
    /**
     * Bar extents are in raw pixels around the centre: tall bars span -30 to 30 and short bars
     * span -20 to 20.
     */
    int rectHighTop=-30;
    int rectLowTop=-20;
    int rectHightBottom=30;
    int rectLowBottom=20;
    /**
     * circleNo picks the current ring, from 0 to numberOfCircle - 1, and tempCircleNo counts the
     * onDraw calls spent on that ring.
     */
    int circleNo=0;
    int tempCircleNo=0;
    public boolean isPlaying=false;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the centre, so every circle and bar below uses coordinates relative
        // to it.
        canvas.translate(mWidth / 2, mWidth / 2);
        mCirclePaint.setColor(mFillColor);
        mCirclePaint.setStrokeWidth(gapSize);
        // This is the radius at the middle of the ring's stroke. With a gap of 25, ring 0 gives
        // 100 + 0 - 12 = 88 and ring 3 gives 100 + 75 - 12 = 163, and the 25 px stroke spreads to
        // both sides.
        int curR=mRadius+gapSize*circleNo-gapSize/2;
        float alpha;
        // The outer rings fade out: ring 1 is drawn at 10 percent, ring 2 at 5 and ring 3 at 2.5.
        // Ring 0 takes the default of 50 percent, which is an alpha of 127.
        switch (circleNo){
            case 1:
                alpha=0.1f;
                break;
            case 2:
                alpha=0.05f;
                break;
            case 3:
                alpha=0.025f;
                break;
            default:
                alpha=0.5f;
                break;
        }
        mCirclePaint.setAlpha((int) (alpha*255));
        canvas.drawCircle(0,0,curR,mCirclePaint);
        // advance to the next ring every third frame
        if(tempCircleNo<2){
            tempCircleNo++;
        }else {
            tempCircleNo=0;
            circleNo++;
            // Wrapping back to ring 0 after the last ring keeps circleNo in range for the radius
            // formula and the alpha switch.
            if(circleNo==numberOfCircle){
                circleNo=0;
            }
        }
        mPaint.setAlpha(255);
        mPaint.setColor(mFillColor);
        mPaint.setStyle(Paint.Style.FILL);
        // The disc is drawn after the ring, so it covers the part of the inner ring that falls
        // within mRadius.
        canvas.drawCircle(0,0,mRadius,mPaint);
        // The two branches swap which bars are tall. A true flag makes the middle bar tall and the
        // side bars short, and a false flag does the reverse, so each timer tick flips the
        // pattern.
        if(tempRectFlag){
            Rect rectMoid = new Rect(-5,rectHighTop,5,rectHightBottom);
            Rect rectLeft = new Rect(-40,rectLowTop,-30,rectLowBottom);
            Rect rectRight = new Rect(30,rectLowTop,40,rectLowBottom);
            canvas.drawRect(rectMoid,mRectPaint);
            canvas.drawRect(rectLeft,mRectPaint);
            canvas.drawRect(rectRight,mRectPaint);
        }else {
            Rect rectMoid = new Rect(-5,rectLowTop,5,rectLowBottom);
            Rect rectLeft = new Rect(-40,rectHighTop,-30,rectHightBottom);
            Rect rectRight = new Rect(30,rectHighTop,40,rectHightBottom);
            canvas.drawRect(rectMoid,mRectPaint);
            canvas.drawRect(rectLeft,mRectPaint);
            canvas.drawRect(rectRight,mRectPaint);

        }
    }
    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel: 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28 px.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }






    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Sets the flag before calling startAnimation, which branches on it.
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
        startAnimation();
    }

    /**
     * A false isPlaying cancels any old timer and starts a new one that fires at once and then
     * every 300 ms. A true isPlaying only cancels an existing timer. The task runs on the timer's
     * own thread, so it redraws with postInvalidate.
     */
    public void startAnimation(){
        if(!isPlaying){
            if(timer!=null){
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    tempRectFlag=!tempRectFlag;
                    postInvalidate();
                }
            },0,300);
        }else if(timer!=null){
            timer.cancel();
        }
    }
    /**
     * Stops the timer and resets the ring and bar state, so the next draw shows ring 0 with the
     * side bars tall. It calls invalidate, so it must run on the UI thread.
     */
    public void finish(){
        if(timer!=null){
            timer.cancel();
        }
        tempCircleNo=0;
        circleNo=0;
        tempRectFlag=false;
        WaveButton.this.invalidate();
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    public String getText() {
        return mText;
    }
    public int getLineColor() {
        return mLineColor;
    }

    public void setLineColor(int lineColor) {
        this.mLineColor = lineColor;
    }

    public int getGapSize() {
        return gapSize;
    }

    public void setGapSize(int gapSize) {
        this.gapSize = gapSize;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setFillColor(int fillColor) {
        this.mFillColor = fillColor;
    }

    public int getTextSize() {
        return mTextSize;
    }

    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.mStrokeWidth = strokeWidth;
    }


    /**
     * 检测该点是否在圆内
     */
    private boolean checkIsInCircle(int x, int y) {
        // getLeft, getTop, getRight and getBottom are in the parent's coordinates, so x and y must
        // be given in that space. A point exactly on the radius counts as outside.
        int c_x = (getRight() + getLeft()) / 2;
        int c_y = (getTop() + getBottom()) / 2;
        return Math.pow((x - c_x), 2) + Math.pow((y - c_y), 2) < Math.pow(mRadius, 2);
    }

    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     *
     * @param pxValue （DisplayMetrics类中属性density）
     */
    public static int px2dip(Context context, float pxValue) {
        // Uses the same rounding as dip2px: 28 px at density 2.75 gives 10.18 + 0.5, which
        // truncates to 10 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 将px值转换为sp值，保证文字大小不变
     *
     * @param pxValue （DisplayMetrics类中属性scaledDensity）
     */
    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font scale setting, so the result follows that
        // setting.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
