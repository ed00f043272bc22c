/*
 * Waits on a background thread for the pen's Bluetooth bond, then opens the GATT connection or
 * reports a bonding failure. It reads the device, context and gattCallback from the shared
 * PGBLEInterface and stores the new connection in its bluetoothGatt field.
 */
package com.rallavio.lib.streaming.ble;

import com.rallavio.lib.streaming.PGPenInterface;
import com.rallavio.sdk.pen.PenCommand;

final class BondCheckTask implements Runnable {
    final PGBLEInterface pgInterface;

    BondCheckTask(PGBLEInterface intf) {
        this.pgInterface = intf;
    }

    @Override
    public final void run() {
        int i = 0;
        boolean isBonded = false;
        // Poll the bond state once a second, for at most 20 seconds
        while (i < 20) {
            // The next count is taken before the check, so an interrupted sleep still uses up an
            // attempt. For example, a bond first seen on the third check is reached after two
            // sleeps, about two seconds.
            int i2 = i + 1;
            if (PGBLEInterface.checkBonded(this.pgInterface, this.pgInterface.device)) {
                isBonded = true;
                break;
            }
            try {
                Thread.sleep(1000);
                i = i2;
            } catch (InterruptedException e) {
                e.printStackTrace();
                i = i2;
            }
        }
        // Only a confirmed bond opens the link; after 20 failed checks listeners get
        // STATE_CONNECT_FAILED with the bonding reason.
        if (isBonded) {
            this.pgInterface.NotifyConnection(PGPenInterface.NOTIFY_CONNECTION.NC_CONNECT_STATE, this.pgInterface.new NotifyConnectStateArgs(PenCommand.PEN_CONNECT_STATE.STATE_CONNECTING, PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_NONE));
            this.pgInterface.bluetoothGatt = this.pgInterface.device.connectGatt(this.pgInterface.context, false, this.pgInterface.gattCallback);
            return;
        }
        this.pgInterface.NotifyConnection(PGPenInterface.NOTIFY_CONNECTION.NC_CONNECT_STATE, this.pgInterface.new NotifyConnectStateArgs(PenCommand.PEN_CONNECT_STATE.STATE_CONNECT_FAILED, PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_BONDING_FAILED));
    }
}
