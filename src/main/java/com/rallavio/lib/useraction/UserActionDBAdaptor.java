/*
 * Maps UserActionItem objects to rows of one SQLite table whose name is held in
 * SQL_PENLINKER_TABLE and can be switched with setDBTable or createTable. Reads go through the
 * base class's Get and GetList, which turn each row into an item via Cursor2Data; writes use mDB
 * directly. Each query adds a "column=?" condition for every argument given and joins them with
 * AND. The point lookups load every region on a page and return the first rectangle containing the
 * point, skipping items whose code is 402 or 910.
 */
package com.rallavio.lib.useraction;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.rallavio.lib.data.document.DBCursorDataAdapter;
import com.rallavio.lib.data.document.DocumentInfo;
import com.rallavio.lib.log.LOG;

import java.util.ArrayList;
import java.util.List;

public class UserActionDBAdaptor extends DBCursorDataAdapter {

    private static final String TAG = "PenLinkerAdaptor";
    private static final boolean DEBUG = false;

    // database table
    public String SQL_PENLINKER_TABLE = "NO_TABLE";

    // columns
    public static final String IDX = "id";
    /**
     * Each _INDEX constant is its column's position in COLUMNS. Cursor2Data reads by these
     * positions, so reordering COLUMNS without updating them would read the wrong columns.
     */
    public static final int IDX_INDEX = 0;

    public static final String PAGE_ADDRESS = "pageaddress";
    public static final int PAGE_ADDRESS_INDEX = 1;

    public static final String LTX = "ltx";
    public static final int LTX_INDEX = 2;

    public static final String LTY = "lty";
    public static final int LTY_INDEX = 3;

    public static final String RBX = "rbx";
    public static final int RBX_INDEX = 4;

    public static final String RBY = "rby";
    public static final int RBY_INDEX = 5;

    public static final String SHAPE = "shape";
    public static final int SHAPE_INDEX = 6;

    public static final String CODE = "code";
    public static final int CODE_INDEX = 7;

    public static final String NAME = "name";
    public static final int NAME_INDEX = 8;

    public static final String LINK1 = "link1";
    public static final int LINK1_INDEX = 9;

    public static final String LINK2 = "link2";
    public static final int LINK2_INDEX = 10;

    public static final String LINK3 = "link3";
    public static final int LINK3_INDEX = 11;

    public static final String LINK4 = "link4";
    public static final int LINK4_INDEX = 12;
    
    /**
     * Passed as the projection to every query here, which fixes the cursor column order that the
     * _INDEX constants assume. Lower-case names such as "ltx" still match the table's "ltX"
     * because SQLite column names are case-insensitive.
     */
    public static final String[] COLUMNS = {
        IDX,
        PAGE_ADDRESS,
        LTX, LTY,
        RBX, RBY,
        SHAPE, CODE,
        NAME,
        LINK1, LINK2,
        LINK3, LINK4
    };

    /**
     * Looks the name up in sqlite_master and reports whether any row came back; the cursor is
     * closed on both paths.
     */
    private boolean tableExists(String tableName) {
        Cursor cur = mDB.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[] { tableName });
        if (cur != null) {
            if (cur.getCount() > 0) {
                cur.close();
                return true;
            }
            cur.close();
        }
        return false;
    }

    /**
     * Leaves the table name as "NO_TABLE" until setDBTable or createTable sets a real one.
     */
    public UserActionDBAdaptor(Context context) {
        super(context);
    }

    public UserActionDBAdaptor(Context context, String sqlTableName) {
        super(context);
        SQL_PENLINKER_TABLE = sqlTableName;
    }

    // Converter
    @Override
    public UserActionItem Cursor2Data(Cursor c){

        // Builds an item from the current cursor row by column position; the id column is not
        // copied into it.
        UserActionItem item = new UserActionItem();

        item.m_pageAddress = c.getString(PAGE_ADDRESS_INDEX);

        // Coordinates and shape are stored as integers but narrowed to short, so values outside
        // -32768..32767 wrap: a stored 40000 comes back as -25536.
        item.m_ltX = (short)c.getInt(LTX_INDEX);
        item.m_ltY = (short)c.getInt(LTY_INDEX);

        item.m_rbX = (short)c.getInt(RBX_INDEX);
        item.m_rbY = (short)c.getInt(RBY_INDEX);

        item.m_shape = (short)c.getInt(SHAPE_INDEX);
        item.m_code = c.getString(CODE_INDEX);
        item.m_name = c.getString(NAME_INDEX);

        item.m_link1 = c.getString(LINK1_INDEX);
        item.m_link2 = c.getString(LINK2_INDEX);

        item.m_link3 = c.getString(LINK3_INDEX);
        item.m_link4 = c.getString(LINK4_INDEX);
        
        return item;
    }

    /**
     * Same lookup as Get(int).
     */
    public UserActionItem GetByIdx(int idx){
        return Get(idx);
    }

    /**
     * Loads every region for the page with GetLink(String) and returns the first one, in the
     * list's order, whose rectangle contains the point. Returns null if the list is null or no
     * region matches.
     */
    public UserActionItem GetLink(DocumentInfo docInfo, String pageAddress, short cursorX, short cursorY, float scale) {
        ArrayList<String> cond = new ArrayList<String>();
        ArrayList<String> args = new ArrayList<String>();

        if (pageAddress != null) {
            cond.add(PAGE_ADDRESS + "=?");
            args.add(pageAddress);
        }

        String [] sargs = args.toArray(new String[args.size()]);

        List<UserActionItem> list = GetLink(pageAddress);

        if (list == null) return null;

        for (UserActionItem item: list){
            short uaX = item.m_ltX;
            short uaY = item.m_ltY;
            short ubX = item.m_rbX;
            short ubY = item.m_rbY;

            LOG.e(TAG, "[database] - Code : " + item.m_code + " IN: " + cursorX + " : " + cursorY + " LINK: " + uaX + " : " + uaY + " : " + ubX + " : " + ubY);

            // Skip weblink codes
            if ("402".equals(item.m_code) ||
                "910".equals(item.m_code))
                continue;

            // Bounds are inclusive on all four sides: for a region from (10,20) to (50,60), point
            // (50,60) matches and (51,60) does not. A region whose lt corner is greater than its
            // rb corner on either axis never matches.
            if ((cursorX >= uaX) && (cursorY >= uaY) && (cursorX <= ubX) && (cursorY <= ubY)) {
                LOG.d(TAG, "[database] - Found information");
                return item;
            }
        }

        return null;
    }

    /**
     * Same hit test as the five-argument overload, without the per-item logging.
     */
    public UserActionItem GetLink(String pageAddress, short cursorX, short cursorY) {
        ArrayList<String> cond = new ArrayList<String>();
        ArrayList<String> args = new ArrayList<String>();

        if (pageAddress != null) {
            cond.add(PAGE_ADDRESS + "=?");
            args.add(pageAddress);
        }

        String [] sargs = args.toArray(new String[args.size()]);

        List<UserActionItem> list = GetLink(pageAddress);

        if (list == null) return null;

        for (UserActionItem item: list){
            short uaX = item.m_ltX;
            short uaY = item.m_ltY;
            short ubX = item.m_rbX;
            short ubY = item.m_rbY;

            // Skip weblink codes
            if ("402".equals(item.m_code) ||
                "910".equals(item.m_code))
                continue;

            if ((cursorX >= uaX) && (cursorY >= uaY) && (cursorX <= ubX) && (cursorY <= ubY)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Matches rows against every condition added below, joined with AND, and returns the first,
     * or null when none matches.
     */
    public UserActionItem GetLink(String pageAddress, String code, String link1) {
        ArrayList<String> cond = new ArrayList<String>();
        ArrayList<String> args = new ArrayList<String>();

        // A null argument leaves its condition out. Example: pageAddress "P", code null and link1
        // "x" give "pageaddress=? AND link1=?" with arguments {"P","x"}.
        if (pageAddress != null) {
            cond.add(PAGE_ADDRESS + "=?");
            args.add(pageAddress);
        }

        if (code != null) {
            cond.add(CODE + "=?");
            args.add(code);
        }

        if (link1 != null) {
            cond.add(LINK1 + "=?");
            args.add(link1);
        }

        String [] sargs = args.toArray(new String[args.size()]);

        List<UserActionItem> list = (List<UserActionItem>) GetList(SQL_PENLINKER_TABLE, COLUMNS, TextUtils.join(" AND ", cond), sargs, null, null, null, null);

        // When several rows match, only the first one returned is used.
        if (list==null || list.isEmpty())
            return null;
        else
            return list.get(0);
    }

    // Get penlink list
    public List<UserActionItem> GetLink(String pageAddress)
    {
        // With a null pageAddress no condition is added, and an empty selection string is passed
        // on.
        ArrayList<String> cond = new ArrayList<String>();
        ArrayList<String> args = new ArrayList<String>();

        if (pageAddress != null) {
            cond.add(PAGE_ADDRESS + "=?");
            args.add(pageAddress);
        }

        String [] sargs = args.toArray(new String[args.size()]);

        return (List<UserActionItem>) GetList(SQL_PENLINKER_TABLE, COLUMNS, TextUtils.join(" AND ", cond), sargs, null, null, null, null);
    }

    /**
     * An idx of 0 or less adds no condition, so the base Get receives an empty selection.
     */
    public UserActionItem Get(int idx){
        ArrayList<String> cond = new ArrayList<String>();
        ArrayList<String> args = new ArrayList<String>();

        if (idx > 0) {
            cond.add(IDX + "=?");
            args.add(Integer.toString(idx));
        }

        String [] sargs = args.toArray(new String[args.size()]);

        UserActionItem item = (UserActionItem)Get(SQL_PENLINKER_TABLE, COLUMNS, TextUtils.join(" AND ", cond), sargs, null, null, null);

        return item;
    }

    /**
     * The id column is not set, so SQLite's autoincrement assigns it.
     */
    public long Add(UserActionItem item) {
        try {
            ContentValues cValue = new ContentValues();

            cValue.put(PAGE_ADDRESS, item.m_pageAddress);

            cValue.put(LTX, item.m_ltX);
            cValue.put(LTY, item.m_ltY);

            cValue.put(RBX, item.m_rbX);
            cValue.put(RBY, item.m_rbY);

            cValue.put(SHAPE, item.m_shape);
            cValue.put(CODE, item.m_code);

            cValue.put(NAME, item.m_name);

            cValue.put(LINK1, item.m_link1);
            cValue.put(LINK2, item.m_link2);

            cValue.put(LINK3, item.m_link3);
            cValue.put(LINK4, item.m_link4);

            // SQLiteDatabase.insert returns the new row id, or -1 on failure; an exception makes
            // this method return 0 instead.
            long ret = mDB.insert(SQL_PENLINKER_TABLE, null, cValue);

            return ret;
        } catch(Exception e) {
            Log.e(TAG, "[database] - Add()::Exception @ DB insert" + e.getMessage());
        }

        return 0;
    }

    public boolean Update(int idx, UserActionItem item){
        ContentValues cValue = new ContentValues();

        cValue.put(PAGE_ADDRESS, item.m_pageAddress);

        cValue.put(LTX, item.m_ltX);
        cValue.put(LTY, item.m_ltY);

        cValue.put(RBX, item.m_rbX);
        cValue.put(RBY, item.m_rbY);

        cValue.put(SHAPE, item.m_shape);
        cValue.put(CODE, item.m_code);

        cValue.put(NAME, item.m_name);

        cValue.put(LINK1, item.m_link1);
        cValue.put(LINK2, item.m_link2);

        cValue.put(LINK3, item.m_link3);
        cValue.put(LINK4, item.m_link4);

        ArrayList<String> cond = new ArrayList<String>();
        ArrayList<String> args = new ArrayList<String>();

        if (idx > 0) {
            cond.add(IDX + "=?");
            args.add(Integer.toString(idx));
        }

        String [] sargs = args.toArray(new String[args.size()]);

        // Android's update applies an empty where clause to every row. With an idx of 0 or less,
        // all rows get these values and the result is true only if the table held exactly one row.
        long ret = mDB.update(SQL_PENLINKER_TABLE, cValue, TextUtils.join(" AND ", cond), sargs);

        return ret==1;
    }

    /**
     * No selection is given, so every row is returned, sorted by the given ORDER BY text.
     */
    public ArrayList<UserActionItem> GetList(String order){
        return (ArrayList<UserActionItem>)GetList(SQL_PENLINKER_TABLE, COLUMNS, null, null, null, null, order, null);
    }


    /**
     * True for the codes "402" and "910", the same codes the point lookups skip. A null code
     * throws NullPointerException because equals is called on it.
     */
    private static boolean isExcludedCode(String code) {
        boolean ret;
        do {
            if (code.equals("402")) {
                ret = true;
                break;
            }
            if (code.equals("910")) {
                ret = true;
                break;
            }
            ret = false;
        }while(false);
        return ret;
    }

    /**
     * Rebinds this adaptor to tableName and recreates that table on the given database rather than
     * on mDB, so any rows it held are lost.
     */
    public void createTable ( SQLiteDatabase db, String tableName ) {

        LOG.d(TAG, "createTableOfPenlinker()");

        SQL_PENLINKER_TABLE = tableName;


        String 		CREATE_SQL_PENLINKER = "" +
                "create table " + SQL_PENLINKER_TABLE +
                ( "( id integer PRIMARY KEY autoincrement, " +
                " pageaddress string, " +
                " ltX integer, " +
                " ltY integer, " +
                " rbX integer, " +
                " rbY integer, " +
                " shape integer, " +
                " code string, " +
                " name string, " +
                " link1 string, " +
                " link2 string," +
                " link3 string, " +
                " link4 string)") ;

        // The drop and the create sit in separate try blocks, so a failed drop still lets the
        // create run.
        try {
            LOG.e(TAG, "..... penlinker table name (" + SQL_PENLINKER_TABLE + " ) existed. drop it!!");
            db.execSQL("DROP TABLE IF EXISTS " + SQL_PENLINKER_TABLE);
        } catch(Exception e) {
            Log.e(TAG, "..... Exception in CREATE_SQL", e);
        } // try-catch

        try {
            LOG.e(TAG, "..... create penlinker table name (" + SQL_PENLINKER_TABLE + " )");
            db.execSQL(CREATE_SQL_PENLINKER);
        } catch(Exception e) {
            Log.e(TAG, "PENLINKER - Exception in CREATE_SQL", e);
        } // try~catch

    }

    /**
     * Drops the current table through mDB. The name stays set, so later queries target that table
     * name until createTable builds it again.
     */
    public void dropTable ( ) {

        try {
            LOG.e(TAG, "..... penlinker table name (" + SQL_PENLINKER_TABLE + " ) existed. drop it!!");
            mDB.execSQL("DROP TABLE IF EXISTS " + SQL_PENLINKER_TABLE);
        } catch ( Exception ex ) {
            Log.e(TAG, "..... Exception in CREATE_SQL", ex );
        } // try~catch

    } // dropTable ( )

    public String getDBTable () {
        return SQL_PENLINKER_TABLE;
    }

    /**
     * The name is switched even when no such table exists; the return value only reports whether
     * it does.
     */
    public boolean setDBTable (String tableName) {
        SQL_PENLINKER_TABLE = tableName;
        String  dbTable = SQL_PENLINKER_TABLE;
        boolean rvTable = tableExists(dbTable);
        return rvTable;
    } // setDBTable ( )

    /**
     * An idx above 0 limits the delete to that row, and a non-null pageAddress to that page. With
     * neither the where clause is empty, so SQLiteDatabase.delete removes every row in the table.
     * Returns the number of rows deleted, or 0 after an exception.
     */
    public long delete(int idx, String pageAddress) {
        int delcount = 0;
        try {
            ArrayList<String> cond = new ArrayList<String>();
            ArrayList<String> args = new ArrayList<String>();

            if (idx > 0) {
                cond.add(IDX + "=?");
                args.add(Integer.toString(idx));
            }

            if (pageAddress != null) {
                cond.add(PAGE_ADDRESS + "=?");
                args.add(pageAddress);
            }
            
            // Example: idx 5 and pageAddress "P" give "id=? AND pageaddress=?" with arguments
            // {"5","P"}.
            String cstr = TextUtils.join(" AND ", cond);
            String [] sargs = args.toArray(new String[args.size()]);
            
            // Delete
            delcount = mDB.delete(SQL_PENLINKER_TABLE, cstr, sargs);
            

            LOG.e(TAG, "[database] - Delete OK. deleted item :" + delcount);
            
            return delcount;
        } catch(Exception e) {
            Log.e(TAG, "[database] - Add()::Exception @ DB Delete" + e.getMessage());
        }
        return delcount;
    }

}
