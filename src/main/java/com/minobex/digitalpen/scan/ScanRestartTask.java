package com.minobex.digitalpen.scan;

 final class ScanRestartTask
  implements Runnable
{

  ScanRestartTask(BLEScanManager manager)
  {
	  mManager = manager;
  }

  private BLEScanManager mManager;

  /**
   * Stops and restarts the LE scan with the same callback, blocking the running thread for 500 ms
   * in between. Any exception ends the restart and is logged.
   */
  @Override
  public final void run() {
    try {
    	mManager.mBluetoothAdapter.stopLeScan(mManager.mLeScanCallback);
      try {
        Thread.sleep(500L);
      } catch (InterruptedException e) {
          e.printStackTrace(); }
      mManager.mBluetoothAdapter.startLeScan(mManager.mLeScanCallback);
      return;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
