// Stand-in for the pen SDK's OnPenStreamListener (digitalpen), written from this app's callers:
// what the pen sends, as PenBLEManager forwards it.
package com.minobex.digitalpen.connect;

public interface OnPenStreamListener {
    int onPendown();

    int onPenup();

    int onCoord(long time, long pageAddress, short x, short y, int force);

    int onNoCoord(int error);

    int onRemainBattery(int percent);

    int onMemoryFillLevel(int percent);

    int onDisconnected();

    int onSoundStatus(byte soundType, byte isEnable);

    int onNewSession(long timeStamp, int vid, int pid, String penSerial, String swVersion);
}
