/*
 * Opens notice 1 and checks its title and its publish time against the server's own createtime. It
 * also checks the HTML handed to the WebView, which must be the notice body wrapped between two
 * asset files read with ZJFileUtils.
 */
package com.lantario.sxb.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.R;
import com.lantario.sxb.ui.activity.NoticeInfoActivity;
import com.lantario.sxb.utils.ZJFileUtils;
import com.lantario.sxb.utils.ZJ_DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Read a notice. */
public class NoticeInfoTest extends AppTestSupport {

    @Test
    public void noticeShowsTitleTimeAndItsHtmlBetweenTheNewsFrames() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeInfoActivity.class).putExtra("nid", 1);
        NoticeInfoActivity a = Robolectric.buildActivity(NoticeInfoActivity.class, intent).setup().get();
        TextView title = a.findViewById(R.id.tvTitle);
        // The fields are filled only when the detail request answers.
        waitUntil("the notice", () -> title.getText().length() > 0);

        assertEquals("期中考试安排", title.getText().toString());
        // Fetching the same detail the screen fetched ties the expected time to the server's
        // timestamp and the local formatter.
        int created = post("notice/detail", "nid=1").getAsJsonObject("obj").get("createtime").getAsInt();
        assertEquals("发布于" + ZJ_DateUtils.getDateTimeStr(created), ((TextView) a.findViewById(R.id.tvTime)).getText().toString());
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        // Exact equality: the top file, the body and the bottom file must be joined with nothing
        // between them.
        assertEquals(ZJFileUtils.ReadTxtFile(a, "news_top.html") + "<p>期中考试将于下周举行，请同学们认真复习。</p>"
                + ZJFileUtils.ReadTxtFile(a, "news_bottom.html"), page.data);
        // The charset is part of the mime type string itself, so this combined form is what must
        // be passed.
        assertEquals("text/html; charset=UTF-8", page.mimeType);
    }
}
