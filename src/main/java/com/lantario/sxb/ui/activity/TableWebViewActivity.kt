package com.lantario.sxb.ui.activity

import android.os.Bundle
import android.webkit.WebView

import com.lantario.sxb.base.BaseActivity
import com.lantario.sxb.bean.eventbus.cwb.TableDataString

import org.greenrobot.eventbus.EventBus

/**
 * 表格详情: the table behind a question stem's "[点击查看表格]" link. ClickableTableSpanImpl posts the
 * table's HTML as a sticky TableDataString and starts the action com.lantario.sxb.webview.
 */
class TableWebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        val table = EventBus.getDefault().removeStickyEvent(TableDataString::class.java)
        webView.loadDataWithBaseURL(null, table?.data ?: "", "text/html", "utf-8", null)
    }
}
