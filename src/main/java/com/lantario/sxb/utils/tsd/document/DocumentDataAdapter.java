package com.lantario.sxb.utils.tsd.document;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lantario.sxb.utils.tsd.database.CursorDataAdapter;
import com.lantario.sxb.utils.tsd.util.StringHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class DocumentDataAdapter extends CursorDataAdapter
{
	/**
	 * Each *_INDEX must equal that column's position in COLUMNS, because Cursor2Data reads by
	 * position, not by name.
	 */
	public static final String IDX = "Idx";
	public static final int IDX_INDEX = 0;

	public static final String PEN_INFO_IDX = "Pen_Info_Idx";
	public static final int PEN_INFO_IDX_INDEX = 1;

	public static final String DOCUMENT_INFO_IDX = "Document_Info_Idx";
	public static final int DOCUMENT_INFO_IDX_INDEX = 2;

	public static final String DOCUMENT_NAME = "Document_Name";
	public static final int DOCUMENT_NAME_INDEX = 3;

	public static final String STATE = "State";
	public static final int STATE_INDEX = 4;

	public static final String CREATE_DATE = "Create_Date";
	public static final int CREATE_DATE_INDEX = 5;

	public static final String MODIFY_DATE = "Modify_Date";
	public static final int MODIFY_DATE_INDEX = 6;

	private static final String TABLE_NAME = "document_data";
	public static final String[] COLUMNS =
	{ 
			IDX, 
			PEN_INFO_IDX, 
			DOCUMENT_INFO_IDX, 
			DOCUMENT_NAME, 
			STATE, 
			CREATE_DATE, 
			MODIFY_DATE };

	public DocumentDataAdapter(Context context)
	{
		super(context);
	}

	/**
	 * <pre>
	 * 
	 * 1. Method Summary : Document를 추가한다.
	 * 2. Parameter      : thisDoc : 추가할 Document
	 * 3. Return         : long : 생성된 Document의 인덱스. 생성이 되지 않을경우 0 또는 -1 반환  
	 * 4. Exception      :
	 * 
	 * </pre>
	 * 
	 * @param thisDoc
	 * @return
	 */
	public long Add(DocumentData thisDoc)
	{
		return Add(thisDoc, null);
	}

	/**
	 * <pre>
	 * 
	 * 1. Method Summary : Document를 추가한다.
	 * 2. Parameter      : thisDoc : 추가할 Document, thisDocState : Document 추가 후 설정할 Document의 상태
	 * 3. Return         : long : 생성된 Document의 인덱스. 생성이 되지 않을경우 0 또는 -1 반환  
	 * 4. Exception      :
	 * 
	 * </pre>
	 * 
	 * @param thisDoc
	 * @param thisDocState
	 * @return
	 */
	public long Add(DocumentData thisDoc, DocumentData.DocumentState thisDocState)
	{
		// Idx and Modify_Date are not written here; Cursor2Data turns an empty Modify_Date into
		// null.
		try
		{
			// Create new ContentValues records
			ContentValues values = new ContentValues();

			// Insert the values into table
			values.put(PEN_INFO_IDX, thisDoc.Pen_Info_Idx);
			values.put(DOCUMENT_INFO_IDX, thisDoc.Document_Info_Idx);
			values.put(DOCUMENT_NAME, thisDoc.Document_Name);
			// A null state defaults to Normal, stored as 1.
			values.put(STATE, (thisDocState == null ? DocumentData.DocumentState.Normal : thisDocState).toInt());
			values.put(CREATE_DATE, StringHelper.GetDate());

			// insert returns -1 when no row is added, and that value passes through the check
			// below; only a thrown exception gives 0.
			long id = db.insert(TABLE_NAME, null, values);
			if(id != 0)
			{
				return id;
			}
			else
			{
				return 0;
			}

		}
		catch (Exception e)
		{
			return 0;
		}

	}
	
	/**
	 * <pre>
	 * 
	 * 1. Method Summary : Document의 상태를 변경햔다.
	 * 2. Parameter      : nDocumentIdx : 업데이트할 Document의 인덱스, thisDocState : Document에 설정할 상태
	 * 3. Return         : boolean
	 * 4. Exception      :
	 * 
	 * </pre>
	 * 
	 * @param nDocumentIdx
	 * @param thisDocState
	 * @return
	 */
	public boolean Update(int nDocumentIdx, DocumentData.DocumentState thisDocState)
	{
		return Update(nDocumentIdx, null, thisDocState);
	}
	
	/**
	 * <pre>
	 * 
	 * 1. Method Summary : Document의 상태를 변경햔다.
	 * 2. Parameter      : nDocumentIdx : 업데이트할 Document의 인덱스, nameString : Document의 디스플레이 네임, thisDocState : Document에 설정할 상태
	 * 3. Return         : boolean
	 * 4. Exception      :
	 * 
	 * </pre>
	 * 
	 * @param nDocumentIdx
	 * @param nameString
	 * @param thisDocState
	 * @return
	 */
	public boolean Update(int nDocumentIdx, String nameString, DocumentData.DocumentState thisDocState)
	{
		ArrayList<String> listWhere = new ArrayList<String>();
		List<String> listValue = new ArrayList<String>();
		// An index of 0 or less adds no condition, so the joined WHERE is empty and the update
		// reaches every row.
		if (nDocumentIdx > 0)
		{
			listWhere.add(IDX + "=?");
			listValue.add(Integer.toString(nDocumentIdx));
		}
		String[] valueArrays = listValue.toArray(new String[listValue.size()]);

		ContentValues values = new ContentValues();
		// thisDocState must not be null; the name changes only when non-empty, while Modify_Date
		// is stamped on every call.
		values.put(STATE, thisDocState.toInt());

		if (!TextUtils.isEmpty(nameString))
		{
			values.put(DOCUMENT_NAME, nameString);
		}
		values.put(MODIFY_DATE, StringHelper.GetDate());

		// True when at least one row changed.
		return (db.update(TABLE_NAME, values, TextUtils.join(" AND ", listWhere), valueArrays) > 0);
	}
	
	/**
	 * <pre>
	 * 
	 * 1. Method Summary : Document를 삭제한다.
	 * 2. Parameter      : nDocumentIdx : 삭제할 Document의 인덱스
	 * 3. Return         : boolean
	 * 4. Exception      :
	 * 
	 * </pre>
	 * 
	 * @param nDocumentIdx
	 * @return
	 */
	public boolean Delete(int nDocumentIdx)
	{
		ArrayList<String> listWhere = new ArrayList<String>();
		List<String> listValue = new ArrayList<String>();

		// As in Update, an index of 0 or less leaves no condition, so every row is deleted.
		if (nDocumentIdx > 0)
		{
			listWhere.add(IDX + "=?");
			listValue.add(Integer.toString(nDocumentIdx));
		}
		String[] valueArrays = listValue.toArray(new String[listValue.size()]);

		// Returns true even when no row matched; false only if delete throws.
		try
		{
			db.delete(TABLE_NAME, TextUtils.join(" AND ", listWhere), valueArrays);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}

	}
	
	
	
	/**
	 * <pre>
	 * 
	 * 1. Method Summary : Document를 가져온다.
	 * 2. Parameter      : nPenInfoIdx : Document의 펜 인덱스, nDocumentInfoIdx : Document의 다큐멘트 인덱스, thisDocState : Document의 상태 
	 * 3. Return         : DocumentData
	 * 4. Exception      :
	 * 
	 * </pre>
	 * 
	 * @param nPenInfoIdx
	 * @param nDocumentInfoIdx
	 * @param thisDocState
	 * @return
	 */
	public DocumentData Get(int nPenInfoIdx, int nDocumentInfoIdx, DocumentData.DocumentState thisDocState)
	{
		// Idx 0 means no Idx filter, so the match is by pen, document info and state.
		return Get(0, nPenInfoIdx, nDocumentInfoIdx, thisDocState);
	}

	/**
	 * <pre>
	 * 
	 * 1. Method Summary : Document를 가져온다.
	 * 2. Parameter      : nDocumentIdx : 가져올 DocumentData의 인덱스 
	 * 3. Return         : DocumentData
	 * 4. Exception      :
	 * 
	 * </pre>
	 * 
	 * @param nDocumentIdx
	 * @param nPenInfoIdx
	 * @param nDocumentInfoIdx
	 * @param thisDocState
	 * @return
	 */
	public DocumentData Get(int nDocumentIdx, int nPenInfoIdx, int nDocumentInfoIdx, DocumentData.DocumentState thisDocState)
	{
		ArrayList<String> listWhere = new ArrayList<String>();
		List<String> listValue = new ArrayList<String>();
		// Every filter is optional: a value of 0 or less, or a null state, drops that condition,
		// and with none left the query is unfiltered.
		if (nDocumentIdx > 0)
		{
			listWhere.add(IDX + "=?");
			listValue.add(Integer.toString(nDocumentIdx));
		}
		if (nPenInfoIdx > 0)
		{
			listWhere.add(PEN_INFO_IDX + "=?");
			listValue.add(Integer.toString(nPenInfoIdx));
		}
		if (nDocumentInfoIdx > 0)
		{
			listWhere.add(DOCUMENT_INFO_IDX + "=?");
			listValue.add(Integer.toString(nDocumentInfoIdx));
		}
		if (thisDocState != null)
		{
			listWhere.add(STATE + "=?");
			listValue.add(Integer.toString(thisDocState.toInt()));
		}

		String[] valueArrays = listValue.toArray(new String[listValue.size()]);
		DocumentData thisItem = (DocumentData) super.Get(TABLE_NAME, COLUMNS, TextUtils.join(" AND ", listWhere), valueArrays, null, null, null);
		return thisItem;
	}

	/**
	 * <pre>
	 * 
	 * 1. Method Summary : 해당하는 인덱스의 DocumentData를 얻는다.
	 * 2. Parameter      : nIdx : 가져올 DocumentData의 인덱스 
	 * 3. Return         : DocumentData
	 * 4. Exception      :
	 * 
	 * </pre>
	 * 
	 * @param nIdx
	 * @return
	 */
	public DocumentData GetByIdx(int nIdx)
	{
		// Matches by Idx alone, in any state.
		return Get(nIdx, 0, 0, null);
	}

	public ArrayList<DocumentData> GetList(int nPenInfoIdx, String sort)
	{
		// Lists every state and document for the pen; sort goes to the base class unchanged.
		return GetList(nPenInfoIdx, 0, null, sort);
	}

	public ArrayList<DocumentData> GetList(int nPenInfoIdx, int nDocumentInfoIdx, DocumentData.DocumentState thisDocumentState, String sort)
	{
		ArrayList<String> listWhere = new ArrayList<String>();
		List<String> listValue = new ArrayList<String>();

		if (nPenInfoIdx > 0)
		{
			listWhere.add(PEN_INFO_IDX + "=?");
			listValue.add(Integer.toString(nPenInfoIdx));
		}
		if (nDocumentInfoIdx > 0)
		{
			listWhere.add(DOCUMENT_INFO_IDX + "=?");
			listValue.add(Integer.toString(nDocumentInfoIdx));
		}
		if (thisDocumentState != null)
		{
			listWhere.add(STATE + "=?");
			listValue.add(Integer.toString(thisDocumentState.toInt()));
		}

		String[] Where = listWhere.toArray(new String[listWhere.size()]);
		// selectionArgs
		String[] valueArrays = listValue.toArray(new String[listValue.size()]);

		// selection
		String where = TextUtils.join(" AND ", Where);

		ArrayList<DocumentData> thisItem = (ArrayList<DocumentData>) super.GetList(TABLE_NAME, COLUMNS, where, valueArrays, null, null, sort);
		return thisItem;
	}

	@Override
	public DocumentData Cursor2Data(Cursor cursor)
	{
		DocumentData item = new DocumentData();

		item.Idx = cursor.getInt(IDX_INDEX);
		item.Pen_Info_Idx = cursor.getInt(PEN_INFO_IDX_INDEX);
		item.Document_Info_Idx = cursor.getInt(DOCUMENT_INFO_IDX_INDEX);
		item.Document_Name = cursor.getString(DOCUMENT_NAME_INDEX);
		// A State other than 1 or 2 throws IndexOutOfBoundsException, which is not caught here.
		item.State = DocumentData.DocumentState.Parse(cursor.getInt(STATE_INDEX));
		try
		{
			// Create_Date is parsed first; if that fails, Modify_Date is also left null and the
			// item is still returned.
			item.Create_Date = StringHelper.ConvertStringToDate(cursor.getString(CREATE_DATE_INDEX));
			item.Modify_Date = (TextUtils.isEmpty(cursor.getString(MODIFY_DATE_INDEX)) ? null : StringHelper.ConvertStringToDate(cursor.getString(MODIFY_DATE_INDEX)));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return item;
	}
}
