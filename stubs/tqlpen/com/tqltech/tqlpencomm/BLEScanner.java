// Stand-in for the TQL pen SDK's BLEScanner, written from this app's callers
// (ui/activity/PenConnnectActivity): the listener a pen scan reports to.
package com.tqltech.tqlpencomm;

import android.bluetooth.BluetoothDevice;

public class BLEScanner {

    public interface OnBLEScanListener {
        void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord);

        void onScanFailed(BLEException exception);
    }
}
