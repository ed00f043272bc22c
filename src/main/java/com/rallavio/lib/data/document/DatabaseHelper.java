/*
 * Manages one shared SQLite database for the app through a static singleton built on
 * SQLiteOpenHelper, and copies the database file to and from external storage. GetInstance and
 * GetDBInstance lazily create the helper and refresh the static m_db handle, and the framework
 * then calls onCreate to build the schema or onUpgrade when the version changes. exportDb copies
 * the live file to the backup folder, and restoreDb copies it back, reopens m_db and deletes the
 * backup; the existence and validity checks open files read-only to see whether SQLite accepts
 * them. State is shared through the static m_instance, m_context and m_db, so copyDatabaseFile,
 * restoreDb and setAppDatabaseFile need an earlier GetInstance or GetDBInstance call, because they
 * dereference m_instance directly.
 */
package com.rallavio.lib.data.document;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.rallavio.lib.log.LOG;
import com.rallavio.lib.useraction.UserActionDBAdaptor;
import com.rallavio.lib.util.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String logTag = "DatabaseHelper";
	private static final boolean debugEnabled = false;
	
	public static final String DATABASE_TABLE = "entryTable";
	
	// Android System Tables
	public static final String SQL_ANDROID_METADATA_TABLE = "android_metadata";
	public static final String SQL_ANDROID_METADATA_CREATE_TABLE = "CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US')";

	// Data Tables
	public static final String SQL_SQLITE_SEQUENCE_TABLE = "sqlite_sequence";
	public static final String SQL_SQLITE_SEQUENCE_CREATE_TABLE = "CREATE TABLE sqlite_sequence (name,seq)";

	/**
	 * createTables runs its own literal SQL rather than these constants, so editing a constant
	 * here does not change the schema that onCreate builds.
	 */
	public static final String SQL_DOCUMENT_INFO_TABLE = "Document_Info";
	public static final String SQL_DOCUMENT_INFO_CREATE_TABLE = "CREATE TABLE Document_Info (Idx INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, BookCode TEXT NOT NULL, Content_Name TEXT NOT NULL,File_Name TEXT NOT NULL,File_Guid TEXT NOT NULL,Version TEXT,Type TEXT,Page_Width INTEGER NOT NULL,Page_Height INTEGER NOT NULL,Page_Count INTEGER NOT NULL,Print_Margin_X INTEGER NOT NULL,Print_Margin_Y INTEGER NOT NULL,License_Address TEXT NOT NULL,Start_Address TEXT NOT NULL,Stop_Address TEXT NOT NULL,Start_Address64 INTEGER NOT NULL,Stop_Address64 INTEGER NOT NULL,Start_Offset INTEGER NOT NULL,Stop_Offset INTEGER NOT NULL,State INTEGER NOT NULL,Create_Date INTEGER NOT NULL)";

	public static final String SQL_DOCUMENT_PAGE_MAP_TABLE = "Document_Page_Map";
	public static final String SQL_DOCUMENT_PAGE_MAP_CREATE_TABLE = "CREATE TABLE Document_Page_Map (Idx INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,Document_Info_Idx INTEGER NOT NULL,Page_Address TEXT NOT NULL,Page_Address64 INTEGER NOT NULL,Page_Number INTEGER NOT NULL,Page_Display_Number INTEGER NOT NULL)";

	public static final String SQL_OUTBOX_DATA_TABLE = "OutBox_Data";
	public static final String SQL_OUTBOX_DATA_CREATE_TABLE = "CREATE TABLE OutBox_Data (Idx INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, File_Name TEXT NOT NULL, File_Path TEXT NOT NULL CONSTRAINT 'unique_file_path' UNIQUE, File_Size INTEGER NOT NULL, Page_Count INTEGER NOT NULL, First_Page_Address64 INTEGER, Pen_Serial TEXT, Pen_Serial64 INTEGER, Has_Audio INTEGER, Create_Date INTEGER NOT NULL, Modify_Date INTEGER)";
	
	public static final String SQL_PEN_INFO_TABLE = "Pen_Info";
	public static final String SQL_PEN_INFO_CREATE_TABLE = "CREATE TABLE Pen_Info (Idx INTEGER PRIMARY KEY,Pen_Name TEXT,Pen_Serial TEXT,Pen_Serial64 INTEGER,Device_Address TEXT,State INTEGER,Pen_Maxforce INTEGER Create_Date INTEGER,Modify_Date INTEGER)";
	
	public static final String SQL_INDEX_IMAGE_PAGE = "index_image_page";
	public static final String SQL_INDEX_IMAGE_PAGE_CREATE = "CREATE INDEX index_image_page ON Document_Image_Data (Document_Info_Idx, Page_Address64 COLLATE NOCASE)";

	public static final String SQL_INDEX_PAGE_ADDRESS64 = "index_page_address64";
	public static final String SQL_INDEX_PAGE_ADDRESS64_CREATE = "CREATE INDEX index_page_address64 ON Page_Data (Page_Address64 COLLATE NOCASE ASC)";
	
	/**
	 * Static state shared by every method. m_db is reassigned by initialize2 and restoreDb, so a
	 * caller still holding an older handle may find it closed.
	 */
	protected static DatabaseHelper m_instance = null;
	protected static Context m_context = null;
	protected static SQLiteDatabase m_db = null;
	
	protected static final String DB_NAME = "pgsdkdemo.db";
	/**
	 * Passed to SQLiteOpenHelper, so raising it makes the framework call onUpgrade.
	 * getDataBaseVersion returns its own literal 1 rather than reading this constant.
	 */
	protected static final int DB_VERSION = 1;
	/**
	 * Ends with a separator, because checkDataBaseExistence and copyDatabaseFile append DB_NAME to
	 * it directly.
	 */
	protected static final String DB_PATH = Environment.getDataDirectory()+ File.separator 
			+"data"
			+ File.separator 
			+ "com.rallavio.sdk"
			+ File.separator
			+"database"
			+ File.separator;
	
	/**
	 * DB_CURRENT_NAME is the live file used by export, restore, setAppDatabaseFile and
	 * copyAppDatabaseFile; DB_BACKUP_NAME sits under external storage and is the file that export
	 * writes and restore reads.
	 */
	protected static final String DB_CURRENT_PATH = Environment.getDataDirectory()+"/data/com.rallavio.sdk/databases";
	protected static final String DB_BACKUP_PATH = Environment.getExternalStorageDirectory()+"/data/com.rallavio.sdk/database";
	protected static final String DB_CURRENT_NAME = DB_CURRENT_PATH+File.separator+DB_NAME;
	protected static final String DB_BACKUP_NAME = DB_BACKUP_PATH+File.separator+DB_NAME;

	/**
	 * These File objects are created once, when the class loads, so their paths are fixed from
	 * then on.
	 */
	protected static final File DATABASE_BACKUP_DIRECTORY = new File(DB_BACKUP_PATH);
	private static final File currentDbFile = new File(DB_CURRENT_NAME);
	private static final File backupDbFile = new File(DB_BACKUP_NAME);

	public static boolean isNeededDbUpdate = false;
	public static boolean isDbRestored = false;
	
	/**
	 * Stores the context in the static m_context, which copyDatabaseFile and createUserActionTable
	 * read later.
	 */
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		
		m_context = context;
	}

	/**
	 * Unlike the public constructor, this one leaves m_context untouched.
	 */
	private DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Dropping m_instance makes the next GetInstance or GetDBInstance build a fresh helper.
	 */
	public static void Close() {
		LOG.d(logTag, "[Database] Close()");
		
		if (m_instance != null) {
			if (m_db.isOpen() == true)
				m_db.close();
			m_instance = null;
		}
	}

	/**
	 * Each call runs initialize2, so calling it again after Close or restoreDb returns an open
	 * handle.
	 */
	public static SQLiteDatabase GetDBInstance(Context context) {
		LOG.e(logTag, "[Database] GetDBInstance()");
		
		initialize2(context);
		
		return m_db;
	}

	public static DatabaseHelper GetInstance(Context context) {
		LOG.e(logTag, "[Database] GetInstance()");
		
		initialize2(context);
		
		return m_instance;
	}

	/**
	 * The context is used only the first time, when the helper is built; later calls ignore it.
	 * getReadableDatabase runs onCreate when the file has no schema yet, and it returns the cached
	 * handle when one is already open.
	 */
	private static void initialize2(Context context) {
		LOG.e(logTag, "[Database] initialize()");
		
		if (m_instance == null) {
			m_instance = new DatabaseHelper(context);
		}
		
		m_db = m_instance.getReadableDatabase();
		if (m_db != null)
			LOG.d(logTag, "[Database] ..... getReadableDatabase() is OK!");
	}
	
	/**
	 * Every table and index is dropped before it is created, so running this on a database that
	 * holds data wipes that data. The indexes come last because they refer to Document_Image_Data
	 * and Page_Data. In Page_Data, a second row with the same Document_Data_Idx, Page_Address64
	 * and UserId breaks unique_page, and in OutBox_Data a repeated File_Path breaks
	 * unique_file_path.
	 */
	private static void createTables(SQLiteDatabase db)
	{
		LOG.d(logTag, "##### createDBTable() entered");
		
		db.execSQL("DROP TABLE IF EXISTS Document_Data");
		db.execSQL("CREATE TABLE Document_Data (Idx INTEGER, Pen_Info_Idx INTEGER, Document_Info_Idx INTEGER, Document_Name TEXT, Evernote_Notebook_Guid TEXT, State INTEGER, Create_Date INTEGER, Modify_Date INTEGER, PRIMARY KEY (Idx ASC))");
		
		db.execSQL("DROP TABLE IF EXISTS Document_Image_Data");
		db.execSQL("CREATE TABLE Document_Image_Data (Idx INTEGER PRIMARY KEY, Document_Info_Idx INTEGER, Page_Address TEXT, Page_Address64 INTEGER,Image_Width INTEGER,Image_Height INTEGER,Page_Number INTEGER NOT NULL, Display_Number INTEGER NOT NULL,File_Path TEXT NOT NULL, Thumb_File_Path TEXT NOT NULL, Create_Date INTEGER)");
		
		db.execSQL("DROP TABLE IF EXISTS Document_Info");
		db.execSQL("CREATE TABLE Document_Info (Idx INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, BookCode TEXT NOT NULL, Content_Name TEXT NOT NULL,File_Name TEXT NOT NULL,File_Guid TEXT NOT NULL,Version TEXT,Type TEXT,Page_Width INTEGER NOT NULL,Page_Height INTEGER NOT NULL,Page_Count INTEGER NOT NULL,Print_Margin_X INTEGER NOT NULL,Print_Margin_Y INTEGER NOT NULL,License_Address TEXT NOT NULL,Start_Address TEXT NOT NULL,Stop_Address TEXT NOT NULL,Start_Address64 INTEGER NOT NULL,Stop_Address64 INTEGER NOT NULL,Start_Offset INTEGER NOT NULL,Stop_Offset INTEGER NOT NULL,State INTEGER NOT NULL,Create_Date INTEGER NOT NULL)");
		db.execSQL("DROP TABLE IF EXISTS Document_Page_Map");
		db.execSQL("CREATE TABLE Document_Page_Map (Idx INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,Document_Info_Idx INTEGER NOT NULL,Page_Address TEXT NOT NULL,Page_Address64 INTEGER NOT NULL,Page_Number INTEGER NOT NULL,Page_Display_Number INTEGER NOT NULL)");
		
		db.execSQL("DROP TABLE IF EXISTS OutBox_Data");
		db.execSQL("CREATE TABLE OutBox_Data (Idx INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, File_Name TEXT NOT NULL, File_Path TEXT NOT NULL CONSTRAINT 'unique_file_path' UNIQUE, File_Size INTEGER NOT NULL, Page_Count INTEGER NOT NULL, First_Page_Address64 INTEGER, Pen_Serial TEXT, Pen_Serial64 INTEGER, Has_Audio INTEGER, Create_Date INTEGER NOT NULL, Modify_Date INTEGER)");
		
		db.execSQL("DROP TABLE IF EXISTS Page_Data");
		db.execSQL("CREATE TABLE Page_Data (Idx INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,Pen_Info_Idx INTEGER NOT NULL,Document_Data_Idx INTEGER,Page_Guid TEXT NOT NULL,Page_Address TEXT NOT NULL,Page_Address64 INTEGER NOT NULL,Page_Num INTEGER NOT NULL,File_Path TEXT NOT NULL,File_Image_Path TEXT,Bg_File_Path TEXT NOT NULL,Page_Width INTEGER NOT NULL,Page_Height INTEGER NOT NULL,Evernote_Note_Guid TEXT,Evernote_Sync_Date INTEGER, State INTEGER NOT NULL,UserId TEXT NOT NULL,Create_Date INTEGER NOT NULL,Modify_Date INTEGER, CONSTRAINT unique_page UNIQUE(Document_Data_Idx, Page_Address64, UserId))");
		
		db.execSQL("DROP TABLE IF EXISTS pen_info");
		db.execSQL("CREATE TABLE pen_info( Idx INTEGER PRIMARY KEY AUTOINCREMENT, Pen_Name INTEGER, Pen_Serial INTEGER, Pen_Serial64 INTEGER, Device_Name INTEGER, Device_Address INTEGER, State INTEGER, Create_Date INTEGER, Modify_Date INTEGER, Pen_Maxforce INTEGER )");
		
		db.execSQL("DROP TABLE IF EXISTS android_metadata");
		db.execSQL("CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US')");
		
		db.execSQL("DROP INDEX IF EXISTS index_image_page");
		db.execSQL("CREATE INDEX index_image_page ON Document_Image_Data (Document_Info_Idx, Page_Address64 COLLATE NOCASE)");
			
		db.execSQL("DROP INDEX IF EXISTS index_page_address64");
		db.execSQL("CREATE INDEX index_page_address64 ON Page_Data (Page_Address64 COLLATE NOCASE ASC)");
	}
	
	/**
	 * When the source file is missing, this returns without copying or throwing, so callers still
	 * treat the copy as done. Opening the FileOutputStream creates or truncates the destination.
	 * If that open fails, the finally block still closes the source channel.
	 */
	private static void copyFile(File sourceFile, File destFile) throws IOException {
	    if(sourceFile.exists()) {
	        FileChannel src = new FileInputStream(sourceFile).getChannel();
	        FileChannel dst = null;
	        try{
	        	dst = new FileOutputStream(destFile).getChannel();
	        	src.transferTo(0, src.size(), dst);
	        } finally {
	        	if(src != null)
	        		src.close();
	        	if(dst != null)
	        		dst.close();
	        }
	    }
	}
	
	/**
	 * Returns true only for MEDIA_MOUNTED; a read-only mount, for example, returns false.
	 */
	private static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Any SQLiteException, such as a missing file or one that is not a database, leaves checkDB
	 * null and counts as absent. Once checkDB is set it stays non-null after close, so the second
	 * test still shows whether the open succeeded.
	 */
	public static boolean checkBackupDataBaseExistence(){
		
		SQLiteDatabase checkDB = null;

        try {
        	String myPath = DB_BACKUP_PATH + File.separator + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {

            	
        }

    	if (checkDB != null) {
            checkDB.close();
        }

    	if(checkDB != null){
    		LOG.d(logTag, "[ADP601][checkBackupDataBaseExistence] return true");
    		return true;
    	}
    	
    	LOG.d(logTag, "[ADP601][checkBackupDataBaseExistence] return false");
    	return false;
	}
	
	/**
	 * Works the same way as checkBackupDataBaseExistence, but on DB_PATH plus DB_NAME.
	 */
	public static boolean checkDataBaseExistence() {
		
        SQLiteDatabase checkDB = null;

        try {
        	String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {
        	
        }

        if (checkDB != null) {
            checkDB.close();
        }

        return checkDB != null;
    }
	
	/**
	 * The file counts as valid only when SQLite opens it read-only without throwing. Each failure
	 * is logged and returns false, and the final catch also covers runtime exceptions of other
	 * types.
	 */
	protected static boolean checkDbIsValid(File arg_dbFile) {
		try {
			SQLiteDatabase.openDatabase(arg_dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY).close();
			checkDataBaseExistence();
		} catch (IllegalArgumentException e) {
			LOG.d(logTag, "Database valid but not the right type");
			e.printStackTrace();
			return false;
		} catch (SQLiteException e) {
			LOG.d(logTag, "Database file is invalid.");
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			LOG.d(logTag,"checkDbIsValid encountered an exception");
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Delegates the copy of the live database file to FileHelper and returns its result.
	 */
	public static File copyAppDatabaseFile(String aPath) {
		return FileHelper.doFileCopy(DB_CURRENT_NAME, aPath);
	}
	
	/**
	 * Opens the helper's database first, which creates the file and schema through onCreate if
	 * needed, then overwrites DB_PATH plus DB_NAME with the asset of the same name. Errors are
	 * logged, not thrown. If the asset is missing, the output file is never opened.
	 */
	public static void copyDatabaseFile() {
		LOG.d(logTag, "##### copyDatabaseFile()");
		
		SQLiteDatabase db = m_instance.getReadableDatabase();
		
        InputStream fileInputStream = null;
        OutputStream fileOutputStream = null;
        
        try {
        	LOG.d(logTag, "[Database] ..... open database file from asset of " + DB_NAME);
        	fileInputStream = m_context.getAssets().open(DB_NAME);
        	String outputFileName = DB_PATH + DB_NAME;
        	LOG.d(logTag, "[Database] ..... outFileName: "+ outputFileName);
        	fileOutputStream = new FileOutputStream(outputFileName);

            // transfer bytes from the input file to the output file
        	LOG.d(logTag, "[Database] ..... start to transfer bytes from the input file to the output file");

            byte[] buffer = new byte[1024];
        	int length;
        	// read returns -1 at end of stream, which ends the loop. For example, a 2500-byte
        	// asset is written as 1024, 1024 and 452 bytes.
        	while ((length = fileInputStream.read(buffer)) > 0) {
        		fileOutputStream.write(buffer, 0, length);
        	}
        	
        	LOG.d(logTag, "[Database] ..... finished to transfer bytes");

        } catch (FileNotFoundException e) {
        	LOG.e(logTag, "[Database] ..... FileNotFoundException in copy database: " + e.getMessage());
        	
        } catch (IOException ioe){
        	LOG.e(logTag, "[Database] ..... IOException in copy database: " + ioe.getMessage());
        	
        } finally {
        	try {
        		LOG.e(logTag, "[Database] ..... finally entered ");
        		if (fileOutputStream != null) {
        			fileOutputStream.flush();
        			fileOutputStream.close();
        		}
        		if (fileInputStream != null)
        			fileInputStream.close();

        		// This is the helper's shared database, the same one m_db usually points to, so
        		// later use of m_db needs GetDBInstance first.
        		if(db != null && db.isOpen() == true) {
                	LOG.e(logTag, "[Database] ..... close database ");
        			db.close();
        		}
        	} catch (Exception e) {}
        }		
	}
	
	/**
	 * Returns false when external storage is not mounted, when there is no live file, or when
	 * copyFile throws. The result of mkdirs is not checked, so a folder that could not be made
	 * shows up as an IOException from the copy.
	 */
	public static boolean exportDb() {
		if(!isExternalStorageMounted())
			return false;
		LOG.d(logTag, "[ADP601] ExportDb() =========================");
		if(!currentDbFile.exists())
			return false;
		
    	File bkpFileDir= DATABASE_BACKUP_DIRECTORY;
    	if(!bkpFileDir.exists()){
    		bkpFileDir.mkdirs();
    	}
		
		  try {
		  	copyFile(currentDbFile, backupDbFile);
		  	LOG.d(logTag, "[ADP601] ExportDb() Succeeded============");
		  	return true;
		  } catch (IOException e) {
			  e.printStackTrace();
		  }
		
		  return false;
	}
	
	/**
	 * setAppDatabaseFile uses this as the target version for upgradeDatabase.
	 */
	public static int getDataBaseVersion()
	{
		int version = 1;
		
		return version;
	}

	/**
	 * Returns true only when external storage is mounted and the backup file passes checkDbIsValid
	 * and then opens read-only again. It reads no rows and copies nothing.
	 */
	protected static boolean importIntoDb(Context context) {
		if(!isExternalStorageMounted())
			return false;
		
		if(!checkDbIsValid(backupDbFile)) {
			return false;
		}
		
		SQLiteDatabase db;
		
		try {
			db = SQLiteDatabase.openDatabase(backupDbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * createNewFile makes sure the target exists and does nothing if it already does. copyFile
	 * then overwrites it, and m_db is closed and reopened so that it reads the restored file. Both
	 * m_db and m_instance must already be set. A failure to delete the backup is only logged and
	 * still returns true.
	 */
	public static boolean restoreDb() {
		if(!isExternalStorageMounted())
			return false;
		
		try {
			currentDbFile.createNewFile();
			
			copyFile(backupDbFile, currentDbFile);
			
			if (m_db.isOpen() == true)
				m_db.close();
			m_db = m_instance.getReadableDatabase();
		} catch (IOException e) {
			LOG.e(logTag, "[BACKUP] Exception@restoreDB - " + e.getMessage());
			e.printStackTrace();
			return false;
		}
		// delete backup db file
		if(!backupDbFile.delete()) {
			LOG.e(logTag, "[BACKUP] failed to delete backup DB file");
		}
		// File.delete removes a folder only when it is empty, so any other file left in the backup
		// folder makes this fail and log.
		if(!(new File(DB_BACKUP_PATH)).delete()) {
			LOG.e(logTag, "[BACKUP] failed to delete backup DB direcotry");
		}
		
		return true;
	}
	
	/**
	 * The stream is closed in the finally block, and the database is then reopened and upgraded
	 * from oldVersion to getDataBaseVersion. This upgrade step runs even when the copy threw; that
	 * copy exception still propagates after the finally block, while errors inside the finally
	 * block are only logged.
	 */
	public static void setAppDatabaseFile(InputStream inStream, int oldVersion)
			   throws FileNotFoundException, IOException{
		LOG.d(logTag, "[Database] setAppDatabaseFile() entered ~~~~");

		try {
			FileHelper.doFileCopy(inStream, new File(DB_CURRENT_NAME));		
		} finally {
			try {
				inStream.close();

				SQLiteDatabase db = m_instance.getReadableDatabase();
				if(db != null && db.isOpen() == true) {
					upgradeDatabase(db, oldVersion, getDataBaseVersion());
				}
			} catch (Exception e) {
				LOG.e(logTag, "[Database] Exception@setAppDatabaseFile - " + e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Makes no schema change; it only logs the versions. For example, old 1 and new 1 also log the
	 * invalid-version message.
	 */
	public static void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		LOG.d(logTag, "##### ..... upgradeDatabase() -- Old: " + oldVersion + " New: " + newVersion);
		
		if(oldVersion >= newVersion)
		{
			LOG.d(logTag, "##### ..... version is invalid, just return");
		}
	}
	
	/**
	 * Builds the table on the static m_db through UserActionDBAdaptor. It returns early with a log
	 * if neither GetInstance nor GetDBInstance has run yet.
	 */
	public void createUserActionTable(String _tableName)
	{
		if(m_db == null)
		{
			LOG.e(logTag, "#### createPenlinkerTable() ..... SQLite is null");
			return;
		}
		
		UserActionDBAdaptor adaptor = new UserActionDBAdaptor(m_context);
		adaptor.createTable(m_db, _tableName);
	}

	/**
	 * The framework calls this when the database file has no schema version yet.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		LOG.e(logTag, "##### onCreate() is entered");
		
		createTables(db);
	}

	/**
	 * The framework calls this when the stored version is lower than DB_VERSION; the work is
	 * delegated to upgradeDatabase, which makes no changes.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LOG.e(logTag, "##### onUpgrade() entered");
		
		upgradeDatabase(db, oldVersion, newVersion);
	}
}
