/*
 * Shows a help page in a WebView with a back button. initWebView installs the client and settings
 * before the page is loaded. Both navigation callbacks send links that contain one host to a fixed
 * page instead. Any other link loads inside this WebView.
 */
package com.lantario.sxb.ui.activity

import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lantario.sxb.R
import com.lantario.sxb.base.BaseActivity
import kotlinx.android.synthetic.main.activity_sreadme.*

class ReadmeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sreadme)

        back_layout.setOnClickListener { onBackPressed() }

        initWebView()
        m_webview.loadUrl("http://docs.example/app/student/")
    }

    private fun initWebView() {
        //设置WebViewClient类
        m_webview.webViewClient = object : WebViewClient() {
            // Older platform versions call this String overload; newer ones call the
            // WebResourceRequest overload below.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                //拦截 baidu.com 的链接，改为加载另一页面
                if (url.contains("baidu.com")) {
                    view.loadUrl("http://www.blog.example")

                    // Returning true tells the WebView the navigation was handled, so the original
                    // link is not loaded.
                    return true
                }
                // Returning false lets the WebView load the link itself instead of handing it to
                // another app.
                return false
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                //拦截 baidu.com 的链接，改为加载另一页面
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val url = request.url.toString()
                    if (url.contains("baidu.com")) {
                        view.loadUrl("http://www.blog.example")
                        return true
                    }
                }
                return false
            }
        }

        // JavaScript is enabled and every form of zoom is turned off.
        m_webview.settings.javaScriptEnabled = true
        m_webview.settings.setSupportZoom(false)
        m_webview.settings.builtInZoomControls = false
        // With the wide viewport off and a single-column layout, content is fitted to the screen
        // width.
        m_webview.settings.useWideViewPort = false
        m_webview.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN//显示不全时自适应
        m_webview.settings.loadWithOverviewMode = true//显示不全时自适应
    }
}
