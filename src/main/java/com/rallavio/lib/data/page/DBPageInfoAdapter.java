/*
 * Links documents to their pages through the Document_Page_Map table, one row per page of a
 * document, holding its address, page number and display number. Reads and deletes filter by
 * document index and page address, dropping any filter whose argument is not positive, and map
 * rows through Cursor2Data using the COLUMNS order. Add inserts a new link and returns its row id.
 */
package com.rallavio.lib.data.page;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.rallavio.lib.data.document.DBCursorDataAdapter;

import java.util.ArrayList;

/**
 * 페이지 - 문서 간 정보
 * 하나의 문서(노트) 아래 다수의 페이지가 존재
 */
public class DBPageInfoAdapter extends DBCursorDataAdapter {
    private static final String TABLE_NAME = "Document_Page_Map";

    public final static String IDX = "Idx";                 // 고유아이디
    public final static String DOCUMENT_INFO_IDX = "Document_Info_Idx";
    public final static String PAGE_ADDRESS = "Page_Address";
    public final static String PAGE_ADDRESS64 = "Page_Address64";
    public final static String PAGE_NUMBER = "Page_Number";
    public final static String PAGE_DISPLAY_NUMBER = "Page_Display_Number";

    /**
     * Cursor2Data reads by these positions, so the array and the index constants must keep the
     * same order.
     */
    public static final String[] COLUMNS = {IDX, DOCUMENT_INFO_IDX, PAGE_ADDRESS, PAGE_ADDRESS64, PAGE_NUMBER, PAGE_DISPLAY_NUMBER};
    public static final int IDX_INDEX = 0;
    public static final int DOCUMENT_INFO_IDX_INDEX = 1;
    public static final int PAGE_ADDRESS_INDEX = 2;
    public static final int PAGE_ADDRESS64_INDEX = 3;
    public static final int PAGE_NUMBER_INDEX = 4;
    public static final int PAGE_DISPLAY_NUMBER_INDEX = 5;

    public DBPageInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public DocumentPageInfo Cursor2Data(Cursor c) {
        DocumentPageInfo d = new DocumentPageInfo();

        d.Idx = c.getInt(IDX_INDEX);
        d.Document_Info_Idx = c.getInt(DOCUMENT_INFO_IDX_INDEX);
        d.Page_Address = c.getString(PAGE_ADDRESS_INDEX);
        d.Page_Address64 = c.getLong(PAGE_ADDRESS64_INDEX);
        d.Page_Number = c.getInt(PAGE_NUMBER_INDEX);
        d.Page_Display_Number = c.getInt(PAGE_DISPLAY_NUMBER_INDEX);

        return d;
    }

    /**
     * A documentInfoIdx of zero or less adds no condition, so the WHERE text handed to delete is
     * empty.
     */
    public boolean Delete(int documentInfoIdx) {
        ArrayList<String> whereClause = new ArrayList<String>();
        ArrayList<String> whereArgs = new ArrayList<String>();
        if (documentInfoIdx > 0) {
            whereClause.add(DOCUMENT_INFO_IDX + "=?");
            whereArgs.add(Integer.toString(documentInfoIdx));
        }

        String[] whereArgsArray = new String[whereArgs.size()];
        whereArgsArray = whereArgs.toArray(whereArgsArray);

        // Unlike the page adapter's Delete, this returns true only when at least one row was
        // removed, and it does not catch exceptions from delete.
        boolean isDeleteSuccess = mDB.delete(TABLE_NAME, TextUtils.join(" AND ", whereClause), whereArgsArray) > 0;

        return isDeleteSuccess;
    }

    /**
     * Matches on document and exact page address. Either filter is dropped when its argument is
     * not positive.
     */
    public DocumentPageInfo Get(int documentInfoIdx, long pageAddress64) {
        ArrayList<String> whereClause = new ArrayList<String>();
        ArrayList<String> whereArgs = new ArrayList<String>();
        if (documentInfoIdx > 0) {
            whereClause.add(DOCUMENT_INFO_IDX + "=?");
            whereArgs.add(Integer.toString(documentInfoIdx));
        }
        if (pageAddress64 > 0) {
            whereClause.add(PAGE_ADDRESS64 + "=?");
            whereArgs.add(Long.toString(pageAddress64));
        }

        String[] whereArgsArray = new String[whereArgs.size()];
        whereArgsArray = whereArgs.toArray(whereArgsArray);

        DocumentPageInfo d = (DocumentPageInfo) Get(TABLE_NAME, COLUMNS, TextUtils.join(" AND ", whereClause), whereArgsArray, null, null, null);

        return d;
    }

    /**
     * The sort string goes to the inherited GetList as its ordering argument, with no limit. A
     * non-positive index lists every mapping.
     */
    public ArrayList<DocumentPageInfo> GetList(int documentInfoIdx, String sort) {
        ArrayList<String> whereClause = new ArrayList<String>();
        ArrayList<String> whereArgs = new ArrayList<String>();
        if (documentInfoIdx > 0) {
            whereClause.add(DOCUMENT_INFO_IDX + "=?");
            whereArgs.add(Integer.toString(documentInfoIdx));
        }

        String[] whereArgsArray = new String[whereArgs.size()];
        whereArgsArray = whereArgs.toArray(whereArgsArray);

        ArrayList<DocumentPageInfo> ds = (ArrayList<DocumentPageInfo>) GetList(TABLE_NAME, COLUMNS, TextUtils.join(" AND ", whereClause), whereArgsArray, null, null, sort, null);

        return ds;
    }

    /**
     * Idx is not written, so the database assigns it. Returns the value from insert, which is -1
     * if the row is refused, or 0 if building or inserting the values throws.
     */
    public long Add(DocumentPageInfo d) {
        try {
            ContentValues values = new ContentValues();

            values.put(DOCUMENT_INFO_IDX, d.Document_Info_Idx);
            values.put(PAGE_ADDRESS, d.Page_Address);
            values.put(PAGE_ADDRESS64, d.Page_Address64);
            values.put(PAGE_NUMBER, d.Page_Number);
            values.put(PAGE_DISPLAY_NUMBER, d.Page_Display_Number);

            return mDB.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            return 0;
        }
    }
}
