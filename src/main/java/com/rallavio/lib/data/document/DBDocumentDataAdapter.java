/*
 * Maps DocumentData objects to and from rows of the document table, which holds a name, a pen info
 * id, a document info id, an Evernote notebook guid, a state code and create and modify dates per
 * row. Lookups build a WHERE clause only from the filters the caller supplies. Positive ids,
 * non-null names and non-null states each become a "column=?" term joined with AND, and their
 * values are passed as bound arguments in the same order. The base class runs the query and
 * converts rows through Cursor2Data, which reads columns by position, so the index constants must
 * stay in COLUMNS order.
 */
package com.rallavio.lib.data.document;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.rallavio.lib.data.document.DocumentData.DocumentState;
import com.rallavio.lib.util.StringHelper;

import java.text.ParseException;
import java.util.ArrayList;

public class DBDocumentDataAdapter extends DBCursorDataAdapter
{
	public static final String SQL_DOCUMENT_DATA_TABLE = "Document_Data";;

	/**
	 * Idx is the primary key; dates are read back as strings and parsed by StringHelper.
	 */
	public static final String SQL_DOCUMENT_DATA_CREATE_TABLE = "CREATE TABLE " + SQL_DOCUMENT_DATA_TABLE + " (" + "Idx INTEGER, " + "Pen_Info_Idx INTEGER, "
			+ "Document_Info_Idx INTEGER, " + "Document_Name TEXT, " + "Evernote_Notebook_Guid TEXT, " + "State INTEGER, " + "Create_Date INTEGER, "
			+ "Modify_Date INTEGER, " + "PRIMARY KEY (Idx ASC))";

	public static final String IDX = "Idx";
	public static final int IDX_INDEX = 0;
	public static final String PEN_INFO_IDX = "Pen_Info_Idx";
	public static final int PEN_INFO_IDX_INDEX = 1;
	public static final String DOCUMENT_INFO_IDX = "Document_Info_Idx";
	public static final int DOCUMENT_INFO_IDX_INDEX = 2;
	public static final String DOCUMENT_NAME = "Document_Name";
	public static final int DOCUMENT_NAME_INDEX = 3;

	public static final String EVERNOTE_NOTEBOOK_GUID = "Evernote_Notebook_Guid";
	public static final int EVERNOTE_NOTEBOOK_GUID_INDEX = 4;

	public static final String STATE = "State";
	public static final int STATE_INDEX = 5;
	public static final String CREATE_DATE = "Create_Date";
	public static final int CREATE_DATE_INDEX = 6;
	public static final String MODIFY_DATE = "Modify_Date";
	public static final int MODIFY_DATE_INDEX = 7;
	/**
	 * Lower-case name used by every query and write here; SQLite matches table names without
	 * regard to case, so it names the same table as SQL_DOCUMENT_DATA_TABLE.
	 */
	private static final String TABLE_NAME = "document_data";
	public static final String[] COLUMNS = { DBDocumentDataAdapter.IDX, DBDocumentDataAdapter.PEN_INFO_IDX, DBDocumentDataAdapter.DOCUMENT_INFO_IDX,
			DBDocumentDataAdapter.DOCUMENT_NAME, DBDocumentDataAdapter.EVERNOTE_NOTEBOOK_GUID, DBDocumentDataAdapter.STATE, DBDocumentDataAdapter.CREATE_DATE,
			DBDocumentDataAdapter.MODIFY_DATE };

	public DBDocumentDataAdapter(Context context)
	{
		super(context);
	}

	/**
	 * 신규 데이터 추가
	 * 
	 * @param model
	 * @return 추가된 노트의 키값
	 */
	public long Add(DocumentData model)
	{
		return Add(model, null);
	}

	/**
	 * 신규 데이터 추가
	 * 
	 * @param model
	 * @param documentState
	 * @return 추가된 노트의 키값
	 */
	public long Add(DocumentData model, DocumentState documentState)
	{
		// Stays 0 when the insert throws; SQLiteDatabase.insert itself returns -1 on failure and
		// otherwise the new row id.
		long key = 0;
		try
		{
			// A null state stores the row as Normal.
			if (documentState == null)
			{
				documentState = DocumentState.Normal;
			}
			// Idx is left for the database to assign, and the Evernote guid and modify date are
			// not written, so they start as NULL.
			ContentValues values = new ContentValues();
			values.put(PEN_INFO_IDX, model.Pen_Info_Idx);
			values.put(DOCUMENT_INFO_IDX, model.Document_Info_Idx);
			values.put(DOCUMENT_NAME, model.Document_Name);
			values.put(STATE, documentState.toInt());
			values.put(CREATE_DATE, StringHelper.GetDate());
			key = mDB.insert(TABLE_NAME, null, values);
		}
		catch (Exception e)
		{
		}
		return key;
	}

	@Override
	public DocumentData Cursor2Data(Cursor cursor)
	{
		DocumentData data = new DocumentData();

		data.Idx = cursor.getInt(IDX_INDEX);
		data.Pen_Info_Idx = cursor.getInt(PEN_INFO_IDX_INDEX);
		data.Document_Info_Idx = cursor.getInt(DOCUMENT_INFO_IDX_INDEX);
		data.Document_Name = cursor.getString(DOCUMENT_NAME_INDEX);
		data.Evernote_Guid = cursor.getString(EVERNOTE_NOTEBOOK_GUID_INDEX);
		// The stored integer code is turned back into the enum by DocumentState.Parse.
		data.Document_State = DocumentState.Parse(cursor.getInt(STATE_INDEX));

		// A date that fails to parse is only printed. Because both dates share this try block, a
		// Create_Date failure also skips Modify_Date. An empty Modify_Date, as on rows never
		// updated, maps to null.
		try
		{
			data.Create_Date = StringHelper.ConvertStringToDate(cursor.getString(CREATE_DATE_INDEX));
			data.Modify_Date = TextUtils.isEmpty(cursor.getString(MODIFY_DATE_INDEX)) ? null : StringHelper.ConvertStringToDate(cursor.getString(MODIFY_DATE_INDEX));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * 데이터 삭제
	 * 
	 * @param idx DocumentData.Idx
	 */
	public boolean Delete(int idx)
	{
		ArrayList<String> selections = new ArrayList<String>();
		ArrayList<String> args = new ArrayList<String>();

		// With an idx of 0 or below no term is added, the WHERE clause is empty and SQLite deletes
		// every row of the table.
		if (idx > 0)
		{
			selections.add(IDX + "=?");
			args.add(Integer.toString(idx));
		}

		String[] argsArray = args.toArray(new String[args.size()]);
		try
		{
			// Returns true even when no row matched; only an exception yields false.
			mDB.delete(TABLE_NAME, TextUtils.join(" AND ", selections), argsArray);
		}
		catch (Exception e)
		{
			return false;
		}
		return true;
	}

	/**
	 * Each positive id and a non-null state add one bound equality term. For example, idx 0, pen
	 * 3, info 7 and a null state give "Pen_Info_Idx=? AND Document_Info_Idx=?" with args
	 * {"3","7"}. With no filters the first row of the table is returned, and the result is null
	 * when nothing matches or the query fails.
	 */
	public DocumentData Get(int idx, int pen_Info_idx, int document_Info_idx, DocumentState documentState)
	{
		ArrayList<String> selections = new ArrayList<String>();
		ArrayList<String> args = new ArrayList<String>();

		if (idx > 0)
		{
			selections.add(IDX + "=?");
			args.add(Integer.toString(idx));
		}

		if (pen_Info_idx > 0)
		{
			selections.add(PEN_INFO_IDX + "=?");
			args.add(Integer.toString(pen_Info_idx));
		}

		if (document_Info_idx > 0)
		{
			selections.add(DOCUMENT_INFO_IDX + "=?");
			args.add(Integer.toString(document_Info_idx));
		}

		if (documentState != null)
		{
			selections.add(STATE + "=?");
			args.add(Integer.toString(documentState.toInt()));
		}

		String[] argsArray = args.toArray(new String[args.size()]);
		return (DocumentData) this.Get(TABLE_NAME, COLUMNS, TextUtils.join(" AND ", selections), argsArray, null, null, null);
	}

	/**
	 * Same as the four-filter Get, plus an exact match on Document_Name when name is not null.
	 */
	public DocumentData Get(int idx, int pen_Info_idx, int document_Info_idx, DocumentState documentState, String name)
	{
		ArrayList<String> selections = new ArrayList<String>();
		ArrayList<String> args = new ArrayList<String>();

		if (idx > 0)
		{
			selections.add(IDX + "=?");
			args.add(Integer.toString(idx));
		}

		if (pen_Info_idx > 0)
		{
			selections.add(PEN_INFO_IDX + "=?");
			args.add(Integer.toString(pen_Info_idx));
		}

		if (document_Info_idx > 0)
		{
			selections.add(DOCUMENT_INFO_IDX + "=?");
			args.add(Integer.toString(document_Info_idx));
		}

		if (name != null)
		{
			selections.add(DOCUMENT_NAME + "=?");
			args.add(name);
		}

		if (documentState != null)
		{
			selections.add(STATE + "=?");
			args.add(Integer.toString(documentState.toInt()));
		}

		String[] argsArray = args.toArray(new String[args.size()]);
		return (DocumentData) this.Get(TABLE_NAME, COLUMNS, TextUtils.join(" AND ", selections), argsArray, null, null, null);
	}

	public DocumentData Get(int pen_Info_idx, int document_info_idx, DocumentState documentState)
	{
		return Get(0, pen_Info_idx, document_info_idx, documentState);
	}

	/**
	 * Finds a row with exactly this name whose state is Tag.
	 */
	public DocumentData Get(String name)
	{
		return Get(0, 0, 0, DocumentState.Tag, name);
	}

	/**
	 * The long key is narrowed to int; a value of 0 or below drops the filter, so the first row of
	 * the table is returned.
	 */
	public DocumentData GetByIdx(long idx)
	{
		return Get((int) idx, 0, 0, null);
	}

	/**
	 * Builds the same AND-joined filter as Get but without an Idx term. It returns every matching
	 * row, or null if the query fails. orderby is passed unchanged as the ORDER BY text, and no
	 * limit is applied.
	 */
	public ArrayList<DocumentData> GetList(int pen_info_idx, int document_info_idx, DocumentState state, String orderby)
	{
		ArrayList<String> selections = new ArrayList<String>();
		ArrayList<String> args = new ArrayList<String>();

		if (pen_info_idx > 0)
		{
			selections.add(PEN_INFO_IDX + "=?");
			args.add(Integer.toString(pen_info_idx));
		}

		if (document_info_idx > 0)
		{
			selections.add(DOCUMENT_INFO_IDX + "=?");
			args.add(Integer.toString(document_info_idx));
		}

		if (state != null)
		{
			selections.add(STATE + "=?");
			args.add(Integer.toString(state.toInt()));
		}

		ArrayList<DocumentData> arShows = (ArrayList<DocumentData>) GetList(TABLE_NAME, COLUMNS, TextUtils.join(" AND ", selections), args.toArray(new String[0]),
				null, null, orderby, null);

		return arShows;
	}

	public ArrayList<DocumentData> GetList(int pen_info_idx, int document_info_idx, String orderby)
	{
		return GetList(pen_info_idx, document_info_idx, null, orderby);
	}

	/**
	 * The single id is passed in the document-info position, so it filters on Document_Info_Idx.
	 */
	public ArrayList<DocumentData> GetList(int document_info_idx, String orderby)
	{
		return GetList(0, document_info_idx, null, orderby);
	}

	/**
	 * Passes a null name, so only State and Modify_Date change.
	 */
	public boolean Update(int document_info_idx, DocumentState state)
	{
		return Update(document_info_idx, null, state);
	}

	/**
	 * The id is matched against the Idx column, not Document_Info_Idx. A value of 0 or below
	 * leaves the WHERE clause empty, so every row is updated.
	 */
	public boolean Update(int document_info_idx, String guid)
	{
		ArrayList<String> selections = new ArrayList<String>();
		ArrayList<String> args = new ArrayList<String>();

		if (document_info_idx > 0)
		{
			selections.add(IDX + "=?");
			args.add(Integer.toString(document_info_idx));
		}

		String[] argsArray = args.toArray(new String[args.size()]);
		ContentValues values = new ContentValues();
		// A null or empty guid leaves the stored guid as it is, and the call then only refreshes
		// Modify_Date.
		if (!TextUtils.isEmpty(guid))
		{
			values.put(EVERNOTE_NOTEBOOK_GUID, guid);
		}
		values.put(MODIFY_DATE, StringHelper.GetDate());

		// True when at least one row changed.
		int count = mDB.update(TABLE_NAME, values, TextUtils.join(" AND ", selections), argsArray);
		if (count > 0)
			return true;
		else
			return false;
	}

	/**
	 * Matches on Idx like the guid Update, and an empty WHERE clause here also updates every row.
	 * state must be non-null because toInt is called on it without a check. An empty name keeps
	 * the stored name.
	 */
	public boolean Update(int document_info_idx, String name, DocumentState state)
	{
		ArrayList<String> selections = new ArrayList<String>();
		ArrayList<String> args = new ArrayList<String>();

		if (document_info_idx > 0)
		{
			selections.add(IDX + "=?");
			args.add(Integer.toString(document_info_idx));
		}

		String[] argsArray = args.toArray(new String[args.size()]);
		ContentValues values = new ContentValues();
		values.put(STATE, state.toInt());
		if (!TextUtils.isEmpty(name))
		{
			values.put(DOCUMENT_NAME, name);
		}
		values.put(MODIFY_DATE, StringHelper.GetDate());

		int count = mDB.update(TABLE_NAME, values, TextUtils.join(" AND ", selections), argsArray);
		if (count > 0)
			return true;
		else
			return false;
	}

}
