/*
 * Holds one pen record. PenState is stored as an int, with Use as 1 and Non_Use as 0, and Parse
 * rejects any other number. getDisplayName returns Device_Name, or Serial when the name is null or
 * empty.
 */
package com.rallavio.lib.data.pen;

import android.text.TextUtils;

import com.rallavio.lib.data.base.ICursorData;

import java.util.Date;

public class PenInfo implements ICursorData{
	public int Idx;
	public String Serial;
	public long Serial64;
	public String Device_Name;
	public String Device_Address;
	public PenState State;
	public Date Create_Date;
	public Date Modify_Date;
	public int Max_Force;
	
	public enum PenState {
		Use,
		Non_Use;

		public static PenState Parse(int nValue) {
			switch (nValue) {
			case 0: return Non_Use;
			case 1: return Use;
		    default: throw new IndexOutOfBoundsException();
			}
		}

		public final int toInt() {
			switch (this) {
				case Use: return 1;
			}
			return 0;
		}
	};

	public String getDisplayName() {
		if (TextUtils.isEmpty(Device_Name))
			return Serial;
		return Device_Name;
	}
}
