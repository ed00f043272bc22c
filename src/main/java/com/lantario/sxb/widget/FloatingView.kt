package com.lantario.sxb.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.lantario.sxb.MyApp
import com.lantario.sxb.utils.BlueFilterUtil
import com.lantario.sxb.utils.Constans

/**
 * A full-screen FrameLayout that covers the display with the colour BlueFilterUtil gives for
 * Constans.DEFAULT_BLUEFILTER, added as a window through the FloatingManager singleton. show sets
 * the context, manager and view fields itself and builds new window parameters on each call. hide
 * needs show to have run first, since it uses the lateinit manager and view. The window is shifted
 * up by twice the status bar height and is three status-bar heights taller than
 * MyApp.SCREEN_HEIGHT.
 */
class FloatingView(context: Context?) : FrameLayout(context) {
    //用于控制在屏幕上添加或移除View
    private lateinit var mWindowManager: FloatingManager
    private var mParams: WindowManager.LayoutParams? = null
    private lateinit var mView: View
    private lateinit var mContext: Context


    /**
     * This is an ordinary method, not a constructor; it only runs when called and sets the same
     * fields that show sets.
     */
    fun FloatingView(context: Context) {
        val applicationContext = context.applicationContext
        mContext = applicationContext
        mView = this
        mWindowManager = FloatingManager.getInstance(mContext)
    }

    /**
     * Reads the platform's internal status_bar_height dimension by reflection and returns 0 if any
     * step fails.
     */
    private fun getStatusBarHeight(): Int {
        var statusBarHeight = 0
        try {
            val c = Class.forName("com.android.internal.R\$dimen")
            val `object` = c.newInstance()
            val field = c.getField("status_bar_height")
            val x = field.get(`object`) as Int
            statusBarHeight = resources.getDimensionPixelSize(x)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return statusBarHeight
    }

    //显示view
    fun show() {
        try {

            val context = getContext()
            val applicationContext = context.applicationContext
            mContext = applicationContext
            mView = this
            mWindowManager = FloatingManager.getInstance(mContext)
            mView!!.setLayoutParams(FrameLayout.LayoutParams(-1, -1))
            mView!!.setBackgroundColor(BlueFilterUtil.getColor(Constans.DEFAULT_BLUEFILTER))
            mParams = WindowManager.LayoutParams()
            mParams!!.gravity = Gravity.LEFT or Gravity.TOP
            mParams!!.y = -getStatusBarHeight() * 2
            mParams!!.type = 2006
            mParams!!.format = -3
            mParams!!.flags = 1584
            mParams!!.width = -1
            mParams!!.height = MyApp.SCREEN_HEIGHT + getStatusBarHeight() * 3
            mWindowManager.addView(mView, mParams!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    //移除View
    fun hide() {
        mWindowManager.removeView(mView)
    }


}
