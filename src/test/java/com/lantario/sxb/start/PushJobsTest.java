/*
 * Checks the app's JPush handling. Opening MainActivity while logged in stores an alias and a set
 * of tags for the user, and an opened notification starts the article screen in a new task. The
 * results are read from JPushInterface's stored alias and tags, and from the shadow application's
 * queue of started activities.
 */
package com.lantario.sxb.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.ui.activity.MainActivity;
import com.lantario.sxb.ui.activity.NewsInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import cn.jpush.android.api.JPushInterface;

/** Push alias and tags on opening home logged in, an opened push starts its target. */
public class PushJobsTest extends AppTestSupport {

    @Test
    public void homeRegistersAliasAndTagsOfTheLoggedInUser() {
        Application app = RuntimeEnvironment.getApplication();
        // The alias and tags are cleared first, so only values set while this home screen opens
        // are seen.
        JPushInterface.deleteAlias(app, 0);
        JPushInterface.cleanTags(app, 0);
        student();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("ra101", JPushInterface.getStoredAlias());
        // The stored tags are compared as a set, so their order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("rt_s1_2", "rt_t2", "rt_e1_2", "rt_pt")), JPushInterface.getStoredTags());
    }

    @Test
    public void openedNewsPushStartsTheArticleWithItsNid() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"10\",\"id\":2}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("nid", 0));
        // The start comes from a broadcast receiver rather than an activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is expected.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
