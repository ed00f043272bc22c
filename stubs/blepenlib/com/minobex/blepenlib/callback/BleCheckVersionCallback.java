// Stand-in for the pen maker's BLE library's BleCheckVersionCallback, written from this app's callers, which
// only pass it on (BlePenStreamManager.checkVersion to Updater.check).
package com.minobex.blepenlib.callback;

public abstract class BleCheckVersionCallback {
}
