// Stand-in for the pen SDK's PGStreamingMessageType, written from this app's callers: looked up by
// its wire byte; no type is named.
package com.minobex.digitalpen.connect;

public enum PGStreamingMessageType {
    ;
    public final byte value;

    PGStreamingMessageType(byte value) {
        this.value = value;
    }
}
