/*
 * Follows one remark the whole way. A marking fragment for a one-answer question opens the remark
 * screen, and touch events draw a red stroke there. Stopping that screen must send the saved image
 * back to the fragment's answer row over EventBus. The saved file is then uploaded to the test
 * server, and the remark viewer must download and show it. Each step is checked with hasRed rather
 * than with exact pixels.
 */
package com.lantario.sxb.pen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.R;
import com.lantario.sxb.bean.eventbus.zj.PigaiImageEvent;
import com.lantario.sxb.bean.vo.QuestionAnswer;
import com.lantario.sxb.bean.vo.TQuestionModel;
import com.lantario.sxb.ui.activity.PigaiRemarkActivity;
import com.lantario.sxb.ui.activity.RemarkShowActivity;
import com.lantario.sxb.ui.fragment.question.SQPigaiQAFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

/** U12: a remark drawn in red over a student's answer comes back to the answer row, and is shown in RemarkShowActivity. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PigaiRemarkTest extends AppTestSupport {

    @Test
    public void aRemarkDrawnOnAnAnswerIsShown() throws Exception {
        TQuestionModel question = new TQuestionModel();
        question.setDocHtml("<p>解方程 x+1=2</p>");
        QuestionAnswer answer = new QuestionAnswer();
        // One answer holding a single empty string, so the marking list shows exactly one row.
        answer.setAnswers(Collections.singletonList(Collections.singletonList("")));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SQPigaiQAFragment marking = SQPigaiQAFragment.Companion.getInstance(null, question, answer, 0);
        // commitNow attaches the fragment synchronously, so getView works straight after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, marking).commitNow();

        RecyclerView rows = marking.getView().findViewById(R.id.m_recycleView);
        waitUntil("the answer row", () -> rows.getChildCount() == 1);
        // Tapping the row starts PigaiRemarkActivity from the host, and the started intent is
        // reused to build that screen.
        rows.getChildAt(0).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PigaiRemarkActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<PigaiRemarkActivity> remark = Robolectric.buildActivity(PigaiRemarkActivity.class, intent).setup();
        View pad = remark.get().findViewById(R.id.pigai_imageview);
        // A diagonal drag in view pixels from (20,20) to (120,60) across the pad.
        stroke(pad, 20, 20, 120, 60);
        Saved saved = new Saved();
        // Registered before stopping, because the type 2 image event carrying the saved path is
        // expected once the screen stops.
        EventBus.getDefault().register(saved);
        remark.pause().stop();
        // The wait needs both the path at the subscriber and a bitmap with red in the fragment's
        // first data row.
        waitUntil("the remark back in the row", () -> saved.path != null
                && marking.getM_datas().get(0).getBitmap() != null && hasRed(marking.getM_datas().get(0).getBitmap()));
        EventBus.getDefault().unregister(saved);

        // The remark image as the image server would hold it, shown to the student.
        put("remark/1.png", Files.readAllBytes(new File(saved.path).toPath()));
        RemarkShowActivity show = Robolectric.buildActivity(RemarkShowActivity.class,
                new Intent().putExtra("imageUrl", "remark/1.png")).setup().get();
        ImageView shown = show.findViewById(R.id.remark_imageview);
        waitUntil("the remark image", () -> shown.getDrawable() instanceof BitmapDrawable
                && hasRed(((BitmapDrawable) shown.getDrawable()).getBitmap()));
    }

    /**
     * Collects the image path from PigaiImageEvent posts of type 2. The field is volatile so a
     * write from the posting thread is seen by the waiting check.
     */
    public static class Saved {
        volatile String path;

        @Subscribe
        public void on(PigaiImageEvent e) {
            if (e.getType() == 2) path = e.getImagePath();
        }
    }

    /**
     * Sends a down, ten evenly spaced moves and an up, with event times rising by 1 ms each. From
     * (20,20) to (120,60), each move steps 10 in x and 4 in y and ends on the end point.
     */
    private static void stroke(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Samples every second pixel in both directions and returns true on the first strongly red
     * one: red above 200, green and blue below 80.
     */
    private static boolean hasRed(Bitmap b) {
        for (int y = 0; y < b.getHeight(); y += 2) {
            for (int x = 0; x < b.getWidth(); x += 2) {
                int c = b.getPixel(x, y);
                if (Color.red(c) > 200 && Color.green(c) < 80 && Color.blue(c) < 80) return true;
            }
        }
        return false;
    }

    /**
     * PUTs the data at base + media/ + key and requires HTTP 200. The output stream is closed
     * before the response code is read.
     */
    private static void put(String key, byte[] data) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "media/" + key).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(data);
        }
        assertEquals(200, c.getResponseCode());
    }
}
