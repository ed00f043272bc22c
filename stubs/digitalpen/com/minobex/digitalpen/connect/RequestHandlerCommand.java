// Stand-in for the pen SDK's RequestHandlerCommand, written from this app's callers: looked up by
// ordinal only; no command is named.
package com.minobex.digitalpen.connect;

public enum RequestHandlerCommand {
}
