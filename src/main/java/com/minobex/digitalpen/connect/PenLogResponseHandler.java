/*
 * Handles the HTTP reply for pen logs. A non-empty body is parsed as JSON, its "response" field is
 * decrypted with the AppConfig key, and the plain text is logged. Any parse or decrypt exception
 * is printed and dropped, and onFailure takes no action.
 */
package com.minobex.digitalpen.connect;

import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.minobex.digitalpen.common.AppConfig;
import com.minobex.digitalpen.common.LogUtil;
import com.minobex.digitalpen.c.CipherUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 펜로그 응답 처리
 * 
 */
final class PenLogResponseHandler extends TextHttpResponseHandler {

	PenLogResponseHandler(PenBLEManager manager) {
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				String responseStr = jsonObject.optString("response");
				// The same AppConfig key is passed directly and also through deriveKey for the
				// third argument.
				String test = CipherUtil.decrypt(responseStr,
						AppConfig.secretKey,
						CipherUtil.deriveKey(AppConfig.secretKey));
				LogUtil.d("pen log response str==" + test);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public final void onFailure(int statusCode, Header[] headers,
			String response, Throwable tr) {
	}
}
