/*
 * Reacts to connectivity-change broadcasts while a network is up. It finds this device's stored
 * record by IMEI, gets a registration id from the server if the record has none, and then uploads
 * every stored pen record. Registration is asynchronous, so RegIdUpdateHandler saves the returned
 * id and then calls back into uploadPens. Each pen upload gets its own PenDeleteHandler.
 */
package com.minobex.digitalpen.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.minobex.digitalpen.MinobexManager;
import com.minobex.digitalpen.a.DatabaseHelper;
import com.minobex.digitalpen.a.DeviceInfo;
import com.minobex.digitalpen.a.PenInfo2;
import com.minobex.digitalpen.a.SdkInfoDao;
import com.minobex.digitalpen.b.ApiClient;
import com.minobex.digitalpen.common.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * When network connectivity changes and the network is available, registers
 * this device with the server if it has no registration id yet, then uploads
 * the locally stored pen records.
 */
public class MinobexSdkReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// Other actions, and a change that leaves no network, are ignored.
		if (action.equals("android.net.conn.CONNECTIVITY_CHANGE") && CommonUtil.checkNetWorkStatus())
		{
			SdkInfoDao sdkInfoDao = new SdkInfoDao(MinobexManager.mContext);
			DeviceInfo deviceInfo = sdkInfoDao.findBySerialNum(CommonUtil.getIMEI(MinobexManager.mContext));
			// With no stored device record for this IMEI, nothing is registered or uploaded.
			if (deviceInfo != null)
			{
				RegIdUpdateHandler regIdUpdateHandler = new RegIdUpdateHandler(this, deviceInfo, sdkInfoDao);
				// Without a registration id the upload waits: the handler stores the id the server
				// returns and then calls uploadPens with it.
				if (TextUtils.isEmpty(deviceInfo.regId))
				{
					ApiClient.getInstance().reportRegistration(deviceInfo, regIdUpdateHandler);
				}
				else
				{
					uploadPens(deviceInfo.regId);
				}
			}
		}
	}
	
	/**
	 * Reads all PenInfo rows, newest id first, and sends one usage report per row stamped with the
	 * given registration id. An empty table sends nothing, and three rows give three requests.
	 */
	public final void uploadPens(String regId) 
	{
		DatabaseHelper databaseHelper = new DatabaseHelper(MinobexManager.mContext);
		SQLiteDatabase db = databaseHelper.sqliteHelper.getReadableDatabase();
		
		String table = "PenInfo";
		boolean distinct = false;
		String columns[] = new String[] {"sdkId", "type", "name", "version", "mac", "serialNum", "regId", "penSerialNum"};
		String selection = null;
		String selectionArgs[] = null;
		String groupBy = null;
		String having = null;
		String orderBy = "id DESC";
		String limit = null;
		
		Cursor c = db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		List<PenInfo2> pens = new ArrayList<PenInfo2>();
		while (c.moveToNext())
		{
			PenInfo2 p = new PenInfo2();
			// Indices 0 to 7 follow the order of the columns array, so both must change together.
			p.sdkId = c.getString(0);
			p.type = c.getInt(1);
			p.name = c.getString(2);
			p.version = c.getString(3);
			p.mac = c.getString(4);
			p.serialNum = c.getString(5);
			p.regId = c.getString(6);
			p.penSerialNum = c.getString(7);
			pens.add(p);
		}
		c.close();
		db.close();
		
		if (pens.size() > 0)
		{
			for (int i = 0; i < pens.size(); i++) 
			{
				PenInfo2 p = pens.get(i);
				p.regId = regId;
				PenDeleteHandler penDeleteHandler = new PenDeleteHandler(this, p);
				ApiClient.getInstance().reportPenUsage(p, penDeleteHandler);
			}
		}
	}
}
