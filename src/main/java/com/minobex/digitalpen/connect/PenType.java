/*
 * Holds the name strings and numeric ids for the pen models, with getString turning an id into the
 * name of its constant.
 */
package com.minobex.digitalpen.connect;

public class PenType {
	public static final String PENANME_ADP_601	= "ADP-601";
	public static final String PENANME_TDN_101	= "TDN-101";
	public static final String PENANME_PGD_601	= "PGD-601";
	public static final String PENANME_IBIS		= "PG";
	public static final String PENANME_IBIS_1	= "PGIBIS";
	
	public static final int PENTYPE_NONE				= 0;
	public static final int PENTYPE_BLUETOOTH_ADP_601	= 1;
	public static final int PENTYPE_BLUETOOTH_IBIS		= 2;
	public static final int PENTYPE_USB_TDN_101			= 3;
	public static final int PENTYPE_USB_PGD_601			= 4;
	public static final int PENTYPE_BLUETOOTH_IBIS_1	= 5;
	
	public static final int PENTYPE_MAX = 0xFF;
	
	public static final String getString(int iType) {
		String str = "INVALID PEN TYPE";
		
		// Ids 0 to 4 map to names; any other value, including PENTYPE_BLUETOOTH_IBIS_1 (5) and
		// PENTYPE_MAX, returns the default "INVALID PEN TYPE".
		switch (iType) {
		case PENTYPE_NONE:
			str = "PENTYPE_NONE";
			break;
		case PENTYPE_BLUETOOTH_ADP_601:
			str = "PENTYPE_BLUETOOTH_ADP_601";
			break;
		case PENTYPE_BLUETOOTH_IBIS:
			str = "PENTYPE_BLUETOOTH_IBIS";
			break;
		case PENTYPE_USB_TDN_101:
			str = "PENTYPE_USB_TDN_101";
			break;
		case PENTYPE_USB_PGD_601:
			str = "PENTYPE_USB_PGD_601";
			break;
		}
		
		return str;
	}
}
