// Stand-in for the pen library's BondingReceiver, written from this app's callers
// (PGSPPInterface registers it for ACTION_BOND_STATE_CHANGED): passes the pairing progress of the
// pen being connected to PGSPPInterface.OnBonding.
package com.rallavio.lib.streaming.spp;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallavio.sdk.pen.PenCommand;

final class BondingReceiver extends BroadcastReceiver {
    private final PGSPPInterface spp;

    BondingReceiver(PGSPPInterface spp) {
        this.spp = spp;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) return;
        switch (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)) {
            case BluetoothDevice.BOND_BONDING:
                spp.OnBonding(PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_BONDING);
                break;
            case BluetoothDevice.BOND_BONDED:
                spp.OnBonding(PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_BONDED);
                break;
            default:
                spp.OnBonding(PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_BONDING_FAILED);
        }
    }
}
