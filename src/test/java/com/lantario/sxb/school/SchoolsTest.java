/*
 * Drives the school list, search and detail screens against the test server and checks the rows,
 * tags and intents they produce. Tab pages are read by pulling fragments out of each activity's
 * ViewPager after the whole window has been laid out at 1080x1920 and the main looper has been
 * idled. Row counts come from the adapters, and a lone empty-view item counts as zero. Each filter
 * change is followed by elapse, so the panel's animation has finished before the next click.
 */
package com.lantario.sxb.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.R;
import com.lantario.sxb.ui.activity.SchoolActivity;
import com.lantario.sxb.ui.activity.SchoolDetailActivity;
import com.lantario.sxb.ui.activity.SchoolSearchActivity;
import com.lantario.sxb.widget.video.StandardGSYVideoPlayer;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Schools browsed with the banner, tabs, filters and paging; searched by name; one school viewed. */
public class SchoolsTest extends AppTestSupport {

    /** The view type of the adapters' empty view. */
    private static final int EMPTY_VIEW = 0x555;

    @Test
    public void schoolsAreBrowsedFilteredAndPaged() {
        SchoolActivity a = Robolectric.buildActivity(SchoolActivity.class).setup().get();
        // The banner's first child is its ViewPager, and the wait ends once two banner pages are
        // loaded.
        ViewPager bannerPages = (ViewPager) ((Banner) a.findViewById(R.id.banner)).getChildAt(0);
        waitUntil("the banner", () -> bannerPages.getAdapter() != null && bannerPages.getAdapter().getCount() == 2);

        // The window is laid out so the tab pages exist and have views before fragment reads them.
        layout(a);
        View middle = fragment(a, 0).getView();
        RecyclerView rv = middle.findViewById(R.id.recycleview);
        waitUntil("the middle schools", () -> rows(rv) == 10);
        // In the default order, 海淀第1中学 is the third row.
        assertEquals("海淀第1中学", text(rv, 2, R.id.name_textview));
        // Pulling up loads the next page: 10 rows become 11, so the second page adds one school.
        pullUp(middle.findViewById(R.id.m_refreshlayoyt));
        waitUntil("the second page", () -> rows(rv) == 11);

        ViewGroup sorts = middle.findViewById(R.id.paixv_tagview);
        // The sort tags load from the server; two are expected.
        waitUntil("the filters", () -> sorts.getChildCount() == 2);
        // Opening the sort panel and picking its second tag reloads a first page of 10 with 海淀第9中学
        // as the third row.
        middle.findViewById(R.id.paixv_ll).performClick();
        sorts.getChildAt(1).performClick();
        waitUntil("the most viewed first", () -> rows(rv) == 10 && "海淀第9中学".equals(text(rv, 2, R.id.name_textview)));
        elapse();

        ViewGroup regions = middle.findViewById(R.id.region_tagview);
        // Region tag 2 is 西城区, whose only school is 育才中学; tag 0 clears the region, so a full page
        // of 10 comes back.
        middle.findViewById(R.id.region_ll).performClick();
        assertEquals("西城区", ((TextView) regions.getChildAt(2)).getText().toString());
        regions.getChildAt(2).performClick();
        waitUntil("the schools of the region", () -> rows(rv) == 1 && "育才中学".equals(text(rv, 0, R.id.name_textview)));
        elapse();
        middle.findViewById(R.id.region_ll).performClick();
        regions.getChildAt(0).performClick();
        waitUntil("every region again", () -> rows(rv) == 10);
        elapse();

        // Opening the attribute filter shows prop_filter_ll. One tag is picked in each of three
        // groups, and chakan_btn applies them, which leaves only 第一实验中学.
        middle.findViewById(R.id.shaixuan_ll).performClick();
        assertEquals(View.VISIBLE, middle.findViewById(R.id.prop_filter_ll).getVisibility());
        ((ViewGroup) middle.findViewById(R.id.bxxz_tagview)).getChildAt(1).performClick();      // 公办
        ((ViewGroup) middle.findViewById(R.id.bxfs_tagview)).getChildAt(1).performClick();      // 直升
        ((ViewGroup) middle.findViewById(R.id.jsfs_tagview)).getChildAt(2).performClick();      // 走读
        middle.findViewById(R.id.chakan_btn).performClick();
        waitUntil("the filtered schools", () -> rows(rv) == 1 && "第一实验中学".equals(text(rv, 0, R.id.name_textview)));
        elapse();
        // Checked after elapse, so the closing animation has run before the background's
        // visibility is read.
        assertEquals(View.GONE, middle.findViewById(R.id.shaixuan_bg_ll).getVisibility());

        // The filtered row is school 1, and it reaches the detail screen as schoolid.
        row(rv, 0).itemView.performClick();
        assertEquals(1, started(a, SchoolDetailActivity.class).getIntExtra("schoolid", 0));

        ((ViewPager) a.findViewById(R.id.zj_vp)).setCurrentItem(1);
        layout(a);
        RecyclerView high = fragment(a, 1).getView().findViewById(R.id.recycleview);
        waitUntil("the high schools", () -> rows(high) == 2 && "海淀实验高中".equals(text(high, 0, R.id.name_textview)));

        layout(a);
        // The banner's first page also opens school 1.
        bannerPages.getChildAt(0).performClick();
        assertEquals(1, started(a, SchoolDetailActivity.class).getIntExtra("schoolid", 0));
    }

    @Test
    public void filterTagsSetBeforeTheirPanelOpensAreMeasuredAtTheirColumnWidth() {
        // Setup and layout happen while the filter panel is hidden. Tags added then must, once the
        // panel opens and is laid out, have a non-zero width equal to their measured width.
        SchoolActivity a = Robolectric.buildActivity(SchoolActivity.class).setup().get();
        layout(a);
        View middle = fragment(a, 0).getView();
        ViewGroup tags = middle.findViewById(R.id.bxxz_tagview);
        waitUntil("the filters", () -> tags.getChildCount() > 1);
        middle.findViewById(R.id.shaixuan_ll).performClick();
        layout(a);
        View tag = tags.getChildAt(1);
        assertTrue(tag.getWidth() > 0);
        assertEquals(tag.getWidth(), tag.getMeasuredWidth());
    }

    @Test
    public void schoolsAreSearchedByName() {
        SchoolActivity home = Robolectric.buildActivity(SchoolActivity.class).setup().get();
        home.findViewById(R.id.search_ll).performClick();
        // The search screen is built from the intent the home screen started; typing 育才 finds one
        // school, whose id is 2.
        SchoolSearchActivity a = Robolectric.buildActivity(SchoolSearchActivity.class, started(home, SchoolSearchActivity.class)).setup().get();
        ((TextView) a.findViewById(R.id.schoolname_et)).setText("育才");
        a.findViewById(R.id.search_btn).performClick();
        RecyclerView rv = a.findViewById(R.id.recycleview);
        waitUntil("the school found", () -> rows(rv) == 1 && "育才中学".equals(text(rv, 0, R.id.name_textview)));
        row(rv, 0).itemView.performClick();
        assertEquals(2, started(a, SchoolDetailActivity.class).getIntExtra("schoolid", 0));
    }

    @Test
    public void aSchoolIsViewedWithItsTabsRelatedSchoolsAndMaps() {
        Intent intent = new Intent().putExtra("schoolid", 1);
        // School 1 fills the header. The first tab shows the intro, the motto, the video and two
        // related schools, and tapping the second related school opens id 6.
        SchoolDetailActivity a = Robolectric.buildActivity(SchoolDetailActivity.class, intent).setup().get();
        waitUntil("the school", () -> "第一实验中学".equals(text(a, R.id.schoolname_tv)));
        assertEquals("北京市-东城区", text(a, R.id.diqv_tv));
        assertEquals("完全中学", text(a, R.id.school_tag_tv1));

        layout(a);
        View jj = fragment(a, 0).getView();
        assertEquals("百年名校，师资雄厚。", text(jj, R.id.jianjie_tv));
        assertEquals("勤学 笃行", text(jj, R.id.xiaoxun_tv));
        StandardGSYVideoPlayer player = jj.findViewById(R.id.videoPlayer);
        // The video URL is base + media/ + the stored path, so it points at the test server's
        // media route.
        assertEquals(base + "media/videos/school1.mp4", player.getUrl());
        RecyclerView related = jj.findViewById(R.id.recycleview);
        waitUntil("the related schools", () -> rows(related) == 2 && "海淀第1中学".equals(text(related, 0, R.id.name_textview)));
        row(related, 1).itemView.performClick();
        assertEquals(6, started(a, SchoolDetailActivity.class).getIntExtra("schoolid", 0));

        // The route button offers map apps in a dialog, whose list is measured and laid out by
        // hand so view holders exist.
        jj.findViewById(R.id.luxian_btn).performClick();
        MaterialDialog maps = (MaterialDialog) ShadowDialog.getLatestDialog();
        maps.getRecyclerView().measure(0, 0);
        maps.getRecyclerView().layout(0, 0, 1000, 1000);
        maps.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        // With no map package installed, item 0 only shows a toast.
        assertEquals("尚未安装高德地图", ShadowToast.getTextOfLatestToast());
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Once com.baidu.BaiduMap is installed in the shadow PackageManager, item 1 starts an
        // intent bound to that package with a direction URI whose destination is latlng
        // 39.91,116.41.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        jj.findViewById(R.id.luxian_btn).performClick();
        MaterialDialog again = (MaterialDialog) ShadowDialog.getLatestDialog();
        again.getRecyclerView().measure(0, 0);
        again.getRecyclerView().layout(0, 0, 1000, 1000);
        again.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent nav = shadowOf(a).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", nav.getPackage());
        assertTrue(nav.getDataString().startsWith("baidumap://map/direction?destination=latlng:39.91,116.41"));

        ((ViewPager) a.findViewById(R.id.zj_vp)).setCurrentItem(1);
        // Each tab change needs a layout before that tab's fragment view is read: tab 1 gives the
        // enrolment text, the phone and two rows, and tab 2 the feature text.
        layout(a);
        View zs = fragment(a, 1).getView();
        assertEquals("招收本区小学毕业生。", text(zs, R.id.zsjz_tv));
        assertEquals("010-00000001", text(zs, R.id.school_phone_tv));
        assertEquals(2, rows(zs.findViewById(R.id.recycleview)));

        ((ViewPager) a.findViewById(R.id.zj_vp)).setCurrentItem(2);
        layout(a);
        assertEquals("科技特色教育。", text(fragment(a, 2).getView(), R.id.ts_tv));
    }

    /** The page of the activity's tab pager at the position. */
    private static Fragment fragment(android.support.v4.app.FragmentActivity a, int position) {
        // instantiateItem returns the fragment the adapter already holds for that position or
        // creates one; the cast needs a fragment-based pager adapter.
        ViewPager vp = a.findViewById(R.id.zj_vp);
        return (Fragment) vp.getAdapter().instantiateItem(vp, position);
    }

    private static Intent started(android.app.Activity a, Class<?> screen) {
        // Consumes the next started intent and fails unless it targets screen, so a second call
        // sees the intent after it.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void layout(android.app.Activity a) {
        View decor = a.getWindow().getDecorView();
        // Measures and lays out the decor at exactly 1080x1920, then idles the main looper so
        // posted work and adapter updates run.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the filter panel's open/close animation run to its end. */
    private static void elapse() {
        // Advances the main looper clock by 500 ms and runs whatever falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static int rows(RecyclerView rv) {
        RecyclerView.Adapter<?> adapter = rv.getAdapter();
        // A single item whose view type is EMPTY_VIEW is the placeholder and counts as 0.
        // Otherwise the adapter's full item count is returned, including rows not on screen.
        return adapter.getItemCount() == 1 && adapter.getItemViewType(0) == EMPTY_VIEW ? 0 : adapter.getItemCount();
    }

    private static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        // The 4000-pixel height, taller than the window, lets more rows be laid out;
        // findViewHolderForAdapterPosition gives null for a position that is not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    private static String text(RecyclerView rv, int position, int id) {
        RecyclerView.ViewHolder h = row(rv, position);
        // Returns null when the row is not laid out, so a waiting check stays false instead of
        // throwing.
        return h == null ? null : ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
