/*
 * Stores pen-link rectangles in the SQLite table penlinker_info and finds the one under a pen
 * position. Rows go in through Add. Get, GetByAddress and GetList only build a where clause,
 * argument array and column list, and pass them to the CursorDataAdapter query helpers.
 * Cursor2Data overrides the base conversion from a cursor row to a PenlinkerDataInfo. Both GetLink
 * forms fetch a page's rows with GetByAddress and return the first rectangle containing the point,
 * either as stored or after shifting and scaling. The db handle comes from the base class, and the
 * table must exist first, for example through createTableOfPenlinker.
 */
package com.lantario.sxb.utils.tsd.penlinker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.lantario.sxb.utils.tsd.database.CursorDataAdapter;
import com.lantario.sxb.utils.tsd.document.DocumentInfo;

import java.util.ArrayList;
import java.util.List;

public class PenlinkerAdaptor extends CursorDataAdapter {
	static private final String 	TAG = "PenLinkerAdaptor";
    private static final boolean D = true;

    private static final String	TABLE_NAME_PENLINKER = "penlinker_info";
	public static final String	TABLE_OF_PENLINKER = TABLE_NAME_PENLINKER;

	/* PENLINKER STRUCTURE */
	public static final String IDX				= "id";
	public static final String PAGE_ADDRESS		= "pageaddress";
	public static final String LTX				= "ltx";
	public static final String LTY				= "lty";
	public static final String RBX				= "rbx";
	public static final String RBY				= "rby";
	public static final String CODE				= "code";
	public static final String NAME				= "name";
	public static final String LINK1			= "link1";
	public static final String LINK2			= "link2";
	public static final String LINK3			= "link3";

	/* PENLINKER STRUCTURE  for CoordinateData */
	public static final String R_LTX 			= "r_ltx";
	public static final String R_LTY 			= "r_lty";
	public static final String R_RBX 			= "r_rbx";
	public static final String R_RBY 			= "r_rby";
	
	/**
	 * Positions within COLUMNS, not within the table, since queries select only the COLUMNS list.
	 */
	public static final int IDX_INDEX			= 0;
	public static final int PAGE_ADDRESS_INDEX	= 1;
	public static final int LTX_INDEX			= 2;
	public static final int LTY_INDEX			= 3;
	public static final int RBX_INDEX			= 4;
	public static final int RBY_INDEX			= 5;
	public static final int CODE_INDEX			= 6;
	public static final int NAME_INDEX			= 7;
	public static final int LINK1_INDEX			= 8;
	public static final int LINK2_INDEX			= 9;
	public static final int LINK3_INDEX			= 10;
	public static final int LINK4_INDEX			= 11;

	/**
	 * Cursor2Data reads by these positions, so reordering this array shifts every field it fills.
	 * The create statement also defines action and link4 columns, which are not queried.
	 */
	public static final String[] COLUMNS = { 	IDX, PAGE_ADDRESS,
												LTX, LTY, RBX, RBY,
												CODE, NAME,
												LINK1,
												LINK2,
												LINK3 };
	/**
	 * Columns here are written ltX, ltY, rbX and rbY while the constants use lower case. SQLite
	 * column names are case-insensitive, so both name the same columns. There is no IF NOT EXISTS,
	 * so running this on an existing table throws.
	 */
	public static final String CREATE_PENLINKER_SQL = "create table "+ TABLE_NAME_PENLINKER +"( "
			+ IDX + " integer PRIMARY KEY autoincrement,  "
			+ PAGE_ADDRESS + " string,  "
			+ "ltX integer,  "
			+ "ltY integer,  "
			+ "rbX integer,  "
			+ "rbY integer,  " 
			+ "action string,  "
			+ CODE + " string,  "
			+ NAME + " string,  "
			+ LINK1 + " string,  "
			+ LINK2 + " string, "
			+ LINK3 + " string,  "
			+ "link4 string)";

	public void initialize(ArrayList<PenlinkerDataInfo> list) {
	}

	public void createTableOfPenlinker (SQLiteDatabase db) { 
		Log.e(TAG, "PENLINKER - createTableOfPenlinker()");
		try
		{
			// An exception, such as the table already existing, is only logged, so the caller
			// cannot tell success from failure.
			db.execSQL(CREATE_PENLINKER_SQL);
		}
		catch (Exception ex)
		{
			Log.e(TAG, "PENLINKER - Exception in CREATE_SQL", ex);
		}
	}

	public PenlinkerAdaptor(Context context) {
		super(context);
	}

	/**
	 * Loads every row just to test for at least one. A null or empty list gives false.
	 */
	public boolean checkDBTable() {
		List<PenlinkerDataInfo> temp = GetList(null);
		if(temp == null || temp.size() <= 0) {
			Log.e(TAG, "[Penlinker] - initDBTable() : element size() " + (temp == null ? 0 : temp.size()));
			return false;
		}
		return true;
	}

	// Update Penlinker 데이터 추가//
	public long Add(PenlinkerDataInfo row) {
		// Returns the row id from insert, which is -1 when SQLite rejects the row, or 0 when an
		// exception is caught. Callers should treat both as failure.
		long retResult = 0;

		try
		{
			ContentValues values = new ContentValues();
			
			values.put(PAGE_ADDRESS, row.m_pageAddress);
			values.put(LTX, row.m_ltX);
			values.put(LTY, row.m_ltY);
			values.put(RBX, row.m_rbX);
			values.put(RBY, row.m_rbY);
			values.put(CODE, row.m_code);
			values.put(NAME, row.m_name);
			values.put(LINK1, row.m_link1);
			values.put(LINK2, row.m_link2);
			values.put(LINK3, row.m_link3);
		
			retResult = this.db.insert(TABLE_NAME_PENLINKER, null, values);
			Log.e(TAG, "[Penlinker] - Add()::insert OK. rowId " + retResult);
		}
		catch(Exception ex)
		{
			Log.e(TAG, "[Penlinker] - Add()::Exception @ DB insert" + ex.getMessage());
		}		
		return retResult;
	}

	/**
	 * An idx above 0 limits the delete to that row, and a non-null pageAddress to that page. With
	 * neither the where clause is empty, and SQLiteDatabase.delete then removes every row. Returns
	 * the deleted count, or 0 after an exception.
	 */
	public long delete(int idx, String pageAddress) {
		long retResult = 0;

		try {
			ArrayList<String> list = new ArrayList<String>();
			ArrayList<String> args = new ArrayList<String>();

			if (idx > 0) {
				list.add(IDX + "=?");
				args.add(Integer.toString(idx));
			}

			if (pageAddress != null) {
				list.add(PAGE_ADDRESS + "=?");
				args.add(pageAddress);
			}

			// An empty list joins to "", and both conditions give "id=? AND pageaddress=?". Args
			// are added in the same order as the placeholders, which the binding depends on.
			String where = TextUtils.join(" AND ", list);
			String[] keyArg = (String[]) args
					.toArray(new String[args.size()]);

			retResult = this.db.delete(TABLE_NAME_PENLINKER, where, keyArg);
			Log.e(TAG, "[Penlinker] - Delete OK. deleted ques_item :"
					+ retResult);
		} catch (Exception ex) {
			Log.e(TAG, "[Penlinker] - Add()::Exception @ DB Delete" + ex.getMessage());
		}

		return retResult;
	}

	/* TODO Update DATA*/
	public boolean Update(int idx, PenlinkerDataInfo row) {
		// All ten data columns are overwritten from row, and a null field stores NULL.
		ContentValues values = new ContentValues();

		values.put(PAGE_ADDRESS, row.m_pageAddress);
		values.put(LTX, row.m_ltX);
		values.put(LTY, row.m_ltY);
		values.put(RBX, row.m_rbX);
		values.put(RBY, row.m_rbY);
		values.put(CODE, row.m_code);
		values.put(NAME, row.m_name);
		values.put(LINK1, row.m_link1);
		values.put(LINK2, row.m_link2);
		values.put(LINK3, row.m_link3);

		ArrayList<String> list = new ArrayList<String>();
		ArrayList<String> args = new ArrayList<String>();

		// With idx 0 or less no condition is added, so the where clause is empty and the update
		// touches every row. It then returns true only if the table held exactly one row.
		if (idx > 0) {
			list.add(IDX + "=?");
			args.add(Integer.toString(idx));
		}

		String[] keyArg = (String[]) args.toArray(new String[args.size()]);

		// This call is not inside a try, unlike Add and delete, so SQLite exceptions reach the
		// caller.
		int updated = this.db.update(TABLE_NAME_PENLINKER, values, TextUtils
				.join(" AND ", list), keyArg);

		return updated == 1;

	}

	//TODO Get 데이터
	public PenlinkerDataInfo Get(int idx) {
		ArrayList<String> list = new ArrayList<String>();
		ArrayList<String> args = new ArrayList<String>();

		// With idx 0 or less no condition is added, so the query is not narrowed to one id, and
		// the base Get chooses what comes back.
		if (idx > 0) {
			list.add(IDX + "=?");
			args.add(Integer.toString(idx));
		}

		String[] keyArg = (String[]) args.toArray(new String[args.size()]);

		return (PenlinkerDataInfo) super.Get(TABLE_NAME_PENLINKER, COLUMNS,
				TextUtils.join(" AND ", list), keyArg, null, null, null);
	}

	public PenlinkerDataInfo GetByIdx(int idx) {
		return (PenlinkerDataInfo) this.Get(idx);
	}

	public List<PenlinkerDataInfo> GetByAddress(String pageAddress) {
		ArrayList<String> list = new ArrayList<String>();
		ArrayList<String> args = new ArrayList<String>();

		// With a null pageAddress the where clause is empty and the query is not filtered by page,
		// so rows of every page come back.
		if (pageAddress != null) {
			list.add(PAGE_ADDRESS + "=?");
			args.add(pageAddress);
		}

		String[] keyArg = (String[]) args.toArray(new String[args.size()]);

		return (List<PenlinkerDataInfo>) super.GetList(TABLE_NAME_PENLINKER, COLUMNS, TextUtils.join(
				" AND ", list), keyArg, null, null, null);
	}

	//TODO Link 정보 Get
	public PenlinkerDataInfo GetLink(String pageAddress, short x, short y) {
		// Returns the first stored rectangle, in query order, that contains the point, or null
		// when none does or the page has no rows.
		PenlinkerDataInfo retResult = null;
		ArrayList<String> list = new ArrayList<String>();
		ArrayList<String> args = new ArrayList<String>();

		if (pageAddress != null) {
			list.add(PAGE_ADDRESS + "=?");
			args.add(pageAddress);
		}

		String[] keyArg = (String[]) args.toArray(new String[args.size()]);

		List<PenlinkerDataInfo> item = GetByAddress(pageAddress);
		if (item != null) {
			for (PenlinkerDataInfo rect : item) {

				// Edges are inclusive. For example, rect (10,10)-(50,40) matches x=50, y=40 but
				// not x=51.
				if (x >= rect.m_ltX && y >= rect.m_ltY && x <= rect.m_rbX
						&& y <= rect.m_rbY) {
					retResult = rect;
					break;
				}
			}
		}

		return retResult;
	}
	
	//TODO Link 정보 Get [page area action]
		public PenlinkerDataInfo GetLink(DocumentInfo info, String pageAddress, short x, short y, float ratio) {
			PenlinkerDataInfo retResult = null;
			ArrayList<String> list = new ArrayList<String>();
			ArrayList<String> args = new ArrayList<String>();


			short R_lt_x;
			short R_lt_y;
			short R_rb_x;
			short R_rb_y;
		
			// Page에서 전체 영역
			// 0 ---------- YMax
			// |
			// |
			// XMax

			if (pageAddress != null) {
				list.add(PAGE_ADDRESS + "=?");
				args.add(pageAddress);
			}

			String[] keyArg = (String[]) args.toArray(new String[args.size()]);

			List<PenlinkerDataInfo> item = GetByAddress(pageAddress);
			if (item != null) {
				for (PenlinkerDataInfo rect : item) {
					// link rectangle shifted by the page origin (260, 275) and scaled
					R_lt_x = (short) ((rect.m_ltX - 260) * ratio);
					R_lt_y = (short) ((rect.m_ltY - 275) * ratio);
					R_rb_x = (short) ((rect.m_rbX - 260) * ratio);
					R_rb_y = (short) ((rect.m_rbY - 275) * ratio);

					Log.e(TAG,  "[Penlinker] - IN: " + x + " : " + y + " LINK: " + R_lt_x + " : " + R_lt_y + " : " + R_rb_x + " : " + R_rb_y);
					// D is a constant true, so the test always runs. Edges are inclusive and the
					// first match in list order wins.
					if(D)if (x >= R_lt_x && y >= R_lt_y && x <= R_rb_x
							&& y <= R_rb_y) {
						retResult = rect;
						Log.d(TAG, "[Penlinker] - Found information");
						break;
					}
				}
			}

			return retResult;
		}

	
	/**
	 * orderBy is passed to the base query as the ORDER BY text, for example IDX to sort by id.
	 * Null adds no explicit order.
	 */
	public ArrayList<PenlinkerDataInfo> GetList(String orderBy) {
		return (ArrayList<PenlinkerDataInfo>) super.GetList(TABLE_NAME_PENLINKER, COLUMNS, null, null, null, null, orderBy);
	}

	/**
	 * Reads by position, so the cursor must come from a query on COLUMNS. Positions 0 and 1 (id
	 * and pageaddress) are not copied into the item. getInt is cast to short, so a stored 40000
	 * becomes -25536.
	 */
	@Override
	public PenlinkerDataInfo Cursor2Data(Cursor c) {
		PenlinkerDataInfo item = new PenlinkerDataInfo();
		
		item.m_ltX = (short) c.getInt(LTX_INDEX);
		item.m_ltY = (short) c.getInt(LTY_INDEX);
		item.m_rbX = (short) c.getInt(RBX_INDEX);
		item.m_rbY = (short) c.getInt(RBY_INDEX);
		item.m_code = c.getString(CODE_INDEX);
		item.m_name = c.getString(NAME_INDEX);
		item.m_link1 = c.getString(LINK1_INDEX);
		item.m_link2 = c.getString(LINK2_INDEX);
		item.m_link3 = c.getString(LINK3_INDEX);

		return item;
	}
}
