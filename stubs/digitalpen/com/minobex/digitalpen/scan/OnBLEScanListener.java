// Stand-in for the pen SDK's OnBLEScanListener, written from this app's callers.
package com.minobex.digitalpen.scan;

import android.bluetooth.BluetoothDevice;

public interface OnBLEScanListener {
    void onDeviceFound(BluetoothDevice device);
}
