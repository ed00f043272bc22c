// Stand-in for the pen SDK's ResponseHandlerCommand, written from this app's callers (the
// ordinal is the command byte; only these three are named).
package com.minobex.digitalpen.connect;

public enum ResponseHandlerCommand {
    RHS_HOST_CTS, RHS_HOST_REQ_HOVER_MODE, RHS_HOST_REQ_MEM_INFO
}
