// Stand-in for the pen maker's BLE library's BleDevice, written from this app's callers: a pen found or named
// by address, over Android's BluetoothDevice.
package com.minobex.blepenlib.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    private final BluetoothDevice device;
    private final String mac;

    public BleDevice(BluetoothDevice device) {
        this.device = device;
        this.mac = device.getAddress();
    }

    /** A pen known only by address, when no Bluetooth device can stand for it. */
    public BleDevice(String mac) {
        this.device = null;
        this.mac = mac;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** The advertised name, or null when unknown or not permitted. */
    public String getName() {
        if (device == null) return null;
        try {
            return device.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getMac() {
        return mac;
    }

    /** Name and address together, naming this pen uniquely. */
    public String getKey() {
        return getName() + getMac();
    }
}
