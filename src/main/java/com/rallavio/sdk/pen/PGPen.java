/*
 * Holds the identity and settings of one pen as public mutable fields: model, display name,
 * Bluetooth address, serial, hardware id, firmware version, mode and vendor and product ids.
 */
package com.rallavio.sdk.pen;

public class PGPen {
	public enum PEN_TYPE {
		ADP_601,
		ADP_611,
		ADP_612,
		TDN_101,
		PGD_601,
		UNKNOWN_PEN;
		
		/**
		 * Codes 0 to 4 map in declaration order; 5 and any other value, such as -1 or 9, give
		 * UNKNOWN_PEN.
		 */
		public static PEN_TYPE ParseInt(int type) 
		{
			switch(type)
			{
			case 0 : return ADP_601;
			case 1 : return ADP_611;
			case 2 : return ADP_612;
			case 3 : return TDN_101;
			case 4 : return PGD_601;
			case 5 : return UNKNOWN_PEN;
			}
			return UNKNOWN_PEN;
		}
		public static String toString(PEN_TYPE type)
		{
			switch(type)
			{
			case ADP_601: return "ADP_601";
			case ADP_611: return "ADP_611";
			case ADP_612: return "ADP_612";
			case TDN_101: return "TDN_101";
			case PGD_601: return "PGD_601";
			case UNKNOWN_PEN: return "UNKNOWN_PEN";
			} 
			return "UNKNOWN_PEN";
		}
	}
	
	public PEN_TYPE mPenType = PEN_TYPE.UNKNOWN_PEN;
	public String 	mName;
	public String 	mBtAddress;
	public String  	mSerial;
	public String 	mHwId;
	public String 	mFirmwareVer;
	public byte		mPenMode = 0;
	public short	mVid;
	public short	mPid;
	
	/**
	 * Fills placeholders so no string field is null; mName becomes "UNKNOWN_PEN", the enum's
	 * built-in name, and mVid and mPid stay 0.
	 */
	public PGPen() {
		this.mPenType = PEN_TYPE.UNKNOWN_PEN;
		this.mName = mPenType.toString();
		this.mBtAddress = "00:00:00:00:00:00";
		this.mSerial = "No Information";
		this.mHwId = "No Information";
		this.mFirmwareVer = "0000";
	}

	public PGPen(PEN_TYPE  type, String name, String btAddress, String serial, String hwId, String firmwareVer) {
		this.mPenType = type;
		this.mName = name;
		this.mBtAddress = btAddress;
		this.mSerial = serial;
		this.mHwId = hwId;
		this.mFirmwareVer = firmwareVer;
	}
}
