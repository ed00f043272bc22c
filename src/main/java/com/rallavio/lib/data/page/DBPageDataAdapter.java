/*
 * Stores and loads note pages in the Page_Data SQLite table, turning each row into a PageData and
 * each PageData back into column values. Reads build an AND-joined filter in which a zero or
 * negative number, or a null string or state, drops that condition; the filter text and its bound
 * arguments go to the inherited Get or GetList, which turn rows into objects through Cursor2Data.
 * Writes use the inherited mDB handle: Add takes the page state from the owning document, each
 * Update variant changes only the columns it is given and stamps a date, and Delete removes rows
 * by row id or by document and address.
 */
package com.rallavio.lib.data.page;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.rallavio.lib.data.document.DBCursorDataAdapter;
import com.rallavio.lib.data.document.DocumentData;
import com.rallavio.lib.log.LOG;
import com.rallavio.lib.util.StringHelper;

import java.text.ParseException;
import java.util.ArrayList;

public class DBPageDataAdapter extends DBCursorDataAdapter {
    private final static String LOG_TAG = "DBPageDataAdapter";

    /**
     * SQLite matches table names without regard to case, so this name and SQL_PAGE_DATA_TABLE
     * refer to the same table.
     */
    private static final String TABLE_NAME = "page_data";

    public static final String SQL_PAGE_DATA_TABLE = "Page_Data";

    public final static String IDX = "Idx";                         // 고유 아이디
    public final static String PEN_INFO_IDX = "Pen_Info_Idx";       // 펜 동기화 인덱스
    public final static String DOCUMENT_DATA_IDX = "Document_Data_Idx";   // 문서 정보
    public final static String PAGE_GUID = "Page_Guid";             // 노트 페이지 고유 아이디
    public final static String PAGE_ADDRESS = "Page_Address";       // 페이지 주소
    public final static String PAGE_ADDRESS64 = "Page_Address64";
    public final static String PAGE_NUM = "Page_Num";               // 페이지 번호
    public final static String FILE_PATH = "File_Path";
    public final static String IMAGE_FILE_PATH = "File_Image_Path";
    public final static String BG_IMAGE_FILE_PATH = "Bg_File_Path";
    public final static String PAGE_WIDTH = "Page_Width";
    public final static String PAGE_HEIGHT = "Page_Height";
    public final static String EVERNOTE_NOTE_GUID = "Evernote_Note_Guid";
    public final static String EVERNOTE_SYNC_DATE = "Evernote_Sync_Date";
    public final static String STATE = "State";                     // 페이지 상태
    public final static String USER_ID = "UserId";                  // 사용자 아이디
    public final static String CREATE_DATE = "Create_Date";         // 생성 일자
    public final static String MODIFY_DATE = "Modify_Date";         // 수정 일자

    /**
     * The unique constraint rejects a second row with the same document, page address and user.
     * Add leaves Document_Data_Idx NULL when it has no document, and SQLite treats NULLs as
     * distinct under UNIQUE, so two temporary pages with the same address and user can both be
     * stored.
     */
    public static final String SQL_PAGE_DATA_CREATE_TABLE = "CREATE TABLE " +
            SQL_PAGE_DATA_TABLE + " (" +
            //-- 고유 식별자
            IDX + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +// not null
            //-- 펜 동기화 정보
            PEN_INFO_IDX + " INTEGER NOT NULL," +// not null
            //-- 노트 정보
            DOCUMENT_DATA_IDX + " INTEGER," +
            //-- 노트 페이지 고유 아이디
            PAGE_GUID + " TEXT NOT NULL," +// not null
            //-- 노트 주소
            PAGE_ADDRESS + " TEXT NOT NULL," + // not null
            //-- 페이지 번호 주소
            PAGE_ADDRESS64 + " INTEGER NOT NULL," +// not null
            //-- 페이지 번호
            PAGE_NUM + " INTEGER NOT NULL," +// not null
            //-- 페이지 Opt 파일 경로
            FILE_PATH + " TEXT NOT NULL," +// not null
            //-- 페이지 Image 파일 경로
            IMAGE_FILE_PATH + " TEXT," +
            //-- 페이지 배경 이미지 파일 경로
            BG_IMAGE_FILE_PATH + " TEXT NOT NULL," +// not null
            //-- 페이지 파일 너비
            PAGE_WIDTH + " INTEGER NOT NULL," +// not null
            //-- 페이지 파일 높이
            PAGE_HEIGHT + " INTEGER NOT NULL," +// not null
            //-- 에버노트 페이지 고유값
            EVERNOTE_NOTE_GUID + " TEXT," +
            EVERNOTE_SYNC_DATE + " INTEGER, " +
            //-- 페이지 상태
            STATE + " INTEGER NOT NULL," +// not null
            USER_ID + " TEXT NOT NULL," + // not null
            CREATE_DATE + " INTEGER NOT NULL," +// not null
            MODIFY_DATE + " INTEGER, " +
            //-- 페이지 중복 추가 방지
            "CONSTRAINT unique_page UNIQUE(" + DOCUMENT_DATA_IDX + ", " + PAGE_ADDRESS64 + ", " + USER_ID + ")" +
            ")";

    /**
     * Cursor2Data reads columns by position, so this array and the *_INDEX constants below must
     * stay in the same order. Every query in this class passes this array as its projection.
     */
    public static final String[] COLUMNS = {IDX, PEN_INFO_IDX, DOCUMENT_DATA_IDX, PAGE_GUID, PAGE_ADDRESS, PAGE_ADDRESS64, PAGE_NUM, FILE_PATH, IMAGE_FILE_PATH, BG_IMAGE_FILE_PATH, PAGE_WIDTH, PAGE_HEIGHT, EVERNOTE_NOTE_GUID, EVERNOTE_SYNC_DATE, STATE, USER_ID, CREATE_DATE, MODIFY_DATE};
    public static final int IDX_INDEX = 0;
    public static final int PEN_INFO_IDX_INDEX = 1;
    public static final int DOCUMENT_DATA_IDX_INDEX = 2;
    public static final int PAGE_GUID_INDEX = 3;
    public static final int PAGE_ADDRESS_INDEX = 4;
    public static final int PAGE_ADDRESS64_INDEX = 5;
    public static final int PAGE_NUM_INDEX = 6;
    public static final int FILE_PATH_INDEX = 7;
    public static final int IMAGE_FILE_INDEX = 8;
    public static final int BG_IMAGE_FILE_INDEX = 9;
    public static final int PAGE_WIDTH_INDEX = 10;
    public static final int PAGE_HEIGHT_INDEX = 11;
    public static final int EVERNOTE_NOTE_GUID_INDEX = 12;
    public static final int EVERNOTE_SYNC_DATE_INDEX = 13;
    public static final int STATE_INDEX = 14;
    public static final int USER_ID_INDEX = 15;
    public static final int CREATE_DATE_INDEX = 16;
    public static final int MODIFY_DATE_INDEX = 17;

    public DBPageDataAdapter(Context context) {
        super(context);
    }


    /**
     * Fills a PageData from the current cursor row, relying on the column order of COLUMNS.
     * Page_Width and Page_Height are read as floats.
     */
    @Override
    public PageData Cursor2Data(Cursor c) {
        PageData d = new PageData();

        d.Idx = c.getInt(IDX_INDEX);
        d.Pen_Info_Idx = c.getInt(PEN_INFO_IDX_INDEX);
        d.Document_Data_Idx = c.getInt(DOCUMENT_DATA_IDX_INDEX);

        d.Guid = c.getString(PAGE_GUID_INDEX);
        d.Address = c.getString(PAGE_ADDRESS_INDEX);
        d.Address64 = c.getLong(PAGE_ADDRESS64_INDEX);
        d.pageNum = c.getInt(PAGE_NUM_INDEX);

        d.File_Path = c.getString(FILE_PATH_INDEX);
        d.Image_File_Path = c.getString(IMAGE_FILE_INDEX);
        d.Bg_File_Path = c.getString(BG_IMAGE_FILE_INDEX);

        d.Page_Width = c.getFloat(PAGE_WIDTH_INDEX);
        d.Page_Height = c.getFloat(PAGE_HEIGHT_INDEX);

        d.Evernote_Note_Guid = c.getString(EVERNOTE_NOTE_GUID_INDEX);
        // An empty or NULL sync date gives null. A ParseException is printed, and the field keeps
        // whatever value PageData gives it.
        try {
            d.Evernote_Sync_Date = TextUtils.isEmpty(c.getString(EVERNOTE_SYNC_DATE_INDEX)) ? null : StringHelper.ConvertStringToDate(c.getString(EVERNOTE_SYNC_DATE_INDEX));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        d.State = PageData.PageState.Parse(c.getInt(STATE_INDEX));

        // Both dates share one try block, so if Create_Date fails to parse, Modify_Date is never
        // read and keeps its default.
        try {
            d.Create_Date = StringHelper.ConvertStringToDate(c.getString(CREATE_DATE_INDEX));
            d.Modify_Date = TextUtils.isEmpty(c.getString(MODIFY_DATE_INDEX)) ? null : StringHelper.ConvertStringToDate(c.getString(MODIFY_DATE_INDEX));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return d;
    }

    /**
     * Acts only when documentDataIdx is positive and GetCount reports no pages for it. It then
     * calls Delete with a page address of 0, which adds no address condition, so the delete is
     * filtered by document alone. It returns false when the check fails, and otherwise returns
     * Delete's result.
     */
    public boolean CheckDelete4EmptyPage(int documentDataIdx){
        if(0 < documentDataIdx && 0 >= GetCount(documentDataIdx)){
            return Delete(documentDataIdx, 0);
        }

        return false;
    }

    /**
     * Returns true whenever delete does not throw, even if no row matched. An idx of zero or less
     * adds no condition, so the WHERE text handed to delete is empty.
     */
    public boolean Delete(int idx) {
        ArrayList<String> whereClause = new ArrayList<String>();
        ArrayList<String> whereArgs = new ArrayList<String>();
        if (idx > 0) {
            whereClause.add(IDX + "=?");
            whereArgs.add(Integer.toString(idx));
        }

        String[] whereArgsArray = new String[whereArgs.size()];
        whereArgsArray = whereArgs.toArray(whereArgsArray);

        try {
            String names = TextUtils.join(" AND ", whereClause);
            mDB.delete(TABLE_NAME, names, whereArgsArray);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each argument that is not positive drops its condition. For example, (7, 0) matches
     * Document_Data_Idx=7 only, and (0, 0) adds no condition at all.
     */
    public boolean Delete(int documentDataIdx, long pageAddress64) {
        ArrayList<String> whereClause = new ArrayList<String>();
        ArrayList<String> whereArgs = new ArrayList<String>();
        if (documentDataIdx > 0) {
            whereClause.add(DOCUMENT_DATA_IDX + "=?");
            whereArgs.add(Integer.toString(documentDataIdx));
        }
        if (pageAddress64 > 0) {
            whereClause.add(PAGE_ADDRESS64 + "=?");
            whereArgs.add(Long.toString(pageAddress64));
        }

        String[] whereArgsArray = new String[whereArgs.size()];
        whereArgsArray = whereArgs.toArray(whereArgsArray);

        try {
            String names = TextUtils.join(" AND ", whereClause);
            mDB.delete(TABLE_NAME, names, whereArgsArray);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Filters on Idx alone. Because idx is positive, the Backup exclusion in the full Get is not
     * added, so a backup page can be returned by its id.
     */
    public PageData Get(int idx) {
        return Get(idx, 0, 0, null, 0, null);
    }

    public PageData Get(int penInfoIdx, int documentDataIdx, long pageAddress64, PageData.PageState state) {
        return Get(0, penInfoIdx, documentDataIdx, null, pageAddress64, state);
    }

    /**
     * Always asks for Normal pages, so Temporary and Backup rows with the same pen and address are
     * not returned.
     */
    public PageData Get(int penInfoIdx, long pageAddress64) {
        return Get(0, penInfoIdx, 0, null, pageAddress64, PageData.PageState.Normal);
    }

    public PageData Get(int penInfoIdx, long pageAddress64, PageData.PageState state) {
        return Get(0, penInfoIdx, 0, null, pageAddress64, state);
    }

    public PageData Get(int penInfoIdx, String userid, long pageAddress64, PageData.PageState state) {
        return Get(0, penInfoIdx, 0, userid, pageAddress64, state);
    }

    /**
     * Combines every usable argument into equality conditions joined with AND, and binds the
     * values as strings.
     */
    public PageData Get(int idx, int penInfoIdx, int documentDataIdx, String userid, long pageAddress64, PageData.PageState state) {
        ArrayList<String> whereClause = new ArrayList<String>();
        ArrayList<String> whereArgs = new ArrayList<String>();
        if (idx > 0) {
            whereClause.add(IDX + "=?");
            whereArgs.add(Integer.toString(idx));
        }
        if (penInfoIdx > 0) {
            whereClause.add(PEN_INFO_IDX + "=?");
            whereArgs.add(Integer.toString(penInfoIdx));
        }
        if (documentDataIdx > 0) {
            whereClause.add(DOCUMENT_DATA_IDX + "=?");
            whereArgs.add(Integer.toString(documentDataIdx));
        }
        if (userid != null) {
            whereClause.add(USER_ID + "=?");
            whereArgs.add(userid);
        }
        if (pageAddress64 > 0) {
            whereClause.add(PAGE_ADDRESS64 + "=?");
            whereArgs.add(Long.toString(pageAddress64));
        }
        if (state != null) {
            whereClause.add(STATE + "=?");
            whereArgs.add(Integer.toString(state.toInt()));
        } else if (idx <= 0 && documentDataIdx == 0 && state == null) {
            whereClause.add(STATE + "<>?");
            whereArgs.add(Integer.toString(PageData.PageState.Backup.toInt()));
        }

        String[] whereArgsArray = new String[whereArgs.size()];
        whereArgsArray = whereArgs.toArray(whereArgsArray);

        // Which row is returned when several match is left to the inherited Get.
        PageData d = (PageData) Get(TABLE_NAME, COLUMNS, TextUtils.join(" AND ", whereClause), whereArgsArray, null, null, null);

        return d;
    }

    /**
     * The document index is written straight into the SQL text instead of being bound. The method
     * returns the first column of the first row, 0 when the cursor has no rows, and 0 when the
     * cursor is null.
     */
    public int GetCount(int documentDataIdx) {
        String sqlString = "SELECT COUNT(0) FROM " + TABLE_NAME + " WHERE " + DOCUMENT_DATA_IDX + "=" + documentDataIdx;
        Cursor c = mDB.rawQuery(sqlString, null);
        int docListCnt = 0;

        if (c != null) {
            if (c.getCount() <= 0) {
                return 0;
            }
            c.moveToFirst();
            docListCnt = c.getInt(0);

            c.close();
        }

        return docListCnt;
    }

    /**
     * Counts one pen's rows whose State equals Temporary. The pen index is placed in the SQL text,
     * while the state is bound as an argument.
     */
    public int GetCountTempPage(int penInfoIdx) {
        String sqlString = "SELECT COUNT(0) FROM " + TABLE_NAME + " WHERE " + PEN_INFO_IDX + "=" + penInfoIdx + " AND " + STATE + "=?";
        Cursor c = mDB.rawQuery(sqlString, new String[]{Integer.toString(PageData.PageState.Temporary.toInt())});
        int docCnt = 0;

        if (c != null) {
            if (c.getCount() <= 0) {
                return 0;
            }
            c.moveToFirst();
            docCnt = c.getInt(0);

            c.close();
        }

        return docCnt;
    }

    /**
     * Exact-address variant. Unlike Get, it never adds a Backup exclusion, so a null state returns
     * rows in every state. The limit string is handed through to the inherited GetList, with no
     * sort order.
     */
    public ArrayList<PageData> GetList(int penInfoIdx, int documentDataIdx, long pageAddress64, PageData.PageState state, String userid, String limit) {
        ArrayList<String> whereClause = new ArrayList<String>();
        ArrayList<String> whereArgs = new ArrayList<String>();

        if (penInfoIdx > 0) {
            whereClause.add(PEN_INFO_IDX + "=?");
            whereArgs.add(Integer.toString(penInfoIdx));
        }
        if (documentDataIdx > 0) {
            whereClause.add(DOCUMENT_DATA_IDX + "=?");
            whereArgs.add(Long.toString(documentDataIdx));
        }
        if (pageAddress64 > 0) {
            whereClause.add(PAGE_ADDRESS64 + "=?");
            whereArgs.add(Long.toString(pageAddress64));
        }

        if (state != null) {
            whereClause.add(STATE + "=?");
            whereArgs.add(Integer.toString(state.toInt()));
        }
        if (userid != null) {
            whereClause.add(USER_ID + "=?");
            whereArgs.add(userid);
        }

        String[] whereArgsArray = new String[whereArgs.size()];
        whereArgsArray = whereArgs.toArray(whereArgsArray);

        ArrayList<PageData> ds = (ArrayList<PageData>) GetList(TABLE_NAME, COLUMNS, TextUtils.join(" AND ", whereClause), whereArgsArray, null, null, null, limit);

        return ds;
    }

    /**
     * Address-range variant. Its other filters follow the same rules as the exact-address GetList.
     */
    public ArrayList<PageData> GetList(int penInfoIdx, int documentDataIdx, long startPageAddress64, long endPageAddress64, PageData.PageState state, String userid, String limit) {
        ArrayList<String> whereClause = new ArrayList<String>();
        ArrayList<String> whereArgs = new ArrayList<String>();

        if (penInfoIdx > 0) {
            whereClause.add(PEN_INFO_IDX + "=?");
            whereArgs.add(Integer.toString(penInfoIdx));
        }
        if (documentDataIdx > 0) {
            whereClause.add(DOCUMENT_DATA_IDX + "=?");
            whereArgs.add(Long.toString(documentDataIdx));
        }
        // The range is applied only when both bounds are positive, and both ends are inclusive.
        // For example, start 100 with end 200 matches 100 through 200, but start 100 with end 0
        // drops the address filter entirely.
        if (startPageAddress64 > 0 && endPageAddress64 > 0) {
            whereClause.add(PAGE_ADDRESS64 + ">=?");
            whereClause.add(PAGE_ADDRESS64 + "<=?");

            whereArgs.add(Long.toString(startPageAddress64));
            whereArgs.add(Long.toString(endPageAddress64));
        }

        if (state != null) {
            whereClause.add(STATE + "=?");
            whereArgs.add(Integer.toString(state.toInt()));
        }
        if (userid != null) {
            whereClause.add(USER_ID + "=?");
            whereArgs.add(userid);
        }

        String[] whereArgsArray = new String[whereArgs.size()];
        whereArgsArray = whereArgs.toArray(whereArgsArray);

        ArrayList<PageData> ds = (ArrayList<PageData>) GetList(TABLE_NAME, COLUMNS, TextUtils.join(" AND ", whereClause), whereArgsArray, null, null, null, limit);

        return ds;
    }

    /**
     * This overload and the ones below only forward fixed zeros or nulls to one of the two full
     * GetList methods. A long or int argument type picks between the exact-address and the range
     * forms.
     */
    public ArrayList<PageData> GetList(int penInfoIdx, int documentDataIdx, PageData.PageState state, String userid) {
        return GetList(penInfoIdx, documentDataIdx, 0, 0, state, userid, null);
    }

    /**
     * A single long address goes to the exact-match GetList, not to the range form.
     */
    public ArrayList<PageData> GetList(int penInfoIdx, long pageAddress64, PageData.PageState state, String userid) {
        return GetList(penInfoIdx, 0, pageAddress64, state, userid, null);
    }

    public ArrayList<PageData> GetList(int penInfoIdx, long startPageAddress64, long endPageAddress64, PageData.PageState state, String userid) {
        return GetList(penInfoIdx, 0, startPageAddress64, endPageAddress64, state, userid, null);
    }

    /**
     * Passes zeros for the document and both range bounds, so only the pen, state and user filters
     * apply.
     */
    public ArrayList<PageData> GetListByPen(int penInfoIdx, PageData.PageState state, String userid) {
        return GetList(penInfoIdx, 0, 0, 0, state, userid, null);
    }

    public ArrayList<PageData> GetList(long startPageAddress64, long endPageAddress64, PageData.PageState state, String userid) {
        return GetList(0, 0, startPageAddress64, endPageAddress64, state, userid, null);
    }

    /**
     * A null state means pages in every state, Backup included, are listed for the document.
     */
    public ArrayList<PageData> GetList(int documentDataIdx, String userid) {
        return GetList(0, documentDataIdx, 0, 0, null, userid, null);
    }

    public ArrayList<PageData> GetList(int documentDataIdx, PageData.PageState state, String userid) {
        return GetList(0, documentDataIdx, 0, 0, state, userid, null);
    }

    public ArrayList<PageData> GetList(int documentDataIdx, PageData.PageState state, String userid, String limit) {
        return GetList(0, documentDataIdx, 0, 0, state, userid, limit);
    }

    /**
     * Returns the new row id. Idx is left to AUTOINCREMENT, and Modify_Date and the Evernote
     * columns stay NULL until an Update sets them.
     */
    public long Add(PageData d, DocumentData documentData) {
        try {

            ContentValues values = new ContentValues();

            //-- 수집 펜 정보
            values.put(PEN_INFO_IDX, d.Pen_Info_Idx);
            //-- 펜 노트 정보
            if (documentData != null) {
                values.put(DOCUMENT_DATA_IDX, documentData.Idx);

                // A Normal document gives a Normal page and a Backup document gives a Backup page.
                // Any other document state is logged and falls back to Temporary.
                int nState = PageData.PageState.Temporary.toInt();

                if (documentData.Document_State == DocumentData.DocumentState.Normal) {
                    nState = PageData.PageState.Normal.toInt();
                } else if (documentData.Document_State == DocumentData.DocumentState.Backup) {
                    nState = PageData.PageState.Backup.toInt();
                } else {
                    LOG.e(LOG_TAG, "Error::Invalid document state");
                }

                values.put(STATE, nState);
            } else {
                // With no document, Document_Data_Idx is never put, so it is stored as NULL and
                // the page is Temporary.
                values.put(STATE, PageData.PageState.Temporary.toInt());
            }
            //-- 페이지 정보
            values.put(PAGE_GUID, d.Guid);
            values.put(PAGE_ADDRESS, d.Address);
            values.put(PAGE_ADDRESS64, d.Address64);

            values.put(PAGE_NUM, d.pageNum);
            //-- 페이지 경로 정보
            values.put(FILE_PATH, d.File_Path);
            values.put(IMAGE_FILE_PATH, d.Image_File_Path);
            values.put(BG_IMAGE_FILE_PATH, d.Bg_File_Path);
            values.put(PAGE_WIDTH, d.Page_Width);
            values.put(PAGE_HEIGHT, d.Page_Height);

            values.put(USER_ID, d.UserId);
            values.put(CREATE_DATE, StringHelper.GetDate());

            // SQLiteDatabase.insert returns -1 when the row is refused. That covers a duplicate
            // under unique_page, or a null Guid, Address, File_Path, Bg_File_Path or UserId,
            // because those columns are NOT NULL.
            return mDB.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            LOG.e(LOG_TAG, "Exception: failed to insert PageData: " + e.getMessage());

            // An exception thrown while building or inserting the values gives 0, so callers see
            // either 0 or -1 when nothing was added.
            return 0;
        }
    }

    /**
     * With every other argument null or zero, this only moves Modify_Date forward for the row.
     */
    public boolean Update(int idx){
        return Update(idx, null, null, null, 0, null, null);
    }

    public boolean Update(int idx, String filePath) {
        return Update(idx, filePath, null, null, 0, null, null);
    }

    public boolean Update(int idx, DocumentData document) {
        return Update(idx, null, null, null, 0, document, null);
    }

    public boolean Update(int idx, String filePath, String imageFilePath, String backgroundPath, DocumentData document) {
        return Update(idx, filePath, imageFilePath, backgroundPath, 0, document, null);
    }

    public boolean Update(int idx, PageData.PageState state) {
        return Update(idx, null, null, null, 0, null, state);
    }

    /**
     * Writes only the columns whose arguments are usable, plus Modify_Date. The row is matched by
     * Idx alone.
     */
    public boolean Update(int idx, String filePath, String imageFilePath, String backgroundPath, int pageNum, DocumentData document, PageData.PageState state) {
        boolean isUpdated = false;

        // An explicit state wins. Otherwise a Normal or Backup document sets the matching page
        // state, and any other document state leaves State unchanged while still moving the page
        // to that document.
        if(null == state && null != document && DocumentData.DocumentState.Normal == document.Document_State){
            state = PageData.PageState.Normal;
        }else if(null == state && null != document && DocumentData.DocumentState.Backup == document.Document_State){
            state = PageData.PageState.Backup;
        }

        ContentValues values = new ContentValues();

        if( null != document ) {
            values.put(DOCUMENT_DATA_IDX, document.Idx);
        }
        // An empty filePath is ignored, but the image and background paths are written whenever
        // they are not null, so an empty string replaces a stored path.
        if (!TextUtils.isEmpty(filePath)) {
            values.put(FILE_PATH, filePath);
        }

        if (null != imageFilePath) {
            values.put(IMAGE_FILE_PATH, imageFilePath);
        }
        if (null != backgroundPath) {
            values.put(BG_IMAGE_FILE_PATH, backgroundPath);
        }

        if(0 < pageNum){
            values.put(PAGE_NUM, pageNum);
        }

        if (null != state) {
            // The state is stored as its number in text form. SQLite's INTEGER column affinity
            // converts it back to an integer.
            values.put(STATE, Integer.toString(state.toInt()));
        }

        // Modify_Date is always written, so values is never empty and the update always touches
        // the row.
        values.put(MODIFY_DATE, StringHelper.GetDate());

        int affectedCount = mDB.update(TABLE_NAME, values, IDX + "=?", new String[]{Integer.toString(idx)});

        // Returns true only when exactly one row changed. A missing idx gives 0 rows and false.
        if (1 == affectedCount) {
            isUpdated = true;
        }

        return isUpdated;
    }

    /**
     * Both sizes must be non-zero. If either is 0, nothing is written, Modify_Date is not changed,
     * and the method returns false.
     */
    public boolean Update(int idx, float pageWidth, float pageHeight) {
        boolean isUpdated = false;

        ContentValues values = new ContentValues();

        if (pageWidth != 0 && pageHeight != 0) {
            values.put(PAGE_WIDTH, pageWidth);
            values.put(PAGE_HEIGHT, pageHeight);
            values.put(MODIFY_DATE, StringHelper.GetDate());

            int affectedCount = mDB.update(TABLE_NAME, values, IDX + "=?", new String[]{Integer.toString(idx)});

            if (1 == affectedCount) {
                isUpdated = true;
            }
        }

        return isUpdated;
    }

    /**
     * A null guid keeps the stored note guid, but Evernote_Sync_Date is still stamped. The result
     * is true only when exactly one row changed.
     */
    public boolean Update_Evernote_Guid(int idx, String guid) {
        boolean isUpdated = false;

        ContentValues values = new ContentValues();

        if (guid != null) {
            values.put(EVERNOTE_NOTE_GUID, guid);
        }

        values.put(EVERNOTE_SYNC_DATE, StringHelper.GetDate());

        int affectedCount = mDB.update(TABLE_NAME, values, IDX + "=?", new String[]{Integer.toString(idx)});

        if (1 == affectedCount) {
            isUpdated = true;
        }

        return isUpdated;
    }
}
