// Stand-in for the pen maker's BLE library's BleUpdateCallback, written from this app's callers.
package com.minobex.blepenlib.callback;

public abstract class BleUpdateCallback {
    public abstract void onUpdateStart();

    public abstract void onUpdating(int step, String msg, int percent);

    public abstract void onUpdateFinished(int code, String msg);
}
