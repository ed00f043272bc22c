/*
 * Integer pen-state codes 0x00-0x03, with getString mapping each code to its constant's name.
 */
package com.minobex.digitalpen.connect;

public class PenConnectState {
	/**
	 * 펜 상태
	 */
	public static final int PEN_STATE_MAX = 0xFF;
	public static final int PEN_STATE_DISCONNECTED = 0x00;
	public static final int PEN_STATE_CONNECTING = 0x01;
	public static final int PEN_STATE_LISTENING = 0x02;
	public static final int PEN_STATE_CONNECTED = 0x03;

	/**
	 * Any other value, including PEN_STATE_MAX, returns the fallback text.
	 */
	public static final String getString(int index) {
		switch (index) {
		case 0x00:
			return "PEN_STATE_DISCONNECTED";
		case 0x01:
			return "PEN_STATE_CONNECTING";
		case 0x02:
			return "PEN_STATE_LISTENING";
		case 0x03:
			return "PEN_STATE_CONNECTED";
		default:
			return "INVALID PEN TYPE";
		}
	}
}
