/*
 * Wraps the system WindowManager in one process-wide instance, which is created on the first
 * getInstance call. addView, updateView and removeView catch any exception, print it and return
 * false, so they report success as a Boolean instead of throwing. A private helper can also build
 * a full-screen tinted FrameLayout, add it as a window and keep it in bluefilter_layout, which
 * getLayout returns.
 */
package com.lantario.sxb.widget

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.lantario.sxb.utils.BlueFilterUtil

class FloatingManager private constructor(context: Context) {
    /**
     * Only the context given to the first getInstance call is ever stored, because later calls
     * reuse the existing instance.
     */
    private val mContext: Context? = context
    var mWindowManager: WindowManager
    lateinit var mParams: WindowManager.LayoutParams

    var bluefilter_layout: FrameLayout? = null

    fun getLayout(): FrameLayout? {
        return if(bluefilter_layout!=null)bluefilter_layout else null
    }

    init {
        // mContext is already assigned here, because property initializers and init blocks run in
        // declaration order.
        mWindowManager = mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }



    /**
     * The layout fills its parent (-1 is MATCH_PARENT). It is tinted with
     * BlueFilterUtil.getColor(30) when bluefilter_tag is true and is fully transparent otherwise.
     * Any failure, including one from addView, is only logged.
     */
    private fun initBluefilter(bluefilter_tag: Boolean) {
        try {
            bluefilter_layout = FrameLayout(mContext)
            bluefilter_layout!!.setLayoutParams(FrameLayout.LayoutParams(-1, -1))
            if (bluefilter_tag) {
                bluefilter_layout!!.setBackgroundColor(BlueFilterUtil.getColor(30))
            } else {
                bluefilter_layout!!.setBackgroundColor(0)
            }
            mParams = WindowManager.LayoutParams()
            mParams.gravity = Gravity.LEFT or Gravity.TOP
            mParams.type = 1280
            mParams.format = 4
            mParams.flags = 1024
            mParams.width = -1
            mParams.height = -1
            mParams.dimAmount = -1.0f
            mParams.buttonBrightness = 0.0f
            mParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
            mWindowManager.addView(bluefilter_layout, mParams)
            Log.d("TTTTTT", "悬浮窗初始化完成")
        } catch (e: Exception) {
            Log.d("TTTTTT", "ERROR" + e.toString())
            e.printStackTrace()
        }
    }

    companion object {

        private var mInstance: FloatingManager? = null

        /**
         * Creates the instance lazily and keeps it for the life of the process, so every caller
         * shares the same mWindowManager.
         */
        fun getInstance(context: Context): FloatingManager {
            if (mInstance == null) {
                mInstance = FloatingManager(context)
            }
            return mInstance!!
        }
    }

    /**
     * WindowManager.addView throws when, for example, the view is already attached; here that case
     * returns false, so callers must check the result.
     */
    fun addView(view: View, params: WindowManager.LayoutParams): Boolean {
        try {
            mWindowManager.addView(view, params)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Returns false rather than throwing when the view is not attached to this window manager.
     */
    fun removeView(view: View): Boolean {
        try {
            mWindowManager.removeView(view)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    fun updateView(view: View, params: WindowManager.LayoutParams): Boolean {
        try {
            mWindowManager.updateViewLayout(view, params)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

}
