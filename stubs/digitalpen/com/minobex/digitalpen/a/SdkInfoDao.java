// Stand-in for the pen SDK's SdkInfoDao, written from this app's callers: the SdkInfo rows, one
// per device serial.
package com.minobex.digitalpen.a;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

public class SdkInfoDao {
    public final SQLiteOpenHelper dbHelper;

    public SdkInfoDao(Context context) {
        dbHelper = DatabaseHelper.open(context);
    }

    public DeviceInfo findBySerialNum(String serialNum) {
        Cursor c = dbHelper.getReadableDatabase().query("SdkInfo",
                new String[]{"sdkId", "type", "name", "version", "mac", "serialNum", "regId"},
                "serialNum=?", new String[]{serialNum}, null, null, "id DESC", "1");
        DeviceInfo d = null;
        if (c.moveToNext()) {
            d = new DeviceInfo();
            d.sdkId = c.getString(0);
            d.type = c.getInt(1);
            d.name = c.getString(2);
            d.version = c.getString(3);
            d.mac = c.getString(4);
            d.serialNum = c.getString(5);
            d.regId = c.getString(6);
        }
        c.close();
        return d;
    }
}
