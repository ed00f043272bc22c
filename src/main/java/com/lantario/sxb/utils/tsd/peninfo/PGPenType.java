/*
 * Integer codes for pen hardware types, a lookup from a code to its constant's name, and a set of
 * pen model name strings.
 */
package com.lantario.sxb.utils.tsd.peninfo;

public class PGPenType {
	// JPEN_TYPE
	public static final int PENTYPE_NONE				= 0;
	public static final int PENTYPE_BLUETOOTH_ADP_601	= 1;
	public static final int PENTYPE_BLUETOOTH_IBIS		= 2;
	public static final int PENTYPE_BLUETOOTH_IBIS_1	= 5;
	public static final int PENTYPE_USB_TDN_101			= 3;
	public static final int PENTYPE_USB_PGD_601			= 4;
	public static final int PENTYPE_MAX					= 255;
	
	// JPEN_TYPE
	public static final String getString(int PenType) {
		// Each code that has a case maps to its constant's name. Any other code, including
		// PENTYPE_MAX, falls to the default and returns "INVALID PEN TYPE".
		switch (PenType) {
		case PENTYPE_NONE :
			return "PENTYPE_NONE";
		case PENTYPE_BLUETOOTH_ADP_601 :
			return "PENTYPE_BLUETOOTH_ADP_601";
		case PENTYPE_BLUETOOTH_IBIS :
			return "PENTYPE_BLUETOOTH_IBIS";
		case PENTYPE_USB_TDN_101 :
			return "PENTYPE_USB_TDN_101";
		case PENTYPE_USB_PGD_601 :
			return "PENTYPE_USB_PGD_601";
		default:
			break;
		}

		return "INVALID PEN TYPE";
	}

	/**
	 * These name strings sit beside the codes, but nothing here maps a name to its code.
	 */
	public static final String PENANME_ADP_601 = "ADP-601";
	public static final String PENANME_IBIS = "PG";
	public static final String PENANME_IBIS_1 = "PGIBIS";
	public static final String PENANME_TDN_101 = "TDN-101";
	public static final String PENANME_PGD_601 = "PGD-601";

}
