package com.lantario.sxb.utils.tsd;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Keeps what the pen streams for the debug screens: the stroke being drawn (pen coordinates, within
 * width x height), whether the pen is down, the last no-coordinate event, and the pen's
 * information (page, battery, memory, sound, ids). The screens draw getPath() with getPaint() and
 * call clear() once the pen is up.
 */
public class StreamingController {
    private final int mWidth;
    private final int mHeight;
    private final Path mPath = new Path();
    private final Paint mPaint = new Paint();
    private boolean mPenDown;
    private boolean mFirst = true;
    private int mLastEvent;
    private String mPageAddress;
    private int mShelf, mBook, mPage;
    private String mBattery, mMemory, mVid, mPid, mSwVer, mPenId;
    private byte mSoundStatus, mSoundConf;

    public StreamingController(int width, int height) {
        mWidth = width;
        mHeight = height;
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(3f);
        mPaint.setColor(Color.BLACK);
    }

    public void penDown() {
        mPenDown = true;
        mFirst = true;
    }

    public void penUp() {
        mPenDown = false;
    }

    /** A report from the pen without coordinates. */
    public void penEvent(int event) {
        mLastEvent = event;
    }

    /** Adds a pen point to the stroke; points outside width x height are left out. */
    public void addCoordinate(int x, int y, int force, long time) {
        if (x < 0 || y < 0 || x >= mWidth || y >= mHeight) return;
        if (mFirst) {
            mPath.moveTo(x, y);
            mFirst = false;
        } else {
            mPath.lineTo(x, y);
        }
    }

    public void setPageAddress(String pageAddress) {
        mPageAddress = pageAddress;
    }

    public void setPageInfo(int shelf, int book, int page) {
        mShelf = shelf;
        mBook = book;
        mPage = page;
    }

    public void setBattery(String battery) {
        mBattery = battery;
    }

    public void setMemory(String memory) {
        mMemory = memory;
    }

    public void setSoundStatus(byte status, byte conf) {
        mSoundStatus = status;
        mSoundConf = conf;
    }

    public void setVidPid(String vid, String pid) {
        mVid = vid;
        mPid = pid;
    }

    public void setSWVer(String swVer) {
        mSwVer = swVer;
    }

    public void setPenID(String penId) {
        mPenId = penId;
    }

    /** Forgets the page and the stroke, as when the pen moves to another page. */
    public void clearCoordinateInfo() {
        mPageAddress = null;
        mShelf = mBook = mPage = 0;
        clear();
    }

    public Path getPath() {
        return mPath;
    }

    public Paint getPaint() {
        return mPaint;
    }

    /** True while the pen is down. */
    public boolean getPenStatus() {
        return mPenDown;
    }

    /** Empties the stroke already drawn. */
    public void clear() {
        mPath.reset();
        mFirst = true;
    }
}
