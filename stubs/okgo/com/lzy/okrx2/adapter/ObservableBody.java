// Stand-in for the OkRx2 library's ObservableBody, written from this app's callers (api/CommonApi):
// an Observable that sends the request when subscribed and emits the converted body.
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;

import io.reactivex.Observable;

public class ObservableBody<T> implements CallAdapter<T, Observable<T>> {

    /**
     * Each subscription sends the request once; disposing cancels it. A converter result of null
     * (RxJava carries no nulls) completes without an item.
     */
    @Override
    public Observable<T> adapt(Call<T> call) {
        return Observable.create(emitter -> {
            Call<T> sending = call.clone();
            emitter.setCancellable(sending::cancel);
            T result;
            try {
                result = sending.execute();
            } catch (Throwable t) {
                emitter.tryOnError(t);
                return;
            }
            if (result != null) emitter.onNext(result);
            emitter.onComplete();
        });
    }
}
