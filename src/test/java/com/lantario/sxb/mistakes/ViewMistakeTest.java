/*
 * Opens the third mistake from the list by its stem and checks the detail screen it starts: the
 * stem, all four options with their letter labels in order, and a visible button to begin
 * practice.
 */
package com.lantario.sxb.mistakes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lantario.sxb.R;
import com.lantario.sxb.ui.activity.MyMistakesActivity;
import com.lantario.sxb.ui.activity.QuestionDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A mistake opened shows its stem and options, with the button to redo it. */
public class ViewMistakeTest extends MistakesTestSupport {

    @Test
    public void aMistakeOpensWithItsStemAndOptions() {
        student();
        MyMistakesActivity a = Robolectric.buildActivity(MyMistakesActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.m_recycleview);
        waitUntil("the mistakes", () -> stems(list).size() == 3);

        // The click goes to the stem view inside the row, the view that starts the detail screen.
        row(list, 2).findViewById(R.id.questiontitle_textview).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), intent.getComponent().getClassName());
        QuestionDetailActivity d = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        assertEquals("下列说法正确的是（ ）", ((TextView) d.findViewById(R.id.question_title_view)).getText().toString().trim());
        RecyclerView options = d.findViewById(R.id.m_recycleview);
        // The options list is laid out before its children are read, because a RecyclerView that
        // has not been laid out has no child views; getChildAt then runs from the top.
        layout(options);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < options.getChildCount(); i++) {
            View o = options.getChildAt(i);
            // Each entry joins the letter label and the trimmed option text with one space, so
            // each option compares as a single string.
            shown.add(((TextView) o.findViewById(R.id.opt_index_textview)).getText() + " "
                    + ((TextView) o.findViewById(R.id.title_view)).getText().toString().trim());
        }
        assertEquals(Arrays.asList("A 三角形内角和为180°", "B 三角形任意两边之和小于第三边", "C 等边三角形三个角都相等", "D 直角三角形有两个直角"), shown);
        assertEquals(View.VISIBLE, d.findViewById(R.id.begin_practice_button).getVisibility());
    }
}
