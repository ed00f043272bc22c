/*
 * Receives each BLE scan result for BLEScanManager, logs the device address, name and signal
 * strength, and passes the device to the manager's scan listener when one is set.
 */
package com.minobex.digitalpen.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

 final class BleScanCallback2
  implements BluetoothAdapter.LeScanCallback
{
  BleScanCallback2(BLEScanManager manager)
  {
	  mManager = manager;
  }

  private BLEScanManager mManager;

  @Override
  public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
    try {
      Log.d(mManager.TAG, new StringBuilder(String.valueOf(device.getAddress().toString())).append(device.getName()).toString());
      Log.d(mManager.TAG, "rssi = " + rssi);
      // Without a listener, results are only logged. Any exception is logged rather than thrown
      // back into the scan.
      if (mManager.mOnBleScanListener != null)
        mManager.mOnBleScanListener.onDeviceFound(device);
      return;
    }
    catch (Exception e) {
    	Log.e(mManager.TAG, e.toString()); }
  }
}
