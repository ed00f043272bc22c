/*
 * Row holder for one registered pen, with a two-way int mapping for its use state.
 */
package com.lantario.sxb.utils.tsd.peninfo;

import android.text.TextUtils;

import com.lantario.sxb.utils.tsd.database.ICursorData;

public class PenInfo implements ICursorData {

	public int		Idx;
	public String	Name;
	public String	Serial;
	public long Serial64;
	public PenState State;
	public String	Device_Address;
	public java.util.Date	Create_Date;
	public java.util.Date	Modify_Date;

	public enum PenState {
		Use,
		Non_Use;
		
		public int toInt() {
			switch (this) {
			default :
			case Non_Use :
				return 0;
			case Use : 
				return 1;
			}
		}
		
		/**
		 * Inverse of toInt: 0 gives Non_Use and 1 gives Use. Any other value, such as 2, throws
		 * IndexOutOfBoundsException.
		 */
		public static PenState Parse(int value) {
			switch (value) {
			case 0 :					return Non_Use;
			case 1 :					return Use;

			default :
				break;
			}
			throw new IndexOutOfBoundsException();
		}
	}

	/**
	 * Returns Name, or Serial when Name is null or empty.
	 */
	public String getDisplayName() {
		if(TextUtils.isEmpty(Name))
			return Serial;
		return Name;
	}
}
