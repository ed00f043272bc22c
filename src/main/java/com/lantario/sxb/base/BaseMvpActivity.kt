package com.lantario.sxb.base

import android.os.Bundle
import com.trello.rxlifecycle2.android.ActivityEvent
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter

/**
 * An activity driven by a presenter. createPresenter runs before the content view and the init
 * hooks, so initData, initWidget and initLogic can use mPresenter.
 */
abstract class BaseMvpActivity<P : BasePresenter<*>> : Base2Activity(), BaseView {

    lateinit var mPresenter: P

    /** Creates mPresenter and attaches this screen to it. */
    abstract fun createPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        createPresenter()
        super.onCreate(savedInstanceState)
    }

    /** Requests converted with this are disposed when the activity is destroyed. */
    override fun <T> bindAutoDispose(): AutoDisposeConverter<T> {
        return AutoDispose.autoDisposable(lifecycle().filter { it == ActivityEvent.DESTROY }.take(1).ignoreElements())
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }
}
