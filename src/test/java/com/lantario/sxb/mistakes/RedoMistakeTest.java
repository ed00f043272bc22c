/*
 * Walks the redo path for one mistake screen by screen, each step built from the Intent that the
 * previous screen started. The detail page's practice button leads to an answer screen, submitting
 * leads to a result screen, and the result's more button leads to the next similar question. After
 * the third similar question the round closes and leaves a sticky QuestionErrEvent. The server's
 * practice history then holds all four answers in one batch. A second test checks that a result
 * screen rebuilt by recreate() still shows its question.
 */
package com.lantario.sxb.mistakes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lantario.sxb.R;
import com.lantario.sxb.bean.eventbus.zj.QuestionErrEvent;
import com.lantario.sxb.ui.activity.MyMistakesActivity;
import com.lantario.sxb.ui.activity.QuestionDetailActivity;
import com.lantario.sxb.ui.activity.StartQuestionActivity;
import com.lantario.sxb.ui.activity.StartQuestionResultActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * A mistake redone, then three similar questions (举一反三), each marked (by the server, or by the
 * student where no key can mark it) and saved.
 */
public class RedoMistakeTest extends MistakesTestSupport {

    @Test
    public void redoThenThreeSimilarQuestionsEachMarkedAndSaved() {
        student();
        MyMistakesActivity mistakes = Robolectric.buildActivity(MyMistakesActivity.class).setup().get();
        RecyclerView list = mistakes.findViewById(R.id.m_recycleview);
        waitUntil("the mistakes", () -> stems(list).size() == 3);
        row(list, 2).performClick(); // question 2, multiple choice, answer AC
        QuestionDetailActivity detail = next(mistakes, QuestionDetailActivity.class);
        detail.findViewById(R.id.begin_practice_button).performClick();
        // The detail page finishes itself when practice begins, so going back from the answer
        // screen does not return to it.
        assertTrue(detail.isFinishing());

        StartQuestionActivity redo = next(detail, StartQuestionActivity.class);
        assertEquals("原错题", text(redo, R.id.title_view));
        // Options 0 and 2 are A and C, the key the result screen later shows, so the server marks
        // the answer right.
        pick(redo, 0);
        pick(redo, 2);
        StartQuestionResultActivity result = submit(redo);
        // next() has already waited for the result screen to start, so the save's toast can be
        // read at once.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The title joins the round label and the question type in brackets, separated by two
        // spaces.
        assertEquals("原错题  [多选题]", text(result, R.id.title_view));
        assertMarked(result, R.drawable.s_ques_right);
        assertEquals("AC", text(result, R.id.daan_textview).trim());
        assertEquals("两边之和大于第三边；直角三角形只有一个直角。", text(result, R.id.jiexi_textview).trim());

        StartQuestionActivity similar = more(result); // question 4, 判断 √/×
        assertEquals("举一反三-1", text(similar, R.id.title_view));
        // Option 1 of the two true/false options is the second one; the wrong icon shows that the
        // server rejected it.
        pick(similar, 1);
        result = submit(similar);
        assertMarked(result, R.drawable.s_ques_wrong);

        similar = more(result); // question 8, open answer: the student marks it
        assertEquals("举一反三-2", text(similar, R.id.title_view));
        // An open answer has no options to tap, so submit is pressed without any pick.
        similar.findViewById(R.id.next_question_button).performClick();
        result = next(similar, StartQuestionResultActivity.class);
        assertEquals("举一反三-2  [解答题]", text(result, R.id.title_view));
        // Until the student marks the answer, the right button shows and the more button stays
        // hidden, so the round cannot go on while the question is unmarked.
        assertEquals(View.VISIBLE, result.findViewById(R.id.question_right_button).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.question_more_button).getVisibility());
        result.findViewById(R.id.question_right_button).performClick();
        StartQuestionResultActivity selfMarked = result;
        // The more button turning visible is the sign that the self-mark was saved. selfMarked is
        // a separate final copy because result is reassigned and a lambda needs an effectively
        // final variable.
        waitUntil("the mark saved", () -> selfMarked.findViewById(R.id.question_more_button).getVisibility() == View.VISIBLE);
        assertMarked(result, R.drawable.s_ques_right);

        similar = more(result); // question 12, multiple choice, answer BC
        assertEquals("举一反三-3", text(similar, R.id.title_view));
        pick(similar, 1);
        pick(similar, 2);
        result = submit(similar);
        assertMarked(result, R.drawable.s_ques_right);
        result.findViewById(R.id.question_more_button).performClick(); // the last round closes
        assertTrue(result.isFinishing());
        // The event is sticky, so it outlives these screens; MistakesTestSupport clears sticky
        // events before each test.
        assertTrue(EventBus.getDefault().getStickyEvent(QuestionErrEvent.class) != null);

        JsonObject history = post("question/getFlushQuestionHistory", "studentid=101&subjectid=1&currpage=1").getAsJsonObject("obj");
        // Four answers in all: the redo and three similar questions. Only question 4 was wrong,
        // and the student's own mark counts as right, so three are right.
        assertEquals(4, history.get("countTotal").getAsInt());
        assertEquals(3, history.get("countTotalTrue").getAsInt());
        // All four answers land in one batch, the first entry of questiondList.
        assertEquals(4, history.getAsJsonArray("questiondList").get(0).getAsJsonObject().getAsJsonArray("questionBeans").size());
    }

    @Test
    public void aResultIsStillShownAfterTheScreenIsRecreated() {
        student();
        MyMistakesActivity mistakes = Robolectric.buildActivity(MyMistakesActivity.class).setup().get();
        RecyclerView list = mistakes.findViewById(R.id.m_recycleview);
        waitUntil("the mistakes", () -> stems(list).size() == 3);
        row(list, 2).performClick(); // question 2, multiple choice
        QuestionDetailActivity detail = next(mistakes, QuestionDetailActivity.class);
        detail.findViewById(R.id.begin_practice_button).performClick();
        StartQuestionActivity redo = next(detail, StartQuestionActivity.class);
        pick(redo, 0);
        // Submit is clicked here directly, not through submit(), so that the result screen can be
        // built by a controller that is kept for recreate().
        redo.findViewById(R.id.next_question_button).performClick();
        waitUntil("the result", () -> shadowOf(redo).peekNextStartedActivity() != null);
        ActivityController<StartQuestionResultActivity> result =
                Robolectric.buildActivity(StartQuestionResultActivity.class, shadowOf(redo).getNextStartedActivity()).setup();
        // recreate() destroys the activity and builds it again from its saved state, as a
        // configuration change does, and the title check shows the question survives.
        result.recreate(); // as on rotation
        assertEquals("下列说法正确的是（ ）", text(result.get(), R.id.question_title_view).trim());
    }

    /**
     * Waits for the given screen to start a new activity, checks that it is the expected class,
     * and builds that class from the same Intent. getNextStartedActivity consumes the Intent, so
     * each call sees the next one started.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        waitUntil(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps option i of the question being answered. */
    private static void pick(FragmentActivity a, int i) {
        // The options live in the fragment tagged question, not in the activity's own layout, so
        // they are looked up through that fragment's view.
        RecyclerView options = a.getSupportFragmentManager().findFragmentByTag("question").getView().findViewById(R.id.m_recycleview);
        row(options, i).findViewById(R.id.title_view).performClick();
    }

    private static StartQuestionResultActivity submit(StartQuestionActivity a) {
        a.findViewById(R.id.next_question_button).performClick();
        return next(a, StartQuestionResultActivity.class);
    }

    private static StartQuestionActivity more(StartQuestionResultActivity a) {
        a.findViewById(R.id.question_more_button).performClick();
        return next(a, StartQuestionActivity.class);
    }

    /**
     * The icon is compared by the resource id its drawable was created from, because drawables
     * give no useful equality.
     */
    private static void assertMarked(Activity a, int icon) {
        ImageView status = a.findViewById(R.id.ques_status_imageview);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(icon, shadowOf(status.getDrawable()).getCreatedFromResId());
    }
}
