/*
 * Subscribes on the io scheduler and delivers results on Android's main thread.
 */
package com.fensalor.kaiyanforkotlin.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IoMainScheduler<T> : BaseScheduler<T>(Schedulers.io(), AndroidSchedulers.mainThread())
