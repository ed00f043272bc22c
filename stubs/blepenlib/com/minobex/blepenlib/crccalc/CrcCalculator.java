// Stand-in for the pen maker's BLE library's CrcCalculator, written from this app's callers.
package com.minobex.blepenlib.crccalc;

public class CrcCalculator {
    private final Crc8 params;

    public CrcCalculator(Crc8 params) {
        this.params = params;
    }

    /** The CRC of data[offset .. offset+length-1]. */
    public long Calc(byte[] data, int offset, int length) {
        int crc = params.init;
        for (int i = offset; i < offset + length; i++) {
            crc ^= data[i] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ params.poly) & 0xff : (crc << 1) & 0xff;
            }
        }
        return (crc ^ params.xorOut) & 0xff;
    }
}
