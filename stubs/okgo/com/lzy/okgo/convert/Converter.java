// Stand-in for the OkGo library's Converter, written from this app's callers (utils/ZJJsonConvert).
package com.lzy.okgo.convert;

import okhttp3.Response;

/** Turns the raw OkHttp response of a request into its result; runs on the calling thread. */
public interface Converter<T> {
    T convertResponse(Response response) throws Throwable;
}
