/*
 * Handles Android GATT callbacks for PGBLEManager, driving the connect sequence and passing
 * incoming characteristic data on. A successful connection triggers service discovery and marks
 * the pen as connecting. onServicesDiscovered then reports either NC_START_PEN_SERVICE or a
 * connect failure. Failures and disconnects close the gatt and clear the manager's copy before
 * listeners are told, so a later connect starts from a fresh gatt. Writes are ignored, and
 * descriptor, RSSI and reliable-write results are only logged.
 */
package com.rallavio.lib.streaming.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.util.Log;

final class ManagerGattCallback extends BluetoothGattCallback {
    final PGBLEManager manager;

    ManagerGattCallback(PGBLEManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        try {
            // Any exception from handleCharacteristic is discarded, and the callback returns
            // normally.
            this.manager.handleCharacteristic(characteristic);
        } catch (Exception ex) {
        }
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        try {
            this.manager.handleCharacteristic(characteristic);
        } catch (Exception ex) {
        }
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Log.d("PGBLEManager", "Connection State Change: " + status + " -> " + PGBLEManager.connectionStateName(this.manager, newState));
        Log.d("BluetoothGattCallback", "State Change: " + status + " -> New State : " + newState + ", " + PGBLEManager.connectionStateName(this.manager, newState));
        if (newState == 2) {
            if (status == 0) {
                Log.d("BluetoothGattCallback", "STATE_CONNECTED] GATT_SUCCESS");
                gatt.discoverServices();
                // penStatus changes only after discovery is requested; listeners hear nothing
                // until services are found.
                this.manager.penStatus = PGBLEManager.BLEPenStatus.BPS_CONNECTTING;
                return;
            } else if (status == 133) {
                Log.d("BluetoothGattCallback", "STATE_CONNECTED] GATT_133");
                gatt.disconnect();
                gatt.close();
                PGBLEManager.setGatt(this.manager, null);
                try {
                    // The failure reason is sent as the enum ordinal cast to a byte, so reordering
                    // conFailReason changes the codes receivers see.
                    this.manager.notifyConnection(PGBLEManager.NotifyCode.NC_CONNECT_FAIL, (byte) PGBLEManager.conFailReason.NFR_GATT_ERROR.ordinal());
                    return;
                } catch (Exception ex) {
                    return;
                }
            } else if (status == 257) {
                Log.d("BluetoothGattCallback", "STATE_CONNECTED] GATT_FAILURE");
                gatt.disconnect();
                gatt.close();
                PGBLEManager.setGatt(this.manager, null);
                try {
                    // Status 257 (GATT_FAILURE) is reported as the device not being found.
                    this.manager.notifyConnection(PGBLEManager.NotifyCode.NC_CONNECT_FAIL, (byte) PGBLEManager.conFailReason.NFR_NOT_FOUND_DEVICE.ordinal());
                    return;
                } catch (Exception ex2) {
                    return;
                }
            } else {
                // Any other status with a connected state is only logged; the gatt stays open and
                // stored.
                Log.d("BluetoothGattCallback", "STATE_CONNECTED] GATT_NotDefine");
                return;
            }
        } else if (newState == 0) {
            // Every disconnect closes the gatt and sends NS_DISCONNECT, also a dropped link with
            // a non-zero status (supervision timeout, pen powered off).
            if (status == 0) {
                Log.d("BluetoothGattCallback", "STATE_DISCONNECTED] GATT_SUCCESS");
            }
            gatt.disconnect();
            gatt.close();
            PGBLEManager.setGatt(this.manager, null);
            try {
                // A disconnect is sent as the state notice NS_DISCONNECT, not as a connection
                // failure.
                this.manager.notifyState(PGBLEManager.NotifyState.NS_DISCONNECT, this.manager.new NotifyStateArgs(-1));
                return;
            } catch (Exception ex3) {
                return;
            }
        }

        // Reached for states other than 0 and 2, such as connecting or disconnecting. The gatt is
        // closed and cleared, but no listener is notified.
        Log.d("BluetoothGattCallback", "STATE_NOT_DEFINE] GATT_NotDefine");
        gatt.disconnect();
        gatt.close();
        PGBLEManager.setGatt(this.manager, null);
    }

    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (status == 0) {
            Log.e("BluetoothGattCallback", "onDescriptorWrite] GATT_SUCCESS");
        } else if (status == 5) {
            Log.e("BluetoothGattCallback", "onDescriptorWrite] GATT_INSUFFICIENT_AUTHENTICATION");
            gatt.getDevice().getBondState();
        } else {
            Log.e("BluetoothGattCallback", "onDescriptorWrite] not supprot");
        }
    }

    @Override
    public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        Log.d("PGBLEManager", "Remote RSSI: " + rssi);
    }

    @Override
    public final void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        Log.d("PGBLEManager", "Resutl : " + status);
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        Log.d("BluetoothGattCallback", "Services Discovered: " + status);
        try {
            // The service lookup alone decides the outcome; the discovery status logged above is
            // not consulted. NC_START_PEN_SERVICE is sent with 0 as its argument.
            if (this.manager.findPenService(gatt)) {
                this.manager.notifyConnection(PGBLEManager.NotifyCode.NC_START_PEN_SERVICE, 0);
            } else {
                this.manager.notifyConnection(PGBLEManager.NotifyCode.NC_CONNECT_FAIL, (byte) PGBLEManager.conFailReason.NFR_NOT_FOUND_SERVICE.ordinal());
            }
        } catch (Exception ex) {
        }
    }
}
