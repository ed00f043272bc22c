/*
 * Checks the welcome screen's routing. With the five permissions granted and no guide flag stored,
 * welcome finishes and starts GuideActivity. The guide's enter button is not visible until the
 * agreement box is checked, and it then leads to MainActivity, after which HASSHOWGUIDE reads
 * true. With the flag already stored, welcome goes straight to MainActivity. Each test builds the
 * next activity itself from the intent the previous one started.
 */
package com.lantario.sxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.lantario.sxb.api.ApiConfig;
import com.lantario.sxb.ui.activity.GuideActivity;
import com.lantario.sxb.ui.activity.MainActivity;
import com.lantario.sxb.ui.activity.WelcomeActivity;
import com.lantario.sxb.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Start with permissions, the first-run guide and its agreement checkbox. */
public class StartTest extends AppTestSupport {

    /**
     * Both tests grant these before building WelcomeActivity.
     */
    private static final String[] ASKED = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE};

    @Test
    public void firstStartGoesThroughTheGuideAndItsAgreement() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ASKED);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Waits for welcome to finish rather than for an intent, so the started intent is already
        // queued when it is read.
        waitUntil("the welcome screen to move on", welcome::isFinishing);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        View enter = guide.findViewById(R.id.btn_guide_enter);
        // assertFalse on VISIBLE passes for both GONE and INVISIBLE.
        assertFalse(enter.getVisibility() == View.VISIBLE);
        ((CheckBox) guide.findViewById(R.id.xieyi_cb)).setChecked(true);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // The flag is read only after MainActivity has been set up, so it must be stored by then
        // at the latest.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        assertTrue((Boolean) SPUtils.get(app, ApiConfig.HASSHOWGUIDE, false));
    }

    @Test
    public void laterStartsGoStraightHome() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ASKED);
        // The flag is stored before WelcomeActivity is built, so it is already set when the
        // welcome screen runs.
        SPUtils.put(app, ApiConfig.HASSHOWGUIDE, true);
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitUntil("the welcome screen to move on", () -> c.get().isFinishing());
        // The intent is taken from the welcome activity's started queue, after the wait above.
        assertEquals(MainActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
