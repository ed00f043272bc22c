/*
 * Handles the server's reply to a device registration. It decrypts the reply and takes the id from
 * its data object. It saves the id as the device's regId, both in the SdkInfo table and on the
 * in-memory record, and then starts the pen upload through the receiver that created it.
 */
package com.minobex.digitalpen.main;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.TextHttpResponseHandler;
import com.minobex.digitalpen.a.DeviceInfo;
import com.minobex.digitalpen.a.SdkInfoDao;
import com.minobex.digitalpen.c.CipherUtil;
import com.minobex.digitalpen.common.AppConfig;
import com.minobex.digitalpen.common.LogUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class RegIdUpdateHandler extends TextHttpResponseHandler
{
	
	private final DeviceInfo d;
	private final SdkInfoDao dao;
	/**
	 * Used only to start uploadPens once the new id is saved.
	 */
	private MinobexSdkReceiver receiver;
	
	RegIdUpdateHandler(MinobexSdkReceiver receiver, DeviceInfo d, SdkInfoDao dao)
	{
		this.receiver = receiver;
		this.d = d;
		this.dao = dao;
	}
	
	/**
	 * On failure no id is stored, so the next connectivity change with a network tries
	 * registration again.
	 */
	@Override
	public final void onFailure(int statusCode, Header[] headers, String str, Throwable t)
	{

	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, String responseStr)
	{
			try {
				JSONObject responseJson = new JSONObject(responseStr);
				String encryStr = responseJson.optString("response");
				String key = AppConfig.key;
				String responseEncryStr = CipherUtil.decrypt(encryStr, key, CipherUtil.iv(key));
				LogUtil.d("response str==" + responseEncryStr);
				JSONObject responseJson2 = new JSONObject(responseEncryStr);
				JSONObject data = responseJson2.optJSONObject("data");
				// A reply without a data object, or whose data lacks "id", stores nothing and
				// uploads nothing.
				if (data != null) 
				{
					try {
						String regId = data.getString("id");
						d.regId = regId;
						// store the new registration id for this device
						SQLiteDatabase writableDatabase = dao.dbHelper.getWritableDatabase();
						ContentValues values = new ContentValues();
						values.put("regId", d.regId);
						// The id is saved before uploading, so a later broadcast goes straight to
						// uploadPens instead of registering again.
						writableDatabase.update("SdkInfo", values, "serialNum=?", new String[]{d.serialNum});
						writableDatabase.close();
						receiver.uploadPens(regId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	}

}
