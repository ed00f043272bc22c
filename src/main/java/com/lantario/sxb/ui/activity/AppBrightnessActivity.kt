/*
 * Lets the user set screen brightness through a seek bar or switch to automatic brightness, both
 * via ZJBrightnessUtil. initView reads the current brightness and mode, seeds the seek bar and
 * switch, then wires their listeners. brightValue is shared by the seek bar listener,
 * changeWidgetStatus and onPause, which saves it only while manual mode is on.
 */
package com.lantario.sxb.ui.activity

import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.SeekBar

import com.lantario.sxb.R
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.utils.ZJBrightnessUtil

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_app_brightness.*

class AppBrightnessActivity : BaseActivity() {
    // Built on first use in initView, after super.onCreate has run.
    val brightnessUtil: ZJBrightnessUtil by lazy {
        ZJBrightnessUtil.getInstance(mContext)
    }

    val disposable: CompositeDisposable = CompositeDisposable()

    // Placeholder only; initView overwrites it with the current brightness.
    var brightValue = 125


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_brightness)
        back_layout.setOnClickListener { onBackPressed() }
        initView()
    }


    fun initView() {
        brightValue = brightnessUtil.screenBrightness
        brightness_seekbar.progress = brightValue
        brightness_seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                // Applied only when the thumb is released, so dragging does not write a value on
                // every progress step.
                brightValue = p0!!.progress
                brightnessUtil.screenBrightness = (brightValue)
            }
        })
        // Any mode other than these two leaves the switch at its layout state.
        when (brightnessUtil.scrennMode){
            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL ->{
                brightness_switch.isChecked = false
            }
            Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ->{
               brightness_switch.isChecked = true
            }
        }
        // Runs before the listener is attached, so the initial sync does not change the brightness
        // mode.
        changeWidgetStatus(brightness_switch.isChecked)
        brightness_switch.setOnCheckedChangeListener{_,isChecked ->
            if (isChecked){
                brightnessUtil.setScrennAutoMode()
            }else{
                brightnessUtil.setScrennManualMode()
            }
            changeWidgetStatus(isChecked)
        }
    }

    private fun changeWidgetStatus(isCheck: Boolean) {
        if (isCheck) {
            brightness_seekbar.isEnabled = false
            ll_seek_control.visibility = View.GONE
        } else {
            brightness_seekbar.isEnabled = true
            // Restores the last manual value when the controls come back.
            brightness_seekbar.progress = brightValue
            ll_seek_control.visibility = View.VISIBLE
        }
    }

    private fun setWindowBrightness(brightness: Int) {
        val window = window
        val lp = window.attributes
        // Maps the 0–255 brightness scale to the window's 0.0–1.0 range, e.g. 125 becomes about
        // 0.49.
        lp.screenBrightness = brightness / 255.0f
        window.attributes = lp
    }

    override fun onPause() {
        super.onPause()
        // In automatic mode brightValue is not persisted.
        if (!brightness_switch.isChecked) {
            brightnessUtil.saveScreenBrightness(brightValue)
        }

    }
}
