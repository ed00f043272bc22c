package com.rallavio.sdk.pen;

import com.rallavio.lib.log.LOG;

/**
* This class contains pen information such as MAC address, serial 
* number, name, firmware version, hardware version and ID.
* <PenInfo.java>
* PenManager I/F
*/ 
public class PenInfo extends PGPen {
	private static final String TAG="PenInfo";
	/**
	 * Static, so the connection state is shared by every PenInfo; building any new instance resets
	 * it to STATE_NONE.
	 */
	public static PenCommand.PEN_CONNECT_STATE mPenState;
	boolean mBonded;
    static PenInfo instance;
    
	public PenInfo() {
		 LOG.d(TAG, "CONNECT:setPenState() from PenInfo() - STATE_NONE");		
		 mPenState = PenCommand.PEN_CONNECT_STATE.STATE_NONE;
	}
	
	/**
	 * Once created, every call returns the same instance, so the STATE_NONE reset here happens
	 * only on the first call.
	 */
	public static PenInfo CreateInstance() {
		if(instance == null) {
			instance = new PenInfo();
		}
		
		return instance;
	}
	
	/**
     * Copies basic pen information from another pen.
     * 
     * @param info Pen whose Bluetooth MAC address, serial number, hardware ID,
     * type, firmware version, name, vendor id and product id are copied
     * 
     * @return void
     */
	public void setPenInfo(PGPen info) {
		mBtAddress = info.mBtAddress;
		mSerial = info.mSerial;
		mHwId = info.mHwId;
		mPenType = info.mPenType;
		mFirmwareVer = info.mFirmwareVer;
		mName = info.mName;
		mVid = info.mVid;
		mPid = info.mPid;
	}

	/**
     * Sets basic pen information. Null and zero values leave the current value unchanged.
     * 
     * @param penBtAddress Bluetooth MAC address of the pen
     * @param penSerial Serial number of the pen
     * @param vid vendor id
     * @param pid product id
     * @param penHwId Hardware ID of the pen
     * @param penFirmwareVer Firmware version of the pen
     * @param penName Name of the pen
     * @param penType Type of the pen
     * @param penOfflineMemStatus Operation mode of the pen
     * 
     * @return void
     */	
	public void setPenInfo(String penBtAddress, String penSerial, short vid, short pid, String penHwId, String penFirmwareVer, String penName, PEN_TYPE penType,  byte penOfflineMemStatus)
	{
		if(penBtAddress != null){
			mBtAddress = penBtAddress;
		}
		if(penSerial != null){
			mSerial = penSerial;
		}
		if(penHwId != null){
			mHwId = penHwId;
		}		
		if(penFirmwareVer != null){
			mFirmwareVer  = penFirmwareVer;
		}
		if(penName != null){
			mName = penName;
		}
		if(penType != null){
			mPenType = penType;
		}
		// Zero means "not given" for vid and pid, so a real value of 0 can never be stored through
		// this method.
		if(vid != 0) {
			mVid = vid;
		}
		if(pid != 0) {
			mPid = pid;
		}
		// Unlike the other fields, the mode is always overwritten, even with 0.
		mPenMode = penOfflineMemStatus;
	}
	
	/**
     * Get the connected pen's infomation include bluetooth address, serial number,
     * name, type, firmware version.
     * 
     * @return {@link PenInfo PenInfo} information object about pen
     */
	public PGPen getPenInfo(){ 
		// Returns this object itself, so changes made by the caller show up here too.
		return this;
	}
		
	/**
     * Gets the Bluetooth MAC address of the pen.
     * 
     * @return String value of the MAC address of the pen
     */
	public String getPenBtAddress(){ 
		return mBtAddress;
	}
	
	/**
     * Set the Bluetooth MAC address of the pen.
     * 
     * @return void
     */
	public void setPenBtADdress(String penBtAddress) {
		mBtAddress = penBtAddress;
	}
	
	/**
     * Gets the serial number of the pen.
     * 
     * @return String value of the serial number of the pen
     */
	public String getPenSerial(){ 
		return mSerial;
	}
	
	/**
     * Sets the serial number of the pen.
     * 
     * @param penSerial Serial number of the pen to set
     * 
     * @return void
     */
	public void setPenSerial(String penSerial) {
		mSerial = penSerial;
		
		// Setting only the serial clears vid and pid to 0; use the three-argument overload to keep
		// them.
		mVid = 0;
		mPid = 0;
	}	
	
	public void setPenSerial(String penSerial, short vid, short pid) {
		mSerial = penSerial;
		mVid = vid;
		mPid = pid;
	}	
	
	/**
     * Gets the hardware ID of the pen.
     * 
     * @return String value of the hardware ID of the pen
     */
	public String getPenHwId(){ 
		return mHwId;		
	}
	
	/**
     * Gets the type of the pen.
     * 
     * @return One of {@link PGPen.PEN_TYPE PGPen.PEN_TYPE} values representing
     * the type of the pen	
     */
	public PEN_TYPE getPenType(){ 
		return mPenType;
	}
	
	/**
     * Sets the type of the pen.
     * 
     * @param penType Type of the pen to set
     * 
     * @return void
     */
	public void setPenType(PEN_TYPE penType) {
		mPenType = penType; 
	}	
	
 	/**
     * Gets the firmware version string of the pen.
     * 
     * @return String value of the firmware version of the pen
     */
	public String getPenFwVersion() {
		String fwVer = "";
		
		// A missing version and "No Information" both return that literal instead of being parsed.
		if(mFirmwareVer == null || mFirmwareVer.equals("No Information")){
			return "No Information";
		}

		fwVer = mFirmwareVer;
		
		// Reads the digit at index 0 and the characters at 2 and 3; index 1 is skipped. For "1.23"
		// this gives "1.2.3". Fewer than 4 characters throws StringIndexOutOfBoundsException, and
		// a non-digit at index 0 throws NumberFormatException.
		int nMajorFwVer = Integer.parseInt((String) fwVer.subSequence(0, 1));
		char sMinorFwVer1 = fwVer.charAt(2);
		char sMinorFwVer2 = fwVer.charAt(3);
		
		return String.format("%d.%c.%c", nMajorFwVer, sMinorFwVer1, sMinorFwVer2);
	}
	
 	/**
     * Gets the major firmware version of the pen.
     * 
     * @return Major firmware version of the pen. Returns 0 as the default value.
     */	
	public int getPenFwVersionMajor() {
		String fwVer = "";
		int nMajorFwVer = 0;
		
		if(mFirmwareVer == null){
			return nMajorFwVer;
		}
		if(mFirmwareVer.equals("No Information")){
			return nMajorFwVer;
		}
			
		fwVer = mFirmwareVer;	
		// The major version is the single digit at index 0.
		nMajorFwVer = Integer.parseInt((String) fwVer.subSequence(0, 1));		
		Integer.parseInt((String) fwVer.subSequence(3, 4));
		Integer.parseInt((String) fwVer.subSequence(2, 3));
		
		return nMajorFwVer;
	}
	
 	/**
     * Gets the 1st minor firmware version of the pen.
     * 
     * @return 1st minor firmware version of the pen. Returns 0 as the default value.
     */	
	public int getPenFwVersionMinor1() {
		String fwVer = "";
		int nMajorFwVer = 0;
		int nMinorFwVer1 = 0;
		
		if(mFirmwareVer == null){
			return nMinorFwVer1;
		}
		if(mFirmwareVer.equals("No Information")){
			return nMinorFwVer1;
		}
			
		fwVer = mFirmwareVer;	
		nMajorFwVer = Integer.parseInt((String) fwVer.subSequence(0, 1));
		// Minor 1 is the digit at index 2, so for "1.23" this returns 2. The parse of index 3 that
		// follows discards its result, but it still throws if that character is not a digit.
		nMinorFwVer1 = Integer.parseInt((String) fwVer.subSequence(2, 3));
		Integer.parseInt((String) fwVer.subSequence(3, 4));	
		
		
		return nMinorFwVer1;
	}
	
 	/**
     * Gets the 2nd minor firmware version of the pen.
     * 
     * @return 2nd minor firmware version of the pen. Returns 0 as the default value.
     */		
	public int getPenFwVersionMinor2() {
		String fwVer = "";
		int nMajorFwVer = 0;
		int nMinorFwVer1 = 0;
		int nMinorFwVer2 = 0;
		
		if(mFirmwareVer == null){
			return nMinorFwVer2;
		}
		if(mFirmwareVer.equals("No Information")){
			return nMinorFwVer2;
		}
			
		fwVer = mFirmwareVer;	
		nMajorFwVer = Integer.parseInt((String) fwVer.subSequence(0, 1));
		nMinorFwVer1 = Integer.parseInt((String) fwVer.subSequence(2, 3));
		// Minor 2 is the digit at index 3, so for "1.23" this returns 3.
		nMinorFwVer2 = Integer.parseInt((String) fwVer.subSequence(3, 4));	
		
		
		return nMinorFwVer2;		
	}
		
 	/**
     * Gets the name of the pen.
     * 
     * @return String value of the name of the pen
     */	
	public String getPenName(){ 
		return mName;
	}
	
	/**
     * Sets the name of the pen.
     * 
     * @param penName Name of the pen to set
     * 
     * @return void
     */	
	public void setPenName(String penName) {
		mName = penName;
	}	
		
	 
	/**
     * Gets the current connection state of the pen.
     * 
     * @return One of {@link PenCommand.PEN_CONNECT_STATE PenCommand.PEN_CONNECT_STATE} values representing
     * Current connection state of the pen
	 */
	public PenCommand.PEN_CONNECT_STATE getPenState() {
		return mPenState;
	}   
		
	
 	/**
     * Sets the current connection state of the pen.
     * 
     * @return void
     */		
	public void setPenState(PenCommand.PEN_CONNECT_STATE state) {
		// A null state throws NullPointerException here, before the field is set.
		LOG.d("PGPen", "CONNECT:setPenState() - " + state.toString());
		mPenState = state;
	}              	
	
	public void setBonded(boolean bonded) {
		mBonded = bonded;
	}

}
