/*
 * Stand-in for the Anko library's intent helpers, written from this app's callers:
 * intentFor<T>(pairs) builds an Intent for T with the pairs as extras, and startActivity<T>(pairs)
 * starts T with them.
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Any> Context.intentFor(vararg params: Pair<String, Any?>): Intent =
        AnkoInternals.createIntent(this, T::class.java, params)

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    startActivity(AnkoInternals.createIntent(this, T::class.java, params))
}
