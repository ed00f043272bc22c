// Stand-in for the pen SDK's BLEPenStatus, written from this app's callers.
package com.minobex.digitalpen.connect;

public enum BLEPenStatus {
    BPS_DISCONNECTED, BPS_CONNECTTING, BPS_CONNECTED, BPS_CONNECT_FAIL
}
