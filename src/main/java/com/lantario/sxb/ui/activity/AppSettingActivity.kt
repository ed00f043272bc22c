/*
 * Settings screen that requests Wi-Fi and coarse location permissions, asks the server for the
 * latest version code and shows a hint when the installed build is older, and offers a manual
 * update check through AppUpdateView, the agreement page, logout and a version label. needRefresh
 * compares getVersionCode's local value with the server's. Logout clears push tags, overwrites the
 * stored user model and opens MainActivity.
 */
package com.lantario.sxb.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.lantario.sxb.R
import com.lantario.sxb.api.ApiConfig
import com.lantario.sxb.api.CommonApi
import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.vo.ResultVo
import com.lantario.sxb.bean.vo.TAppversionBean
import com.lantario.sxb.config.BaseConfig
import com.lantario.sxb.iinterface.ICommonCallback
import com.lantario.sxb.iinterface.IappCheckResult
import com.lantario.sxb.utils.AppUpdateView
import com.lantario.sxb.utils.SPUtils
import com.lantario.sxb.utils.ZJAPPUtils
import com.lantario.sxb.widget.dialog.LogoutDialog
import com.lantario.sxb.component.receiver.TagAliasOperatorHelper
import com.lantario.sxb.MyApp

import cn.jpush.android.api.JPushInterface

import es.dmoral.toasty.Toasty

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_app_setting.*

import org.jetbrains.anko.intentFor

class AppSettingActivity : BaseActivity() {
    /**
     * Assigned in onCreate before the update click listener that dereferences it with !!, so that
     * order must be kept.
     */
    private var mUpdateView: AppUpdateView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_setting)
        //请求权限
        reqPermission()
        needRefresh()
        // The checkSame callback is used only to tell the user they already have the latest
        // version.
        mUpdateView = AppUpdateView(this, object : IappCheckResult {
            override fun checkSame() {
                Toasty.success(this@AppSettingActivity, "已是最新版本").show()
            }
        })
        back_layout.setOnClickListener { onBackPressed() }
        upversion_setting_textview.setOnClickListener { mUpdateView!!.checkAppVersion() }
        exit_textview.setOnClickListener {
            LogoutDialog(this, object : ICommonCallback {
                override fun sure() {
                    // Tags are cleared with the sequence number kept by TagAliasOperatorHelper
                    // before the stored user model is overwritten with an empty string.
                    JPushInterface.cleanTags(mContext, TagAliasOperatorHelper.sequence)
                    SPUtils.put(MyApp.sInstance, ApiConfig.SPUSERMODEl, "")
                    // MainActivity is started without finishing this activity.
                    val intent = mContext.intentFor<MainActivity>()
                    startActivity(intent)
                }
            }).setHintText("确定要退出登录吗？").setSureText("确认")
                    .show()
        }
        //点击软件服务及隐私协议
        xieyi_btn.setOnClickListener { startActivity(intentFor<XieyiActivity>()) }
        //未登录隐藏退出登录按钮
        if (loginUser == null) {
            // loginUser comes from BaseActivity; the exit row shows only when it is non-null.
            exit_rl.visibility = View.GONE
        } else {
            exit_rl.visibility = View.VISIBLE
        }
        //显示版本号
        val versionCode = ZJAPPUtils.getVersionCode(mContext)
        val versionName = ZJAPPUtils.getVersionName(mContext)
        // For example, versionName 1.2 and versionCode 12 give "<buildName> v1.2 (build 12)".
        version_textview.text = BaseConfig.buildName + " v" + versionName + " (build " + versionCode + ")"
    }

    fun reqPermission() {
        // The permission result callbacks are invoked by BaseActivity's requestPermission; a grant
        // needs no action here.
        requestPermission(
                arrayOf(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION),
                object : PermissionHandler() {
                    override fun onGranted() {

                    }

                    // Handles permanently denied permissions by offering a dialog whose confirm
                    // button opens the system settings page for this app; it returns true after
                    // showing the dialog.
                    override fun onNeverAsk(): Boolean {
                        MaterialDialog.Builder(mContext)
                                .theme(Theme.LIGHT)
                                .title("授权")
                                .content("应用没有所需权限,会影响应用正常使用,要授予权限吗?")
                                .positiveText("确认")
                                .negativeText("取消")
                                .onPositive { dialog, which ->
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    // Builds a "package:" URI with this app's package name, which
                                    // selects its detail page.
                                    val uri = Uri.fromParts("package", packageName, null)
                                    intent.data = uri
                                    startActivity(intent)
                                }
                                .show()
                        return true
                    }
                }
        )
    }


    private fun needRefresh() {
        // The local code is read before the request, so the comparison in onNext uses the
        // installed build.
        val code = getVersionCode()
        // The request runs on the io scheduler and results arrive on the main thread, where the
        // views can be changed.
        CommonApi.getVersionCode(BaseConfig.appType).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResultVo<TAppversionBean>> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(resultVo: ResultVo<TAppversionBean>) {
                        val tAppversionBean = resultVo.obj
                        if (resultVo.code == 0) {
                            if (tAppversionBean != null) {
                                val version = tAppversionBean.versioncode
                                // The hint hides only when the server code is present and the
                                // local code is at least it: local 12 against server 12 hides it,
                                // against 13 or null shows it.
                                if (version != null && code >= version) {
                                    img_version_hint.visibility = View.GONE
                                } else {
                                    img_version_hint.visibility = View.VISIBLE
                                }
                            } else {
                                Toasty.error(this@AppSettingActivity, "获取版本号失败").show()
                            }
                        } else {
                            // A non-zero result code shows the server's own message.
                            Toasty.error(this@AppSettingActivity, resultVo.msg).show()
                        }
                    }

                    // Network errors are ignored, so the hint keeps its layout visibility.
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
    }

    fun getVersionCode(): Int {
        // Stays 0 when the package info cannot be found, which makes any server version count as
        // newer.
        var versionCode = 0
        try {
            // ---get the package info---
            val pi = mContext.packageManager.getPackageInfo(mContext.packageName, 0)
            versionCode = pi.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return versionCode
    }
}
