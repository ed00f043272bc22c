/*
 * Builds a one-second countdown: interval emits 0, 1, 2…, take stops after time values, and map
 * turns each value into time minus it, so time 3 gives 3, 2, 1; time 0 completes at once.
 */
package com.lantario.sxb.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 倒计时：在主线程上每秒发出剩余秒数 time, time-1, ..., 1，然后完成。
 */
public class RxCountDown {

    public static Observable<Integer> countdown(final int time) {
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(time)
                .map(increase -> time - increase.intValue())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
