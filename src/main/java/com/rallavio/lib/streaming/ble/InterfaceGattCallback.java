/*
 * Turns Android GATT callbacks into connection-state notifications and data hand-offs for
 * PGBLEInterface. Characteristic reads and change notifications both go to handleCharacteristic,
 * and write results go to onWriteComplete. Failed or closed connections close the gatt and clear
 * the stored one before listeners are told. A successful connect leads to service discovery, whose
 * result decides whether a refusal is reported. In most callbacks any exception from a handler or
 * notification is discarded so the callback returns normally.
 */
package com.rallavio.lib.streaming.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.rallavio.lib.streaming.PGPenInterface;
import com.rallavio.sdk.pen.PenCommand;

final class InterfaceGattCallback extends BluetoothGattCallback {
    final PGBLEInterface pgInterface;

    InterfaceGattCallback(PGBLEInterface interfaces) {
        this.pgInterface = interfaces;
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        try {
            // Reads and change notifications share one handler, so it must accept a characteristic
            // from either path.
            PGBLEInterface.handleCharacteristic(this.pgInterface, characteristic);
        } catch (Exception ex) {
        }
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        try {
            PGBLEInterface.handleCharacteristic(this.pgInterface, characteristic);
        } catch (Exception ex) {
        }
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Only status 0 (GATT_SUCCESS) counts as a completed write; every other status is reported
        // as false.
        if (status == 0) {
            this.pgInterface.onWriteComplete(true);
        } else {
            this.pgInterface.onWriteComplete(false);
        }
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // newState uses the BluetoothProfile values: 1 is connecting, 2 connected and 0
        // disconnected.
        if (newState == 1) {
            try {
                this.pgInterface.NotifyConnection(PGPenInterface.NOTIFY_CONNECTION.NC_CONNECT_STATE, this.pgInterface.new NotifyConnectStateArgs(PenCommand.PEN_CONNECT_STATE.STATE_CONNECTING, PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_NONE));
            } catch (Exception ex) {
            }
        } else if (newState == 2) {
            if (status == 0) {
                // The link is only usable after service discovery, and onServicesDiscovered
                // finishes the setup.
                gatt.discoverServices();
            } else if (status == 133) {
                gatt.disconnect();
                gatt.close();
                PGBLEInterface.setGatt(this.pgInterface, null);
                try {
                    this.pgInterface.NotifyConnection(PGPenInterface.NOTIFY_CONNECTION.NC_CONNECT_STATE, this.pgInterface.new NotifyConnectStateArgs(PenCommand.PEN_CONNECT_STATE.STATE_CONNECT_FAILED, PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_POWER_OFF));
                } catch (Exception ex2) {
                }
            } else if (status == 257) {
                gatt.disconnect();
                gatt.close();
                PGBLEInterface.setGatt(this.pgInterface, null);
                try {
                    this.pgInterface.NotifyConnection(PGPenInterface.NOTIFY_CONNECTION.NC_CONNECT_STATE, this.pgInterface.new NotifyConnectStateArgs(PenCommand.PEN_CONNECT_STATE.STATE_DISCONNECTED, PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_UNKNOWN));
                } catch (Exception ex3) {
                }
            }
        } else if (newState == 0) {
            gatt.disconnect();
            gatt.close();
            PGBLEInterface.setGatt(this.pgInterface, null);
            try {
                this.pgInterface.NotifyConnection(PGPenInterface.NOTIFY_CONNECTION.NC_CONNECT_STATE, this.pgInterface.new NotifyConnectStateArgs(PenCommand.PEN_CONNECT_STATE.STATE_DISCONNECTED, PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_NONE));
            } catch (Exception ex4) {
            }
        } else {
            // Any other state, such as disconnecting, drops the current gatt and at once opens a
            // new connection to the same device without notifying listeners.
            gatt.disconnect();
            gatt.close();
            PGBLEInterface.setGatt(this.pgInterface, null);
            this.pgInterface.bluetoothGatt = this.pgInterface.device.connectGatt(this.pgInterface.context, false, this.pgInterface.gattCallback);
        }
    }

    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    }

    @Override
    public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
    }

    @Override
    public final void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // A missing pen service is reported as a refused connection; when the service is found
        // nothing is sent from here.
        if (!this.pgInterface.findPenService(gatt)) {
            try {
                this.pgInterface.NotifyConnection(PGPenInterface.NOTIFY_CONNECTION.NC_CONNECT_STATE, this.pgInterface.new NotifyConnectStateArgs(PenCommand.PEN_CONNECT_STATE.STATE_CONNECT_FAILED, PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_REFUSED));
            } catch (Exception ex) {
            }
        }
    }
}
