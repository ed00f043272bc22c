// Stand-in for the pen library's OnOTAResponseListener, written from this app's callers: receives
// the pen's answers to firmware-update frames.
package com.rallavio.lib.streaming.ble.ota;

public interface OnOTAResponseListener {
    void onResponseReceived(byte[] msg);
}
