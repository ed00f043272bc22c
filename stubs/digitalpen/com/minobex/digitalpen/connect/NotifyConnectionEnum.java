// Stand-in for the pen SDK's NotifyConnectionEnum, written from this app's callers.
package com.minobex.digitalpen.connect;

public enum NotifyConnectionEnum {
    NC_CONNECT, NC_CONNECT_FAIL, NC_START_PEN_SERVICE
}
