/*
 * Shows a switch for the eye-protection (blue filter) mode. The stored flag seeds the switch on
 * start, and each toggle writes the new flag, reads it back into the switch and passes it to
 * ThemeManager, so switch and theme follow what is stored.
 */
package com.lantario.sxb.ui.activity

import android.content.Context
import android.os.Bundle

import com.lantario.sxb.R
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.utils.Constans
import com.lantario.sxb.utils.SPUtils
import com.lantario.sxb.utils.ThemeManager

import kotlinx.android.synthetic.main.activity_app_bluefilter.*

class AppBluefilterActivity : BaseActivity() {
    internal var context: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_bluefilter)
        context = this
        back_layout.setOnClickListener {
            onBackPressed()
        }
        // Set before the listener is attached, so restoring the stored state triggers no write or
        // theme update.
        blue_switch.isChecked = getBlueState()
        blue_switch.setOnCheckedChangeListener { _, isChecked ->
            setBlueState(isChecked)
            // Reading the flag back, rather than trusting isChecked, keeps switch and theme tied
            // to the value SPUtils returns.
            val isBlue = getBlueState()
            blue_switch.isChecked = isBlue
            ThemeManager.updateBlueFilterTheme(isBlue)
        }
    }

    /**
     * 获取护眼模式状态
     */
    private fun getBlueState(): Boolean {
        // Falls back to false when nothing is stored; the cast assumes any value under this key is
        // a Boolean.
        return SPUtils.get(this, Constans.BLUEFILTER_TAG, false) as Boolean
    }

    /**
     * 设置护眼模式状态
     */
    private fun setBlueState(tag: Boolean) {
        SPUtils.put(this, Constans.BLUEFILTER_TAG, tag)
    }
}
