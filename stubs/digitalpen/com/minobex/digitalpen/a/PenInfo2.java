// Stand-in for the pen SDK's PenInfo2, written from this app's callers: one PenInfo row, a pen
// used on this device.
package com.minobex.digitalpen.a;

public class PenInfo2 extends DeviceInfo {
    public String penSerial;
    public String penSerialNum;
}
