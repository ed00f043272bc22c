// Stand-in for the pen SDK's PenConnectionListener, written from this app's callers
// (PenServiceManager.bindService): once the pen service is bound, registers the manager's pen
// callback and reports the service started; when it goes, reports the pen disconnected.
package com.minobex.digitalpen.connect;

import com.minobex.digitalpen.remote.PenConnection;

final class PenConnectionListener implements PenConnection.Listener {
    private final PenServiceManager manager;

    PenConnectionListener(PenServiceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected() {
        manager.registPen();
        if (manager.mOnPenConnectListener != null) manager.mOnPenConnectListener.onPenServiceStarted();
    }

    @Override
    public void onServiceDisconnected() {
        if (manager.mOnPenStreamListener != null) manager.mOnPenStreamListener.onDisconnected();
    }
}
