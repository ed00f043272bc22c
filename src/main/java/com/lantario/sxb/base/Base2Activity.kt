/*
 * Base activity that, in onCreate, makes the status bar transparent, sets the subclass layout,
 * runs the four init hooks in order, registers with ThemeManager and lays a full-window
 * blue-filter FrameLayout over the decor view. While enableNetListener is true it listens for
 * network changes between onResume and onStop and toasts on connect and disconnect. It also resets
 * font scale to 1.0 and keeps one lazily created ProgressDialog. The logged-in user is stored as
 * JSON under one SPUtils key, and runtime permission results go to the single PermissionHandler
 * stored at request time.
 */
package com.lantario.sxb.base

import android.app.ProgressDialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.ActivityCompat
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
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
import com.lantario.sxb.utils.DisplayUtils
import com.lantario.sxb.utils.NetType
import com.lantario.sxb.utils.PermissionUtils
import com.lantario.sxb.utils.SPUtils
import com.lantario.sxb.utils.ThemeManager
import com.lantario.sxb.utils.ZJDialogUtil

import es.dmoral.toasty.Toasty

abstract class Base2Activity : RxAppCompatActivity(), NetStateChangeObserver, OnThemeChangeListener {

    /**
     * Checked in both onResume and onStop, so a subclass must set it before onResume and keep it
     * unchanged for registration and unregistration to pair up.
     */
    protected var enableNetListener: Boolean = true
    var mContext: Context = this

    /**
     * Shared by both showProgress overloads; dismissProgress sets it to null, so the next show
     * builds a new dialog.
     */
    var progressDialog: ProgressDialog? = null

    /**
     * Null until initBluefilter runs at the end of onCreate, which is why onThemeChange checks it
     * before use.
     */
    protected var bluefilter_layout: FrameLayout? = null
    //动态权限
    private var mHandler: PermissionHandler? = null

    /**
     * Passed to setContentView before any init hook runs, so hooks can find their views.
     */
    @LayoutRes
    protected abstract fun getContentId(): Int
    /**
     * Hooks run after setContentView in this order: initData, initWidget, initClick, initLogic.
     */
    protected open fun initData(savedInstanceState: Bundle?) {}

    protected open fun initWidget() {}

    protected open fun initClick() {}

    protected open fun initLogic() {}

    /**固定字体缩放为1.0*/
    override fun getResources(): Resources {
        // Each call forces fontScale back to 1.0 and applies it with updateConfiguration, so the
        // system font-size setting does not resize text; when the scale is already 1.0 no update
        // is made.
        val res = super.getResources()
         res?.run {
            val config = this.configuration
            config?.run {
                if (fontScale!=1.0f){
                    config.fontScale = 1.0f//还原尺寸
                    res.updateConfiguration(config,res.displayMetrics)
                }
            }
        }
        return res
    }

    /**
     * True tints the overlay with the color for Constans.DEFAULT_BLUEFILTER, false clears it;
     * ThemeManager can call this from onCreate until onDestroy.
     */
    override fun onThemeChange(tag: Boolean) {
        if(bluefilter_layout!=null){
        if(tag){
               bluefilter_layout!!.setBackgroundColor(BlueFilterUtil.getColor(Constans.DEFAULT_BLUEFILTER))
            }else{
                bluefilter_layout!!.setBackgroundColor(Color.TRANSPARENT)
        }
        }
    }


    override fun onNetDisconnected() {
        Toasty.error(mContext,"网络连接断开").show()
    }

    override fun onNetConnected(networkType: NetType) {
        Toasty.success(mContext,"网络已连接").show()
    }

    fun setToolBar(root:LinearLayout){
        // The parent of root must be a RelativeLayout or this cast throws; the margin is 8dp plus
        // the status bar height, e.g. density 3.0 and a 72 px bar give 24 + 72 = 96 px.
        val cellParams = root.layoutParams as RelativeLayout.LayoutParams
        val window = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        window.run {
            this.defaultDisplay.getMetrics(dm)
        }
        cellParams.topMargin=( 8*dm.density + DisplayUtils.getStatusHeight2(this)).toInt()
        root.layoutParams = cellParams
    }

    fun setTopMargin(webView:WebView){
        val cellParams = webView.layoutParams as RelativeLayout.LayoutParams
        val window = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        window.run {
            this.defaultDisplay.getMetrics(dm)
        }
        // Only the status bar height is used here, so the page starts just below the transparent
        // bar set in onCreate.
        cellParams.topMargin=DisplayUtils.getStatusHeight2(this)
        webView.layoutParams = cellParams
    }

    fun showProgress(){
        if(progressDialog==null){
            progressDialog = ProgressDialog(mContext)
            // Must be requested before the dialog is first shown.
            progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        ZJDialogUtil.showProgress(progressDialog)
    }
    fun showProgress(text:String){
        if(progressDialog==null){
            progressDialog = ProgressDialog(mContext)
            progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        ZJDialogUtil.showProgress(progressDialog,text)
    }

    fun dismissProgress(){
        ZJDialogUtil.dismissProgress(progressDialog)
        progressDialog = null
    }

    /** Property form of getLoginUser(), as the Kotlin screens read it. */
    val loginUser: TUserBean?
        @JvmName("loginUser") get() = getLoginUser()

    /**
     * An empty string, the default when nothing is saved, returns null; any other value is parsed
     * by fastjson into TUserBean.
     */
    fun getLoginUser(): TUserBean?{
        val urlJson: String = SPUtils.get(MyApp.sInstance,ApiConfig.SPUSERMODEl, "").toString()
        if(!"".equals(urlJson)){//为空认为还没保存过用户
            val user = JSON.parseObject(urlJson,TUserBean::class.java)
            return user
        }
        return null
    }

    fun saveLoginUser(user:TUserBean){
        val json = JSON.toJSONString(user)
        // Writes the same key that getLoginUser reads.
        SPUtils.put(MyApp.sInstance,ApiConfig.SPUSERMODEl,json)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //透明状态栏,内容延伸到状态栏下
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        setContentView(getContentId())
        this.mContext = this
        val context = this.mContext
        initData(savedInstanceState)
        initWidget()
        initClick()
        initLogic()
        // Registered after the init hooks and removed in onDestroy.
        ThemeManager.addObserver(this)
        // The stored flag defaults to false when it was never saved.
        initBluefilter( SPUtils.get(context, Constans.BLUEFILTER_TAG,false) as Boolean)
    }

    private fun initBluefilter(bluefilter_tag:Boolean) {
        val mWindow = window
        val decor = mWindow.decorView
        var decorGroup: ViewGroup? = decor as ViewGroup
        // Adding at the index equal to the child count puts the overlay last, so it draws on top
        // of the content.
        val count = decorGroup!!.childCount
        bluefilter_layout = FrameLayout(this)
        bluefilter_layout!!.setLayoutParams(FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        if(bluefilter_tag){
            bluefilter_layout!!.setBackgroundColor(BlueFilterUtil.getColor(30))
        }else{
            bluefilter_layout!!.setBackgroundColor(Color.TRANSPARENT)
        }
        decorGroup!!.addView(bluefilter_layout, count)
    }

    override fun onResume() {
        super.onResume()
        if (enableNetListener) {
            // Paired with unregistration in onStop, not onPause.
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
        // A showing dialog is dismissed before super.onDestroy so its window is not left attached
        // to the finishing activity.
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroy()
        ThemeManager.removeObserver(this)
    }

    //----------动态权限---------------------------------
    /**
     * 请求权限并执行相关的任务
     */
    protected fun requestPermission(permissions: Array<String>, handler: PermissionHandler) {
        // When every permission is already held, the handler runs at once and is not stored.
        if (PermissionUtils.hasSelfPermissions(this, *permissions)) {
            handler.onGranted()
        } else {
            this.mHandler = handler
            // Request code 1 is not checked on return, so any permission result goes to mHandler.
            ActivityCompat.requestPermissions(this, permissions, 1)
        }
    }

    //Activity申请到权限后会回调该函数
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (mHandler == null) return
        // Granted only when every result is granted. A denial with no rationale to show means the
        // user chose never to ask again, so onNeverAsk runs, and the settings toast appears if it
        // returns false; otherwise onDenied runs. mHandler stays set until the next request
        // replaces it.
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            mHandler!!.onGranted()
        } else {
            val permission = PermissionUtils.shouldShowRequestPermissionRationale(this, *permissions)
            if (!permission) {
                if (!mHandler!!.onNeverAsk()) {
                    Toast.makeText(this, "权限已被拒绝,请在设置-应用-权限中打开", Toast.LENGTH_SHORT).show()
                }
            } else {
                mHandler!!.onDenied()
            }
        }
    }

    /**
     * Inner class, so each handler holds its activity; only onGranted must be overridden.
     */
    abstract inner class PermissionHandler {
        //已经同意某一权限
        abstract fun onGranted()

        /**拒绝某一权限*/
        open fun onDenied() {}

        /**选择又不在询问,返回是否消费了事件*/
        open fun onNeverAsk(): Boolean {
            return false
        }
    }


}
