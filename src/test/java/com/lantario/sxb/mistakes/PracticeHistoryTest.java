/*
 * Builds a practice history directly through the server, then checks how the app shows it. A redo
 * of mistake 9 is saved, and the similar-question record it creates is fetched and answered;
 * together they form one batch. The mistakes screen's history button passes subject 1 to the
 * history screen, whose four counters and single batch row are checked. Clicking the batch opens
 * the report screen with the batch's questions and answers in practice order.
 */
package com.lantario.sxb.mistakes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lantario.sxb.R;
import com.lantario.sxb.bean.eventbus.zj.QuestionResultEvent;
import com.lantario.sxb.ui.activity.MyMistakesActivity;
import com.lantario.sxb.ui.activity.PracticeReport2Activity;
import com.lantario.sxb.ui.activity.QuesErrHistoryActivity;
import com.lantario.sxb.utils.JsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** The mistake-practice history with its counts; a batch opens as a report. */
public class PracticeHistoryTest extends MistakesTestSupport {

    @Test
    public void historyShowsCountsAndBatchesThatOpenAsReports() {
        student();
        // mistake 9 redone rightly, then its similar question (1) answered wrongly
        JsonObject redo = post("question/saveBrushQuestionPrent", "studentid=101&questionid=9&ctype=1&qborder=&costtime=20&qbstatus=1&answerjson="
                + enc("[\"A\"]")).getAsJsonObject("obj");
        JsonObject child = post("question/getQuestions", "studentid=101&questionid=9&edid=1&qbid=" + redo.get("id").getAsInt()
                + "&batchnum=" + redo.get("batchnum").getAsInt()).getAsJsonObject("obj").getAsJsonObject("sonQuestionBrushHistory");
        // The answer is saved under the child record's own id, the qbid, not under a question id.
        post("question/saveBrushQuestions", "studentid=101&costtime=15&answerjson=" + enc("[\"C\"]") + "&qbid=" + child.get("id").getAsInt());

        MyMistakesActivity mistakes = Robolectric.buildActivity(MyMistakesActivity.class).setup().get();
        RecyclerView mistakeList = mistakes.findViewById(R.id.m_recycleview);
        // The history button is pressed only after the list has loaded with the first subject
        // shown, and the subject id it sends is checked as the string "1".
        waitUntil("the mistakes", () -> stems(mistakeList).size() == 3);
        mistakes.findViewById(R.id.ques_err_history).performClick();
        Intent intent = shadowOf(mistakes).getNextStartedActivity();
        assertEquals(QuesErrHistoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("subjectid"));

        QuesErrHistoryActivity a = Robolectric.buildActivity(QuesErrHistoryActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.m_recycleview);
        waitUntil("the history", () -> stems(list).size() == 1);
        // The week and all-time counters agree at 2 practised and 1 right, because the test saved
        // both answers and only the redo was right.
        assertEquals(Arrays.asList("2", "1", "2", "1"), Arrays.asList(text(a, R.id.weekcount_textview), text(a, R.id.weekcountCorrect_textview),
                text(a, R.id.allcount_textview), text(a, R.id.allcountCorrect_textview)));
        View batch = row(list, 0);
        assertEquals("单选题", ((TextView) batch.findViewById(R.id.questiontype_textview)).getText().toString());
        assertEquals("方程 3x-6=0 的解是（ ）", stems(list).get(0));
        // A batch row shows its first question's type and stem, with the number of questions
        // practised in the batch along the bottom.
        assertEquals("共练习2题", ((TextView) batch.findViewById(R.id.bottom_tv)).getText().toString());

        batch.performClick();
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(PracticeReport2Activity.class.getName(), report.getComponent().getClassName());
        // The type Err tells the report it comes from mistake practice, and the batch travels as a
        // QuestionResultEvent serialized to JSON.
        assertEquals("Err", report.getStringExtra("type"));
        QuestionResultEvent answers = JsonUtil.parse(report.getStringExtra("json"), QuestionResultEvent.class);
        // Answers and questions keep practice order: the redo of question 9 first, then similar
        // question 1.
        assertEquals(Arrays.asList("[\"A\"]", "[\"C\"]"), answers.getNewQAnswerList());
        assertEquals(9, answers.getNewQuestionList().get(0).getQuestionid());
        assertEquals(1, answers.getNewQuestionList().get(1).getQuestionid());
        // the report shows each practised question's analysis
        PracticeReport2Activity review = Robolectric.buildActivity(PracticeReport2Activity.class, report).setup().get();
        // The analysis appears only after the report loads, so it is waited on; it belongs to
        // question 9, the batch's first question.
        waitUntil("the analysis", () -> "3x=6，x=2。".equals(((TextView) review.findViewById(R.id.jiexi_textview)).getText().toString().trim()));
    }

    private static String text(QuesErrHistoryActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
