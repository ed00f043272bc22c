/*
 * Opens the news detail screen for article 3 and checks it from end to end. It checks the page URL
 * the WebView loads, then the title, type, view count and time filled in from the server's answer.
 * It also checks the video player's source and the share chooser that the share button builds. The
 * expected publish time is taken from the server's own news list, so it follows whatever timestamp
 * the server holds and the local formatter.
 */
package com.lantario.sxb.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.R;
import com.lantario.sxb.config.BaseConfig;
import com.lantario.sxb.ui.activity.NewsInfoActivity;
import com.lantario.sxb.utils.ZJ_DateUtils;
import com.lantario.sxb.widget.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Read a news article with its video, and share it. */
public class NewsInfoTest extends AppTestSupport {

    @Test
    public void articleShowsItsDetailPageAndVideoAndSharesItsLink() {
        // The article id travels in the "nid" extra, and the same 3 appears in both the
        // detail-page URL and the shared URL checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsInfoActivity.class).putExtra("nid", 3);
        NewsInfoActivity a = Robolectric.buildActivity(NewsInfoActivity.class, intent).setup().get();
        // The URL the embedded WebView loads carries hide=1 before the nid, while the link shared
        // at the end does not.
        assertEquals(base + "page/news_detail?hide=1&nid=3", shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
        TextView title = a.findViewById(R.id.tvTitle);
        // The text fields fill only after the detail request answers, so the checks wait for a
        // non-empty title.
        waitUntil("the article", () -> title.getText().length() > 0);

        assertEquals("名师讲解：如何复习一元一次方程", title.getText().toString());
        assertEquals("视频资讯", ((TextView) a.findViewById(R.id.type_tv)).getText().toString());
        // the server counts this reading: 5 before, 6 now
        assertEquals("6", ((TextView) a.findViewById(R.id.tvCount)).getText().toString());
        // Type 3 with empty tag and content filters; the first entry of that list is taken as this
        // article, and its createtime is formatted the way the screen formats it.
        int created = post("news/list", "ntagname=&ncontent=&ntypeid=3&page=1").getAsJsonArray("obj").get(0)
                .getAsJsonObject().get("createtime").getAsInt();
        assertEquals("发布于" + ZJ_DateUtils.getDateTimeStr(created), ((TextView) a.findViewById(R.id.tvTime)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.llPlayer).getVisibility());
        assertEquals(BaseConfig.baseALiUrl + "videos/news3.mp4", ((StandardGSYVideoPlayer) a.findViewById(R.id.videoPlayer)).getUrl());

        a.findViewById(R.id.share_btn).performClick();
        // The share button starts a chooser that wraps an ACTION_SEND intent, so the send intent
        // is unwrapped from EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("名师讲解：如何复习一元一次方程", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the ending is checked, so any text placed before the link may change without
        // breaking the test.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(base + "page/news_detail?nid=3"));
    }
}
