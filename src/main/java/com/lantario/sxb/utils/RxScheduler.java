/*
 * Supplies a transformer for Flowable.compose that subscribes upstream on the io scheduler and
 * delivers every item and terminal event on the Android main thread.
 */
package com.lantario.sxb.utils;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava 线程切换
 */
public class RxScheduler {

    /**
     * Flowable：在 io 线程执行，在主线程接收结果
     */
    public static <T> FlowableTransformer<T, T> Flo_io_main() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
