/*
 * Gives activities that extend it shared behaviour: a window-wide overlay used as a blue-light
 * filter, a fixed font scale, toasts when the network changes, one reusable progress dialog, a
 * container of Rx disposables, the logged-in user stored as JSON in shared preferences, and a
 * permission request flow. onCreate builds the overlay and registers with ThemeManager, so
 * onThemeChange can recolour it later. onResume and onStop register and unregister with
 * NetReceiver while enableNetListener is true. requestPermission keeps a PermissionHandler that
 * onRequestPermissionsResult calls once the system dialog returns.
 */
package com.lantario.sxb.base

import android.app.ProgressDialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.annotation.NonNull
import android.support.v4.app.ActivityCompat
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.lantario.sxb.MyApp
import com.lantario.sxb.api.ApiConfig
import com.lantario.sxb.bean.vo.TUserBean
import com.lantario.sxb.component.receiver.NetReceiver
import com.lantario.sxb.iinterface.NetStateChangeObserver
import com.lantario.sxb.iinterface.OnThemeChangeListener
import com.lantario.sxb.utils.BlueFilterUtil
import com.lantario.sxb.utils.Constans
import com.lantario.sxb.utils.NetType
import com.lantario.sxb.utils.PermissionUtils
import com.lantario.sxb.utils.SPUtils
import com.lantario.sxb.utils.ThemeManager
import com.lantario.sxb.utils.ZJDialogUtil
import es.dmoral.toasty.Toasty
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Activity基类
 */
open class BaseActivity : RxAppCompatActivity(), NetStateChangeObserver, OnThemeChangeListener {

    /**
     * Overlay added to the window's decor view in initBluefilter; it is null until onCreate runs,
     * which onThemeChange checks before recolouring.
     */
    protected var bluefilter_layout: FrameLayout? = null
    /**
     * Subclasses can set this false to skip NetReceiver registration; it is read in both onResume
     * and onStop.
     */
    protected var enableNetListener = true

    /**
     * Handler from the latest requestPermission call that needed the system dialog;
     * onRequestPermissionsResult returns early while it is null.
     */
    private var mHandler: PermissionHandler? = null
    /**
     * Shared by the showProgress variants; dismissProgress and onDestroy reset it to null, so the
     * next call builds a fresh dialog.
     */
    var progressDialog: ProgressDialog? = null
    var mContext: Context = this     //为了使用Toast等操作，保留一个全局的Context
    private val disposable = CompositeDisposable()      //管理订阅对象

    override fun onThemeChange(tag: Boolean) {
        if (bluefilter_layout != null) {
            // When enabled, the overlay takes the colour BlueFilterUtil derives from
            // Constans.DEFAULT_BLUEFILTER; otherwise it is transparent and content shows
            // unchanged.
            if (tag) bluefilter_layout!!.setBackgroundColor(BlueFilterUtil.getColor(Constans.DEFAULT_BLUEFILTER))
            else bluefilter_layout!!.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        if (res != null) {
            val config = res.configuration
            // Pins fontScale to 1.0 so the system font-size setting does not resize text; the
            // update only runs when the scale differs, e.g. a setting of 1.15 is reset once and
            // later calls skip it.
            if (null != config && config.fontScale != 1.0f) {
                config.fontScale = 1.0f
                res.updateConfiguration(config, res.displayMetrics)
            }
        }
        return res
    }

    /* 网络连接状态监听 */
    override fun onNetConnected(networkType: NetType) {
        Toasty.success(mContext, "网络已连接").show()
    }

    override fun onNetDisconnected() {
        Toasty.error(mContext, "网络连接断开").show()
    }

    /**
     * Disposables gathered here are cleared in onDestroy, which ends the subscriptions when the
     * screen goes away.
     */
    fun addSubscribe(subscribe: Disposable) {
        disposable.add(subscribe)
    }


    /*----------------- 对话框设置 -----------------*/
    fun showProgress() {
        // Any exception while building or showing the dialog is caught and ignored, so the caller
        // carries on without a dialog.
        try {
            if (progressDialog == null) {
                progressDialog = ProgressDialog(mContext)
                progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            }
            ZJDialogUtil.showProgress(progressDialog)
        } catch (e: Exception) {

        }
    }

    fun showProgress(text: String) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(mContext)
            progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        ZJDialogUtil.showProgress(progressDialog, text)
    }

    fun showProgressWithListener(text: String) {
        // Unlike showProgress, an existing dialog is dismissed and replaced, so this variant
        // always works on a new dialog instance.
        progressDialog?.dismiss()
        progressDialog = ProgressDialog(mContext)
        progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        ZJDialogUtil.showProgressWithListener(progressDialog, text)
    }

    fun dismissProgress() {
        ZJDialogUtil.dismissProgress(progressDialog)
        // Clearing the field after dismissal makes the next showProgress create a new dialog.
        progressDialog = null
    }


    /*----------------- UserModel 相关操作 -----------------*/
    /** Property form of getLoginUser(), as the Kotlin screens read it. */
    val loginUser: TUserBean?
        @JvmName("loginUser") get() = getLoginUser()

    fun getLoginUser(): TUserBean? {
        // Reads the JSON written by saveLoginUser; when nothing was saved the default "" comes
        // back and null is returned instead of parsing.
        val json = SPUtils.get(MyApp.sInstance, ApiConfig.SPUSERMODEl, "").toString()
        return if ("" != json) JSON.parseObject(json, TUserBean::class.java) else null
    }

    fun saveLoginUser(user: TUserBean) {
        // Serialises with fastjson under the same preference key getLoginUser reads, replacing any
        // user stored before.
        val json = JSON.toJSONString(user)
        SPUtils.put(MyApp.sInstance, ApiConfig.SPUSERMODEl, json)
    }


    /*----------------- 生命周期相关方法 -----------------*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //5.0及以上系统 设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            // Clearing the translucent flag lets the transparent statusBarColor set below take
            // effect, while the layout flags let content draw behind the status bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            //布局延伸到状态栏下方
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        mContext = this
        // The saved filter flag defaults to false, so with no saved value the overlay starts
        // transparent.
        val isBluefilter = SPUtils.get(mContext, Constans.BLUEFILTER_TAG, false) as Boolean
        initBluefilter(isBluefilter)
        // Paired with removeObserver in onDestroy.
        ThemeManager.addObserver(this)
    }

    private fun initBluefilter(bluefilter_tag: Boolean) {
        val activity = window
        val rootView = activity.decorView as ViewGroup
        val childCount = rootView.childCount
        bluefilter_layout = FrameLayout(this)
        bluefilter_layout!!.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        if (bluefilter_tag) bluefilter_layout!!.setBackgroundColor(BlueFilterUtil.getColor(30))
        else bluefilter_layout!!.setBackgroundColor(Color.TRANSPARENT)
        // Index childCount places the overlay after the existing children, so it draws above the
        // content, and MATCH_PARENT makes it cover the whole window.
        rootView.addView(bluefilter_layout!!, childCount)
    }

    override fun onResume() {
        super.onResume()

        if (enableNetListener) {
            NetReceiver.registerObserver(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (enableNetListener) {
            // Removal happens in onStop, not onPause, so the observer stays registered while the
            // screen is paused but still visible.
            NetReceiver.unregisterObserver(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ThemeManager.removeObserver(this)
        progressDialog?.dismiss()
        progressDialog = null
        // Disposes the subscriptions added through addSubscribe.
        disposable.clear()
    }


    /*-----------权限申请部分-------------*/
    protected fun requestPermission(permissions: Array<String>, handler: PermissionHandler) {
        //判断是否拥有权限
        if (PermissionUtils.hasSelfPermissions(this, *permissions)) {
            // Permissions already held skip the system dialog and call onGranted at once, without
            // storing the handler.
            handler.onGranted()
        } else {
            mHandler = handler
            // This request always uses code 1, and onRequestPermissionsResult does not check the
            // code before dispatching to mHandler.
            ActivityCompat.requestPermissions(this, permissions, 1)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, @NonNull permissions: Array<String>, @NonNull grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //在用户已经拒绝授权的情况下，如果shouldShowRequestPermissionRationale返回false则
        //可以推断为用户勾选了“不再提示”

        if (mHandler == null) {
            return
        }
        // If every result is granted, onGranted runs; a denial with no rationale to show counts as
        // "never ask again" and shows the settings toast unless onNeverAsk returns true; other
        // denials go to onDenied.
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            mHandler!!.onGranted()
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *permissions)) {
            if (!mHandler!!.onNeverAsk()){
                Toast.makeText(this, "权限已被拒绝,请在设置-应用-权限中打开", Toast.LENGTH_SHORT).show()
            }
        } else {
            mHandler!!.onDenied()
        }
    }

    /**
     * An inner class, so each instance is tied to this activity; only onGranted must be written,
     * and leaving onNeverAsk returning false keeps the activity's default toast.
     */
    abstract inner class PermissionHandler {
        //同意授权回调
        abstract fun onGranted()

        //拒绝以后回调
        open fun onDenied() {
        }

        //拒绝且不再提示回调
        open fun onNeverAsk():Boolean{
            return false
        }
    }

}
