/*
 * Checks the bottom-navigation tabs of MainActivity: the Me tab logged out and logged in, the home
 * tab's notice list with paging and opening by type, and the news tab's list and banner. openTab
 * clicks a navigation item and returns the root view of the fragment of the requested class.
 * rowAt, textAt and clickAt scroll and lay out a list so that a row at any position has a view
 * holder, and hasText searches a view tree for an exact text.
 */
package com.lantario.sxb.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.R;
import com.lantario.sxb.ui.activity.AppSettingActivity;
import com.lantario.sxb.ui.activity.MainActivity;
import com.lantario.sxb.ui.activity.NoticeInfoActivity;
import com.lantario.sxb.ui.fragment.navi.MainMeFragment;
import com.lantario.sxb.ui.fragment.navi.MainNewsFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;

/** The Me tab, the notices on the home tab, the news tab. */
public class MainTabsJobsTest extends AppTestSupport {

    @Test
    public void meTabShowsLoginRowOrTheLoggedInUser() {
        View me = openTab(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.navigation_me, MainMeFragment.class);
        assertEquals(View.VISIBLE, me.findViewById(R.id.login_ll).getVisibility());
        // Logged out, the login row is visible and the nickname view is hidden.
        assertEquals(View.GONE, me.findViewById(R.id.nickname_textview).getVisibility());

        student();
        // A new MainActivity is built after student() rather than reusing the first one, and the
        // Me tab then shows the nickname in place of the login row.
        me = openTab(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.navigation_me, MainMeFragment.class);
        assertEquals(View.GONE, me.findViewById(R.id.login_ll).getVisibility());
        assertEquals("张小明", ((TextView) me.findViewById(R.id.nickname_textview)).getText().toString());
    }

    @Test
    public void homeListsNoticesPagesOnLoadMoreAndOpensByType() {
        student();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView notices = main.findViewById(R.id.notice_recycleview);
        // The first page holds 10 notices. The pull-up then adds one more, which makes 11, and the
        // new row sits at index 10.
        waitUntil("the first page of notices", () -> notices.getAdapter().getItemCount() == 10);
        assertEquals("平台寒假服务时间", textAt(notices, 0, R.id.name_textview));

        pullUp(main.findViewById(R.id.m_refreshlayoyt));
        waitUntil("the second page", () -> notices.getAdapter().getItemCount() == 11);
        assertEquals("安全教育周", textAt(notices, 10, R.id.name_textview));

        clickAt(notices, 6); // ntype 1
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeInfoActivity.class.getName(), next.getComponent().getClassName());
        // The row at position 6 carries nid 8, so the extra comes from the row's data, not from
        // its index.
        assertEquals(8, next.getIntExtra("nid", 0));
        clickAt(notices, 4); // ntype 2
        // A row of another type opens AppSettingActivity instead of the notice page.
        assertEquals(AppSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newsTabShowsBannerAndList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View news = openTab(main, R.id.navigation_news, MainNewsFragment.class);
        RecyclerView list = news.findViewById(R.id.recycleview);
        waitUntil("the news list", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("高中招生政策解读", textAt(list, 0, R.id.name_textview));
        Banner banner = news.findViewById(R.id.banner);
        // The banner title is looked for anywhere in the banner's view tree, and it is waited for
        // because it appears only once loading is done.
        waitUntil("the banner title", () -> hasText(banner, "我校举行春季运动会"));
    }

    private static View openTab(MainActivity main, int item, Class<? extends Fragment> type) {
        main.findViewById(item).performClick();
        // Idling the main looper runs the pending fragment transaction, so that getFragments
        // includes the tab just opened.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                // The first fragment that is an instance of type is taken, subclasses included.
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View rowAt(RecyclerView list, int position) {
        // scrollToPosition only asks for a scroll. The measure and layout that follow, at the
        // list's current size, carry it out, so an off-screen row such as index 10 gets bound.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String textAt(RecyclerView list, int position, int id) {
        return ((TextView) rowAt(list, position).findViewById(id)).getText().toString();
    }

    private static void clickAt(RecyclerView list, int position) {
        rowAt(list, position).performClick();
    }

    /**
     * Searches depth first, starting with the view itself and then each child in order. A match
     * must equal the whole text.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
