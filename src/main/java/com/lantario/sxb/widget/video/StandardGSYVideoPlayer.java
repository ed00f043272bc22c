package com.lantario.sxb.widget.video;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;



import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's video player: the library's player with the back and fullscreen buttons that screens
 * can hide, a battery and clock line in the top bar (shown in landscape), and a callback when the
 * user taps the player to bring up its controls.
 */
public class StandardGSYVideoPlayer extends com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer {
    private IVideoPlayerCallBack mPlayerCallBack;
    private LinearLayout mBatteryLayout;
    private TextView mTimeText;
    private TextView mBatteryText;
    private float mDownX;
    private float mDownY;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerCallBack(IVideoPlayerCallBack callBack) {
        mPlayerCallBack = callBack;
    }

    /** A tap (a touch that ends where it began) calls rootCallBack; the player handles it as usual. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mPlayerCallBack != null) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(ev.getX() - mDownX) < slop && Math.abs(ev.getY() - mDownY) < slop) {
                mPlayerCallBack.rootCallBack();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setBackGone() {
        getBackButton().setVisibility(View.GONE);
    }

    public void setBackVisibility() {
        getBackButton().setVisibility(View.VISIBLE);
    }

    /** Hides the fullscreen button. */
    public void setQpGone() {
        getFullscreenButton().setVisibility(View.GONE);
    }

    public void setBatteryVisible() {
        batteryLayout().setVisibility(View.VISIBLE);
    }

    public void setBatteryGone() {
        batteryLayout().setVisibility(View.GONE);
    }

    /** Shows the current time (HH:mm) and battery level in the top bar. */
    public void setBatteryAndTime(Context context) {
        batteryLayout();
        mTimeText.setText(new SimpleDateFormat("HH:mm", Locale.CHINESE).format(new Date()));
        Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            if (level >= 0 && scale > 0) {
                mBatteryText.setText(level * 100 / scale + "%");
            }
        }
    }

    /** The battery and clock line, added at the end of the top bar on first use. */
    private LinearLayout batteryLayout() {
        if (mBatteryLayout == null) {
            mBatteryLayout = new LinearLayout(getContext());
            mBatteryLayout.setOrientation(LinearLayout.HORIZONTAL);
            mBatteryLayout.setGravity(Gravity.CENTER_VERTICAL);
            mTimeText = new TextView(getContext());
            mTimeText.setTextColor(Color.WHITE);
            mBatteryText = new TextView(getContext());
            mBatteryText.setTextColor(Color.WHITE);
            mBatteryText.setPadding(16, 0, 16, 0);
            mBatteryLayout.addView(mTimeText);
            mBatteryLayout.addView(mBatteryText);
            getTopContainer().addView(mBatteryLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return mBatteryLayout;
    }
}
