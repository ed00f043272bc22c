// Stand-in for the pen SDK's PenEventCallback, written from this app's callers: what the remote
// pen service reports pen events to.
package com.minobex.digitalpen.remote;

public interface PenEventCallback {
    void onCoord(long penTipMode, long pageAddress, int x, int y, int force);

    void onPenup();

    void onPendown();

    void onNoCoord(int reason);

    void onStatusByte(byte status);

    void onCodeValue(int width);

    void onNewSession(long sessionNo, int vid, int pid, String swVer);

    void onConnected(int result);

    void onDisconnected();

    void onFlagByte(byte flag);

    void onPGCResult(int result);
}
