/*
 * Stores DocumentPageInfo rows in the document_page_map table and reads them back through the
 * inherited db and the base class's Get and GetList helpers. The query methods build a WHERE
 * clause only from filters greater than zero, join the conditions with AND, and pass the values as
 * bound parameters. Cursor2Data turns each result row back into a DocumentPageInfo by reading
 * columns by position.
 */
package com.lantario.sxb.utils.tsd.document;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lantario.sxb.utils.tsd.database.CursorDataAdapter;

import java.util.ArrayList;

public class DocumentPageInfoAdapter extends CursorDataAdapter {
	private static final String TABLE_NAME = "document_page_map";

	public static final String IDX = "Idx";
	public static final String DOCUMENT_INFO_IDX = "Document_Info_Idx";
	public static final String PAGE_ADDRESS = "Page_Address";
	public static final String PAGE_ADDRESS64 = "Page_Address64";
	public static final String PAGE_NUMBER = "Page_Number";
	public static final String PAGE_DISPLAY_NUMBER = "Page_Display_Number";
	
	/**
	 * The order here must match the *_INDEX constants below, because Cursor2Data reads by
	 * position. Reordering one without the other puts values into the wrong fields.
	 */
	public static final String[] COLUMNS = { IDX, DOCUMENT_INFO_IDX, PAGE_ADDRESS, PAGE_ADDRESS64, PAGE_NUMBER, PAGE_DISPLAY_NUMBER };
	
	public static final int IDX_INDEX = 0;
	public static final int DOCUMENT_INFO_IDX_INDEX = 1;
	public static final int PAGE_ADDRESS_INDEX = 2;
	public static final int PAGE_ADDRESS64_INDEX = 3;
	public static final int PAGE_NUMBER_INDEX = 4;
	public static final int PAGE_DISPLAY_NUMBER_INDEX = 5;
	
	
	public DocumentPageInfoAdapter(Context context) {
		super(context);
	}

	/**
	 * Idx is not written, so the table supplies it. Returns the row id from insert, or 0 if
	 * building or inserting throws.
	 */
	public long Add(DocumentPageInfo docInfo) {
		try {
			ContentValues values = new ContentValues();
			values.put(DOCUMENT_INFO_IDX, docInfo.Document_Info_Idx);
			values.put(PAGE_ADDRESS, docInfo.Page_Address);
			values.put(PAGE_ADDRESS64, docInfo.Page_Address64);
			values.put(PAGE_NUMBER, docInfo.Page_Number);
			values.put(PAGE_DISPLAY_NUMBER, docInfo.Page_Display_Number);
			
			return db.insert(TABLE_NAME, null, values);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Returns true only when at least one row was removed. A docInfoIdx of 0 or less adds no
	 * condition.
	 */
	public boolean Delete(int docInfoIdx) {
		ArrayList<String> strWhere = new ArrayList<String>();
		ArrayList<String> _strWhere = new ArrayList<String>();
		if (docInfoIdx > 0) {
			strWhere.add(DOCUMENT_INFO_IDX + "=?");
			_strWhere.add(Integer.toString(docInfoIdx));
		}
		
		String[] params = _strWhere.toArray(new String[_strWhere.size()]);
		int count = db.delete(TABLE_NAME, TextUtils.join(" AND ", strWhere), params);

		if (count > 0)
			return true;
		
		return false;
	}

	/**
	 * For example, docInfoIdx 3 and pageAddress64 0 give "Document_Info_Idx=?" with ["3"]. If both
	 * are positive, the clause is "Document_Info_Idx=? AND Page_Address64=?" with both values.
	 */
	public DocumentPageInfo Get(int docInfoIdx, long pageAddress64) {

		ArrayList<String> strWhere = new ArrayList<String>();
		ArrayList<String> _strWhere = new ArrayList<String>();
		
		if (docInfoIdx > 0) {
			strWhere.add(DOCUMENT_INFO_IDX + "=?");
			_strWhere.add(Integer.toString(docInfoIdx));
		}

		if (pageAddress64 > 0) {
			strWhere.add(PAGE_ADDRESS64 + "=?");
			_strWhere.add(Long.toString(pageAddress64));
		}

		String[] params = _strWhere.toArray(new String[_strWhere.size()]);
		
		// The cast matches what Cursor2Data below builds from each row.
		return (DocumentPageInfo) Get(TABLE_NAME, COLUMNS, TextUtils.join(" AND ", strWhere), params, null, null, null);

	}

	/**
	 * orderBy is passed through unchanged as the ORDER BY text, for example PAGE_NUMBER.
	 */
	public ArrayList<DocumentPageInfo> GetList(int docInfoIdx, String orderBy) {
		ArrayList<String> strWhere = new ArrayList<String>();
		ArrayList<String> _strWhere = new ArrayList<String>();
		
		if (docInfoIdx > 0) {
			strWhere.add(DOCUMENT_INFO_IDX + "=?");
			_strWhere.add(Integer.toString(docInfoIdx));
		}
		
		String[] params = _strWhere.toArray(new String[_strWhere.size()]);
		
		return (ArrayList<DocumentPageInfo>) GetList(TABLE_NAME, COLUMNS, TextUtils.join(" AND ", strWhere), params, null, null, orderBy);
	}

	@Override
	public DocumentPageInfo Cursor2Data(Cursor c) {
		DocumentPageInfo docPageInfo = new DocumentPageInfo();
		
		docPageInfo.Idx = c.getInt(IDX_INDEX);
		docPageInfo.Document_Info_Idx = c.getInt(DOCUMENT_INFO_IDX_INDEX);
		docPageInfo.Page_Address = c.getString(PAGE_ADDRESS_INDEX);
		docPageInfo.Page_Address64 = c.getLong(PAGE_ADDRESS64_INDEX);
		docPageInfo.Page_Number = c.getInt(PAGE_NUMBER_INDEX);
		docPageInfo.Page_Display_Number = c.getInt(PAGE_DISPLAY_NUMBER_INDEX);
		
		return docPageInfo;
	}

}
