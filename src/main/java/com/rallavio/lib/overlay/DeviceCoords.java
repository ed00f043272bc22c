/*
 * Mutable x, y pair returned by CoordinateMapper.GetDeviceCoord.
 */
package com.rallavio.lib.overlay;

public class DeviceCoords {
	public double x;
	public double y;

	public DeviceCoords(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
