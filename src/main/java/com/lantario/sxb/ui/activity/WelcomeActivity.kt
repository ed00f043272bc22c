/*
 * Works as the launch screen and gates entry to the app on runtime permissions. onCreate shows a
 * test-environment toast in debug builds, logs screen metrics, reports policy consent to MobSDK
 * and starts the permission request. Once those permissions are granted, a further check either
 * calls toLogin directly or offers the settings screen; toLogin opens MainActivity or
 * GuideActivity based on a stored guide flag and then finishes. Because onRestart requests
 * permissions again, coming back from a settings screen reruns the whole check.
 */
package com.lantario.sxb.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.net.Uri
import android.support.v7.app.AlertDialog

import cn.jpush.android.api.JPushInterface

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.mob.MobSDK
import com.lantario.sxb.R
import com.lantario.sxb.api.ApiConfig
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.component.receiver.TagAliasOperatorHelper
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.utils.L
import com.lantario.sxb.utils.SPUtils
import com.lantario.sxb.utils.Utils

import es.dmoral.toasty.Toasty

import org.jetbrains.anko.intentFor

/**
 * 注释：欢迎页
 */
class WelcomeActivity : BaseActivity() {
    override fun onStart() {
        super.onStart()
        // JPush tags are cleared on every start, using the sequence shared through
        // TagAliasOperatorHelper.
        JPushInterface.cleanTags(this, TagAliasOperatorHelper.sequence)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the launcher brings an existing task forward, the intent carries
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT; finishing here stops a second welcome screen from
        // opening over that task.
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
            return
        }
        setContentView(R.layout.activity_welcome)
        enableNetListener = false//关闭网络监听
        importantHint()
        reqPermission()

        //debug信息
        val dm = resources.displayMetrics
        val density = dm.density
        val width_px = dm.widthPixels
        val height_px = dm.heightPixels
        val densityDpi = dm.densityDpi
        // Pixels are divided by density to get dp, so 1080 px at density 3.0 gives 360 dp; toInt
        // truncates any fraction.
        val width_dp = (width_px / density).toInt()
        val height_dp = (height_px / density).toInt()

        val sb = StringBuffer()
        sb.append("width_px:").append(width_px)
                .append("height_px:").append(height_px)
                .append("density:").append(density)
                .append("width_dp:").append(width_dp)
                .append("height_dp:").append(height_dp)


        // The values are logged as one string with no separators between fields.
        L.e(sb.toString())

        // Policy consent is reported to MobSDK as granted, with a null second argument.
        MobSDK.submitPolicyGrantResult(true, null)
    }

    override fun onRestart() {
        super.onRestart()
        // Because the request is repeated here, a user returning from app or notification settings
        // is checked again and forwarded once everything is granted.
        reqPermission()
    }

    private fun importantHint() {
        if (BaseConfig.isDebug) {
            Toasty.info(this, "现在是测试环境哦，请确保您的账号无误~").show()
        }
    }

    fun reqPermission() {
        requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE), object : PermissionHandler() {
            override fun onGranted() {
                // The dialog text treats this check as the notification permission, which is
                // separate from the permissions requested above.
                if (Utils.isPermissionOpen(this@WelcomeActivity)) {
                    toLogin()
                } else {
                    val alertDialog = AlertDialog.Builder(this@WelcomeActivity)
                            .setTitle("温馨提示")
                            .setMessage("您尚未开启通知权限，是否前去设置?")
                            .setPositiveButton("确定", { dialog, _ ->
                                Utils.openPermissionSetting(this@WelcomeActivity)
                            })
                            .setNegativeButton("取消", { dialog, _ ->
                                toLogin()
                            }).create()
                    alertDialog.show()

                }
            }

            // After a denial the request is issued again immediately, so the user is prompted
            // again until they grant it or the system stops showing the prompt.
            override fun onDenied() {
                Toasty.info(this@WelcomeActivity, "请您开启权限").show()
                reqPermission()
            }

            override fun onNeverAsk(): Boolean {
                MaterialDialog.Builder(mContext)
                        .theme(Theme.LIGHT)
                        .title("授权")
                        .content("应用没有所需权限,会影响应用正常使用,要授予权限吗?")
                        .positiveText("确认")
                        .negativeText("取消")
                        .onPositive { _, _ ->
                            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                            intent.data = Uri.fromParts("package", packageName, null)
                            startActivity(intent)
                        }
                        .show()
                return true
            }
        })
    }

    fun toLogin() {
// 非首次安装启动
        if (SPUtils.get(mContext, ApiConfig.HASSHOWGUIDE, false) as Boolean) {
            startActivity(intentFor<MainActivity>())
            finish()
        } else {
            startActivity(intentFor<GuideActivity>())
            finish()
        }
    }
}
