/*
 * Uploads a local file with one HTTP PUT to BaseConfig.baseALiOriUrl plus the object key and
 * suffix, using a single OkHttpClient held by a lazily created singleton. The caller learns the
 * result only through successImg: the URL on a 2xx status, or null on a network error or any other
 * status. inProgress is called once, with the file length as both values, just before success, and
 * there are no intermediate updates.
 */
package com.lantario.sxb.utils;

import android.content.Context;

import com.lantario.sxb.config.BaseConfig;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传文件到对象存储（BaseConfig.baseALiOriUrl）：HTTP PUT 到 baseALiOriUrl + 路径 + 后缀，
 * 成功后回调文件的完整地址。回调在 OkHttp 的线程上，调用方自行切回主线程。
 */
public class MyOSSUtils {

    private static MyOSSUtils sInstance;
    private final OkHttpClient mClient = new OkHttpClient();

    public interface OssUpCallback {
        /**
         * 图片上传完成；失败时 img_url 为 null
         */
        void successImg(String img_url);

        void successVideo(String video_url);

        /**
         * @param progress 已上传字节数
         * @param zong     总字节数
         */
        void inProgress(long progress, long zong);
    }

    /**
     * Synchronized so that two threads calling it for the first time at once do not create two
     * clients.
     */
    public static synchronized MyOSSUtils getInstance() {
        if (sInstance == null) {
            sInstance = new MyOSSUtils();
        }
        return sInstance;
    }

    /**
     * 上传图片
     *
     * @param objectKey 存储路径（不含后缀），由 FileUploadPath 给出
     * @param suffix    后缀，如 ".jpg"
     * @param localPath 本地文件路径
     */
    public void upImage(Context context, final OssUpCallback callback, String objectKey, String suffix, String localPath) {
        final File file = new File(localPath);
        // For objectKey a/b and suffix .jpg, the request goes to baseALiOriUrl + a/b.jpg, and the
        // same string is returned on success.
        final String url = BaseConfig.baseALiOriUrl + objectKey + suffix;
        String type = URLConnection.guessContentTypeFromName(file.getName());
        // guessContentTypeFromName maps known extensions such as .jpg to a MIME type and returns
        // null for others.
        RequestBody body = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file);
        Request request = new Request.Builder().url(url).put(body).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.e("上传失败：" + url + " " + e);
                callback.successImg(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // isSuccessful reads only the status code, so the body can be closed first.
                response.close();
                if (response.isSuccessful()) {
                    callback.inProgress(file.length(), file.length());
                    callback.successImg(url);
                } else {
                    L.e("上传失败：" + url + " " + response.code());
                    callback.successImg(null);
                }
            }
        });
    }
}
