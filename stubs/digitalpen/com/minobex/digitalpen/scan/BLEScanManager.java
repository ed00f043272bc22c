// Stand-in for the pen SDK's BLEScanManager, written from this app's callers (LogcatActivity and
// the SDK's BleScanCallback2/ScanRestartTask): a Bluetooth LE scan that hands each device found to
// mOnBleScanListener.
package com.minobex.digitalpen.scan;

import android.bluetooth.BluetoothAdapter;

public class BLEScanManager {
    final String TAG = "BLEScanManager";
    final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    final BluetoothAdapter.LeScanCallback mLeScanCallback = new BleScanCallback2(this);
    OnBLEScanListener mOnBleScanListener;

    public void start() {
        if (mBluetoothAdapter != null) mBluetoothAdapter.startLeScan(mLeScanCallback);
    }

    public void stop() {
        if (mBluetoothAdapter != null) mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }
}
