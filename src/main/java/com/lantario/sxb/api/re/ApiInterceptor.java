package com.lantario.sxb.api.re;

import com.alibaba.fastjson.JSON;
import com.lantario.sxb.MyApp;
import com.lantario.sxb.api.ApiConfig;
import com.lantario.sxb.bean.vo.TUserBean;
import com.lantario.sxb.utils.SPUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Adds to every form POST of QGService what CommonApi.getData adds to its calls: uid and token of
 * the stored user when one is logged in, and device=android. Calls such as saveRace(caid) name no
 * user, so the server learns who calls from these fields. A POST with an empty body becomes a form
 * with just these fields; other requests pass unchanged.
 */
public class ApiInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        boolean emptyBody = body == null || body.contentLength() == 0;
        if (!"POST".equals(request.method()) || !(body instanceof FormBody || emptyBody)) {
            return chain.proceed(request);
        }
        FormBody.Builder form = new FormBody.Builder();
        if (body instanceof FormBody) {
            FormBody old = (FormBody) body;
            for (int i = 0; i < old.size(); i++) {
                form.addEncoded(old.encodedName(i), old.encodedValue(i));
            }
        }
        String json = SPUtils.get(MyApp.sInstance, ApiConfig.SPUSERMODEl, "").toString();
        if (!json.equals("")) {
            TUserBean user = JSON.parseObject(json, TUserBean.class);
            if (user != null) {
                form.add("uid", String.valueOf(user.getUserid()));
                if (user.getToken() != null) {
                    form.add("token", user.getToken());
                }
            }
        }
        form.add("device", "android");
        return chain.proceed(request.newBuilder().post(form.build()).build());
    }
}
