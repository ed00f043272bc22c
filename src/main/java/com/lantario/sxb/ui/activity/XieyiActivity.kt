/*
 * Shows a local asset page in a WebView, with a back button. The layout comes from getContentId,
 * and initLogic triggers the WebView setup.
 */
package com.lantario.sxb.ui.activity

import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RelativeLayout
import com.lantario.sxb.R
import com.lantario.sxb.base.Base2Activity

class XieyiActivity : Base2Activity() {
    override fun getContentId(): Int {
        return R.layout.activity_xieyi
    }

    override fun initClick() {
        super.initClick()
        findViewById<RelativeLayout>(R.id.back_layout).setOnClickListener {
            onBackPressed()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
    }

    override fun initLogic() {
        super.initLogic()
        initWebView()
    }

    fun initWebView(){
        val settings: WebSettings = findViewById<WebView>(R.id.webView).getSettings()
        findViewById<WebView>(R.id.webView).getSettings().setJavaScriptEnabled(false)
        settings.allowFileAccess = true
        settings.allowFileAccessFromFileURLs = true
        settings.allowContentAccess = true
        settings.domStorageEnabled = true
        findViewById<WebView>(R.id.webView).getSettings().setAllowFileAccessFromFileURLs(true)
        findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/xieyi.html")
    }
}
