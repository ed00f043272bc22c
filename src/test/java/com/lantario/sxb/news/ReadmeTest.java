/*
 * Builds the manual screen and calls its WebViewClient directly. This shows which URLs the client
 * lets the WebView load itself and which it replaces with a load of another page.
 */
package com.lantario.sxb.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.R;
import com.lantario.sxb.ui.activity.ReadmeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** U05: the manual page; links to one search site are sent to another page. */
public class ReadmeTest extends AppTestSupport {

    @Test
    public void manualLoadsAndRedirectsSearchLinks() {
        ReadmeActivity a = Robolectric.buildActivity(ReadmeActivity.class).setup().get();
        WebView web = a.findViewById(R.id.m_webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://docs.example/app/student/", shadow.getLastLoadedUrl());

        // false means the WebView goes on loading the link itself, so pages inside the manual open
        // in place.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://docs.example/app/student/2.html"));
        // true means the client took over the link. The replacement load then shows as the last
        // loaded URL, instead of the link that was passed.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://www.baidu.com/s?wd=x"));
        assertEquals("http://www.blog.example", shadow.getLastLoadedUrl());
    }
}
