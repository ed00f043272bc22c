package com.lantario.sxb.utils.tsd.database;

import android.database.Cursor;

/**
 * Cursor -> 객체로 바꾸기기 위한 interface이다. 
 * sqlite에서 select에 대한 결과가 cursor object로 나타나는데 이 cursor object를 원하는 객체로 바꿀 때 사용된다.
 */
public interface ICursorDataAdapter {
	/**
	 * Reads the row the cursor is on; moving the cursor would make GetList skip rows.
	 */
	public ICursorData Cursor2Data(Cursor cursor);

}
