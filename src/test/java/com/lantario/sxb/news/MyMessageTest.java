/*
 * Checks the messages list and its detail page. The first page of ten arrives after setup, two
 * more messages page in as the list's last rows are bound, and an empty third page ends the list.
 * A clicked message starts the detail screen, which shows the title and loads that message's page
 * by its nid in a WebView.
 */
package com.lantario.sxb.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.R;
import com.lantario.sxb.ui.activity.MyMessageActivity;
import com.lantario.sxb.ui.activity.MyMessmageDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** U07: my messages, a page at a time, each opening its detail. */
public class MyMessageTest extends AppTestSupport {

    @Test
    public void messagesPageInAndOneOpensItsPage() {
        student();
        MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.m_recycleview);
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 10);
        layout(list);
        TextView first = list.getChildAt(0).findViewById(R.id.message_titleview);
        assertEquals("新作业：第三、四章综合作业", first.getText().toString());
        // a date-time down to the minute
        String time = ((TextView) list.getChildAt(0).findViewById(R.id.time_titleview)).getText().toString();
        // The time is matched against a pattern, not a fixed value, so only its format is pinned:
        // year, month, day, hour and minute.
        assertTrue(time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        // binding the last rows asks for page 2; page 3 comes back empty and ends the list
        waitUntil("the second page", () -> {
            layout(list);
            return list.getAdapter().getItemCount() == 12;
        });
        // Settling and then checking twelve again shows that the empty third page changed nothing.
        settle();
        layout(list);
        assertEquals(12, list.getAdapter().getItemCount());
        // getChildAt(11) works only because layout bound all twelve rows as child views.
        assertEquals("学习提醒（第10期）", ((TextView) list.getChildAt(11).findViewById(R.id.message_titleview)).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(MyMessmageDetailActivity.class.getName(), detail.getComponent().getClassName());
        MyMessmageDetailActivity d = Robolectric.buildActivity(MyMessmageDetailActivity.class, detail).setup().get();
        assertEquals("中考报名须知", ((TextView) d.findViewById(R.id.title_tv)).getText().toString());
        // The loaded URL is the server base plus the news page with nid 2, the id of the message
        // clicked at position 1.
        assertEquals(base + "page/news_detail?nid=2", shadowOf((WebView) d.findViewById(R.id.m_webview)).getLastLoadedUrl());
    }
}
