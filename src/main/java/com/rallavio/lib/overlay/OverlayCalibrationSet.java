/*
 * Holds four corner points of a calibration, indexed by the byte constants, plus a screen-share
 * value; CoordinateMapper reads two such sets to build its mapping. Static fields hold
 * multi-screen settings that are shared across all instances.
 */
package com.rallavio.lib.overlay;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public class OverlayCalibrationSet {
	/**
	 * FirstTarget and LastTarget bound the valid indices 0–3 for getPoint and setPoint.
	 */
	public final byte FirstTarget = 0;
	public final byte LastTarget = 3;
	/**
	 * Array order is upper-left, lower-left, upper-right, lower-right, which differs from the
	 * constructor's argument order.
	 */
	public static final byte UPPER_LEFT = 0;
	public static final byte LOWER_LEFT = 1;
	public static final byte UPPLER_RIGHT = 2;
	public static final byte LOWER_RIGHT = 3;
		
	public class ScreenInfo {
		public Rect screen;
		public String pa;
		public float partOfScreen;
	}
	
	public static boolean bMultiScreen = false;
	public static boolean bUseSavedCalibration;
	public static int currentMonitor = 0;
	/**
	 * Five slots, each null until assigned; ScreenInfo is an inner class, so creating one needs an
	 * OverlayCalibrationSet instance.
	 */
	public static ScreenInfo[] scinfo = new ScreenInfo[5];
	
	private PointF[] points = new PointF[4];
	private float partOfScreen = 0.01f;
	
	public OverlayCalibrationSet(PointF upperLeft, PointF upperRight, PointF lowerLeft, PointF lowerRight, float percentPerScreen) {
		points[OverlayCalibrationSet.UPPER_LEFT] = upperLeft;
		points[OverlayCalibrationSet.UPPLER_RIGHT] = upperRight;
		points[OverlayCalibrationSet.LOWER_LEFT] = lowerLeft;
		points[OverlayCalibrationSet.LOWER_RIGHT] = lowerRight;
		partOfScreen = percentPerScreen;
	}
	
	/**
	 * Leaves partOfScreen at its 0.01f default.
	 */
	public OverlayCalibrationSet(RectF rect) {
		points[OverlayCalibrationSet.UPPER_LEFT] = new PointF(rect.left, rect.top);
		points[OverlayCalibrationSet.UPPLER_RIGHT] = new PointF(rect.right, rect.top);
		points[OverlayCalibrationSet.LOWER_LEFT] = new PointF(rect.left, rect.bottom);
		points[OverlayCalibrationSet.LOWER_RIGHT] = new PointF(rect.right, rect.bottom);
	}
	
	public PointF LowerLeft() { return points[LOWER_LEFT]; }
	public PointF LowerRight() { return points[LOWER_RIGHT]; }
	public PointF UpperLeft() { return points[UPPER_LEFT]; }
	public PointF UpperRight() { return points[UPPLER_RIGHT]; }
	
	public float getPartOfScreen() {return partOfScreen; }
	/**
	 * An index outside 0–3 throws ArrayIndexOutOfBoundsException.
	 */
	public PointF getPoint(byte index) { return points[index]; }
	
	public void setPartOfScreen(float percent) { partOfScreen = percent; }
	public void setPoint(byte index, PointF point) { points[index]= point; }	
}
