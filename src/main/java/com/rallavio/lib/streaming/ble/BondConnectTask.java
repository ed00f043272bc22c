/*
 * Starts a connection to the pen whose address is held by PGBLEManager, either by bonding first or
 * by opening GATT directly. It reads the adapter, address, bonded flag, context and gattCallback
 * from the manager, and writes the resolved device and any new connection back into it.
 */
package com.rallavio.lib.streaming.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

final class BondConnectTask implements Runnable {
    final PGBLEManager manager;

    BondConnectTask(PGBLEManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Without an adapter or an address the task does nothing and reports nothing.
        if (this.manager.bluetoothAdapter != null && this.manager.deviceAddress != null) {
            // Discovery is cancelled and given a second to stop, since Android advises ending
            // discovery before connecting.
            if (this.manager.bluetoothAdapter.isDiscovering()) {
                BluetoothAdapter btAdapter = this.manager.bluetoothAdapter;
                btAdapter.cancelDiscovery();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            this.manager.device = this.manager.bluetoothAdapter.getRemoteDevice(this.manager.deviceAddress);

            // An unbonded device goes through prepareBond, createBond and StartCheckBleBond
            // instead of connecting here. A refused pairing confirmation is only logged and
            // bonding still goes ahead.
            if (!this.manager.bonded) {
                Log.d("PGBLEManager", "Bonding to " + this.manager.device.getName());
                PGBLEManager.prepareBond(this.manager, this.manager.device);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                BluetoothDevice bluetoothDevice = this.manager.device;
                bluetoothDevice.createBond();
                BluetoothDevice bluetoothDevice2 = this.manager.device;
                try {
                    bluetoothDevice2.setPairingConfirmation(true);
                } catch (SecurityException e3) {
                    Log.w("PGBLEManager", "Pairing confirmation not permitted", e3);
                }
                this.manager.StartCheckBleBond();
            } else {
                Log.d("PGBLEManager", "Connecting to " + this.manager.device.getName());
                BluetoothDevice bluetoothDevice3 = this.manager.device;
                this.manager.bluetoothGatt = bluetoothDevice3.connectGatt(this.manager.context, false, this.manager.gattCallback);
            }
        }
    }
}
