/*
 * Base activity that makes the status bar transparent, sets the subclass layout, runs four init
 * hooks in a fixed order and then lays a full-screen tint layer over the window for the blue-light
 * filter. Theme events toggle that tint. Network events show a lasting top banner when the network
 * drops and dismiss it when it returns. The network observer is registered in onResume and removed
 * in onStop; the theme observer is added in onCreate and removed in onDestroy. It also holds one
 * lazily built progress dialog, the login user stored as JSON in shared preferences, and a
 * permission flow that sends results to one stored handler.
 */
package com.lantario.sxb.ui.base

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
import com.lantario.sxb.utils.DisplayUtils
import com.lantario.sxb.utils.NetType
import com.lantario.sxb.utils.PermissionUtils
import com.lantario.sxb.utils.SPUtils
import com.lantario.sxb.utils.ThemeManager
import com.lantario.sxb.utils.ZJDialogUtil

/**
 * @Description Activity基类
 */
abstract class Base2Activity : RxAppCompatActivity(), NetStateChangeObserver, OnThemeChangeListener {
    /**
     * Tint layer over the decor view. It stays null until initBluefilter runs at the end of
     * onCreate, which is why onThemeChange checks it.
     */
    protected var bluefilter_layout : FrameLayout? = null  //蓝光布局

    var progressDialog : ProgressDialog? = null
    /**
     * Read in both onResume and onStop, so a subclass must set it before the activity resumes.
     */
    protected var enableNetListener = true;
    /**
     * Banner handle kept so onNetConnected can dismiss it. It is not cleared after dismissal.
     */
    var showInfoWithoutTime: TopMessage? = null
    var mContext : Context = this

    //禁止字体设置对应用字体的影响
    override fun getResources(): Resources {
        val resources = super.getResources()
        if (resources != null && resources.configuration != null) {//禁止字体设置对应用字体的影响
            if (resources.configuration.fontScale != 1f) {//非默认值
                val configuration = resources.configuration
                configuration.fontScale = 1f//设置默认值
                resources.updateConfiguration(configuration, resources.displayMetrics)
            }
        }
        return resources
    }

    /**
     * True applies the tint from Constans.DEFAULT_BLUEFILTER; false sets color 0, which is fully
     * transparent.
     */
    override fun onThemeChange(tag: Boolean) {
        if (bluefilter_layout != null) {
            if (tag) {
                bluefilter_layout!!.setBackgroundColor(BlueFilterUtil.getColor(Constans.DEFAULT_BLUEFILTER))
            } else {
                bluefilter_layout!!.setBackgroundColor(0)
            }
        }
    }

    override fun onNetDisconnected() {
        showInfoWithoutTime = TopMessageManager.showInfoWithoutTime("网络未连接", TopMessage.DURATION.LONG, "", null, "", null, "", "", null, "", "")
    }

    override fun onNetConnected(networkType: NetType) {
        if (showInfoWithoutTime != null) {
            showInfoWithoutTime!!.dismiss()
        }
    }

    /**
     * The root must sit in a RelativeLayout, or the cast throws. Top margin is 8dp plus the status
     * bar height. For example, density 3 and a 72px status bar give 8*3+72 = 96px, truncated by
     * toInt.
     */
    fun setToolBar(root:LinearLayout){
        var params: RelativeLayout.LayoutParams = root.layoutParams as RelativeLayout.LayoutParams
        val manager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(outMetrics)
        var scale = outMetrics.density
        params.topMargin = (8 * scale + DisplayUtils.getStatusHeight2(this)).toInt()
        root.layoutParams = params
    }

    /**
     * Pushes the WebView below the transparent status bar by exactly the status bar height, with
     * no extra dp.
     */
    fun setTopMargin(webView:WebView){
        var params: RelativeLayout.LayoutParams = webView.layoutParams as RelativeLayout.LayoutParams
        val manager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(outMetrics)
        params.topMargin = DisplayUtils.getStatusHeight2(this)
        webView.layoutParams = params
    }


    /**
     * Creates the dialog only when none exists. The title feature is requested before the dialog
     * is first shown.
     */
    fun showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(mContext)
            progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        ZJDialogUtil.showProgress(progressDialog)
    }

    fun showProgress(text : String) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(mContext)
            progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        ZJDialogUtil.showProgress(progressDialog, text)
    }

    /**
     * Nulling the dialog makes the next showProgress build a new one.
     */
    fun dismissProgress() {
        ZJDialogUtil.dismissProgress(progressDialog)
        progressDialog = null
    }

    /**
     * An empty string is the default, so a missing entry returns null and a stored JSON string is
     * parsed into a TUserBean.
     */
    fun getLoginUser(): TUserBean? {
        val strData = SPUtils.get(MyApp.sInstance, ApiConfig.SPUSERMODEl, "").toString()
        if ("" != strData) {
            return JSON.parseObject(strData, TUserBean::class.java)
        }
        return null
    }

    /**
     * Overwrites any previously stored user under the same key.
     */
    fun saveLoginUser(user: TUserBean) {
        val strData = JSON.toJSONString(user)
        SPUtils.put(MyApp.sInstance, ApiConfig.SPUSERMODEl, strData)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 21 and up the content is drawn behind a transparent status bar, which is why
        // setToolBar and setTopMargin add status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        // The layout is set first so the hooks below can find views. They run as initData,
        // initWidget, initClick, then initLogic.
        setContentView(getContentId())
        mContext = this
        var context = mContext
        initData(savedInstanceState)
        initWidget()
        initClick()
        initLogic()

        ThemeManager.addObserver(this)

        // A stored flag that is absent defaults to false, so the tint starts transparent.
        initBluefilter(SPUtils.get(context, Constans.BLUEFILTER_TAG, false) as Boolean)
    }

    /**
     * Here the tint color comes from the fixed value 30, while onThemeChange uses
     * Constans.DEFAULT_BLUEFILTER.
     */
    private fun initBluefilter(bluefilter_tag : Boolean) {
        val window = window
        val decorView = window
                .decorView
        val decor = decorView as ViewGroup
        val count_child = decor.childCount
        bluefilter_layout = FrameLayout(this)
        bluefilter_layout!!.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (bluefilter_tag) {
            bluefilter_layout!!.setBackgroundColor(BlueFilterUtil.getColor(30))
        } else {
            bluefilter_layout!!.setBackgroundColor(0)
        }
        // Adding at index childCount appends the layer after existing children, so it draws over
        // all content.
        decor.addView(bluefilter_layout, count_child)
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
            NetReceiver.unregisterObserver(this)
        }
    }

    /**
     * The dialog is dismissed before super.onDestroy so its window does not outlive the activity.
     */
    override fun onDestroy() {
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroy()
        ThemeManager.removeObserver(this)

    }

    /* Permission Requests*/
    private var mHandler: PermissionHandler? = null


    /**
     * If every permission is already held, onGranted runs at once. Otherwise the handler replaces
     * any earlier one and the request uses code 1.
     */
    protected fun requestPermission(permissions: Array<String>, handler: PermissionHandler) {
        if (PermissionUtils.hasSelfPermissions(this, *permissions)) {
            handler.onGranted()
        } else {
            mHandler = handler
            ActivityCompat.requestPermissions(this, permissions, 1)
        }
    }

    /**
     * requestCode is not checked, so every result goes to the stored handler. On denial where no
     * rationale should be shown, onNeverAsk runs; if it returns false a settings toast appears.
     * Otherwise onDenied runs.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (mHandler == null) {
            return
        }
        val granted = PermissionUtils.verifyPermissions(*grantResults)
        if (granted) {
            mHandler!!.onGranted()
        } else {
            if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *permissions)) {
                if (!mHandler!!.onNeverAsk()) {
                    Toast.makeText(this@Base2Activity, "权限已被拒绝,请在设置-应用-权限中打开", Toast.LENGTH_SHORT).show()
                }
            } else {
                mHandler!!.onDenied()
            }
        }
    }

    /**
     * An inner class, so each handler is tied to this activity instance. Only onGranted must be
     * implemented.
     */
    abstract inner class PermissionHandler {
        abstract fun onGranted()

        open fun onDenied() {}

        /**
         * Return true to suppress the default toast on a permanent denial.
         */
        open fun onNeverAsk() : Boolean {
            return false
        }
    }

    @LayoutRes
    protected abstract fun getContentId(): Int

    /**
     * Empty hooks that subclasses override. They are called once each from onCreate after the
     * layout is set.
     */
    protected open fun initData(savedInstanceState: Bundle?) {

    }

    protected open fun initWidget() {

    }
    protected open fun initClick() {
    }

    protected open fun initLogic() {
    }
}
