/*
 * Walks the pen calibration screen from the long press on the scan screen through setting both
 * answer-card areas with pen taps. It then checks that the areas reach shared preferences and that
 * writing mode draws a stroke. Pen input is simulated by posting PenEvent objects on the default
 * EventBus. Native graphics mode makes the final bitmap read return the pixels actually drawn.
 */
package com.lantario.sxb.pen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.R;
import com.lantario.sxb.bean.eventbus.zj.PenEvent;
import com.lantario.sxb.bean.vo.SpenArea;
import com.lantario.sxb.ui.activity.PenConnnectActivity;
import com.lantario.sxb.ui.activity.PenCorrectActivity;
import com.lantario.sxb.utils.SPUtils;
import com.sevenheaven.segmentcontrol.SegmentControl;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * U10: the two answer-card areas are calibrated with pen strokes and stored under SPENAREA1/SPENAREA2;
 * then strokes in writing mode are drawn.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PenCorrectTest extends AppTestSupport {

    @Test
    public void penStrokesSetBothAreasAndTheyAreStored() {
        PenConnnectActivity scan = Robolectric.buildActivity(PenConnnectActivity.class).setup().get();
        // A long press on jiaozheng_button, not a click, opens the calibration screen; the started
        // intent is then used to build it.
        scan.findViewById(R.id.jiaozheng_button).performLongClick();
        Intent intent = shadowOf(scan).getNextStartedActivity();
        assertEquals(PenCorrectActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is kept so the screen can be paused, stopped and resumed further on.
        ActivityController<PenCorrectActivity> c = Robolectric.buildActivity(PenCorrectActivity.class, intent).setup();
        PenCorrectActivity screen = c.get();

        screen.findViewById(R.id.s_question_area1).performClick();
        // Choosing an area shows a prompt dialog that stays open until the area is taken.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // For area one, the taps (100,200) and (400,500) become the shown corners, and the tap at
        // (250,350) leaves them as they are.
        pen(100, 200);
        pen(400, 500);
        pen(250, 350);
        assertFalse(prompt.isShowing());
        assertEquals("区域：(100,200)-(400,500)", text(screen, R.id.s_question_area1_text));

        screen.findViewById(R.id.s_question_area2).performClick();
        // For area two, the corners shown come from (110,600) and (420,900), not from the first
        // tap at (120,300).
        pen(120, 300);
        pen(110, 600);
        pen(420, 900);
        assertEquals("区域：(110,600)-(420,900)", text(screen, R.id.s_question_area2_text));

        // The stored areas are checked after pause and stop, so both must be in preferences as
        // JSON by then; start and resume bring the screen back for writing mode.
        c.pause().stop();
        assertArea("SPENAREA1", 100, 200, 400, 500);
        assertArea("SPENAREA2", 110, 600, 420, 900);
        c.start().resume();

        // Writing mode: a stroke across area one, made before the pen has sent a page address, is drawn.
        layout(screen.getWindow().getDecorView());
        SegmentControl modes = screen.findViewById(R.id.segment_control);
        // An ACTION_UP alone, at three quarters of the width and half the height, selects the
        // right-hand segment.
        touch(modes, MotionEvent.ACTION_UP, modes.getWidth() * 0.75f, modes.getHeight() / 2f);
        // Laid out again so write area one, now visible, has the size used for the bitmap.
        layout(screen.getWindow().getDecorView());
        View write = screen.findViewById(R.id.s_write_area1);
        assertEquals(View.VISIBLE, write.getVisibility());
        // These moves carry null where pen() sends 1.2.3.4. x runs from 150 to 350 in steps of 5
        // at y 350, which gives 41 points inside area one, (100,200)-(400,500).
        EventBus.getDefault().post(new PenEvent(PenEvent.EventType.PenDown, null));
        for (int x = 150; x <= 350; x += 5) {
            EventBus.getDefault().post(new PenEvent(PenEvent.EventType.PenMove,
                    new PenEvent.PenMoveModel(System.currentTimeMillis(), null, x, 350, 60)));
        }
        // The centre of area one is (250,350), which lies on the stroke, so the middle pixel of
        // the drawn view must be black.
        Bitmap shown = Bitmap.createBitmap(write.getWidth(), write.getHeight(), Bitmap.Config.ARGB_8888);
        write.draw(new Canvas(shown));
        assertEquals(Color.BLACK, shown.getPixel(write.getWidth() / 2, write.getHeight() / 2));
    }

    /** A pen down, one move and a pen up, as the pen SDK posts them. */
    static void pen(int x, int y) {
        EventBus.getDefault().post(new PenEvent(PenEvent.EventType.PenDown, null));
        EventBus.getDefault().post(new PenEvent(PenEvent.EventType.PenMove,
                new PenEvent.PenMoveModel(System.currentTimeMillis(), "1.2.3.4", x, y, 60)));
        EventBus.getDefault().post(new PenEvent(PenEvent.EventType.PenUp, null));
    }

    private static String text(PenCorrectActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the JSON saved under key back into a SpenArea and compares all four corners as one
     * string, with the key as the message, so a failure shows every coordinate at once.
     */
    private static void assertArea(String key, int tx, int ty, int bx, int by) {
        SpenArea a = JSON.parseObject(SPUtils.get(com.lantario.sxb.MyApp.getContext(), key, "").toString(), SpenArea.class);
        assertEquals(key, tx + "," + ty + "," + bx + "," + by,
                a.getTopX() + "," + a.getTopY() + "," + a.getBottomX() + "," + a.getBottomY());
    }
}
