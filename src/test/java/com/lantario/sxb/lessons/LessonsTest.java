/*
 * Drives the recorded-lesson screens with Robolectric and checks them against the server that the
 * tests post to. One test builds the lesson list and waits for a first page of ten rows. It then
 * pulls up for the rest, narrows the list by state through a popup menu, and checks that clicking
 * a row starts the detail screen with that lesson's vid. The other test builds the detail screen
 * for vid 1, checks its labels and that the player is already playing, pages the recommendations
 * and opens one. Both helpers lay the list out at a fixed phone size so that rows exist before
 * they are read or clicked.
 */
package com.lantario.sxb.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.R;
import com.lantario.sxb.ui.activity.LiveDetailActivity;
import com.lantario.sxb.ui.activity.LiveListActivity;
import com.lantario.sxb.widget.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Recorded lessons listed by state and paged; a lesson watched with its recommendations. */
public class LessonsTest extends AppTestSupport {

    @Test
    public void lessonsAreListedByStateAndPaged() {
        student();
        LiveListActivity a = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv);
        // The adapter fills only after setup() returns, so its count is waited on rather than
        // asserted; ten rows is what the first page brings.
        waitUntil("the first page", () -> rv.getAdapter().getItemCount() == 10);
        assertEquals("一般现在时", rowText(rv, 0, R.id.tvTitle));
        assertEquals("09:00", rowText(rv, 0, R.id.tvVideoTime));

        // Pulling up the refresh layout asks for the next page. A count of 12 shows the two new
        // rows were appended to the ten, not swapped in for them.
        pullUp(a.findViewById(R.id.refreshLayout));
        waitUntil("the second page", () -> rv.getAdapter().getItemCount() == 12);

        a.findViewById(R.id.llLive).performClick();
        // The state menu opens as a PopupWindow outside the activity's views, so it is taken from
        // the application's shadow rather than found by a view id.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // Choosing row 1 of the popup both closes it and retitles the screen to the watched state.
        // The list then reloads with only the one watched lesson.
        row(pop.getContentView().findViewById(R.id.popRv), 1).itemView.performClick();
        assertFalse(pop.isShowing());
        assertEquals("已观看", ((TextView) a.findViewById(R.id.titleView)).getText().toString());
        waitUntil("the watched lessons", () -> rv.getAdapter().getItemCount() == 1 && "三角形的高".equals(rowText(rv, 0, R.id.tvTitle)));

        // A row click starts the detail screen rather than playing in place; the started Intent
        // carries the lesson id as the int extra vid, which is 2 for the watched lesson.
        row(rv, 0).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("vid", 0));
    }

    @Test
    public void aLessonPlaysAndItsRecommendationsOpenTheirOwn() {
        student();
        // The detail screen reads its lesson from the vid extra, so the Intent must carry the id
        // before buildActivity runs.
        Intent intent = new Intent().putExtra("vid", 1);
        LiveDetailActivity a = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        TextView title = a.findViewById(R.id.tvTitle);
        waitUntil("the lesson", () -> "一元一次方程精讲".equals(title.getText().toString()));
        assertEquals("李老师", ((TextView) a.findViewById(R.id.tvName)).getText().toString());
        assertEquals("4", ((TextView) a.findViewById(R.id.tvNum)).getText().toString());
        StandardGSYVideoPlayer player = a.findViewById(R.id.videoPlayer);
        // The player's URL is the server base joined with the lesson's media path, and the state
        // check shows that playback begins once the lesson loads, with no tap.
        assertEquals(base + "media/videos/v1.mp4", player.getUrl());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());

        RecyclerView rv = a.findViewById(R.id.rv);
        waitUntil("the recommendations", () -> rv.getAdapter().getItemCount() == 1 && "三角形的高".equals(rowText(rv, 0, R.id.tvTitle)));
        // the next page holds no more, so the list keeps its one row
        layout(a.getWindow().getDecorView());
        pullUp(a.findViewById(R.id.refreshLayout));
        // The row count stays the same whatever the answer, so the dialog closing is the only sign
        // that the next page's request came back.
        waitUntil("the next page's answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, rv.getAdapter().getItemCount());
        row(rv, 0).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("vid", 0));
        // opening the lesson counted as watching it
        assertTrue(post("videoStudent/listVideoStudent", "uid=101&userid=101&vsstate=1&page=1").toString().contains("一元一次方程精讲"));
    }

    /** The row at the position, the list laid out on a phone-sized screen first. */
    static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        // Measuring with EXACTLY specs and laying out at 1080 by 1920 makes the RecyclerView bind
        // its visible rows. Without this, findViewHolderForAdapterPosition gives null, and a
        // position below the screen still does.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /**
     * Gives null instead of failing when the row or the view is absent, so it can sit inside
     * waitUntil conditions that run before the adapter has data.
     */
    static String rowText(RecyclerView rv, int position, int id) {
        RecyclerView.ViewHolder h = row(rv, position);
        TextView text = h == null ? null : h.itemView.findViewById(id);
        return text == null ? null : text.getText().toString();
    }
}
