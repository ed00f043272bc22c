/*
 * Maps PenInfo objects to rows of the pen_info SQLite table, using mDB and the generic Get and
 * GetList helpers of DBCursorDataAdapter. Reads go through Cursor2Data, which fetches each column
 * by a fixed position. Those positions are the *_INDEX constants, and they match the order of
 * COLUMNS, which is passed as the projection. Each lookup, delete and update builds its WHERE
 * clause from the filters that are present, joins them with AND and passes the values as bound
 * arguments.
 */
package com.rallavio.lib.data.pen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.rallavio.lib.data.document.DBCursorDataAdapter;
import com.rallavio.lib.util.StringHelper;

import java.text.ParseException;
import java.util.ArrayList;

public class DBPenInfoAdapter extends DBCursorDataAdapter {
	
	
	public static String getTableName() {
		return TABLE_NAME;
	}
	
	/** 테이블 이름 **/
	public static final String TABLE_NAME = "pen_info";


	/** 테이블 컬럼 이름 **/
	public static final String IDX = "Idx";
	public static final String PEN_NAME = "Pen_Name";
	public static final String PEN_SERIAL = "Pen_Serial";
	public static final String PEN_SERIAL64 = "Pen_Serial64";
	public static final String DEVICE_NAME = "Device_Name";
	public static final String DEVICE_ADDRESS = "Device_Address";
	public static final String STATE = "State";
	public static final String CREATE_DATE = "Create_Date";
	public static final String MODIFY_DATE = "Modify_Date";
	public static final String MAX_FORCE = "Pen_Maxforce";
	

	/** 컬럼 인덱스 **/
	public final static int IDX_INDEX= 0;
	/**
	 * Each index is a position in COLUMNS. Adding a column means appending it to COLUMNS and to
	 * these constants in the same order, or Cursor2Data will read the wrong fields.
	 */
	public final static int PEN_NAME_INDEX= 1;
	public final static int PEN_SERIAL_INDEX= 2;
	public final static int PEN_SERIAL64_INDEX= 3;
	public final static int DEVICE_NAME_INDEX= 4;
	public final static int DEVICE_ADDRESS_INDEX= 5;
	public final static int STATE_INDEX= 6;
	public final static int CREATE_DATE_INDEX= 7;
	public final static int MODIFY_DATE_INDEX= 8;
	public final static int MAX_FORCE_INDEX= 9;
	
	
	/**
	 * The order here must stay in step with the *_INDEX constants above, because this array is the
	 * projection Cursor2Data's cursor is built from.
	 */
	public static final String[] COLUMNS = { IDX, PEN_NAME, PEN_SERIAL, PEN_SERIAL64, 
		DEVICE_NAME, DEVICE_ADDRESS, STATE, CREATE_DATE, MODIFY_DATE, MAX_FORCE};
	
	
	/** 테이블 생성 **/
	public static final String SQL_CREATE_TABLE = "CREATE TABLE pen_info( "
			+ IDX + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ PEN_NAME + " INTEGER, "
			+ PEN_SERIAL + " INTEGER, "
			+ PEN_SERIAL64 + " INTEGER, "
			+ DEVICE_NAME + " INTEGER, "
			+ DEVICE_ADDRESS + " INTEGER, "
			+ STATE + " INTEGER, "
			+ CREATE_DATE + " INTEGER, "
			+ MODIFY_DATE + " INTEGER, "
			+ MAX_FORCE + " INTEGER )";// 펜별 최대 필압 값

	
	// 최대필압 컬럼 추가 테이블 알터 구문
	public static final String SQL_ALTER_TABLE = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + MAX_FORCE + " INTEGER";
	

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public DBPenInfoAdapter(Context context) {
		super(context);
	}

	

	/**
	 * Inserts a row marked Use, which is stored as 1, with the current StringHelper.GetDate value
	 * as its creation date. PEN_NAME and MODIFY_DATE are left unset. Returns the id from insert,
	 * or 0 if anything throws.
	 */
	public long Add(PenInfo data) {
		try {
			ContentValues values = new ContentValues();
	        values.put(PEN_SERIAL, data.Serial);
	        values.put(PEN_SERIAL64, data.Serial64);
	        values.put(DEVICE_NAME, data.Device_Name);
	        values.put(DEVICE_ADDRESS, data.Device_Address);
	        values.put(STATE, PenInfo.PenState.Use.toInt());
	        values.put(CREATE_DATE, StringHelper.GetDate());
	        values.put(MAX_FORCE, data.Max_Force);
	        long ret = mDB.insert(TABLE_NAME, null, values);
			return ret;
		}
		catch (Exception e) {
			return 0;
		}
	}

	
	/**
	 * Only positive arguments become filters, joined with AND. For example, Get(5, 0) produces
	 * "Idx=?" with args ["5"], and Get(5, 77) produces "Idx=? AND Pen_Serial64=?" with args ["5",
	 * "77"].
	 */
	public PenInfo Get(int idx, long serial64) {
		ArrayList<String> conditions = new ArrayList<String>();
		ArrayList<String> values = new ArrayList<String>();

		if (idx > 0)
		{
			conditions.add(IDX + "=?");
			values.add(Integer.toString(idx));
		}
		if (serial64 > 0)
		{
			conditions.add(PEN_SERIAL64 + "=?");
			values.add(Long.toString(serial64));
		}
		String[] selectionArgs = values.toArray(new String[values.size()]);
		
		PenInfo data = (PenInfo) Get(TABLE_NAME, COLUMNS,
				TextUtils.join(" AND ", conditions), selectionArgs, null, null, null);
		
		return data;
	}	

	
	/**
	 * Passing 0 for serial64 means only Idx is filtered.
	 */
	public PenInfo GetByIdx(int idx) {
		PenInfo penInfo = Get(idx, 0);
		return penInfo;
	}
	
	
	/**
	 * Passing 0 for idx means only Pen_Serial64 is filtered.
	 */
	public PenInfo GetBySerial64(long serial64) {
		PenInfo penInfo = Get(0, serial64);
		return penInfo;
	}
	
	
	/**
	 * Fetches every row with no filter, sorted by the raw orderBy clause given.
	 */
	public ArrayList<PenInfo> GetList(String orderBy) {
		ArrayList<PenInfo> penInfo = (ArrayList<PenInfo>) GetList(TABLE_NAME, COLUMNS,
				null, null, null, null, orderBy, null);
		return penInfo;
	}
	

	/**
	 * Returns true whenever delete does not throw, whatever number of rows it removed.
	 */
	public boolean Delete(int idx) {
		ArrayList<String> conditions = new ArrayList<String>();
		ArrayList<String> values = new ArrayList<String>();

		if (idx > 0)
		{
			conditions.add(IDX + "=?");
			values.add(Integer.toString(idx));
		}

		String[] selectionArgs = values.toArray(new String[values.size()]);
		try {
			mDB.delete(TABLE_NAME, TextUtils.join(" AND ", conditions),
					selectionArgs);
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	
	/**
	 * Also stamps MODIFY_DATE. The result is true only when exactly one row changed, so an idx
	 * with no matching row yields false.
	 */
	public boolean UpdatePenName(int idx, String newName) {
		ContentValues values = new ContentValues();
		values.put(PEN_NAME, newName);
		values.put(MODIFY_DATE, StringHelper.GetDate());
		
		ArrayList<String> conditions = new ArrayList<String>();
		ArrayList<String> whereValues = new ArrayList<String>();

		if (idx > 0)
		{
			conditions.add(IDX + "=?");
			whereValues.add(Integer.toString(idx));
		}

		String[] selectionArgs = whereValues.toArray(new String[whereValues.size()]);
		int rowCount = mDB.update(TABLE_NAME, values, TextUtils.join(" AND ", conditions), selectionArgs);

		return (1 == rowCount);
	}
	
	
	/**
	 * Same update pattern as UpdatePenName: it sets the pen's maximum force with a fresh
	 * MODIFY_DATE, and succeeds only when exactly one row is updated.
	 */
	public boolean UpdateMaxForce(int idx, int maxForce) {
		ContentValues values = new ContentValues();
		values.put(MAX_FORCE, maxForce);
		values.put(MODIFY_DATE, StringHelper.GetDate());
		
		ArrayList<String> conditions = new ArrayList<String>();
		ArrayList<String> whereValues = new ArrayList<String>();

		if (idx > 0)
		{
			conditions.add(IDX + "=?");
			whereValues.add(Integer.toString(idx));
		}

		String[] selectionArgs = whereValues.toArray(new String[whereValues.size()]);
		int rowCount = mDB.update(TABLE_NAME, values, TextUtils.join(" AND ", conditions), selectionArgs);

		return (1 == rowCount);
	}


	/**
	 * Builds a PenInfo from the current cursor row by column position. Parse throws
	 * IndexOutOfBoundsException for any stored state other than 0 or 1. PEN_NAME is not read into
	 * the object.
	 */
	@Override
	public PenInfo Cursor2Data(Cursor cur) {
		PenInfo data = new PenInfo();
		data.Idx = cur.getInt(DBPenInfoAdapter.IDX_INDEX);
		data.Serial = cur.getString(DBPenInfoAdapter.PEN_SERIAL_INDEX);
		data.Serial64 = cur.getLong(DBPenInfoAdapter.PEN_SERIAL64_INDEX);
		data.Device_Name = cur.getString(DBPenInfoAdapter.DEVICE_NAME_INDEX);
		data.Device_Address = cur.getString(DBPenInfoAdapter.DEVICE_ADDRESS_INDEX);
		data.State = PenInfo.PenState.Parse(cur.getInt(DBPenInfoAdapter.STATE_INDEX));
		try {
			data.Create_Date = StringHelper.ConvertStringToDate(cur.getString(DBPenInfoAdapter.CREATE_DATE_INDEX));
			// An empty or null modify date stays null instead of being parsed. If the create date
			// fails to parse, this line is skipped and both dates stay null.
			data.Modify_Date = (TextUtils.isEmpty(cur.getString(DBPenInfoAdapter.MODIFY_DATE_INDEX))) ? null : StringHelper.ConvertStringToDate(cur.getString(DBPenInfoAdapter.MODIFY_DATE_INDEX));
		} catch (ParseException e) {
			e.printStackTrace(); 
		}
		// Read after the try block, so Max_Force is filled even when date parsing fails.
		data.Max_Force = cur.getInt(DBPenInfoAdapter.MAX_FORCE_INDEX);
		return data;
	}
}
