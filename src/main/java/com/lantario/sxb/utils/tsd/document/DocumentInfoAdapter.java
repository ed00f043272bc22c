/*
 * Maps DocumentInfo objects to and from rows of the document_info table through the inherited db
 * handle and the base class's Get and GetList, with Cursor2Data overriding the base's row
 * conversion. Each column has a name constant and a position constant, and each position is that
 * name's index in COLUMNS, so projections built from COLUMNS line up with the reads in
 * Cursor2Data. Queries collect optional "column=?" clauses and their string arguments in parallel
 * lists and join the clauses with AND. Lookups by index or address skip rows whose State is
 * Delete, while GetList returns every row.
 */
package com.lantario.sxb.utils.tsd.document;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.lantario.sxb.utils.tsd.database.CursorDataAdapter;
import com.lantario.sxb.utils.tsd.util.StringHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class DocumentInfoAdapter extends CursorDataAdapter {
    public static final String IDX = "Idx";
    public static final int IDX_INDEX = 0;

    public static final String CONTENT_ID = "Content_Id";
    public static final int CONTENT_ID_INDEX = 1;

    public static final String CONTENT_NAME = "Content_Name";
    public static final int CONTENT_NAME_INDEX = 2;

    public static final String FILE_NAME = "File_Name";
    public static final int FILE_NAME_INDEX = 3;

    public static final String FILE_GUID = "File_Guid";
    public static final int FILE_GUID_INDEX = 4;

    public static final String VERSION = "Version";
    public static final int VERSION_INDEX = 5;

    public static final String TYPE = "Type";
    public static final int TYPE_INDEX = 6;

    public static final String PAGE_WIDTH = "Page_Width";
    public static final int PAGE_WIDTH_INDEX = 7;

    public static final String PAGE_HEIGHT = "Page_Height";
    public static final int PAGE_HEIGHT_INDEX = 8;

    public static final String PAGE_COUNT = "Page_Count";
    public static final int PAGE_COUNT_INDEX = 9;

    public static final String PRINT_MARGIN_X = "Print_Margin_X";
    public static final int PRINT_MARGIN_X_INDEX = 10;

    public static final String PRINT_MARGIN_Y = "Print_Margin_Y";
    public static final int PRINT_MARGIN_Y_INDEX = 11;

    public static final String LICENSE_ADDRESS = "License_Address";
    public static final int LICENSE_ADDRESS_INDEX = 12;

    public static final String START_ADDRESS = "Start_Address";
    public static final int START_ADDRESS_INDEX = 13;

    public static final String STOP_ADDRESS = "Stop_Address";
    public static final int STOP_ADDRESS_INDEX = 14;

    public static final String START_ADDRESS64 = "Start_Address64";
    public static final int START_ADDRESS64_INDEX = 15;

    public static final String STOP_ADDRESS64 = "Stop_Address64";
    public static final int STOP_ADDRESS64_INDEX = 16;

    public static final String START_OFFSET = "Start_Offset";
    public static final int START_OFFSET_INDEX = 17;

    public static final String STOP_OFFSET = "Stop_Offset";
    public static final int STOP_OFFSET_INDEX = 18;

    public static final String STATE = "State";
    public static final int STATE_INDEX = 19;

    public static final String CREATE_DATE = "Create_Date";
    public static final int CREATE_DATE_INDEX = 20;

    private static final String TABLE_NAME = "document_info";
    /**
     * Order must match the *_INDEX constants because Cursor2Data reads by position; inserting a
     * column here without renumbering would shift every field after it.
     */
    public static final String[] COLUMNS = {IDX, CONTENT_ID, CONTENT_NAME, FILE_NAME, FILE_GUID, VERSION, TYPE, PAGE_WIDTH,
            PAGE_HEIGHT, PAGE_COUNT, PRINT_MARGIN_X, PRINT_MARGIN_Y, LICENSE_ADDRESS, START_ADDRESS, STOP_ADDRESS,
            START_ADDRESS64, STOP_ADDRESS64, START_OFFSET, STOP_OFFSET, STATE, CREATE_DATE};

    private static final String TAG = "DocumentInfoAdapter";
    /**
     * Gates logging only in Add; Delete logs regardless.
     */
    private static final boolean D = true;

    public DocumentInfoAdapter(Context context) {
        super(context);
    }

    /**
     * <pre>
     *
     * 1. Method Summary : DocumentInfo 를 DB에 저장하고, insert rowid 를 리턴한다.
     * 2. Parameter         : info
     * 3. Return         : long
     * 4. Exception      :
     *
     * </pre>
     */
    public long Add(DocumentInfo info) {
        // Idx is not put, so the database supplies it, and the row id from insert is returned
        // as-is. Any exception, for example a null State failing in toInt, is caught and reported
        // as -99, which differs from the -1 that SQLiteDatabase.insert returns on failure.
        try {
            // Create new ContentValues records
            ContentValues values = new ContentValues();

            // Insert the values into table
            values.put(CONTENT_ID, info.Content_Id);
            values.put(CONTENT_NAME, info.Content_Name);
            values.put(FILE_NAME, info.File_Name);
            values.put(FILE_GUID, info.File_Guid);
            values.put(VERSION, info.Version);
            values.put(TYPE, info.Type);
            values.put(PAGE_WIDTH, info.Page_Width);
            values.put(PAGE_HEIGHT, info.Page_Height);
            values.put(PAGE_COUNT, info.Page_Count);
            values.put(PRINT_MARGIN_X, info.Print_Margin_X);
            values.put(PRINT_MARGIN_Y, info.Print_Margin_Y);
            values.put(LICENSE_ADDRESS, info.License_Address);
            values.put(START_ADDRESS, info.Start_Address);
            values.put(STOP_ADDRESS, info.Stop_Address);
            values.put(START_ADDRESS64, info.Start_Address64);
            values.put(STOP_ADDRESS64, info.Stop_Address64);
            values.put(START_OFFSET, info.Start_Offset);
            values.put(STOP_OFFSET, info.Stop_Offset);
            values.put(STATE, info.State.toInt());
            // Create_Date comes from the object, formatted to a string by StringHelper, and
            // Cursor2Data parses it back.
            values.put(CREATE_DATE, StringHelper.GetDate(info.Create_Date));

            long id = db.insert(TABLE_NAME, null, values);

            return id;
        } catch (Exception e) {
            if (D)
                Log.e(TAG, "Exception : " + e.getMessage());
        }
        return -99;
    }

    public boolean Update(int document_info_idx, DocumentInfo.FileState file_state) {
        ArrayList<String> listWhere = new ArrayList<String>();
        List<String> listValue = new ArrayList<String>();

        // With document_info_idx <= 0 no clause is added, so the where string is empty and
        // SQLiteDatabase.update applies the new state to every row. In that case Idx is also left
        // out of the values. The method returns true when at least one row changed.
        if (document_info_idx > 0) {
            listWhere.add(IDX + "=?");
            listValue.add(Integer.toString(document_info_idx));
        }

        // Create new ContentValues records
        ContentValues values = new ContentValues();

        // Insert the values into table
        if (document_info_idx > 0)
            values.put(IDX, document_info_idx);
        // file_state must be non-null; this method has no catch, unlike Add, so a failure in toInt
        // or update reaches the caller.
        values.put(STATE, file_state.toInt());

        // selectionArgs
        String[] valueArrays = listValue.toArray(new String[listValue.size()]);

        int result = db.update(TABLE_NAME, values, TextUtils.join(" AND ", listWhere), valueArrays);
        return (result > 0);
    }

    /**
     * Both filters are optional; when neither is set, only the state clause remains.
     */
    public DocumentInfo Get(int document_info_idx, long address) {
        ArrayList<String> listWhere = new ArrayList<String>();
        List<String> listValue = new ArrayList<String>();

        if (document_info_idx > 0) {
            listWhere.add(IDX + "=?");
            listValue.add(Integer.toString(document_info_idx));
        }
        // address 도 있으면 : 전체검색이 아니다.
        if (address > 0) {
            // Inclusive range test: address 150 matches a row with Start_Address64 100 and
            // Stop_Address64 200, and so do 100 and 200 themselves. The value is added twice
            // because each placeholder needs its own argument, in clause order.
            listWhere.add(START_ADDRESS64 + "<=?");
            listWhere.add(STOP_ADDRESS64 + ">=?");

            listValue.add(Long.toString(address));
            listValue.add(Long.toString(address));
        }
        // state
        listWhere.add(STATE + "<>?");
        // Excludes only Delete (0), so rows in Use (1) or Stanby_Delete (8) are still found.
        listValue.add(Integer.toString(DocumentInfo.FileState.Delete.toInt()));

        // selectionArgs
        String[] valueArrays = listValue.toArray(new String[listValue.size()]);
        // For idx 5 and address 150 the selection is "Idx=? AND Start_Address64<=? AND
        // Stop_Address64>=? AND State<>?" with arguments 5, 150, 150, 0.
        DocumentInfo item = (DocumentInfo) super.Get(TABLE_NAME, COLUMNS, TextUtils.join(" AND ", listWhere), valueArrays,
                null, null, null);
        return item;
    }

    /**
     * Address-only lookup; if address <= 0, only the state clause is applied.
     */
    public DocumentInfo GetByAddress(long address) {
        return Get(0, address);
    }

    /**
     * Index-only lookup; the state filter still applies, so a row marked Delete is excluded even
     * when its index matches.
     */
    public DocumentInfo GetByIdx(int document_info_idx) {
        return Get(document_info_idx, 0);
    }

    /**
     * Removes the row itself, whereas Update with FileState.Delete only marks it. With
     * document_info_idx <= 0 the where string is empty, and SQLiteDatabase.delete removes every
     * row. Returns the deleted count, or 0 if the delete throws.
     */
    public int Delete(int document_info_idx) {
        String table_delete = TABLE_NAME;
        Log.e(TAG, "#### Delete() for IDX - " + document_info_idx);
        int delete_cnt = 0;
        try {
            ArrayList<String> listWhere = new ArrayList<String>();
            List<String> listValue = new ArrayList<String>();

            if (document_info_idx > 0) {
                listWhere.add(IDX + "=?");
                listValue.add(Integer.toString(document_info_idx));
            }

            // selection
            String where = TextUtils.join(" AND ", listWhere);
            // selectionArgs
            String[] valueArrays = listValue.toArray(new String[listValue.size()]);

            delete_cnt = db.delete(table_delete, where, valueArrays);
            Log.e(TAG, "#### ..... Delete OK. deleted ques_item :" + delete_cnt);
            return delete_cnt;
        } catch (Exception e) {
            Log.e(TAG, "#### ..... Exception @ DB Delete" + e.getMessage());
        }
        return delete_cnt;
    }

    /**
     * There is no State filter, so rows marked Delete or Stanby_Delete are included; sort is
     * passed to the base GetList unchanged.
     */
    public ArrayList<DocumentInfo> GetList(String sort) {
        // 전체 검색이고 and 조건은 붙이지 않는다.
        ArrayList<DocumentInfo> thisItem = (ArrayList<DocumentInfo>) super.GetList(TABLE_NAME, COLUMNS, null, null, null, null,
                sort);
        return thisItem;
    }

    /**
     * Reads by fixed positions, so the cursor must use the COLUMNS projection. An unknown State
     * value throws IndexOutOfBoundsException out of this method, while a date parse failure is
     * only printed and leaves Create_Date null.
     */
    @Override
    public DocumentInfo Cursor2Data(Cursor cursor) {
        DocumentInfo item = new DocumentInfo();

        item.Idx = cursor.getInt(IDX_INDEX);
        item.Content_Id = cursor.getString(CONTENT_ID_INDEX);
        item.Content_Name = cursor.getString(CONTENT_NAME_INDEX);
        item.File_Name = cursor.getString(FILE_NAME_INDEX);
        item.File_Guid = cursor.getString(FILE_GUID_INDEX);
        item.Version = cursor.getString(VERSION_INDEX);
        item.Type = cursor.getString(TYPE_INDEX);
        item.Page_Width = cursor.getInt(PAGE_WIDTH_INDEX);
        item.Page_Height = cursor.getInt(PAGE_HEIGHT_INDEX);
        item.Page_Count = cursor.getInt(PAGE_COUNT_INDEX);
        item.Print_Margin_X = cursor.getInt(PRINT_MARGIN_X_INDEX);
        item.Print_Margin_Y = cursor.getInt(PRINT_MARGIN_Y_INDEX);
        item.License_Address = cursor.getString(LICENSE_ADDRESS_INDEX);
        item.Start_Address = cursor.getString(START_ADDRESS_INDEX);
        item.Stop_Address = cursor.getString(STOP_ADDRESS_INDEX);
        item.Start_Address64 = cursor.getLong(START_ADDRESS64_INDEX);
        item.Stop_Address64 = cursor.getLong(STOP_ADDRESS64_INDEX);
        item.Start_Offset = cursor.getInt(START_OFFSET_INDEX);
        item.Stop_Offset = cursor.getInt(STOP_OFFSET_INDEX);
        item.State = DocumentInfo.FileState.Parse(cursor.getInt(STATE_INDEX));

        try {
            item.Create_Date = StringHelper.ConvertStringToDate(cursor.getString(CREATE_DATE_INDEX));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return item;
    }

}
