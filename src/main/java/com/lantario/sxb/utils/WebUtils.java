/*
 * Sets up a WebView for in-app browsing and for HTML5 fullscreen video. The constructor stores the
 * WebView, a root container and the activity, and then runs init, which applies the settings and
 * installs two inner clients. The chrome client swaps the WebView for the page's fullscreen view
 * inside the root container and forces landscape, then brings back the WebView and portrait when
 * fullscreen ends. The view client keeps navigation inside the WebView and reports each finished
 * page to an optional listener.
 */
package com.lantario.sxb.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantario.sxb.iinterface.IPageFinishedListener;

/**
 * Tools: WebView 实现一些通用配置及功能
 * Describe: 全屏播放，加载监听
 */
public class WebUtils {
    private WebSettings mSettings;
    private LocalWebClient mWebClient;
    private LocalWebViewClient mWebViewClient;

    private WebView mWebView;
    private Activity mActivity;

    private IPageFinishedListener mListener;

    /**
     * 避免全屏和归位影响
     */
    private ViewGroup mRootView;
    /**
     * A non-null mView marks fullscreen as active. mCallback is kept so the page can be told when
     * that view is removed.
     */
    private class LocalWebClient extends WebChromeClient {

        private View mView;
        private CustomViewCallback mCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second show request while fullscreen is active ends fullscreen instead of stacking
            // another view.
            if (mView != null) {
                onHideCustomView();
                return;
            }

            mView = view;
            mRootView.addView(mView);
            this.mCallback = callback;

            // With the WebView gone, only the fullscreen view remains visible in mRootView.
            mWebView.setVisibility(View.GONE);

            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }

        @Override
        public void onHideCustomView() {
            // The WebView is restored before the null check, so it reappears even when no
            // fullscreen view was shown.
            mWebView.setVisibility(View.VISIBLE);
            if (mView == null) {
                return;
            }

            mView.setVisibility(View.GONE);
            mRootView.removeView(mView);

            // Tells the page that its fullscreen view is gone, so it can leave its fullscreen
            // state.
            mCallback.onCustomViewHidden();

            mView = null;

            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            super.onHideCustomView();
        }
    }

    private class LocalWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The listener is optional; the three-argument constructor passes null.
            if (mListener != null) {
                mListener.onFinished();
            }

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时取消加载
            handler.cancel();
        }
    }

    /**
     * rootView must be a container able to hold the fullscreen view next to the WebView. init runs
     * here, so the settings apply as soon as the object is built.
     */
    public WebUtils(WebView view, ViewGroup rootView, Activity activity, IPageFinishedListener listener) {
        mWebView = view;
        mRootView = rootView;
        mActivity = activity;

        mListener = listener;

        init();
    }

    public WebUtils(WebView view, ViewGroup rootView, Activity activity) {
        this(view,rootView,activity,null);
    }

    /**
     * Because it is public, calling it again reapplies every setting and replaces both clients
     * with new ones.
     */
    public void init(){
        mSettings = mWebView.getSettings();

        mSettings.supportMultipleWindows();

        mSettings.setSavePassword(true);
        mSettings.setSaveFormData(true);
        mSettings.setUseWideViewPort(true);
        mSettings.setAppCacheEnabled(true);
        mSettings.setAllowFileAccess(true);
        mSettings.setNeedInitialFocus(true);

        mSettings.setJavaScriptEnabled(true);
        mSettings.setDomStorageEnabled(true);
        mSettings.setAllowContentAccess(true);
        mSettings.setBlockNetworkImage(false);

        mSettings.setLoadWithOverviewMode(true);
        mSettings.setLoadsImagesAutomatically(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // LOAD_NO_CACHE makes every load fetch from the network and ignore cached copies.
        mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mSettings.setPluginState(WebSettings.PluginState.ON);

        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // setMixedContentMode exists only from API 21. Compatibility mode lets some HTTP
        // subresources load on HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebClient = new LocalWebClient();
        mWebViewClient = new LocalWebViewClient();

        mWebView.setWebChromeClient(mWebClient);
        mWebView.setWebViewClient(mWebViewClient);
    }


}
