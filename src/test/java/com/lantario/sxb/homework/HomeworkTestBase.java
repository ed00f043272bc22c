package com.lantario.sxb.homework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the homework tests share: screens opened here are closed after the test (so none stays
 * registered on the event bus for the next one), and reading and tapping the homework screens.
 */
abstract class HomeworkTestBase extends AppTestSupport {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    <T extends Activity> T open(Class<T> type, Intent intent) {
        return controller(type, intent).get();
    }

    /** Opens the screen as {@link #open} does and hands back its controller, for a test that recreates it. */
    <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        if (intent.getComponent() == null) intent.setClassName("com.lantario.sxb", type.getName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c;
    }

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The paper names of the homework rows laid out now. */
    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.s_left_menu_titleview);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    static View row(RecyclerView list, String title) {
        return list.getChildAt(titles(list).indexOf(title));
    }

    /** Taps an option of the question (or sub-question) on screen. */
    static void option(Activity a, int index) {
        shadowOf(Looper.getMainLooper()).idle();                // lets the list rebind after the last tap
        RecyclerView options = a.findViewById(R.id.ques_fragment).findViewById(R.id.m_recycleview);
        options.getChildAt(index).findViewById(R.id.title_view).performClick();
    }

    static RecyclerView cards(Activity a) {
        return a.findViewById(R.id.question_card_fragment).findViewById(R.id.m_recycleview);
    }

    /** The answer card's entries: number -> answer shown. */
    static Map<String, String> card(Activity a) {
        RecyclerView cards = cards(a);
        Map<String, String> out = new HashMap<>();
        for (int pass = 0; pass < 2; pass++) {                   // the rows on screen, then the last ones
            for (int i = 0; i < cards.getChildCount(); i++) {
                View c = cards.getChildAt(i);
                out.put(((TextView) c.findViewById(R.id.card_num_textview)).getText().toString(),
                        ((TextView) c.findViewById(R.id.ans_tv)).getText().toString());
            }
            cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        cards.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }

    static void tapSegment(View segments, int index) {
        float x = segments.getWidth() * (index + 0.5f) / 3;
        touch(segments, MotionEvent.ACTION_DOWN, x, segments.getHeight() / 2f);
        touch(segments, MotionEvent.ACTION_UP, x, segments.getHeight() / 2f);
    }
}
