/*
 * Base for classes that read rows from the shared app database and turn each row into an
 * ICursorData through the subclass's Cursor2Data. Get converts the first row of a query and
 * GetList converts every row. Both close the cursor before returning, so Cursor2Data must copy
 * values out rather than keep the cursor.
 */
package com.lantario.sxb.utils.tsd.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public abstract class CursorDataAdapter implements ICursorDataAdapter {
	private static final boolean D = false;
	private static final String TAG = "CursorDataAdapter";
	protected SQLiteDatabase db;

	public CursorDataAdapter(Context context) {
		db = DatabaseHelper.GetDBInstance(context);
	}

	protected ICursorData Get(String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		Cursor cursor = null;
		try {	
			cursor = db.query(table, columns,
					selection, selectionArgs, groupBy,
					having, orderBy);
			// An empty result gives null, not an empty object, so callers must check for null.
			if (cursor == null || cursor.getCount() <= 0) {
				Log.e(TAG, "[CYH] Get()::result is null");
				return null;
			}
			
			cursor.moveToFirst();
			ICursorData data = this.Cursor2Data(cursor);
			return data;
		}finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}
	
	protected ArrayList<?> GetList( String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		Cursor cursor = null;

		try{
			cursor = db.query(table, columns,
					selection, selectionArgs, groupBy,
					having, orderBy);

			// Zero rows give null, as any exception below does, rather than an empty list.
			if (cursor.getCount() == 0)
				return null;
			cursor.moveToFirst();

			@SuppressWarnings("unused")
			int columnCount = cursor.getColumnCount();

			if (!cursor.isAfterLast() && cursor.isBeforeFirst()) {
				cursor.moveToFirst();
			}
			ArrayList<ICursorData> dataList = new ArrayList<ICursorData>();
			// Each pass converts the current row and advances; past the last row isAfterLast ends
			// the loop, so three rows give a three-element list.
			while (!cursor.isAfterLast()) {
				if (cursor.isBeforeFirst())
					cursor.moveToFirst();
				ICursorData data = this.Cursor2Data(cursor);
				dataList.add(data);
				cursor.moveToNext();
			}
			return dataList;

		} catch (Exception e) {
			Log.e(TAG, "CYH - GetList() : Exception " + e.getMessage());
			return null;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	@Override
	abstract public ICursorData Cursor2Data(Cursor cursor);
}
