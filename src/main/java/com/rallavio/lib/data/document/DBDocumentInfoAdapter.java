/*
 * Maps DocumentInfo objects to rows of the document_info table and back. Add writes every field
 * except Idx through ContentValues. Cursor2Data rebuilds an object by reading cursor columns by
 * position. Get, Delete and Update build their where clauses from parallel lists of conditions and
 * arguments joined with AND. The database handle mDB and the generic Get and GetList queries come
 * from DBCursorDataAdapter.
 */
package com.rallavio.lib.data.document;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.rallavio.lib.log.LOG;
import com.rallavio.lib.util.StringHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class DBDocumentInfoAdapter extends DBCursorDataAdapter<DocumentInfo> {

	private static final String LOG_TAG = "DBBookInfoAdapter";
	private static final boolean DEBUG = false;	
	
	public static final String IDX = "Idx";
	public static final String BOOK_CODE = "BookCode";
	public static final String CONTENT_NAME = "Content_Name";
	public static final String FILE_NAME = "File_Name";
	public static final String FILE_GUID = "File_Guid";
	public static final String VERSION = "Version";
	public static final String TYPE = "Type";
	public static final String PAGE_WIDTH = "Page_Width";
	public static final String PAGE_HEIGHT = "Page_Height";
	public static final String PAGE_COUNT = "Page_Count";
	public static final String PRINT_MARGIN_X = "Print_Margin_X";
	public static final String PRINT_MARGIN_Y = "Print_Margin_Y";
	public static final String LICENSE_ADDRESS = "License_Address";
	public static final String START_ADDRESS = "Start_Address";
	public static final String STOP_ADDRESS = "Stop_Address";
	public static final String START_ADDRESS64 = "Start_Address64";
	public static final String STOP_ADDRESS64 = "Stop_Address64";
	public static final String START_OFFSET = "Start_Offset";
	public static final String STOP_OFFSET = "Stop_Offset";
	public static final String STATE = "State";
	public static final String CREATE_DATE = "Create_Date";

	/**
	 * Zero-based positions within COLUMNS, e.g. CREATE_DATE is the 21st entry, so its index is 20.
	 * Queries here pass COLUMNS as the projection and Cursor2Data reads by these indexes, so both
	 * lists must change together.
	 */
	public static final int IDX_INDEX = 0;
	public static final int BOOK_CODE_INDEX = 1;
	public static final int CONTENT_NAME_INDEX = 2;
	public static final int FILE_NAME_INDEX = 3;
	public static final int FILE_GUID_INDEX = 4;
	public static final int VERSION_INDEX = 5;
	public static final int TYPE_INDEX = 6;
	public static final int PAGE_WIDTH_INDEX = 7;
	public static final int PAGE_HEIGHT_INDEX = 8;
	public static final int PAGE_COUNT_INDEX = 9;
	public static final int PRINT_MARGIN_X_INDEX = 10;
	public static final int PRINT_MARGIN_Y_INDEX = 11;
	public static final int LICENSE_ADDRESS_INDEX = 12;
	public static final int START_ADDRESS_INDEX = 13;
	public static final int STOP_ADDRESS_INDEX = 14;
	public static final int START_ADDRESS64_INDEX = 15;
	public static final int STOP_ADDRESS64_INDEX = 16;
	public static final int START_OFFSET_INDEX = 17;
	public static final int STOP_OFFSET_INDEX = 18;
	public static final int STATE_INDEX = 19;
	public static final int CREATE_DATE_INDEX = 20;	

	public static final String[] COLUMNS = { IDX, BOOK_CODE, CONTENT_NAME, FILE_NAME, FILE_GUID, VERSION, TYPE, PAGE_WIDTH,
			PAGE_HEIGHT, PAGE_COUNT, PRINT_MARGIN_X, PRINT_MARGIN_Y, LICENSE_ADDRESS, START_ADDRESS, STOP_ADDRESS,
			START_ADDRESS64, STOP_ADDRESS64, START_OFFSET, STOP_OFFSET, STATE, CREATE_DATE };

	private static final String TABLE_NAME = "document_info";

	public DBDocumentInfoAdapter(Context context) {
		super(context);
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails without
	 * throwing. Any exception thrown while building or inserting, such as a null State, is logged
	 * and turned into -99, so callers can tell the two failure kinds apart.
	 */
	public long Add( DocumentInfo DI )
	{
		long ret;

		try {
			ContentValues values = new ContentValues();

			// Idx is not put, so the value in DI.Idx has no effect on the new row.
			values.put(BOOK_CODE, DI.Book_Code);
			values.put(CONTENT_NAME, DI.Content_Name);
			values.put(FILE_NAME, DI.File_Name);
			values.put(FILE_GUID, DI.File_Guid);
			values.put(VERSION, DI.Version);
			values.put(TYPE, DI.Type);
			values.put(PAGE_WIDTH, DI.Page_Width);
			values.put(PAGE_HEIGHT, DI.Page_Height);
			values.put(PAGE_COUNT, DI.Page_Count);
			values.put(PRINT_MARGIN_X, DI.Print_Margin_X);
			values.put(PRINT_MARGIN_Y, DI.Print_Margin_Y);
			values.put(LICENSE_ADDRESS, DI.License_Address);
			values.put(START_ADDRESS, DI.Start_Address);
			values.put(STOP_ADDRESS, DI.Stop_Address);
			values.put(START_ADDRESS64, DI.Start_Address64);
			values.put(STOP_ADDRESS64, DI.Stop_Address64);
			values.put(START_OFFSET, DI.Start_Offset);
			values.put(STOP_OFFSET, DI.Stop_Offset);
			values.put(STATE, DI.State.toInt());
			// The date is stored as text, and Cursor2Data parses it back with
			// StringHelper.ConvertStringToDate, so the two helpers must agree on one format.
			values.put(CREATE_DATE, StringHelper.GetDate(DI.Create_Date));
			
			ret = mDB.insert(TABLE_NAME, null, values);
		} catch (Exception e) {
			ret = -99;
			LOG.e(LOG_TAG, e.getMessage());
		}

		return ret;
	}

	@Override
	public DocumentInfo Cursor2Data(Cursor c) {
        DocumentInfo item = new DocumentInfo();
		item.Idx = c.getInt(IDX_INDEX);
		item.Book_Code = c.getString(BOOK_CODE_INDEX);
		item.Content_Name = c.getString(CONTENT_NAME_INDEX);
		item.File_Name = c.getString(FILE_NAME_INDEX);
		item.File_Guid = c.getString(FILE_GUID_INDEX);
		item.Version = c.getString(VERSION_INDEX);
		item.Type = c.getString(TYPE_INDEX);
		item.Page_Width = c.getInt(PAGE_WIDTH_INDEX);
		item.Page_Height = c.getInt(PAGE_HEIGHT_INDEX);
		item.Page_Count = c.getInt(PAGE_COUNT_INDEX);
		item.Print_Margin_X = c.getInt(PRINT_MARGIN_X_INDEX);
		item.Print_Margin_Y = c.getInt(PRINT_MARGIN_Y_INDEX);
		item.License_Address = c.getString(LICENSE_ADDRESS_INDEX);
		item.Start_Address = c.getString(START_ADDRESS_INDEX);
		item.Stop_Address = c.getString(STOP_ADDRESS_INDEX);
		item.Start_Address64 = c.getLong(START_ADDRESS64_INDEX);
		item.Stop_Address64 = c.getLong(STOP_ADDRESS64_INDEX);
		item.Start_Offset = c.getInt(START_OFFSET_INDEX);
		item.Stop_Offset = c.getInt(STOP_OFFSET_INDEX);
		item.State = DocumentInfo.FileState.Parse(c.getInt(STATE_INDEX));
		
		// If the stored date cannot be parsed, the stack trace is printed and Create_Date stays
		// null, while the rest of the object is still returned.
		try {
			item.Create_Date = StringHelper.ConvertStringToDate(c.getString(CREATE_DATE_INDEX));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return item;
	}

	/**
	 * Returns the number of rows deleted, or 0 if an exception was caught. With Idx <= 0 no
	 * condition is added, the where clause is an empty string, and SQLiteDatabase.delete then
	 * removes every row in the table.
	 */
	public int Delete( int Idx ) {
		int ret = 0;

		LOG.e(LOG_TAG, "#### Delete() for IDX - " + Idx );
		try {
			List<String> But_strings = new ArrayList<String>();
			List<String> Data_list = new ArrayList<String>();

			// --------------------- Idx
			if( Idx > 0 ) {
				But_strings.add(IDX + "=?");	// Using Index
				Data_list.add(Integer.toString(Idx));
			}
			String strWhere = TextUtils.join(" AND ", But_strings);
			String[] Data = Data_list.toArray(new String[Data_list.size()]);
			ret = mDB.delete(TABLE_NAME, strWhere, Data);

			LOG.e(LOG_TAG, "#### ..... Delete OK. deleted item :"+ret );
		} catch (Exception e) {
			Log.e(LOG_TAG,  "#### ..... Exception @ DB Delete" + e.getMessage());
		}

		return ret;
	}
	
	/**
	 * Looks up one document that is not in the Delete state, optionally by Idx and by a 64-bit
	 * address lying inside the row's inclusive Start_Address64 to Stop_Address64 range; rows in
	 * Stanby_Delete still match. A value <= 0 turns its filter off, so with both off only the
	 * state filter applies.
	 */
	public DocumentInfo Get(int idx, long address) {
		List<String> conditionList = new ArrayList<String>();
		List<String> argList = new ArrayList<String>();

		// --------------------- Idx
		if (idx > 0) {
			conditionList.add(IDX + "=?"); // Using Index
			argList.add(Integer.toString(idx));
		}
		
		// --------------------- Address
		if( address > 0 ) {
			// Example: address 500 matches a row with Start_Address64 400 and Stop_Address64 600,
			// and the bounds 400 and 600 themselves match too.
			conditionList.add(START_ADDRESS64 + "<=?");
			conditionList.add(STOP_ADDRESS64 + ">=?");
			argList.add(Long.toString(address));
			argList.add(Long.toString(address));
		}

		// --------------------- State
		conditionList.add(STATE + "<>?");
		// This filter is always added, so rows marked Delete (code 0) are hidden from Get,
		// GetByIdx and GetByAddress.
		argList.add(Integer.toString(DocumentInfo.FileState.Delete.toInt()));

		// --------------------- Condition
		String[] arg = argList.toArray(new String[argList.size()]);
		return Get(TABLE_NAME, COLUMNS, TextUtils.join(" AND ", conditionList), arg, null,
				null, null);
	}

	public DocumentInfo GetByIdx(int idx) {
		return Get(idx, 0);
	}

	public DocumentInfo GetByAddress(long address) {
		return Get(0, address);
	}

	/**
	 * Unlike Get, this applies no state filter, so rows in the Delete state are listed too.
	 * orderBy is passed as the ORDER BY clause.
	 */
	public ArrayList<DocumentInfo> GetList(String orderBy) {
		return GetList(TABLE_NAME, COLUMNS, null, null, null, null, orderBy, null);
	}

	
	/**
	 * Returns true only when at least one row changed. With Idx <= 0 the where clause is empty:
	 * every row gets the new State, and the Idx column is left as stored.
	 */
	public boolean Update( int Idx, DocumentInfo.FileState state ) {
		List<String> But_strings = new ArrayList<String>();
		List<String> Data_list = new ArrayList<String>();

		if( Idx > 0 ) {
			But_strings.add(IDX + "=?");	// Using Index
			Data_list.add(Integer.toString(Idx));
		}

		ContentValues val = new ContentValues();
		if( Idx > 0 )
			val.put(IDX, Idx);
		val.put(STATE, state.toInt());

		return (mDB.update(TABLE_NAME, val, TextUtils.join(" AND ", But_strings), Data_list.toArray(new String[0])) > 0);
	}	
	
}
