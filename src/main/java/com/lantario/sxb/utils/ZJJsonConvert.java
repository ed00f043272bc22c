/*
 * Acts as an OkGo converter that turns an HTTP response into T by parsing the body with fastjson
 * against the given TypeReference. Status 500 and 404 raise HttpException with different messages,
 * any other non-200 code raises a plain Exception, and a body that fails to parse raises
 * JsonParseException.
 */
package com.lantario.sxb.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.JsonParseException;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.exception.HttpException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * <p>描述：自定义请求结果解析</p>
 */
public class ZJJsonConvert<T> implements Converter<T>{
    /**
     * A TypeReference keeps the full generic type, such as List<Foo>, which a plain Class cannot
     * hold.
     */
    TypeReference<T> type;

    public ZJJsonConvert(TypeReference<T> type){
        this.type = type;
    }

    @Override
    public T convertResponse(Response response) throws Exception {
        ResponseBody body = response.body();
        int code = response.code();
        if (code == 200) {
            // A 200 response with no body gives null instead of an exception.
            if (body == null) return null;
            T result;
            try {
                result = JSON.parseObject(body.string(), type);
            } catch (Exception e) {
                throw new JsonParseException("数据返回错误！");
            }
            return result;
        } else if (code == 500) {
            throw new HttpException("接口返回错误！");
        } else if (code == 404) {
            throw new HttpException("接口无法请求！");
        } else {
            throw new Exception("网络未连接！");
        }
    }
}
