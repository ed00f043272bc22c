// Stand-in for the pen maker's BLE library's BleException, written from this app's callers.
package com.minobex.blepenlib.exception;

public class BleException {
    private final String description;

    public BleException(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException{description='" + description + "'}";
    }
}
