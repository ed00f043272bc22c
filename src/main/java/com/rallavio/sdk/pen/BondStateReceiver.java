/*
 * Watches bond broadcasts and logs when the device that became bonded is the one stored as
 * PenManager.connectedDevice; it changes no state.
 */
package com.rallavio.sdk.pen;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallavio.lib.log.LOG;

final class BondStateReceiver
        extends BroadcastReceiver
{
	final PenManager manager;

	BondStateReceiver(final PenManager paramPenManager)
	{
		this.manager = paramPenManager;
	}

	@Override
	public final void onReceive(final Context paramContext, final Intent paramIntent)
	{
		// 10 is the platform's BOND_NONE, so a broadcast without a state extra counts as not
		// bonded and is ignored.
		int i = 10;


		LOG.d("PenManager", "PGSDK:BOND - deviceBondedMonitor()");
		if (paramIntent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", i) == 12)
		{
			BluetoothDevice localBluetoothDevice = (BluetoothDevice)paramIntent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
			if (localBluetoothDevice.getAddress().equals(this.manager.connectedDevice.getAddress()))
			{
				LOG.d("PenManager", "PGSDK:BOND - ++++++++++++++++++++++++++++++++++");
				LOG.d("PenManager", "PGSDK:BOND - Bonded....");
				LOG.d("PenManager", "PGSDK:BOND - ++++++++++++++++++++++++++++++++++");
			}
		}
	}
}
