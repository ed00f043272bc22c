/*
 * Answers Android pairing-request broadcasts by calling setPairingConfirmation(false) on the
 * requesting device, then logging its bond state. Only the pairing-request action is handled, and
 * a missing intent or action returns at once. onReceive is synchronized, so overlapping broadcasts
 * to this receiver run one at a time.
 */
package com.rallavio.lib.streaming.ble;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class PairingRequestReceiver extends BroadcastReceiver {
    private static final String TAG = "PGServiceReceiver";
    final PGBLEManager manager;

    PairingRequestReceiver(PGBLEManager manager) {
        this.manager = manager;
    }

    @Override
    public final synchronized void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        if (action.equals("android.bluetooth.device.action.PAIRING_REQUEST")) {
            Log.e(TAG, "PGServiceReceiver] ACTION_PAIRING_REQUEST");
            BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            try {
                // Changing the confirmation needs permissions the app may not hold. A
                // SecurityException is logged and handling continues to the bond-state check.
                device.setPairingConfirmation(false);
            } catch (SecurityException e) {
                Log.w(TAG, "Pairing confirmation not permitted", e);
            }

            // 12 is BluetoothDevice.BOND_BONDED
            if (device.getBondState() != 12) {
                Log.e(TAG, "PGServiceReceiver] BOND_BONDED");
                return;
            } else {
                Log.e(TAG, "PGServiceReceiver] Else BOND_BONDED");
            }
        }
    }

}
