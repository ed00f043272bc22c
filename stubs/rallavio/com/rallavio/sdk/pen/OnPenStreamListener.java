// Stand-in for the pen library's OnPenStreamListener (sdk.pen), written from this app's callers
// (PenManager, PenBLEManager): the stream PenManager delivers to its listener.
package com.rallavio.sdk.pen;

public interface OnPenStreamListener {
    int onNewSession(long timeStamp, short vendorId, short productId, String penSerial, String firmwareVersion);

    int onNewSession(long timeStamp, short vendorId, short productId, String penSerial, String firmwareVersion, int mode);

    int onPendown(byte button);

    int onPenup(byte button);

    int onCoord(long timeStamp, long pageAddress, short x, short y, byte pressure, byte button, boolean hover);

    int onNoCoord(short type, byte data);

    int onDisconnected();
}
