/*
 * Runs the guide screen: a three-page image banner with an enter button that leads to
 * MainActivity, gated on the agreement checkbox. Ticking the checkbox toggles the button's
 * visibility. The enter delegate checks the box again before leaving. onCreate also turns off
 * enableNetListener, requests storage, camera and Wi-Fi-state permissions, and opens XieyiActivity
 * from the agreement button. If the user has blocked future permission prompts, onNeverAsk shows a
 * dialog that can open the app's system details page.
 */
package com.lantario.sxb.ui.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView

import cn.bingoogolapple.bgabanner.BGABanner
import cn.bingoogolapple.bgabanner.BGALocalImageSize

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.flyco.roundview.RoundTextView
import com.lantario.sxb.R
import com.lantario.sxb.base.BaseActivity

import es.dmoral.toasty.Toasty

import org.jetbrains.anko.intentFor

class GuideActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        enableNetListener = false
        // Size bounds of 1600 by 2560 are passed with the three guide pages, and FIT_XY stretches
        // each page to the banner's bounds whatever its aspect ratio.
        val size = BGALocalImageSize(1600, 2560, 1600f, 2560f)
        findViewById<BGABanner>(R.id.banner_guide_content).setData(size, ImageView.ScaleType.FIT_XY,
                R.mipmap.guide_pageone,
                R.mipmap.guide_pagetwo,
                R.mipmap.guide_pagethree)
        // btn_guide_enter becomes the enter view, and 0 is passed as the skip view id, so the
        // banner calls onClickEnterOrSkip when the enter button is pressed.
        findViewById<BGABanner>(R.id.banner_guide_content).setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, 0, object : BGABanner.GuideDelegate {
            override fun onClickEnterOrSkip() {
                val xieyi_cb = findViewById<CheckBox>(R.id.xieyi_cb)
                // The checkbox is read at click time, so leaving the guide without agreement only
                // shows a warning toast and keeps the guide open.
                if (!xieyi_cb.isChecked) {
                    Toasty.warning(this@GuideActivity, "请查看服务协议和保护政策").show()
                    return
                }
                startActivity(Intent(this@GuideActivity, MainActivity::class.java))
                // Finishing removes the guide from the back stack, so Back from MainActivity does
                // not return here.
                finish()
            }
        })
        // Permissions are requested at once, whether or not the agreement has been ticked.
        reqPermission()
        findViewById<RoundTextView>(R.id.xieyi_btn).setOnClickListener {
            startActivity(intentFor<XieyiActivity>())
        }
        // Unticking uses INVISIBLE, which hides the enter button but keeps its layout space.
        findViewById<CheckBox>(R.id.xieyi_cb).setOnCheckedChangeListener{comButtonView,isChoose ->
            if(isChoose){
                findViewById<Button>(R.id.btn_guide_enter).visibility = View.VISIBLE
            }else{
                findViewById<Button>(R.id.btn_guide_enter).visibility = View.INVISIBLE
            }
        }
    }

    fun reqPermission() {
        requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CHANGE_WIFI_STATE), object : BaseActivity.PermissionHandler() {
            // Granting needs no follow-up on this screen.
            override fun onGranted() {

            }

            // This handler returns true every time, right after showing the dialog; choosing the
            // negative button just closes it.
            override fun onNeverAsk(): Boolean {
                MaterialDialog.Builder(mContext)
                        .theme(Theme.LIGHT)
                        .title("授权")
                        .content("应用没有所需权限,会影响应用正常使用,要授予权限吗?")
                        .positiveText("确认")
                        .negativeText("取消")
                        .onPositive(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                // Open the app's system settings page so the user can grant permissions
                                val localIntent = Intent()
                                localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                // The package-scheme URI built from packageName points the
                                // settings action at this app's own details page.
                                localIntent.data = Uri.fromParts("package", packageName, null)
                                startActivity(localIntent)
                            }
                        })
                        .show()
                return true
            }
        })
    }
}
