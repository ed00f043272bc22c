/*
 * Opens two pen debug screens. The log screen, given a pen name and address, must show 验证失败！ and
 * finish. The drawing screen must hold a TouchImageView and add two options-menu items.
 */
package com.lantario.sxb.pen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;

import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.R;
import com.lantario.sxb.utils.tsd.DrawLogDemoActivity;
import com.lantario.sxb.utils.tsd.LogcatActivity;
import com.lantario.sxb.utils.tsd.TouchImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** U14: the pen debug screens with the pen licence refused. */
public class PenDebugScreensTest extends AppTestSupport {

    @Test
    public void theLogScreenRefusesTheLicenceAndCloses() {
        // The extras name the pen to connect. The licence check fails during setup, so the toast
        // is already there and the activity is finishing when setup returns.
        Intent intent = new Intent().putExtra("name", "TQL-pen-1").putExtra("address", "00:11:22:33:44:55");
        LogcatActivity screen = Robolectric.buildActivity(LogcatActivity.class, intent).setup().get();
        assertEquals("验证失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theDrawingScreenOpensWithItsTwoMenuItems() {
        DrawLogDemoActivity screen = Robolectric.buildActivity(DrawLogDemoActivity.class).setup().get();
        assertTrue(screen.findViewById(R.id.img) instanceof TouchImageView);
        // RoboMenu lets onCreateOptionsMenu be called directly without an action bar; item order
        // is the order in which the screen adds them.
        Menu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        assertEquals(2, menu.size());
        assertEquals("显示笔信息", menu.getItem(0).getTitle().toString());
        assertEquals("隐藏笔信息", menu.getItem(1).getTitle().toString());
    }
}
