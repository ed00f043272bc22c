/*
 * Base for table adapters: it holds the database handle obtained at construction and runs queries,
 * handing each matching row to the subclass's Cursor2Data to build an object. Get returns the
 * first matching row or null, GetList returns every matching row in a list or null on any
 * exception, and both close their cursor whatever the outcome.
 */
package com.rallavio.lib.data.document;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rallavio.lib.data.base.ICursorData;
import com.rallavio.lib.data.base.ICursorDataAdapter;

import java.util.ArrayList;

public abstract class DBCursorDataAdapter implements ICursorDataAdapter
{
	protected SQLiteDatabase mDB;

	public DBCursorDataAdapter(Context context)
	{
		mDB = DatabaseHelper.GetDBInstance(context);
	}

	/**
	 * Reads the current row by column position, so a subclass's index constants must follow the
	 * order of the columns array it queries with.
	 */
	public abstract ICursorData Cursor2Data(Cursor cursor);

	protected ICursorData Get(String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy)
	{
		Cursor cursor = null;
		ICursorData model = null;
		try
		{
			cursor = mDB.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);

			if (cursor != null && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				model = Cursor2Data(cursor);
			}
		}
		catch (Exception e)
		{
			model = null;
		}
		finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
			cursor = null;
		}
		return model;
	}

	protected ArrayList<?> GetList(String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit)
	{
		Cursor cursor = null;

		try
		{
			if (orderBy != null && limit != null)
				orderBy = orderBy + limit;

			cursor = mDB.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
			ArrayList<ICursorData> list = new ArrayList<ICursorData>();
			// An empty result is already after-last, so the loop is skipped and an empty list is
			// returned rather than null.
			while (!cursor.isAfterLast())
			{
				if (cursor.isBeforeFirst())
					cursor.moveToFirst();

				list.add(Cursor2Data(cursor));
				cursor.moveToNext();
			}
			return list;
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
	}
}
