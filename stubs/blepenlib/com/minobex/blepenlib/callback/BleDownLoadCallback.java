// Stand-in for the pen maker's BLE library's BleDownLoadCallback, written from this app's callers.
package com.minobex.blepenlib.callback;

import java.util.ArrayList;

public abstract class BleDownLoadCallback {
    /** The firmware packages, each a SparseArray of hex command strings; empty when there are none. */
    public abstract void onDownLoadFirmware(ArrayList list);
}
