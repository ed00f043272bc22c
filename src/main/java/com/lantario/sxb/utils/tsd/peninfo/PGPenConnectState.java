/*
 * Integer constants for a pen's connection state, with getString turning a state code into its
 * constant's name.
 */
package com.lantario.sxb.utils.tsd.peninfo;

public class PGPenConnectState {
	// JPEN_STATE
	public static final int PEN_STATE_DISCONNECTED				= 0;
	public static final int PEN_STATE_CONNECTING				= 1;
	public static final int PEN_STATE_LISTENING					= 2;
	public static final int PEN_STATE_CONNECTED					= 3;
	public static final int PEN_STATE_MAX						= 255;
	
	/**
	 * A code without a case, such as PEN_STATE_MAX, falls to the default and returns "INVALID PEN
	 * TYPE" rather than a state name.
	 */
	public static final String getString(int PenState) {
		switch (PenState) {
		case PEN_STATE_DISCONNECTED :
			return "PEN_STATE_DISCONNECTED";
		case PEN_STATE_CONNECTING :
			return "PEN_STATE_CONNECTING";
		case PEN_STATE_LISTENING :
			return "PEN_STATE_LISTENING";
		case PEN_STATE_CONNECTED :
			return "PEN_STATE_CONNECTED";
		default:
			break;
		}

		
		return "INVALID PEN TYPE";
	}
}
