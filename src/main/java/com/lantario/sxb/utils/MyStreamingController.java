/*
 * Pen samples arrive through penMove and are drawn straight onto the shared Bitmap as line
 * segments. The same segments accumulate in mPath so that redraw can repaint the base image with
 * all the handwriting on top. Both penUp and a jump larger than MAX_JUMP start a new stroke with
 * moveTo instead of drawing a line.
 */
package com.lantario.sxb.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.lantario.sxb.bean.vo.SpenArea;

/**
 * 把点阵笔的笔迹画进一个答题区的图片（width x height 像素）。
 * 笔的坐标落在答题卡区域 1 内时按区域 1 换算，否则按区域 2 换算；两个区域都用区域 1 的缩放比例
 * （区域 1 的宽高铺满整张图片），与 widget.QuestionAreaImageView 的换算一致。没有标定区域 1 时不画。
 * 图片 = 底图（setBlankBitmap，默认白色）+ 笔迹；getBitmap 始终返回同一个 Bitmap，显示它的 ImageView
 * 在每笔之后 invalidate 即可看到新笔迹。
 */
public class MyStreamingController {

    /**
     * 两点相距超过该像素数时视为换了位置，不连线
     */
    private static final float MAX_JUMP = 50f;

    private final int mWidth;
    private final int mHeight;
    private final SpenArea mArea1;
    private final SpenArea mArea2;
    private final Bitmap mBitmap;
    private final Canvas mCanvas;
    private final Paint mPaint = new Paint();
    private final Path mPath = new Path();
    private Bitmap mBlankBitmap;

    private boolean isFirst = true;
    private float lastX;
    private float lastY;

    public MyStreamingController(int width, int height, SpenArea area1, SpenArea area2) {
        mWidth = width;
        mHeight = height;
        mArea1 = area1;
        mArea2 = area2;
        // ARGB_8888 at the answer area's size; this Bitmap lasts as long as the controller and is
        // redrawn, never replaced.
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3f);
        // Rounds the corners where consecutive path segments meet when redraw replays mPath.
        mPaint.setPathEffect(new CornerPathEffect(10f));
        mPaint.setColor(Color.BLACK);
        // Paints the white background before any base image is set.
        redraw();
    }

    /**
     * 答题区图片（底图加笔迹）
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * 设置底图（缩放铺满），已有笔迹画在它上面
     */
    public void setBlankBitmap(Bitmap blankBitmap) {
        mBlankBitmap = blankBitmap;
        redraw();
    }

    /**
     * 用给定图片替换当前图片内容（缩放铺满），清掉已有笔迹；之后的笔迹画在它上面
     */
    public void setBitmap(Bitmap bitmap) {
        mPath.reset();
        isFirst = true;
        // The new picture is drawn over white, so its transparent parts show white.
        mBitmap.eraseColor(Color.WHITE);
        if (bitmap != null) {
            mCanvas.drawBitmap(bitmap, null, new Rect(0, 0, mWidth, mHeight), null);
        }
    }

    public void penDown() {
    }

    /**
     * 抬笔：下一个点开始新的一笔
     */
    public void penUp() {
        isFirst = true;
    }

    /**
     * 笔移动到 (x, y)（笔的坐标）
     */
    public void penMove(int x, int y, int force, String pageAddress) {
        // Without a calibrated area 1 the scale would divide by zero, so samples are dropped.
        if (mArea1 == null || mArea1.getWidth() <= 0 || mArea1.getHeight() <= 0) {
            return;
        }
        // A point inside area 1, or any point when there is no area 2, uses area 1's origin; every
        // other point uses area 2's origin.
        SpenArea area = mArea1.isInArea(x, y) || mArea2 == null ? mArea1 : mArea2;
        // Area 1 maps to the full image: an image 600 px wide and an area 1 that is 300 units wide
        // give scaleX 2, so x 150 with topX 100 lands at 100 px.
        float scaleX = (float) mWidth / mArea1.getWidth();
        float scaleY = (float) mHeight / mArea1.getHeight();
        float endX = scaleX * (x - area.getTopX());
        float endY = scaleY * (y - area.getTopY());

        // MAX_JUMP is measured in image pixels after scaling, so a gap of more than 50 px on
        // either axis starts a new stroke.
        if (isFirst || Math.abs(endX - lastX) > MAX_JUMP || Math.abs(endY - lastY) > MAX_JUMP) {
            mPath.moveTo(endX, endY);
            isFirst = false;
        } else {
            mPath.lineTo(endX, endY);
            // The segment goes onto the bitmap now; the path copy is used only by redraw.
            mCanvas.drawLine(lastX, lastY, endX, endY, mPaint);
        }
        lastX = endX;
        lastY = endY;
    }

    /**
     * 底图加全部笔迹重画
     */
    private void redraw() {
        mBitmap.eraseColor(Color.WHITE);
        if (mBlankBitmap != null) {
            mCanvas.drawBitmap(mBlankBitmap, null, new Rect(0, 0, mWidth, mHeight), null);
        }
        mCanvas.drawPath(mPath, mPaint);
    }
}
