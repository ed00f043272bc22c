/*
 * Keeps a floating view on screen while the service runs and lets theme changes toggle it.
 * onCreate subscribes to ThemeManager, then creates and shows the view. onThemeChange shows the
 * view on true and hides it on false. onDestroy unsubscribes, hides the view and clears the
 * reference, so later theme events do nothing.
 */
package com.lantario.sxb.component.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.lantario.sxb.iinterface.OnThemeChangeListener
import com.lantario.sxb.utils.ThemeManager
import com.lantario.sxb.widget.FloatingView

class FloatService : Service(), OnThemeChangeListener {
    private var mFloatingView: FloatingView? = null
    override fun onThemeChange(tag: Boolean) {
        if (mFloatingView != null) {
            if (tag) {
                mFloatingView!!.show()
            } else {
                mFloatingView!!.hide()
            }
        }
    }

    override fun onBind(intent: Intent): IBinder? = null
    override fun onCreate() {
        super.onCreate()
        ThemeManager.addObserver(this)
        mFloatingView = FloatingView(this)
        mFloatingView!!.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        ThemeManager.removeObserver(this)
        mFloatingView?.hide()
        mFloatingView = null
    }
}
