/*
 * Checks the mistakes book's subject switch and its text search on one screen. Handing in English
 * homework first gives that subject mistakes of its own. The list opens on the mathematics
 * mistakes, and the subject popup switches it to the two English ones. A search then narrows those
 * to the one stem containing the text.
 */
package com.lantario.sxb.mistakes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantario.sxb.R;
import com.lantario.sxb.ui.activity.MyMistakesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Collections;

/** My mistakes by subject, and searched by text. */
public class MyMistakesTest extends MistakesTestSupport {

    @Test
    public void mistakesShowBySubjectAndBySearchText() {
        student();
        // English homework: questions 5 and 13 answered wrongly, 6 rightly
        doHomework(101, 3, answers(5, "[\"went\"]", 6, "[\"A\",\"B\"]", 13, "[\"A\"]"));
        MyMistakesActivity a = Robolectric.buildActivity(MyMistakesActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.m_recycleview);
        TextView subject = a.findViewById(R.id.kemu_titleview);
        // The screen opens on the first subject without any menu choice, so the English mistakes
        // just made are not in this list yet.
        waitUntil("the first subject's mistakes", () -> stems(list).size() == 3);
        assertEquals("数学", subject.getText().toString());
        assertEquals(Arrays.asList("方程 3x-6=0 的解是（ ）", "方程 x+1=1 的解是 x=0。", "下列说法正确的是（ ）"), stems(list));

        a.findViewById(R.id.kemu_layout).performClick();
        waitUntil("the subject menu", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(1).performClick();
        waitUntil("the English mistakes", () -> stems(list).size() == 2);
        assertEquals("英语", subject.getText().toString());
        // The two English stems are compared as sets, so only which mistakes appear is pinned, not
        // their order.
        assertEquals(new HashSet<>(Arrays.asList("He ____ to school every day.", "She ____ English every morning.")), new HashSet<>(stems(list)));

        ((EditText) a.findViewById(R.id.search_edittext)).setText("English");
        // The search runs on the icon click while English is still selected, so the single result
        // is the English stem that holds the word, and the close icon appears.
        a.findViewById(R.id.search_imageview).performClick();
        waitUntil("the search result", () -> stems(list).size() == 1);
        assertEquals(Collections.singletonList("She ____ English every morning."), stems(list));
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_close_imageview).getVisibility());
    }
}
