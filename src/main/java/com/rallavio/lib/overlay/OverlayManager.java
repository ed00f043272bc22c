/*
 * Turns raw touch coordinates into display coordinates using a four-corner calibration. A run
 * starts with startCal; each later updateCal call advances calStep and stores one corner in the
 * inner OverlayCalInfo. The fourth corner triggers doCalibration, which derives sizes, builds an
 * OverlayCalData and hands it to the completion listener. onCoord and remapCoordinates map points
 * through the CoordinateMapper that createMapper2 builds, and return the input unchanged while no
 * mapper exists.
 */
package com.rallavio.lib.overlay;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.rallavio.lib.log.LOG;
import com.rallavio.lib.util.pageaddress.PageAddress;

public class OverlayManager 
{
	private static final String TAG = "OverlayCalManager";
	   
	/**
	 * Lazily built by buildStepOrdinalTable and shared by all instances; indexed by CAL_STEP
	 * ordinal, each slot holds the case number that updateCal switches on.
	 */
	private static int[]									stepOrdinalTable;
	
    /**
     * Fraction of the display inset on each side of the reference rectangle; doCalibration also
     * uses it to widen the overlay on both sides.
     */
    public static final float CAL_POINT_OFFSET = 0.1f;
    
	/**
	 * IsOverlayPattern compares the PageAddress string form against these five values, and a page
	 * counts only on exact string equality.
	 */
	public static final String OVERLAY_PATTERN_1 = "1582.2.3.28";
	public static final String OVERLAY_PATTERN_2 = "1582.2.3.29";
	public static final String OVERLAY_PATTERN_3 = "1582.2.3.30";
	public static final String OVERLAY_PATTERN_4 = "1582.2.3.31";
	public static final String OVERLAY_PATTERN_5 = "1582.2.3.32";
	
 	private CoordinateMapper mapper;							// coordinate mapper
 	private int orientation = 0;								// device orientation
 	
 	private Context context; 									// context
 	
 	private OverlayCalInfo calInfo;								// calibration info
 	private OverlayCalData calData;								// calibration data
 	private OverlayCalData backupCalData; 						// original calibration data
 	
 	private OnOverlayCalibrationCompletedListener calibrationListener;
 	
 	private int displayWidth = 0;								// display width	
	private int displayHeight = 0;
    
 	protected boolean mbCalibrated = false;

 	OverlayCalView.CAL_STEP calStep = OverlayCalView.CAL_STEP.NONE;
 	
	public interface OnOverlayCalibrationCompletedListener {
    	public void onCompleted(OverlayCalData cal_data, int orientation);
    }

    public OverlayManager(Context context)
    {
    	calibrationListener = null;
    	
    	this.context = context;
    	
    	calInfo = new OverlayCalInfo();
    	
    	createMapper2();
    	
    }
    
    /**
     * When calibration data exists, builds the mapper from its four stored corners against a
     * rectangle inset by CAL_POINT_OFFSET on every side. On a 1080x1920 display that rectangle
     * runs from (108, 192) to (972, 1728). It assigns mapper itself, so the constructor can ignore
     * the return value. With no data it clears mbCalibrated, returns null and leaves mapper as it
     * was.
     */
    private CoordinateMapper createMapper2()
    {
    	LOG.d(TAG, "Overlay::createMapper() entered");
    	
    	calData = readCalFromPref();
		
		if(calData == null) 
		{
			mbCalibrated = false;
			return null;
		}
		
		// The stored display size overwrites any size given to setDisplayInfo.
		displayWidth = calData.mDisplayWidth;
		displayHeight = calData.mDisplayHeight;
    	
		OverlayCalibrationSet calibratedSet = 
				new OverlayCalibrationSet(calData.LTP, 
						calData.RTP, calData.LBP, calData.RBP, 0f);
		
		
		RectF referenceRect = 
			new RectF(CAL_POINT_OFFSET * displayWidth, CAL_POINT_OFFSET * displayHeight, 
				(displayWidth) - (CAL_POINT_OFFSET * displayWidth), displayHeight - CAL_POINT_OFFSET * displayHeight);
	    		
		OverlayCalibrationSet referenceSet = 
				new OverlayCalibrationSet(referenceRect);
		
		mapper = new CoordinateMapper(calibratedSet, referenceSet);
		
		return mapper;
		
    }
    
    /**
     * Returns the cached table, or builds one sized to the number of CAL_STEP constants. Each
     * assignment is guarded on its own, so a constant missing from CAL_STEP at run time only
     * leaves its slot at 0, which updateCal treats as the default case. DONE gets 7, which has no
     * case, so updates after completion do nothing.
     */
    private static int[] buildStepOrdinalTable()
    {
    	int[] tmp = stepOrdinalTable;
    	if(tmp != null)
    		return tmp;
    	
    	tmp = new int[OverlayCalView.CAL_STEP.values().length];
    	
    	try
    	{
    		tmp[OverlayCalView.CAL_STEP.DONE.ordinal()] = 7;
    	}
    	catch(NoSuchFieldError e)
    	{
    		;
    	}
    	
    	try
    	{
    		tmp[OverlayCalView.CAL_STEP.GOT_LBP.ordinal()] = 4;
    	}
    	catch(NoSuchFieldError e)
    	{
    		;
    	}
    	
    	try
    	{
    		tmp[OverlayCalView.CAL_STEP.GOT_LTP.ordinal()] = 3;
    	}
    	catch(NoSuchFieldError e)
    	{
    		;
    	}
    	
    	try
    	{
    		tmp[OverlayCalView.CAL_STEP.GOT_RBP.ordinal()] = 6;
    	}
    	catch(NoSuchFieldError e)
    	{
    		;
    	}
    	

    	try
    	{
    		tmp[OverlayCalView.CAL_STEP.GOT_RTP.ordinal()] = 5;
    	}
    	catch(NoSuchFieldError e)
    	{
    		;
    	}
    	
    	try
    	{
    		tmp[OverlayCalView.CAL_STEP.NONE.ordinal()] = 1;
    	}
    	catch(NoSuchFieldError e)
    	{
    		;
    	}
    	
    	try
    	{
    		tmp[OverlayCalView.CAL_STEP.START.ordinal()] = 2;
    	}
    	catch(NoSuchFieldError e)
    	{
    		;
    	}
    	
    	stepOrdinalTable = tmp;
    	return tmp;
    }
    
	/**
	 * A 64-bit address that formats to anything other than one of the five patterns returns false.
	 */
	public static boolean IsOverlayPattern(long i64PageAddress)
	{
		LOG.d(TAG, "CAL: isOvelayPattern ()");
		PageAddress pageAddr = new PageAddress(i64PageAddress);
		String overlayPAStr = pageAddr.toString();
		
		
		if(overlayPAStr.equals(OVERLAY_PATTERN_1) || 
		   overlayPAStr.equals(OVERLAY_PATTERN_2) || 
		   overlayPAStr.equals(OVERLAY_PATTERN_3) ||
		   overlayPAStr.equals(OVERLAY_PATTERN_4) ||
		   overlayPAStr.equals(OVERLAY_PATTERN_5))
			return true;
		
		return false;
	}

	public boolean IsCalibrated()
	{
		return mbCalibrated;
	}
	
    public boolean deleteCalData() 
    {
    	LOG.d(TAG, "Overlay: deleteCalData()"); 	
    	
    	mbCalibrated = false;
    	
    	return false; 
    }
    
    /**
     * Derives sizes from the four corners already stored in calInfo, then wraps them in a new
     * OverlayCalData and passes it to writeCal2Pref. setCalWidth and setCalHeight read the
     * corners, and setOverlayWidth and setOverlayHeight read those results, so this order is
     * required. For corners (100,100), (900,100) and (100,1700), calWidth is 800 and calHeight is
     * 1600. overlayWidth is 800 + 160 = 960 and overlayHeight is 1600 + 320 = 1920.
     */
    public void doCalibration(OverlayCalInfo calInfo) 
    {
    	LOG.d(TAG, "Overlay: doCalibration()");
    						
		// Takes the manager's display size, which stays 0x0 unless setDisplayInfo ran or data was
		// loaded.
		calInfo.setDisplayInfo(displayWidth, displayHeight);
		calInfo.setCalWidth();
		calInfo.setCalHeight();
		calInfo.setOverlayWidth(OverlayManager.CAL_POINT_OFFSET);
		calInfo.setOverlayHeight(OverlayManager.CAL_POINT_OFFSET);
		
		LOG.d(TAG, "Overlay::DISPLAY width --> "+calInfo.displayWidth);
		LOG.d(TAG, "Overlay::DISPLAY height --> "+calInfo.displayHeight);
		
        LOG.d(TAG, "Overlay::mCaldata's width --> "+calInfo.calWidth);
        LOG.d(TAG, "Overlay::mCaldata's height --> "+calInfo.calHeight);
        LOG.d(TAG, "Overlay::mOverlay's width --> "+calInfo.overlayWidth);
        LOG.d(TAG, "Overlay::mOverlay's height --> "+calInfo.overlayHeight);
    
		this.calInfo = calInfo;
		
    	calData = new OverlayCalData(calInfo); 	      
    	
    	writeCal2Pref(calData);
    }

	public OverlayCalInfo getCalInfo() 
	{
		return calInfo;
	}
	
	
	public CoordinateMapper getMapper() 	
	{
		return mapper;
	}
	
	/*
	 * onCoord -> only return mapped coordinates 
	 */
	public DeviceCoords onCoord(short x, short y) 
	{
		
    	DeviceCoords mappedCoords = null;
    	
    	// Unlike remapCoordinates, this tries again to build the mapper on every call while it is
    	// still null.
    	if (mapper == null)
    	{
    		mapper = createMapper2();
    	}
    	
    	if (mapper == null)
    	{
    		mappedCoords = new DeviceCoords(x, y);
    		return mappedCoords;
    	}
    	
    	mappedCoords = mapper.GetDeviceCoord(x, y);
    		
		LOG.e(TAG, "Overlay: onCoord : remap: MappedX2: "+mappedCoords.x+" MappedY: "+mappedCoords.y);
		
		return mappedCoords;
	}
	
	/**
	 * Returns null and clears mbCalibrated; createMapper2 takes its no-data branch on this result.
	 */
	public OverlayCalData readCalFromPref()
	{
	    LOG.e(TAG, "Overlay: readCalDataFromPref()");
	    OverlayCalData readCalData = null;

	    LOG.e(TAG, "Overlay: .... no caldata!!!");

	    // do not set default calibration data
	    mbCalibrated = false;

		return readCalData;
	}
	
	/*
	 * remapCoordinates -> return mapped coordinates
	 * if there are no calibration data, return original coordinates
	 */
	public DeviceCoords remapCoordinates(short x, short y)
	{
    	DeviceCoords mappedCoords = null;
    	
    	// if there are no calibration data, return original coordinates
    	if(mapper == null) 
    	{
    		mappedCoords = new DeviceCoords(x, y);
    		return mappedCoords;
    	}
    	
    	mappedCoords = mapper.GetDeviceCoord(x, y);
    		
		LOG.e(TAG, "Overlay: onCoord : remap: MappedX2: "+mappedCoords.x+" MappedY: "+mappedCoords.y);
		
		return mappedCoords;
	}
	
	/**
	 * Drops the mapper so remapping passes points through, and resets the step so the next
	 * updateCal only moves to START. calData and calInfo keep their last values.
	 */
	public void resetCalData()
	{
		mapper = null;
		calStep = OverlayCalView.CAL_STEP.NONE;
		deleteCalData();
	}
	
	public void setCalibrationListener(OnOverlayCalibrationCompletedListener listener)
	{
		calibrationListener = listener;
	}
	
	public void setDisplayInfo(int displayWidth, int displayHeight)
	{
		this.displayWidth = displayWidth;
		this.displayHeight = displayHeight;
	}
	

	public void setOrientation(int o)	
	{
		
		orientation = o;
	}
	
	public OverlayCalView.CAL_STEP startCal()
	{
		calStep = OverlayCalView.CAL_STEP.START;
		return calStep;
	}
	
	/**
	 * Advances the calibration by one step per touch, keyed on the table value rather than the raw
	 * ordinal. From NONE the touch only moves to START. After that, touches are stored as
	 * left-top, left-bottom, right-top and right-bottom, each coordinate truncated toward zero to
	 * a short (123.9 becomes 123). The fourth touch completes calibration and sets DONE. Later
	 * touches hit the default case and change nothing until startCal or resetCalData.
	 */
	public OverlayCalView.CAL_STEP updateCal (float x, float y)
	{
		LOG.d(TAG, "Overlay::updateCalData() - Cal step: "+OverlayCalView.ToString(calStep));
		LOG.e(TAG, "Overlay::updateCalData() - x: "+x+" Y: "+y);
        
        switch(buildStepOrdinalTable()[calStep.ordinal()]) 
		{
			case 1:		// CAL_NONE
	            calStep = OverlayCalView.CAL_STEP.START;
	            break;

	        case 2:		// CAL_START
	            calStep = OverlayCalView.CAL_STEP.GOT_LTP;
	            calInfo.setLeftTop( (short) x, (short) y );
	            break;
	            
	        case 3: 	// GOT_LTP
	            calStep = OverlayCalView.CAL_STEP.GOT_LBP;
	            calInfo.setLeftBottom( (short) x, (short) y );
	            break;

	        case 4: 	// GOT_LBP
	            calStep = OverlayCalView.CAL_STEP.GOT_RTP;
	            calInfo.setRightTop( (short) x, (short) y );
	            break;
	            
	        case 5: 	// GOT_RTP
	            calStep = OverlayCalView.CAL_STEP.GOT_RBP;
	            calInfo.setRightBottom((short) x, (short) y );
	            doCalibration(calInfo);
	            calStep = OverlayCalView.CAL_STEP.DONE;
	            // The listener is called without a null check, so setCalibrationListener must run
	            // before the last corner arrives.
	            calibrationListener.onCompleted(calData, orientation);
	            break;

	        default:
	        	break;
		}
		
        return calStep;
	}
	
	public void writeCal2Pref(OverlayCalData calData) 
	{
	    LOG.d(TAG, "Overlay: writeCalData2Pref()");
	}
	
	/**
	 * Mutable record of one calibration run: the four captured corners, the sizes derived from
	 * them, and the display size. It is a non-static inner class, so each instance is tied to an
	 * OverlayManager.
	 */
	public class OverlayCalInfo {
		private PointF leftTop;
		private PointF rightTop;
		private PointF leftBottom;
		private PointF rightBottom;
		
		private short calWidth;
		private short calHeight;
		private short overlayWidth;
		private short overlayHeight;
		
		private int displayWidth;
		private int displayHeight;

	    public OverlayCalInfo()
	    {
			displayWidth = 0;
			displayHeight = 0;
	        calWidth = 0;
	        calHeight = 0;
	        overlayWidth = 0;
	        overlayHeight = 0;

	       	initData();
	    }

		public short getCalHeight() {
			return calHeight;
		}
	
		public short getCalWidth() {
			return calWidth;
		}
	
		public int getDisplayHeight() {
			return displayHeight;
		}
	
		public int getDisplayWidth() {
			return displayWidth;
		}
		
		public PointF getLeftBottom() {
			return leftBottom;
		}
		public PointF getLeftTop() {
			return leftTop;
		}

		public short getOverlayHeight() {
			return overlayHeight;
		}

		public short getOverlayWidth() {
			return overlayWidth;
		}

		public PointF getRightBottom() {
			return rightBottom;
		}

		public PointF getRightTop() {
			return rightTop;
		}

	    public void initData()
	    {
	    	leftTop = new PointF(); 
	    	rightTop = new PointF();
	    	leftBottom = new PointF();
	    	rightBottom = new PointF();
	    }
	
		public void setCalHeight() {
			// The straight-line distance from left-top to left-bottom, so (100,100) to (100,1700)
			// gives 1600. The cast to short wraps any result above 32767.
			calHeight = (short) Math.sqrt(Math.pow(Math.abs(leftBottom.x - leftTop.x),2) + Math.pow(Math.abs(leftBottom.y- leftTop.y),2));
		}
		
		public void setCalWidth() {
			// Measured the same way, from left-top to right-top.
			calWidth = (short) Math.sqrt(Math.pow(Math.abs(rightTop.x - leftTop.x),2) + Math.pow(Math.abs(rightTop.y- leftTop.y),2));
		}
	
		public void setDisplayInfo(int width, int height) {
			displayWidth = width;
			displayHeight = height;
		}
		
		public void setLeftBottom(int x, int y) {
			leftBottom.set(x, y);
		}
		
		public void setLeftTop(int x, int y) {
			leftTop.set(x, y);
		}
		
		public void setOverlayHeight(float offset)
		{
			// Adds offset times the height on each side, so height 1600 with offset 0.1 gives 1600
			// + 320 = 1920. setCalHeight must run first.
			overlayHeight = (short) (getCalHeight() + 
					(short) ((getCalHeight() * offset) * 2f));
		}
		
		public void setOverlayWidth(float offset)
		{
			overlayWidth = (short) (getCalWidth() + 
					(short) ((getCalWidth() * offset) * 2f));
		}
		
		public void setRightBottom(int x, int y) {
			rightBottom.set(x,y);
		}
	
		public void setRightTop(int x, int y) {
			rightTop.set(x, y);
		}
	}
}
