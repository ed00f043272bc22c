// Stand-in for the OkGo library's Call, written from this app's callers: one prepared request.
package com.lzy.okgo.adapter;

public interface Call<T> {
    /** Sends the request, blocking, and returns what the request's converter made of the response. */
    T execute() throws Throwable;

    void cancel();

    boolean isCanceled();

    /** A fresh call for the same request, for one more sending. */
    Call<T> clone();
}
