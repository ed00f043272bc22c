// Stand-in for the OkGo library's CallAdapter, written from this app's callers (request.adapt(...)).
package com.lzy.okgo.adapter;

/** Wraps a prepared call into another form, such as an RxJava Observable. */
public interface CallAdapter<T, R> {
    R adapt(Call<T> call);
}
