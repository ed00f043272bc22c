/*
 * Base activity that sets up the window, a screen tint overlay, network and theme observers, a
 * shared progress dialog, stored-user helpers and permission requests. On create it makes the
 * status bar transparent with content laid out behind it. It then adds a full-window FrameLayout
 * on top of the decor view, tinted when the saved blue-filter flag is on, and registers with
 * ThemeManager so later theme changes recolor that layer. Between onResume and onStop it listens
 * for network changes, showing a lasting banner on disconnect and dismissing it on reconnect.
 * Permission requests keep one pending handler, which onRequestPermissionsResult calls back.
 */
package com.lantario.sxb.ui.base

import android.app.ProgressDialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.solvetec.topmessage.TopMessage
import com.solvetec.topmessage.TopMessageManager
import com.lantario.sxb.MyApp
import com.lantario.sxb.api.ApiConfig
import com.lantario.sxb.component.receiver.NetReceiver
import com.lantario.sxb.iinterface.NetStateChangeObserver
import com.lantario.sxb.iinterface.OnThemeChangeListener
import com.lantario.sxb.model.vo.TUserBean
import com.lantario.sxb.utils.BlueFilterUtil
import com.lantario.sxb.utils.Constans
import com.lantario.sxb.utils.NetType
import com.lantario.sxb.utils.PermissionUtils
import com.lantario.sxb.utils.SPUtils
import com.lantario.sxb.utils.ThemeManager
import com.lantario.sxb.utils.ZJDialogUtil

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Activity基类
 */
open class BaseActivity:RxAppCompatActivity(), NetStateChangeObserver,OnThemeChangeListener{
    /**
     * Only touches the overlay built in initBluefilter: true tints it with the
     * Constans.DEFAULT_BLUEFILTER level, false makes it transparent, and nothing happens before
     * the overlay exists.
     */
    override fun onThemeChange(tag: Boolean) {
        if (bluefilter_layout!=null){
            if(tag){
                bluefilter_layout?.setBackgroundColor(BlueFilterUtil.getColor(Constans.DEFAULT_BLUEFILTER))
            }else{
                bluefilter_layout?.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }
    /**
     * Shared by all showProgress variants, dismissProgress and onDestroy; null means no dialog, so
     * the next show call creates one.
     */
    var progressDialog: ProgressDialog?=null
    var mContext:Context=this
    /**
     * Holds the subscriptions given to addSubscribe so onDestroy can dispose them all together.
     */
    private val disposable = CompositeDisposable()
    /**
     * Only one pending handler is kept, so a second request made before the first result arrives
     * replaces it.
     */
    private var mHandler: PermissionHandler? = null
    /**
     * Kept so onNetConnected can dismiss the banner, which has no timeout of its own.
     */
    var showInfoWithoutTime: TopMessage?=null
   protected var bluefilter_layout: FrameLayout?=null//蓝光遮罩view

    /**
     * Forces the font scale back to 1 on every resource lookup, so the system font-size setting
     * does not change text size; for example a scale of 1.15 is rewritten to 1 and the
     * configuration is updated.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        if (res != null) {
            val config = res.configuration
            if (config != null) {
                if (config.fontScale != 1f) { // 非默认值
                    config.fontScale = 1f
                    res.updateConfiguration(config, res.displayMetrics)
                }
            }
        }
        return res
    }
    override fun onNetDisconnected() {
        // Each disconnect overwrites the reference, so only the most recent banner is dismissed on
        // reconnect.
        showInfoWithoutTime= TopMessageManager.showInfoWithoutTime("网络未连接", TopMessage.DURATION.LONG,"",null,"",null,"","",null,"","")

    }

    override fun onNetConnected(networkType: NetType) {
        showInfoWithoutTime?.dismiss()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            // Translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Lets content draw under the status bar with stable insets; together with the
            // transparent status bar color this gives the translucent look.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        mContext=this
        //蓝光滤镜使用
        //蓝光模式设置，默认为30%
        val bluefilter_tag = SPUtils.get(mContext, Constans.BLUEFILTER_TAG, false)
        initBluefilter(bluefilter_tag as Boolean)
        // Paired with removeObserver in onDestroy so ThemeManager does not call back into a
        // destroyed activity.
        ThemeManager.addObserver(this)
    }

    private fun initBluefilter(bluefilter_tag: Boolean)  {
        // This is the decor view rather than the content area, so the overlay also covers the
        // region behind the status bar.
        val contentView = window.decorView as ViewGroup
        val count = contentView.childCount
        //创建并添加系统层级蓝光遮罩层
        bluefilter_layout = FrameLayout(this)
        bluefilter_layout?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        if(bluefilter_tag)
            bluefilter_layout?.setBackgroundColor(BlueFilterUtil.getColor(30))
        else
            bluefilter_layout?.setBackgroundColor(Color.TRANSPARENT)

        // Inserting at index childCount places the overlay after all existing children, so it is
        // drawn above them.
        contentView.addView(bluefilter_layout, count)
    }

    override fun onResume() {
        super.onResume()
        // Registration only lasts from onResume to onStop, so a stopped activity receives no
        // network callbacks.
        if (enableNetListener) {
            NetReceiver.registerObserver(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (enableNetListener) {
            NetReceiver.unregisterObserver(this)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        ThemeManager.removeObserver(this)
        progressDialog?.dismiss()
        progressDialog=null
        disposable.clear()
    }
    fun addSubscribe(subscribe: Disposable) {
        disposable.add(subscribe)
    }
    protected var enableNetListener = true //默认监听网络



    /**
     * Any exception while creating or showing the dialog is swallowed here, unlike the overload
     * that takes text.
     */
    fun showProgress() {

        try {
            if (progressDialog==null){
                progressDialog = ProgressDialog(mContext)
                progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            }
            ZJDialogUtil.showProgress(progressDialog)
        }catch (e:Exception){

        }


    }
    fun showProgress(text:String) {

            if (progressDialog==null){
                progressDialog = ProgressDialog(mContext)
                progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            }
            ZJDialogUtil.showProgress(progressDialog,text)


    }
    /**
     * Any existing dialog is dismissed and replaced, so the listener variant always runs on a new
     * dialog.
     */
    fun showProgressWithListener(text:String) {
        progressDialog?.dismiss()
        progressDialog = ProgressDialog(mContext)
        progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        ZJDialogUtil.showProgressWithListener(progressDialog,text)
    }

    fun dismissProgress() {

        ZJDialogUtil.dismissProgress(progressDialog)
        // Clearing the reference makes the next show call build a new dialog.
        progressDialog=null
    }
    /**
     * 获取系统当前登陆用户
     */
    fun getLoginUser():TUserBean?{
        // With no saved user the default is returned, so the method returns null; otherwise the
        // stored JSON is parsed back into TUserBean.
        val countsStr:String= SPUtils.get(MyApp.sInstance, ApiConfig.SPUSERMODEl,"").toString()
        if (""!=countsStr){
            return  JSON.parseObject(countsStr, TUserBean::class.java)
        }else return null
    }
    /**
     * 保存当前登陆用户
     */
    fun saveLoginUser(user:TUserBean){
        // Written under the same preference key that getLoginUser reads.
        val userStr:String=JSON.toJSONString(user)
        SPUtils.put(MyApp.sInstance, ApiConfig.SPUSERMODEl,userStr)
    }
    /**
     * 权限处理
     */
    inner abstract class PermissionHandler {
        open fun onDenied(){}
        abstract fun onGranted()
        /**
         * Return true to suppress the default toast shown when the user chose not to be asked
         * again.
         */
        open fun onNeverAsk():Boolean{
            return false
        }
    }

    /**
     * If every permission is already held, onGranted runs immediately and the handler is not
     * stored; otherwise it is kept until the system dialog, using request code 1, returns.
     */
    protected fun requestPermission(permissions: Array<String>, handler: PermissionHandler) {
        if (PermissionUtils.hasSelfPermissions(this, *permissions)) {
            handler.onGranted()
        } else {
            mHandler = handler
            ActivityCompat.requestPermissions(this, permissions, 1)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The request code is not compared, so any permission result goes to the stored handler.
        if(mHandler == null){
            return
        }
        //有权限没有通过
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            mHandler?.onGranted()
        } else {
            // After a denial, a false rationale flag means the user ticked do-not-ask-again.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *permissions)) {//点击了不再提醒
                if(!mHandler?.onNeverAsk()!!){
                    Toast.makeText(this,"权限已被拒绝,请在设置-应用-权限中打开",Toast.LENGTH_SHORT).show()
                }
            }else{
                mHandler?.onDenied()
            }
        }
    }

}
