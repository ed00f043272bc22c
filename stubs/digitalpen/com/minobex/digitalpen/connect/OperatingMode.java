// Stand-in for the pen SDK's OperatingMode, written from this app's callers: sent by ordinal;
// no mode is named.
package com.minobex.digitalpen.connect;

public enum OperatingMode {
}
