package com.lantario.sxb.ui.activity

import android.os.Bundle
import android.webkit.WebViewClient
import com.lantario.sxb.R
import com.lantario.sxb.base.BaseActivity
import kotlinx.android.synthetic.main.activity_smy_message_detail.*

/**
 * 消息详情: the message's title and its page, from MyMessageActivity's extras "title" and "url".
 */
class MyMessmageDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smy_message_detail)

        back_layout.setOnClickListener { finish() }
        title_tv.text = intent.getStringExtra("title")
        // Links in the page open in this view.
        m_webview.webViewClient = WebViewClient()
        m_webview.loadUrl(intent.getStringExtra("url"))
    }
}
