/*
 * Runs one repeating timer at a time. interval replaces any subscription held in mDisposable,
 * ticks reach the action on the main thread, and cancel stops the current timer.
 */
package com.lantario.sxb.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 定时器：在主线程上按间隔回调，直到 cancel
 */
public class RxTimer {

    private Disposable mDisposable;

    public interface RxAction {
        /**
         * @param number 第几次回调，从 0 开始
         */
        void action(long number);
    }

    /**
     * 延迟 delay 毫秒后每隔 period 毫秒回调一次。再次调用会先停止上一个计时。
     */
    public void interval(long delay, long period, final RxAction action) {
        // Disposing the previous subscription first keeps an old timer from ticking on after a
        // restart.
        cancel();
        mDisposable = Observable.interval(delay, period, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(number -> {
                    if (action != null) {
                        action.action(number);
                    }
                });
    }

    public void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
