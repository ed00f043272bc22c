// Stand-in for the pen SDK's DatabaseHelper, written from this app's callers: the SDK's own
// database (tables SdkInfo and PenInfo) and the pens kept in it for a later upload.
package com.minobex.digitalpen.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper {
    private static final String COLUMNS = "id INTEGER PRIMARY KEY AUTOINCREMENT, sdkId TEXT, type INTEGER, name TEXT,"
            + " version TEXT, mac TEXT, serialNum TEXT, regId TEXT";

    public final SQLiteOpenHelper sqliteHelper;

    public DatabaseHelper(Context context) {
        sqliteHelper = open(context);
    }

    static SQLiteOpenHelper open(Context context) {
        return new SQLiteOpenHelper(context, "minobex_digitalpen.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE SdkInfo (" + COLUMNS + ")");
                db.execSQL("CREATE TABLE PenInfo (" + COLUMNS + ", penSerialNum TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public PenInfo2 findPenInfo(String penSerialNum) {
        SQLiteDatabase db = sqliteHelper.getReadableDatabase();
        Cursor c = db.query("PenInfo", new String[]{"sdkId", "type", "name", "version", "mac", "serialNum", "regId"},
                "penSerialNum=?", new String[]{penSerialNum}, null, null, "id DESC", "1");
        PenInfo2 p = null;
        if (c.moveToNext()) {
            p = new PenInfo2();
            p.sdkId = c.getString(0);
            p.type = c.getInt(1);
            p.name = c.getString(2);
            p.version = c.getString(3);
            p.mac = c.getString(4);
            p.serialNum = c.getString(5);
            p.regId = c.getString(6);
            p.penSerialNum = penSerialNum;
        }
        c.close();
        return p;
    }

    public void savePenInfo(PenInfo2 p) {
        ContentValues v = new ContentValues();
        v.put("sdkId", p.sdkId);
        v.put("type", p.type);
        v.put("name", p.name);
        v.put("version", p.version);
        v.put("mac", p.mac);
        v.put("serialNum", p.serialNum);
        v.put("regId", p.regId);
        v.put("penSerialNum", p.penSerial != null ? p.penSerial : p.penSerialNum);
        sqliteHelper.getWritableDatabase().insert("PenInfo", null, v);
    }
}
