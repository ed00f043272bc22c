// Stand-in for the pen SDK's OnSendCommandListener, written from this app's callers: where framed
// commands for the pen are sent.
package com.minobex.digitalpen.connect;

public interface OnSendCommandListener {
    void sendHostCommand(byte[] command);

    void sendUsbCommand(byte[] command);
}
