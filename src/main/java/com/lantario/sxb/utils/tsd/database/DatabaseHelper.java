/*
 * Owns the app's single SQLite database: a lazily created shared helper and writable connection,
 * plus the schema for the document, page-image, pen and pen-link tables. GetDBInstance and
 * GetInstance both go through initialize, which builds the helper once and opens the writable
 * database once, after which every caller shares the same objects. Opening the database makes the
 * Android framework call onCreate when the file is new, which drops and recreates all five tables,
 * or onUpgrade when the stored version is lower than DB_VERSION.
 */
package com.lantario.sxb.utils.tsd.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = "DatabaseHelper";
	private static final Boolean D = true;
	
	private static String DB_NAME = "FDemo.db";
	/**
	 * Passed to SQLiteOpenHelper; raising it makes the framework call onUpgrade on existing
	 * installs at the next open.
	 */
	private static int DB_VERSION = 3;
			
	public static final String SQL_DOCUMENT_INFO_TABLE = "Document_Info";
	public static final String SQL_DOCUMENT_DATA_TABLE = "Document_Data";
	public static final String SQL_DOCUMENT_IMAGE_DATA_TABLE = "Document_Image_Data";
	public final static String SQL_PENINFO_TABLE = "pen_info";
	public final static String SQL_PENLINKER_TABLE = "penlinker_info";

	/**
	 * Idx is autoincremented, and the start and stop addresses are stored both as text and as
	 * 64-bit integer columns.
	 */
	public static final String SQL_DOCUMENT_INFO_CREATE_TABLE =
			"CREATE TABLE " + SQL_DOCUMENT_INFO_TABLE + " (Idx INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                                                          + "Content_Id INTEGER NOT NULL, "
			
														  + "Content_Name TEXT NOT NULL,"
														  + "File_Name TEXT NOT NULL,"
														  + "File_Guid TEXT NOT NULL,"
														  + "Version TEXT,"
														  + "Type TEXT,"
														  + "Page_Width INTEGER NOT NULL,"
														  + "Page_Height INTEGER NOT NULL,"
														  + "Page_Count INTEGER NOT NULL,"
														  + "Print_Margin_X INTEGER NOT NULL,"
														  + "Print_Margin_Y INTEGER NOT NULL,"
														  + "License_Address TEXT NOT NULL,"
														  + "Start_Address TEXT NOT NULL,"
														  + "Stop_Address TEXT NOT NULL,"
														  + "Start_Address64 INTEGER NOT NULL,"
														  + "Stop_Address64 INTEGER NOT NULL,"
														  + "Start_Offset INTEGER NOT NULL,"
														  + "Stop_Offset INTEGER NOT NULL,"
														  + "State INTEGER NOT NULL,"
														  + "Create_Date INTEGER NOT NULL)";

	public static final String SQL_DOCUMENT_DATA_CREATE_TABLE = 
			"CREATE TABLE " + SQL_DOCUMENT_DATA_TABLE + " (Idx INTEGER, "
														+ "Pen_Info_Idx INTEGER, "
														+ "Document_Info_Idx INTEGER, "
														+ "Document_Name TEXT, "
														+ "State INTEGER, "
														+ "Create_Date INTEGER, "
														+ "Modify_Date INTEGER, " 
														+ "PRIMARY KEY (Idx ASC))";

	public static final String SQL_DOCUMENT_IMAGE_DATA_CREATE_TABLE = 
			"CREATE TABLE " + SQL_DOCUMENT_IMAGE_DATA_TABLE + " (Idx INTEGER PRIMARY KEY, "
                                                            + "Document_Info_Idx INTEGER, "
			
                                                            + "Page_Address TEXT, "
                                                            + "Page_Address64 INTEGER,"
                                                            + "Image_Width INTEGER,"
                                                            + "Image_Height INTEGER,"
                                                            + "Page_Number INTEGER NOT NULL, "
                                                            + "Display_Number INTEGER NOT NULL,"
                                                            + "File_Path TEXT NOT NULL, "
                                                            + "Create_Date INTEGER)";

	/**
	 * Under SQLite's type-affinity rules the type name string gives these columns numeric
	 * affinity, so text that looks like a number may be stored as a number.
	 */
	public static final String SQL_PENINFO_CREATE_TABLE = "create table " + SQL_PENINFO_TABLE
			+ "( Idx integer PRIMARY KEY autoincrement, "
			+ " Pen_Name string, "
			+ " Pen_Serial string, "
			+ " Pen_Serial64 integer, "
			+ " Device_Address string, "
			+ " State integer, "
			+ " Create_Date string, "
			+ " Modify_Date string"
			+ ")";

	/**
	 * Unlike the other schema strings this is an instance field, so createDBTable reads it through
	 * the helper object.
	 */
	String SQL_PENLINKER_CREATE_TABLE = "create table " + SQL_PENLINKER_TABLE
			+ "( id integer PRIMARY KEY autoincrement, "
			+ " pageaddress string, "
			+ " ltX integer, "
			+ " ltY integer, "
			+ " rbX integer, "
			+ " rbY integer, "
			+ " code integer, "
			+ " name string, "
			+ " link1 string, "
			+ " link2 string, "
			+ " link3 string"
			+ ")";

	private static Context m_context;
	/**
	 * Shared helper and connection, created on first use by initialize and reused for every later
	 * call.
	 */
	private static DatabaseHelper m_instance = null;
	private static SQLiteDatabase m_db = null;
	private static boolean isDbUpdate = false;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		if (D) Log.d(TAG, "#### PGDatabaseHelper()::Constructer");
		m_context = context;
	}

	/**
	 * Returns the shared helper from initialize, which may be a different object from the one this
	 * is called on.
	 */
	public DatabaseHelper GetInstance(Context context) {
		if (D) Log.d(TAG, "#### GetInstance()");
		initialize(context);
		return m_instance;
	}
	
	/**
	 * Entry point used by CursorDataAdapter; the first call creates the database file and tables
	 * if needed, and later calls return the same open connection.
	 */
	public static SQLiteDatabase GetDBInstance(Context context) {
		if (D) Log.d (TAG, "#### GetDBInstance()");
		initialize(context);
		return m_db;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		if (D) Log.d(TAG, "##### onCreate()");
		
		createDatabase(db);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (D) Log.d(TAG, "#### onUpgrade() - oldVersion: " + oldVersion + " newVersion : " + newVersion);
		upgradeDatabase(db, oldVersion, newVersion);
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		if (D) Log.d(TAG, "##### onOpen();");
	}

	private void createDatabase(SQLiteDatabase db) {
		if (D) Log.d(TAG, "##### createDatabase()");
		
		createDBTable(db);
	}
	
	/**
	 * Only rejects calls where the old version is not lower than the new one; for a real upgrade
	 * it returns without changing any table.
	 */
	public static void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (D) Log.d(TAG, "##### ..... upgradeDatabase() -- Old: " + oldVersion + " New: " + newVersion);
		
		if(oldVersion >= newVersion) {
			if (D) Log.d(TAG, "##### ..... version is invalid, just return");
			return;
		}

	}
	
	/**
	 * Each step is guarded on its own so the helper is created once and getWritableDatabase, which
	 * can trigger onCreate or onUpgrade, is called once.
	 */
	private static void initialize(Context context) {
		if(m_instance == null) {
			if (D) Log.d (TAG, "#### initialize()::New PGDatabaseHelper instance");
			m_instance = new DatabaseHelper(context);
		}
		if(m_db == null) {
			m_db = m_instance.getWritableDatabase();
		}
	}

	private void createDBTable(SQLiteDatabase db) {
		if (D) Log.e(TAG, "#### createDBTable() entered.");

		if (D) Log.d(TAG, "#### ..... create document info table");
		// Each table is dropped first so creation never fails on a table left from an earlier
		// schema; any rows in it are lost.
		db.execSQL("DROP TABLE IF EXISTS " + SQL_DOCUMENT_INFO_TABLE);
		db.execSQL(SQL_DOCUMENT_INFO_CREATE_TABLE);
		
		if (D) Log.d(TAG, "#### ..... create document data table");
		db.execSQL("DROP TABLE IF EXISTS " + SQL_DOCUMENT_DATA_TABLE);
		db.execSQL(SQL_DOCUMENT_DATA_CREATE_TABLE);

		if (D) Log.d(TAG, "#### ..... create document image table");
		db.execSQL("DROP TABLE IF EXISTS " + SQL_DOCUMENT_IMAGE_DATA_TABLE);
		db.execSQL(SQL_DOCUMENT_IMAGE_DATA_CREATE_TABLE);

		if (D) Log.d(TAG, "#### ..... create penliker info table");
		db.execSQL("DROP TABLE IF EXISTS " + SQL_PENLINKER_TABLE);
		db.execSQL(SQL_PENLINKER_CREATE_TABLE);

		if (D) Log.d(TAG, "#### ..... create pen info table");
		db.execSQL("DROP TABLE IF EXISTS " + SQL_PENINFO_TABLE);
		db.execSQL(SQL_PENINFO_CREATE_TABLE);

		if (D) Log.e(TAG, "#### createDBTable() entered.");
	}

	/**
	 * Always reports that the database does not exist.
	 */
	public static boolean checkDataBaseExistence(){
		return false;
	}
}
