/*
 * Maps points from one four-corner calibration set onto another through a projective transform
 * (homography). The constructor solves the eight unknowns once, from the four corner pairs of two
 * OverlayCalibrationSet objects, and stores them. GetDeviceCoord then applies them to any point
 * and wraps the result in a DeviceCoords. No other state is kept, so a new mapper is needed
 * whenever either set of corners changes.
 */
package com.rallavio.lib.overlay;

import android.util.Log;

public class CoordinateMapper {
	/**
	 * Row-major 3x3 matrix: entries 0–2 and 3–5 give the x and y numerators, 6–7 the divisor
	 * terms, and 8 is fixed at 1.0, so eight unknowns remain.
	 */
	private double[] homography;
	
	public CoordinateMapper(OverlayCalibrationSet anoto, OverlayCalibrationSet view) {
		homography = new double[9];
		computeHomography(anoto, view);
	}
	
	/**
	 * Each corner pair gives two equations, one for x and one for y, for the eight unknowns.
	 * Cross-multiplying every row by the upper-left x cancels homography[0] and [3]. crossUpper
	 * and pivotLowerLeft then remove the remaining numerator terms, and reducedXX removes [6],
	 * which leaves m21 as a single ratio. The other unknowns follow by back substitution in the
	 * order m20, m12, m11, m02, m01.
	 */
	private void computeHomography(OverlayCalibrationSet anoto, OverlayCalibrationSet view) {
		// Assign From coordinates
		double f20 = anoto.UpperLeft().x;		double f02 = anoto.UpperLeft().y;
		double f00 = anoto.UpperRight().x;		double f30 = anoto.UpperRight().y;
		double f10 = anoto.LowerLeft().x;		double f12 = anoto.LowerLeft().y;
		double f31 = anoto.LowerRight().x;		double f13 = anoto.LowerRight().y;
		
		// Assign To coordinates
		double t20 = view.UpperLeft().x;		double t02 = view.UpperLeft().y; 
		double t00 = view.UpperRight().x;		double t30 = view.UpperRight().y;
		double t10 = view.LowerLeft().x;		double t12 = view.LowerLeft().y;
		double t31 = view.LowerRight().x;		double t13 = view.LowerRight().y;
		
		// Logs the source corners and then the target corners, each as x y pairs in the order
		// upper-left, upper-right, lower-left, lower-right.
		Log.d("TEST", "[601_CAL] Anoto1 " + f20 + " " + f02 + " " + f00 + " " + f30 + " " + f10 + " " + f12 + " " + f31 + " " + f13);
		Log.d("TEST", "[601_CAL] View1  " + t20 + " " + t02 + " " + t00 + " " + t30 + " " + t10 + " " + t12 + " " + t31 + " " + t13);
		
		// Solve the linear system of the perspective transform by successive elimination
		double f30f20 = f30 * f20;
		double crossUpper = f30f20 - f02 * f00;
		double diffUpperX = f20 - f00;
		double f20t20 = f20 * t20;
		double f20f00 = f20 * f00;
		double upperXX = f20t20 * f00 - f20f00 * t00;
		double f02t20 = f02 * t20;
		double upperXY = f02t20 * f00 - f30f20 * t00;
		double upperX = t00 * f20 - t20 * f00;
		double f20t02 = f20 * t02;
		double upperYX = f20t02 * f00 - f20f00 * t30;
		double f02t02 = f02 * t02;
		double upperYY = f02t02 * f00 - f30f20 * t30;
		double upperY = f20 * t30 - f00 * t02;
		double f20f12 = f20 * f12;
		double crossLowerLeft = f20f12 - f02 * f10;
		double f20f10 = f20 * f10;
		double rawLowerLeftXY = f02t20 * f10 - f20f12 * t10;
		double rawLowerLeftYY = f02t02 * f10 - f20f12 * t12;
		double f13f20 = f13 * f20;
		double crossLowerRight = f13f20 - f02 * f31;
		double f20f31 = f20 * f31;
		double pivotLowerLeft = (f20 - f10) * crossUpper - diffUpperX * crossLowerLeft;
		double lowerLeftXX = (f20t20 * f10 - f20f10 * t10) * crossUpper - upperXX * crossLowerLeft;
		double pivotLowerRight = (f20 - f31) * crossUpper - diffUpperX * crossLowerRight;
		double reducedXX = ((f20t20 * f31 - f20f31 * t31) * crossUpper - upperXX * crossLowerRight) * pivotLowerLeft - lowerLeftXX * pivotLowerRight;
		double lowerLeftY = (f20 * t12 - f10 * t02) * crossUpper - upperY * crossLowerLeft;
		double lowerLeftX = (t10 * f20 - t20 * f10) * crossUpper - upperX * crossLowerLeft;
		double reducedX = ((t31 * f20 - t20 * f31) * crossUpper - upperX * crossLowerRight) * pivotLowerLeft - lowerLeftX * pivotLowerRight;
		double lowerLeftYX = (f20t02 * f10 - f20f10 * t12) * crossUpper - upperYX * crossLowerLeft;
		double reducedYX = ((f20t02 * f31 - f20f31 * t13) * crossUpper - upperYX * crossLowerRight) * pivotLowerLeft - lowerLeftYX * pivotLowerRight;
		double lowerLeftYY = rawLowerLeftYY * crossUpper - upperYY * crossLowerLeft;
		double lowerLeftXY = rawLowerLeftXY * crossUpper - crossLowerLeft * upperXY;
		double reducedXY = ((f02t20 * f31 - f13f20 * t31) * crossUpper - crossLowerRight * upperXY) * pivotLowerLeft - pivotLowerRight * lowerLeftXY;
		double m21 = ((((t13 * f20 - f31 * t02) * crossUpper - upperY * crossLowerRight) * pivotLowerLeft - lowerLeftY * pivotLowerRight) * reducedXX - reducedX * reducedYX)
				/ ((((f02t02 * f31 - f13f20 * t13) * crossUpper - upperYY * crossLowerRight) * pivotLowerLeft - lowerLeftYY * pivotLowerRight) * reducedXX - reducedYX * reducedXY);
		double m20 = (reducedX - reducedXY * m21) / reducedXX;
		double m12 = (lowerLeftY - lowerLeftYX * m20 - lowerLeftYY * m21) / pivotLowerLeft;
		double m11 = (upperY - diffUpperX * m12 - upperYX * m20 - upperYY * m21) / crossUpper;
		double negF20 = -f20;
		double negF02 = -f02;
		double m02 = (lowerLeftX - lowerLeftXX * m20 - lowerLeftXY * m21) / pivotLowerLeft;
		double m01 = (upperX - diffUpperX * m02 - upperXX * m20 - upperXY * m21) / crossUpper;
		
		/* Calculate Homography Matrix */
		homography[0] = (t20 - f02 * m01 - m02 - negF20 * t20 * m20 - negF02 * t20 * m21) / f20;
		homography[1] = m01;
		homography[2] = m02;
		homography[3] = (t02 - f02 * m11 - m12 - negF20 * t02 * m20 - negF02 * t02 * m21) / f20;
		homography[4] = m11;
		homography[5] = m12;
		homography[6] = m20;
		homography[7] = m21;
		homography[8] = 1.0;
	}
	
	/**
	 * Divides both numerators by the same projective term. Example: with entries {2,0,5, 0,2,7,
	 * 0,0,1}, the point (1,1) gives (2+0+5)/1 = 7 and (0+2+7)/1 = 9. A zero divisor yields
	 * infinite or NaN coordinates.
	 */
	public DeviceCoords GetDeviceCoord(double x, double y) {
		DeviceCoords coords;
		double nx = ((this.homography[0]*x) + (this.homography[1]*y) + this.homography[2]) / ((this.homography[6]*x) + (this.homography[7]*y) + this.homography[8]);
		double ny = ((this.homography[3]*x) + (this.homography[4]*y) + this.homography[5]) / ((this.homography[6]*x) + (this.homography[7]*y) + this.homography[8]);
		coords = new DeviceCoords(nx, ny);
		return coords;
	}
}
