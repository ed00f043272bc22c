// Stand-in for the pen SDK's OnPenConnectListener, written from this app's callers.
package com.minobex.digitalpen.connect;

public interface OnPenConnectListener {
    void onPenServiceStarted();

    void onConnected(int penType);

    void onConnectFailed(int reason);
}
