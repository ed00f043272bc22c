/*
 * Handles the server's reply to one pen usage report. It unwraps the encrypted JSON reply, and
 * when the decoded errCode is "0" it deletes the matching pen rows from the local table so they
 * are not uploaded again.
 */
package com.minobex.digitalpen.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.minobex.digitalpen.MinobexManager;
import com.minobex.digitalpen.a.DatabaseHelper;
import com.minobex.digitalpen.a.PenInfo2;
import com.minobex.digitalpen.c.CipherUtil;
import com.minobex.digitalpen.common.AppConfig;
import com.minobex.digitalpen.common.LogUtil;

import org.apache.http.Header;
import org.json.JSONObject;

final class PenDeleteHandler extends TextHttpResponseHandler
{
	private final PenInfo2 p;
	
	PenDeleteHandler(MinobexSdkReceiver receiver, PenInfo2 p)
	{
		this.p = p;
	}
	
	/**
	 * Nothing is done on failure, so the pen row stays stored and is sent again on a later upload
	 * pass.
	 */
	@Override
	public final void onFailure(int statusCode, Header[] headers, String str, Throwable t)
	{

	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, String responseStr)
	{
		if (TextUtils.isEmpty(responseStr)) 
		{
			return;
		}

		try 
		{
			JSONObject responseJson = new JSONObject(responseStr);
			String encryStr = responseJson.optString("response");
			String key = AppConfig.key;
			// The reply's "response" field is ciphertext. It is decrypted with the configured key
			// and an IV derived from that key, and the plaintext must itself be JSON.
			String responseEncryStr = CipherUtil.decrypt(encryStr, key, CipherUtil.iv(key));
			LogUtil.d("response str==" + responseEncryStr);
			JSONObject responseJson2 = new JSONObject(responseEncryStr);
			String errCode = responseJson2.optString("errCode");
			if (!TextUtils.isEmpty(errCode) && errCode.equals("0")) 
			{
				Context context = MinobexManager.mContext;
				if (context != null) 
				{
					DatabaseHelper databaseHelper = new DatabaseHelper(context);
					// the pen record was uploaded, remove it locally
					SQLiteDatabase db = databaseHelper.sqliteHelper.getWritableDatabase();
					// Deletes every row with this pen serial number, not only the one just
					// reported.
					db.delete("peninfo", "penSerialNum=?", new String[]{p.penSerialNum});
					db.close();
				}
			}
		}
		catch (Exception e)
		{
				// Bad JSON or a decryption error is only printed, and the row is kept.
				e.printStackTrace();
		}
	}

}
