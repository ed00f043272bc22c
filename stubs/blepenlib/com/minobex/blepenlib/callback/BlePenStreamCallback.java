// Stand-in for the pen maker's BLE library's BlePenStreamCallback, written from this app's callers
// (BlePenStreamManager calls it, MyApp implements it).
package com.minobex.blepenlib.callback;

import com.minobex.blepenlib.data.BleDevice;
import com.minobex.blepenlib.exception.BleException;

public abstract class BlePenStreamCallback {
    public abstract void onOpenPenStreamSuccess();

    public abstract void onOpenPenStreamFailure(BleException exception);

    public abstract void onNewSession(String hardVersion, String softVersion, String penSyncNum);

    /** type: -26 pen down, -25 pen up, -114 a point, -24 a decode error. */
    public abstract void onCoordDraw(int type, String pageAddress, int x, int y, int force, int strokeNum, long timeMs);

    public abstract void onOffLineCoordDraw(int type, String pageAddress, int x, int y, int force, int strokeNum,
                                            long timeMs, int offlineTotal, int offlineCurrent);

    /** 5: memory 80 % full, 8: memory full. */
    public abstract void onWarnActiveReport(int code);

    public abstract void onDisConnected(boolean saveData, BleDevice bleDevice);

    public abstract void onRemainBattery(int percent);

    public abstract void onCurrentTime(long millis);

    public abstract void onMemoryFillLevel(int level, int total);
}
