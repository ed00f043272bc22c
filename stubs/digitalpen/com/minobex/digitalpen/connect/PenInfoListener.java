// Stand-in for the pen SDK's PenInfoListener, written from this app's callers.
package com.minobex.digitalpen.connect;

public interface PenInfoListener {
    void getPenInfo(String name, String serial, short pid, short vid, int type, String address, String firmware);
}
