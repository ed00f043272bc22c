/*
 * Plain holder for one overlay calibration: four corner points, the overlay and display sizes, and
 * a rotation mode; every constructor leaves calMode at NONE.
 */
package com.rallavio.lib.overlay;

import android.graphics.PointF;

public class OverlayCalData {
	public PointF LTP;
	public PointF LBP;
	public PointF RTP;
	public PointF RBP;
	
	public short mOverlayWidth;
	public short mOverlayHeight;
	
	public int mDisplayWidth;
	public int mDisplayHeight;
	
	public enum CAL_MODE {
		NONE,
		NORMAL, 
		ROTATE_90, 
		ROTATE_180, 
		ROTATE_270
		;

		/**
		 * toInt and Parse are inverses over 0–4 in declaration order, so a mode can be stored as
		 * an int and read back.
		 */
		public final int toInt() {
			switch (this) {
			case NONE:
				return 0;
			case NORMAL:
				return 1;
			case ROTATE_90:
				return 2;
			case ROTATE_180:
				return 3;
			case ROTATE_270:
				return 4;
			default:
				return 0;
			}
		}
		
		public static CAL_MODE Parse(int i) {
			switch (i) {
			case 0:
				return NONE;
			case 1:
				return NORMAL;
			case 2:
				return ROTATE_90;
			case 3:
				return ROTATE_180;
			case 4:
				return ROTATE_270;
			}
			// Any int outside 0–4 ends here, rather than returning null.
			throw new IndexOutOfBoundsException();
		}
	};
	
	public CAL_MODE calMode;
	
	/**
	 * Display width and height are not set here and keep their default of 0.
	 */
	public OverlayCalData() {
		LTP = new PointF(0, 0);
		LBP = new PointF(0, 0);
		RTP = new PointF(0, 0);
		RBP = new PointF(0, 0);
		
		mOverlayWidth = 0;
		mOverlayHeight = 0;
		
		calMode = CAL_MODE.NONE;
	}
	
	/**
	 * Stores the given PointF objects themselves, so later changes to them show through these
	 * fields.
	 */
	public OverlayCalData(PointF LTP, PointF LBP, PointF RTP, PointF RBP, short width, short height, int screenWidth, int screenHeight) {
		this.LTP = LTP;
		this.LBP = LBP;
		this.RTP = RTP;
		this.RBP = RBP;
		
		mOverlayWidth = width;
		mOverlayHeight = height;
		
		mDisplayWidth = screenWidth;
		mDisplayHeight = screenHeight;
		
		calMode = CAL_MODE.NONE;
	}
	
	public OverlayCalData(OverlayManager.OverlayCalInfo info) {
		this.LTP = info.getLeftTop();
		this.LBP = info.getLeftBottom();
		this.RTP = info.getRightTop();
		this.RBP = info.getRightBottom();
		
		mOverlayWidth = info.getOverlayWidth();
		mOverlayHeight = info.getOverlayHeight();
		
		mDisplayWidth = info.getDisplayWidth();
		mDisplayHeight = info.getDisplayHeight();
		
		calMode = CAL_MODE.NONE;
	}
}
