// Stand-in for the pen library's HidConnectRunnable, written from this app's callers
// (PGHIDManager.penConnectReq runs it on its own thread): opens the HID channels and reports the
// connection, or its failure unless the request was cancelled.
package com.rallavio.lib.streaming.hid;

import com.rallavio.lib.log.LOG;
import com.rallavio.sdk.pen.PenCommand;

final class HidConnectRunnable implements Runnable {
    private final PGHIDManager manager;

    HidConnectRunnable(PGHIDManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            if (manager.setupConnection() && !manager.mbConnReqCancelled) {
                manager.onConnected();
            }
        } catch (Exception e) {
            LOG.e("HidConnectRunnable", "connect failed: " + e);
            if (!manager.mbConnReqCancelled) {
                manager.OnConnectFailed(PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_SOCKET_ERROR);
            }
        }
    }
}
