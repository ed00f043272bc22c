/*
 * Stand-in for the Anko library's async helpers, written from this app's callers: doAsync runs a
 * block on a background thread, and uiThread inside it runs a block on the main thread with the
 * receiver, unless the receiver is gone by then (collected, a finishing activity, or a fragment
 * no longer added).
 */
package org.jetbrains.anko

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val backgroundExecutor: ExecutorService by lazy { Executors.newCachedThreadPool() }
private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit<Unit> {
        try {
            context.task()
        } catch (e: Throwable) {
            Log.e("doAsync", "background task failed", e)
            throw e
        }
    }
}

fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    if (weakRef.get() == null) return false
    val run = Runnable {
        val receiver = weakRef.get()
        if (receiver != null && !isGone(receiver)) f(receiver)
    }
    if (Looper.myLooper() == Looper.getMainLooper()) run.run() else mainHandler.post(run)
    return true
}

private fun isGone(receiver: Any): Boolean = when (receiver) {
    is Activity -> receiver.isFinishing
    is Fragment -> !receiver.isAdded
    else -> false
}
