/*
 * Reads and writes the system screen brightness and its automatic/manual mode through
 * Settings.System, and sets the brightness of one Activity's window. Each getInstance call wraps
 * the given context in a new object, so callers share no state. Changing the window and saving the
 * setting are separate calls; a caller that wants both must make both.
 */
package com.lantario.sxb.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 屏幕亮度（0~255）：读取/保存系统设置，调整当前窗口亮度。
 * 写系统设置需要“修改系统设置”授权，未授权时不写。
 */
public class ZJBrightnessUtil {

    private final Context mContext;

    private ZJBrightnessUtil(Context context) {
        mContext = context;
    }

    /**
     * 传入 Activity 时 setScreenBrightness 会改它的窗口亮度
     */
    public static ZJBrightnessUtil getInstance(Context context) {
        return new ZJBrightnessUtil(context);
    }

    private ContentResolver resolver() {
        return mContext.getContentResolver();
    }

    private boolean canWrite() {
        // Before Android 6.0 the manifest permission alone allows writes. From 6.0 the user must
        // grant it, and writes are skipped silently when canWrite is false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(mContext);
    }

    /**
     * 系统亮度，读不到时为 125
     */
    public int getScreenBrightness() {
        // The default applies only when the setting does not exist.
        return Settings.System.getInt(resolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    /**
     * 立即改变当前窗口的亮度（不改系统设置）
     */
    public void setScreenBrightness(int brightness) {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Window brightness is a fraction from 0 to 1, so 255 gives 1.0 and 128 about 0.5;
            // values outside 0..255 are not clamped here.
            lp.screenBrightness = brightness / 255.0f;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * 把亮度写入系统设置
     */
    public void saveScreenBrightness(int brightness) {
        if (canWrite()) {
            Settings.System.putInt(resolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        }
    }

    /**
     * 亮度模式：SCREEN_BRIGHTNESS_MODE_MANUAL 或 SCREEN_BRIGHTNESS_MODE_AUTOMATIC
     */
    public int getScrennMode() {
        return Settings.System.getInt(resolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public void setScrennAutoMode() {
        setMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    public void setScrennManualMode() {
        setMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    private void setMode(int mode) {
        if (canWrite()) {
            Settings.System.putInt(resolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        }
    }
}
