/*
 * Shows the detail of one notice. initData reads the notice id from the intent and starts the
 * detail request. The request runs on an IO thread and reports back on the main thread, where a
 * code of 0 stores the notice and fills the title, the time and a WebView. The back button posts a
 * refresh event before finishing. The request's Disposable is kept so onDestroy can cancel it.
 */
package com.lantario.sxb.ui.activity

import android.os.Bundle
import android.widget.Toast

import com.lantario.sxb.R
import com.lantario.sxb.api.re.ApiManager
import com.lantario.sxb.base.Base2Activity
import com.lantario.sxb.bean.vo.NoticeVo
import com.lantario.sxb.bean.vo.ResultVo
import com.lantario.sxb.utils.ZJFileUtils
import com.lantario.sxb.utils.ZJ_DateUtils

import es.dmoral.toasty.Toasty

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_snotice_info.*

import org.greenrobot.eventbus.EventBus

class NoticeInfoActivity : Base2Activity() {

    /**
     * Read from the "nid" extra, defaulting to 0 when it is absent; loadData runs only after it is
     * set, so the non-null assertion there holds.
     */
    private var nid: Int? = null
    /**
     * Set only by a response whose code is 0; initPage returns early while it is still null.
     */
    private var noticeVo: NoticeVo? = null
    /**
     * Kept so onDestroy can dispose the request and its callbacks stop touching views after the
     * activity is gone.
     */
    private var dis: Disposable? = null

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        nid = intent.getIntExtra("nid", 0)
        loadData()
    }

    override fun initWidget() {
        super.initWidget()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun initClick() {
        super.initClick()
        back_layout.setOnClickListener {
            // The plain string "refreshNews" goes to any String subscriber; only this button posts
            // it, while the system back key closes the screen without posting.
            EventBus.getDefault().post("refreshNews")
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        dis?.dispose()
        super.onDestroy()
    }

    private fun initPage() {
        if (noticeVo == null)
            return
        val ntitle = noticeVo!!.ntitle
        val ncontent = noticeVo!!.ncontent

        tvTitle.text = ntitle;
        // createtime is formatted by ZJ_DateUtils and shown after a fixed label.
        tvTime.text = "发布于" + ZJ_DateUtils.getDateTimeStr(noticeVo!!.createtime)

        initWebView(ncontent)
    }

    fun initWebView(html: String) {
        // JavaScript and DOM storage are enabled so scripts in the wrapper pages or the notice can
        // run, while file and content access are switched off.
        webView.settings.javaScriptEnabled = true
        webView.settings.defaultTextEncodingName = "UTF-8"
        val settings = webView.settings
        settings.allowFileAccess = false // 设置不支持访问文件
        settings.allowFileAccessFromFileURLs = false // 通过URL加载的 JS不能访问文件
        settings.allowUniversalAccessFromFileURLs = false
        settings.allowContentAccess = false
        settings.domStorageEnabled = true

        webView.settings.allowFileAccessFromFileURLs = false // 设置webview不支持访问本地文件
        // The notice HTML is wrapped between the two asset fragments, in this order, into one
        // page; the encoding given to loadDataWithBaseURL governs how it is decoded.
        val s = ZJFileUtils.ReadTxtFile(mContext, "news_top.html") + html + ZJFileUtils.ReadTxtFile(mContext, "news_bottom.html")
        // The page is loaded straight from the string with no base or history URL, decoded as
        // UTF-8.
        webView.loadDataWithBaseURL(null, s, "text/html; charset=UTF-8", "UTF-8", null)
    }

    override fun getContentId(): Int {
        return R.layout.activity_snotice_info
    }

    private fun loadData() {
        // subscribeOn(io) keeps the call off the main thread; observeOn(mainThread) lets the
        // callbacks update views. Any code other than 0 shows the server's msg, and the completion
        // lambda does nothing.
        dis = ApiManager.getInstance()
                .mQGService
                .notice_detail(nid!!)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ voData: ResultVo<NoticeVo> ->
                    if (voData.code == 0) {
                        noticeVo = voData.obj;
                        initPage()
                    } else {
                        Toasty.warning(mContext, voData.msg, Toast.LENGTH_SHORT).show()
                    }
                }, { error ->
                    dismissProgress()
                    // A transport or parsing error hides the progress indicator and shows one
                    // generic "check your network" warning.
                    Toasty.warning(mContext, "加载数据失败，请检查网络后重试！", Toast.LENGTH_SHORT).show()
                }) {
                }
        if (dis!!.isDisposed());
    }
}
