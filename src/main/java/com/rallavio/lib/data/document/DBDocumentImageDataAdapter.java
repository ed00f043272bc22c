/*
 * Stores and looks up page images attached to a document, keyed by document info id and 64-bit
 * page address, with image size, page and display numbers, and file and thumbnail paths. Add
 * deletes any row for the same pair before inserting, so a page keeps one image row. Delete
 * removes either all images of a document or a single page. Get returns the first row matching the
 * given ids, and rows come back through Cursor2Data, which reads columns by position, so the index
 * constants must follow COLUMNS order.
 */
package com.rallavio.lib.data.document;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.rallavio.lib.log.LOG;
import com.rallavio.lib.util.StringHelper;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * 노트의 이미지 데이터를 조회, 관리하는 어댑터 class이다. cursor로 부터 데이터를 가져오는 방법과 데이터를 추가,조회,삭제하는 메소드를 구현한다.
 */
public class DBDocumentImageDataAdapter extends DBCursorDataAdapter
{
	private static final String LOG_TAG = "DocumentImageDataAdapter";

	public static final String SQL_DOCUMENT_IMAGE_DATA_TABLE = "Document_Image_Data";

	/**
	 * Idx is INTEGER PRIMARY KEY, so SQLite assigns it on insert. Page number, display number and
	 * both paths are NOT NULL, so an insert with a null path is rejected.
	 */
	public static final String SQL_DOCUMENT_IMAGE_DATA_CREATE_TABLE = "CREATE TABLE " + SQL_DOCUMENT_IMAGE_DATA_TABLE + " (" + "Idx INTEGER PRIMARY KEY, "
			+ "Document_Info_Idx INTEGER, " + "Page_Address TEXT, " + "Page_Address64 INTEGER," + "Image_Width INTEGER," + "Image_Height INTEGER,"
			+ "Page_Number INTEGER NOT NULL, " + "Display_Number INTEGER NOT NULL," + "File_Path TEXT NOT NULL, " + "Thumb_File_Path TEXT NOT NULL, "
			+ "Create_Date INTEGER)";

	public static final String IDX = "Idx";
	public static final int IDX_INDEX = 0;

	public static final String DOCUMENT_INFO_IDX = "Document_Info_Idx";
	public static final int DOCUMENT_INFO_IDX_INDEX = 1;
	public static final String PAGE_ADDRESS = "Page_Address";
	public static final int PAGE_ADDRESS_INDEX = 2;
	public static final String PAGE_ADDRESS64 = "Page_Address64";
	public static final int PAGE_ADDRESS64_INDEX = 3;
	/**
	 * Spelled with a lower-case w, unlike the schema's Image_Width; SQLite column names ignore
	 * case, so both name the same column.
	 */
	public static final String IMAGE_WIDTH = "Image_width";
	public static final int IMAGE_WIDTH_INDEX = 4;
	public static final String IMAGE_HEIGHT = "Image_Height";
	public static final int IMAGE_HEIGHT_INDEX = 5;
	public static final String PAGE_NUMBER = "Page_Number";
	public static final int PAGE_NUMBER_INDEX = 6;
	public static final String DISPLAY_NUMBER = "Display_Number";
	public static final int DISPLAY_NUMBER_INDEX = 7;
	public static final String FILE_PATH = "File_Path";
	public static final int FILE_PATH_INDEX = 8;
	public static final String THUMB_FILE_PATH = "Thumb_File_Path";
	public static final int THUMB_FILE_PATH_INDEX = 9;
	public static final String CREATE_DATE = "Create_Date";
	public static final int CREATE_DATE_INDEX = 10;
	/**
	 * Lower-case form of SQL_DOCUMENT_IMAGE_DATA_TABLE; SQLite table names ignore case, so both
	 * refer to one table.
	 */
	private static final String TABLE_NAME = "document_image_data";
	public static final String[] COLUMNS = { DBDocumentImageDataAdapter.IDX, DBDocumentImageDataAdapter.DOCUMENT_INFO_IDX, DBDocumentImageDataAdapter.PAGE_ADDRESS,
			DBDocumentImageDataAdapter.PAGE_ADDRESS64, DBDocumentImageDataAdapter.IMAGE_WIDTH, DBDocumentImageDataAdapter.IMAGE_HEIGHT,
			DBDocumentImageDataAdapter.PAGE_NUMBER, DBDocumentImageDataAdapter.DISPLAY_NUMBER, DBDocumentImageDataAdapter.FILE_PATH,
			DBDocumentImageDataAdapter.THUMB_FILE_PATH, DBDocumentImageDataAdapter.CREATE_DATE };

	public DBDocumentImageDataAdapter(Context context)
	{
		super(context);
	}

	/** 데이터베이스에 새로운 노트 이미지 데이터를 추가한다. */
	public long Add(int document_info_idx, DocumentImageData model)
	{
		long key = 0;
		try
		{
			// The caller's id is written into the model first, so both the delete and the new row
			// use it.
			model.Document_Info_Idx = document_info_idx;
			// Removes an existing row for the same document and Page_Address64 first. If
			// Page_Address64 is 0 or below, nothing is deleted and the insert can add a second row
			// for the page.
			this.Delete(model);
			ContentValues values = new ContentValues();
			values.put(DOCUMENT_INFO_IDX, model.Document_Info_Idx);
			values.put(PAGE_ADDRESS, model.Page_Address);
			values.put(PAGE_ADDRESS64, model.Page_Address64);
			values.put(IMAGE_WIDTH, model.Image_Width);
			values.put(IMAGE_HEIGHT, model.Image_Height);
			values.put(PAGE_NUMBER, model.Page_Number);
			values.put(DISPLAY_NUMBER, model.Display_Number);
			values.put(FILE_PATH, model.File_Path);
			values.put(THUMB_FILE_PATH, model.Thumb_File_Path);
			values.put(CREATE_DATE, StringHelper.GetDate());
			key = mDB.insert(TABLE_NAME, null, values);
		}
		catch (Exception e)
		{
			// Exceptions are logged and 0 is returned; an insert rejected by a constraint returns
			// -1 instead.
			LOG.d(LOG_TAG, "DBDocumnetImageDataAdaper: exception" + e.getMessage());
		}
		return key;
	}

	@Override
	public DocumentImageData Cursor2Data(Cursor cursor)
	{
		DocumentImageData data = new DocumentImageData();

		data.Idx = cursor.getInt(IDX_INDEX);
		data.Document_Info_Idx = cursor.getInt(DOCUMENT_INFO_IDX_INDEX);
		data.Page_Address = cursor.getString(PAGE_ADDRESS_INDEX);
		// Page_Address64 is read as a long; the other numeric columns are read as int.
		data.Page_Address64 = cursor.getLong(PAGE_ADDRESS64_INDEX);
		data.Image_Width = cursor.getInt(IMAGE_WIDTH_INDEX);
		data.Image_Height = cursor.getInt(IMAGE_HEIGHT_INDEX);
		data.Page_Number = cursor.getInt(PAGE_NUMBER_INDEX);
		data.Display_Number = cursor.getInt(DISPLAY_NUMBER_INDEX);
		data.File_Path = cursor.getString(FILE_PATH_INDEX);
		data.Thumb_File_Path = cursor.getString(THUMB_FILE_PATH_INDEX);
		// A Create_Date that fails to parse is only printed, and the field is left as constructed.
		try
		{
			data.Create_Date = StringHelper.ConvertStringToDate(cursor.getString(CREATE_DATE_INDEX));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return data;
	}

	/** 해당 키값(idx)을 가지는 노트의 이미지 데이터를 삭제한다. */
	public int Delete(int document_info_idx)
	{
		ArrayList<String> selections = new ArrayList<String>();
		ArrayList<String> args = new ArrayList<String>();
		// Returns 0 for a non-positive id without touching the database, so this method never runs
		// an unfiltered delete.
		if (document_info_idx > 0)
		{
			selections.add(DOCUMENT_INFO_IDX + "=?");
		}
		else
		{
			return 0;
		}

		args.add(Long.toString(document_info_idx));
		String selection = TextUtils.join(" AND ", selections);
		String[] selectionArgs = args.toArray(new String[args.size()]);
		// Returns the number of rows removed, for example 3 for a document with three stored
		// pages.
		return mDB.delete(TABLE_NAME, selection, selectionArgs);
	}

	/** 해당 노트의 이미지 데이터를 삭제한다. */
	public boolean Delete(DocumentImageData documentImageModel)
	{
		// Null input, a non-positive Document_Info_Idx or a non-positive Page_Address64 returns
		// false without any delete.
		if (documentImageModel == null)
			return false;

		ArrayList<String> selections = new ArrayList<String>();
		ArrayList<String> args = new ArrayList<String>();
		if (documentImageModel.Document_Info_Idx > 0)
		{
			if (documentImageModel.Page_Address64 > 0)
			{
				selections.add(DOCUMENT_INFO_IDX + "=?");
				selections.add(PAGE_ADDRESS64 + "=?");
			}
			else
			{
				return false;
			}

			args.add(Long.toString(documentImageModel.Document_Info_Idx));
			args.add(Long.toString(documentImageModel.Page_Address64));
			String selection = TextUtils.join(" AND ", selections);
			String[] selectionArgs = args.toArray(new String[args.size()]);
			int count = mDB.delete(TABLE_NAME, selection, selectionArgs);
			// Only exactly one deleted row counts as success; zero rows, or several duplicate rows
			// removed together, return false.
			if (count == 1)
				return true;
		}
		return false;
	}

	/** 해당 정보와 일치하는 이미지 데이터를 가져온다. */
	public DocumentImageData Get(int document_info_idx, long pageAddress)
	{
		// Non-positive filters are left out. Get(5, 0) filters on "Document_Info_Idx=?" with {"5"}
		// and returns one image of document 5, with no ordering applied. Get(0, 0) returns a row
		// from the whole table. The result is null when nothing matches.
		ArrayList<String> selections = new ArrayList<String>();
		ArrayList<String> args = new ArrayList<String>();

		if (document_info_idx > 0)
		{
			selections.add(DOCUMENT_INFO_IDX + "=?");
			args.add(Integer.toString(document_info_idx));
		}

		if (pageAddress > 0)
		{
			selections.add(PAGE_ADDRESS64 + "=?");
			args.add(Long.toString(pageAddress));
		}
		String[] argsArray = args.toArray(new String[args.size()]);
		return (DocumentImageData) this.Get(TABLE_NAME, COLUMNS, TextUtils.join(" AND ", selections), argsArray, null, null, null);
	}
}
