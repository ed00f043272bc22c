// Stand-in for the OkGo library's PostRequest, written from this app's callers (api/CommonApi):
// a form POST built on OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.convert.Converter;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PostRequest<T> {
    private final String url;
    /** Text fields: a key set again replaces its value. */
    private final Map<String, String> fields = new LinkedHashMap<>();
    /** File parts: each file is its own part, so one key can carry several files. */
    private final List<Object[]> files = new ArrayList<>();
    private Object tag;
    private OkHttpClient client;
    private Converter<T> converter;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> params(String key, String value) {
        fields.put(key, value == null ? "" : value);
        return this;
    }

    public PostRequest<T> params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public PostRequest<T> params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    public PostRequest<T> params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    /** Adds a file part; the body is then sent as multipart/form-data. */
    public PostRequest<T> params(String key, File file) {
        files.add(new Object[]{key, file});
        return this;
    }

    /** Marks the call so that OkGo.cancelTag can find it. */
    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** Sends this request through its own client instead of the global one. */
    public PostRequest<T> client(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public PostRequest<T> converter(Converter<T> converter) {
        this.converter = converter;
        return this;
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(new PostCall());
    }

    Request buildRequest() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : fields.entrySet()) form.add(e.getKey(), e.getValue());
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : fields.entrySet()) multipart.addFormDataPart(e.getKey(), e.getValue());
            for (Object[] part : files) {
                File file = (File) part[1];
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart((String) part[0], file.getName(), RequestBody.create(mediaType, file));
            }
            body = multipart.build();
        }
        return new Request.Builder().url(url).tag(tag).post(body).build();
    }

    private class PostCall implements Call<T> {
        private volatile okhttp3.Call current;
        private volatile boolean canceled;

        /**
         * This returns the converted value itself and lets failures throw, while an OkGo call's
         * execute wraps the body or the error in a Response.
         */
        @Override
        public T execute() throws Throwable {
            OkHttpClient http = client != null ? client : OkGo.getInstance().getOkHttpClient();
            Request request = buildRequest();
            // The global retry count is always used here, while OkGo also lets each request set
            // its own with retryCount.
            int retries = OkGo.getInstance().getRetryCount();
            Response response;
            for (int attempt = 0; ; attempt++) {
                if (canceled) throw new IOException("Canceled");
                current = http.newCall(request);
                try {
                    response = current.execute();
                    break;
                } catch (IOException e) {
                    if (canceled || current.isCanceled() || attempt >= retries) throw e;
                }
            }
            try {
                return converter.convertResponse(response);
            } finally {
                response.close();
            }
        }

        @Override
        public void cancel() {
            canceled = true;
            okhttp3.Call call = current;
            if (call != null) call.cancel();
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<T> clone() {
            return new PostCall();
        }
    }
}
