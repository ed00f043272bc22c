/*
 * Downloads and decodes one image synchronously, building a new OkHttpClient for each call, so the
 * calling thread blocks until the download finishes.
 */
package com.lantario.sxb.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载网络图片（同步，须在子线程调用）
 */
public class ToImg3 {

    /**
     * @return 解码后的图片；请求失败或不是图片时抛出 IOException
     */
    public static Bitmap getBitmap(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        // try-with-resources closes the response, and so the connection, on every path, including
        // the thrown failures.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("下载图片失败: " + response.code() + " " + url);
            }
            try (InputStream is = body.byteStream()) {
                // decodeStream returns null for bytes it cannot decode, such as an HTML error
                // page. This is turned into an IOException so callers handle one failure type.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                if (bitmap == null) {
                    throw new IOException("不是图片: " + url);
                }
                return bitmap;
            }
        }
    }
}
