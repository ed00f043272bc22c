// Stand-in for the pen maker's BLE library's BleNotifyCallback, written from this app's callers.
package com.minobex.blepenlib.callback;

import com.minobex.blepenlib.exception.BleException;

public abstract class BleNotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
