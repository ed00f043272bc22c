/*
 * Submits homework answers through the server's own request paths, then opens the analytics
 * screens and checks the figures they draw. submit posts each question's answer and time before
 * submitting the paper, and reason records why points were lost. Screens are reached by tapping
 * and then following the started intent with next. pick chooses a row of the popup menu just
 * opened. text and texts read what is on screen; texts lays the view out first so that list rows
 * exist. chart returns the chart view, whose data turning non-null marks that a figure has loaded.
 */
package com.lantario.sxb.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.DataSet;
import com.google.gson.JsonArray;
import com.lantario.sxb.MyApp;
import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.R;
import com.lantario.sxb.api.ApiConfig;
import com.lantario.sxb.bean.eventbus.zj.QuestionResultEvent;
import com.lantario.sxb.ui.activity.PracticeReport2Activity;
import com.lantario.sxb.ui.activity.PracticeReportActivity;
import com.lantario.sxb.ui.activity.TongjiActivity;
import com.lantario.sxb.ui.activity.TongjiOnesActivity;
import com.lantario.sxb.ui.activity.TongjiSelectHomeworkActivity;
import com.lantario.sxb.ui.activity.TongjiStageActivity;
import com.lantario.sxb.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Learning analytics drawn from homework the test submits through the server's own paths. */
public class LearningAnalyticsTest extends AppTestSupport {

    /**
     * Student 101 and 103 answer homework 1 (psid 1 and 2; questions 1, 2, 3, 4, 7; the open
     * question 8 is left, so it scores 0 and the homework is marked), and 101 gives reasons for
     * three lost points.
     */
    private static void answerHomework1() {
        // Costs are seconds per answered question. Psid 2's times make the class averages, for
        // example question 1 at (30+40)/2 = 35 s and the fifth at (80+60)/2 = 70 s.
        submit(1, new int[]{30, 50, 20, 10, 80}, "[\"B\"]", "[\"A\"]", "[\"错\"]", "[\"√\"]", "[\"B\",\"B\"]");
        submit(2, new int[]{40, 30, 25, 15, 60}, "[\"A\"]", "[\"AC\"]", "[\"对\"]", "[\"×\"]", "[\"B\",\"A\"]");
        // Psqids follow psid*100 + position, so 102, 103 and 105 are psid 1's second, third and
        // fifth questions.
        reason(102, 1, "不理解题意");
        reason(103, 3, "粗心大意");
        reason(105, 3, "粗心大意");
    }

    private static void submit(int psid, int[] costs, String... answers) {
        for (int k = 0; k < answers.length; k++) {
            // Answer k goes to psqid psid*100 + k + 1, so psid 1 fills 101 to 105, paired with
            // costs[k]. costs therefore needs at least as many entries as there are answers.
            // Answers are JSON text, so they go through enc.
            post("paperStudentQuestion/submitQuestion", "psqid=" + (psid * 100 + k + 1) + "&costtime=" + costs[k]
                    + "&useranswer=" + enc(answers[k]));
        }
        // The paper is submitted only after every answer, and it must be accepted with code 0.
        assertEquals(0, post("paperStudent/submitPaper", "psid=" + psid).get("code").getAsInt());
    }

    private static void reason(int psqid, int errorcase, String name) {
        post("paperStudentQuestion/saveErrorcase", "psqid=" + psqid + "&errorcase=" + errorcase + "&errorcasename=" + enc(name));
    }

    /** Taps a row of the menu the screen has just opened (TopRightMenu). */
    private static void pick(int position) {
        // Takes the popup most recently shown by the application. Its content view's children are
        // the rows in order, so position 0 is the top row.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(position).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Every text shown under a view, laid out first so lists have their rows. */
    private static List<String> texts(Activity a, int id) {
        // Measures and lays out at an exact 1080 by 4000, so that lists create and bind their rows
        // even without a real screen.
        View root = a.findViewById(id);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A TextView is added only if it is itself visible. Groups are still walked into whatever
        // their own visibility.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) collect(((ViewGroup) v).getChildAt(k), out);
        }
    }

    private static Chart<?> chart(Activity a) {
        return (Chart<?>) a.findViewById(R.id.m_chart);
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call consumes one start. The
     * test checks the target class, then builds and sets up that activity with the intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void j23OneHomeworksTimeAccuracyErrorReasonsAndWrongQuestions() {
        student();
        answerHomework1();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PracticeReportActivity.class)
                .putExtra("psid", 1).putExtra("type", "practice");
        PracticeReportActivity report = Robolectric.buildActivity(PracticeReportActivity.class, open).setup().get();
        // The report button turns visible once the report has loaded.
        waitUntil("the report", () -> report.findViewById(R.id.report_button).getVisibility() == View.VISIBLE);
        report.findViewById(R.id.report_button).performClick();
        TongjiOnesActivity ones = next(report, TongjiOnesActivity.class);

        // Time per question: mine against the class average (35, 40, 22, 12, 70, 0 s).
        waitUntil("the time figures", () -> chart(ones).getData() != null);
        assertEquals("用时统计", text(ones, R.id.titleView));
        // Question 6 is the open one, which was left unanswered at 0 s; question 5 at 80 s is the
        // longest.
        assertEquals("第6题 0秒", text(ones, R.id.short_time_textview));
        assertEquals("第5题 80秒", text(ones, R.id.long_time_textview));
        // Against averages of 35, 40, 22, 12, 70 and 0 s, this student's times are below on three
        // questions and equal on question 6, giving 4. The two above are questions 2 and 5.
        assertEquals("共4题", text(ones, R.id.low_avg_textview));
        assertEquals("共2题", text(ones, R.id.high_avg_textview));

        // Accuracy per knowledge point: 10 of 20 and 7 of 20.
        ones.findViewById(R.id.s_tongji_layout).performClick();
        // Row 1 of the menu switches the screen to accuracy per knowledge point.
        pick(1);
        waitUntil("the accuracy figures", () -> chart(ones).getData() != null);
        List<String> rates = texts(ones, R.id.m_fragment1);
        assertTrue(rates.toString(), rates.containsAll(java.util.Arrays.asList("一元一次方程", "50.0%", "三角形", "35.0%")));

        // Error reasons: one 不理解题意, two 粗心大意.
        ones.findViewById(R.id.s_tongji_layout).performClick();
        pick(2);
        waitUntil("the error reasons", () -> chart(ones).getData() != null);
        assertEquals("错误原因统计", text(ones, R.id.titleView));
        List<String> reasons = texts(ones, R.id.m_fragment1);
        assertTrue(reasons.toString(), reasons.containsAll(java.util.Arrays.asList("不理解题意", "1", "粗心大意", "2")));

        // The wrong-question list: questions 2, 3, 7 and the unanswered 8.
        ones.findViewById(R.id.s_tongji_layout).performClick();
        pick(3);
        // The wrong-question row starts another activity instead of drawing a chart, so the test
        // waits for a queued start.
        waitUntil("the wrong questions", () -> shadowOf(ones).peekNextStartedActivity() != null);
        Intent wrong = shadowOf(ones).getNextStartedActivity();
        assertEquals(PracticeReport2Activity.class.getName(), wrong.getComponent().getClassName());
        QuestionResultEvent event = JSON.parseObject(wrong.getStringExtra("json"), QuestionResultEvent.class);
        assertEquals(4, event.getNewQuestionList().size());
        // Entry 1 is the third question, the second wrong one, and carries psid 1's third answer.
        assertEquals("[\"错\"]", event.getNewQAnswerList().get(1));
    }

    @Test
    public void j24PickASubjectThenAMarkedHomeworkOpensItsReport() {
        student();
        // Psid 3 is the English homework, and its three answers go to psqids 301 to 303.
        submit(3, new int[]{20, 90, 30}, "[\"goes\"]", "[\"A\",\"A\"]", "[\"B\"]");
        TongjiActivity tongji = Robolectric.buildActivity(TongjiActivity.class).setup().get();
        // Once subjects load, the first subject is shown. pick(1) then switches to the second, and
        // the homework list holds only that subject's marked homework.
        waitUntil("the subjects", () -> "数学".equals(text(tongji, R.id.kemu_titleview)));
        tongji.findViewById(R.id.kemu_layout).performClick();
        pick(1);
        assertEquals("英语", text(tongji, R.id.kemu_titleview));
        tongji.findViewById(R.id.tongji_ones_layout).performClick();

        TongjiSelectHomeworkActivity select = next(tongji, TongjiSelectHomeworkActivity.class);
        waitUntil("the marked homework", () -> texts(select, R.id.m_recycleview).contains("英语周练"));
        assertTrue(!texts(select, R.id.m_recycleview).contains("一元一次方程练习"));
        android.support.v7.widget.RecyclerView list = select.findViewById(R.id.m_recycleview);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        PracticeReportActivity report = next(select, PracticeReportActivity.class);
        waitUntil("the report", () -> "英语周练".equals(text(report, R.id.papername_textview)));
        // The report shows psid 3's score as 15.
        assertEquals("15", text(report, R.id.userscore_textview));
    }

    @Test
    public void j24AStudentWithNoRecordsIsTold() {
        // This phone has several accounts. Its second one is stored raw, and it has no marked
        // homework.
        JsonArray accounts = post("user/login_student2", "loginname=13800000003&loginpwd=abc123").getAsJsonArray("obj");
        SPUtils.put(MyApp.getContext(), ApiConfig.SPUSERMODEl, accounts.get(1).toString());
        TongjiActivity tongji = Robolectric.buildActivity(TongjiActivity.class).setup().get();
        settle();
        tongji.findViewById(R.id.tongji_ones_layout).performClick();
        // With no records, tapping shows a toast, and the null check confirms that nothing was
        // started.
        assertTrue(ShadowToast.showedToast("没有学情记录，作业批改后即可查看！"));
        assertNull(shadowOf(tongji).getNextStartedActivity());
    }

    @Test
    public void j25TheLast7_15And30Days() {
        student();
        // Homework 1 handed in ten days ago, beside the seed's homework 3 (two and a half days ago).
        long now = System.currentTimeMillis();
        // StubServer.clock takes a supplier of milliseconds. Moving it back 10 × 86,400,000 ms
        // stamps homework 1's submission ten days earlier. It is reset right after so that later
        // requests use the real time.
        StubServer.clock(() -> now - 10 * 86400_000L);
        answerHomework1();
        StubServer.clock(System::currentTimeMillis);
        TongjiActivity tongji = Robolectric.buildActivity(TongjiActivity.class).setup().get();
        waitUntil("the subjects", () -> "数学".equals(text(tongji, R.id.kemu_titleview)));
        tongji.findViewById(R.id.tongji_stage_layout).performClick();
        TongjiStageActivity stage = next(tongji, TongjiStageActivity.class);

        // Time over 7 days: homework 3 alone (205 s, more than the class average of 172.5 s).
        waitUntil("the time figures", () -> chart(stage).getData() != null);
        assertEquals("作业用时", text(stage, R.id.titleView));
        // 205 s shows as 3分25秒, and being above the 172.5 s average counts as one day.
        assertEquals("3分25秒", text(stage, R.id.long_time_textview));
        assertEquals("共1天", text(stage, R.id.high_avg_textview));
        // 15 and 30 days take in homework 1 too (190 s against an average of 180 s).
        stage.findViewById(R.id.day15_textview).performClick();
        waitUntil("the 15-day figures", () -> chart(stage).getData() != null);
        // Over 15 days, homework 1's 190 s (3分10秒) joins in and is the shorter day. Both days are
        // above their averages, giving 共2天.
        assertEquals("3分10秒", text(stage, R.id.short_time_textview));
        assertEquals("共2天", text(stage, R.id.high_avg_textview));
        stage.findViewById(R.id.day30_textview).performClick();
        waitUntil("the 30-day figures", () -> chart(stage).getData() != null);
        assertEquals("3分10秒", text(stage, R.id.short_time_textview));

        // Accuracy per question type over 30 days.
        stage.findViewById(R.id.s_tongji_layout).performClick();
        pick(1);
        waitUntil("the question types", () -> chart(stage).getData() != null);
        assertEquals("题型正确率", text(stage, R.id.titleView));
        List<String> types = texts(stage, R.id.m_fragment1);
        assertTrue(types.toString(), types.containsAll(java.util.Arrays.asList("单选题", "多选题", "判断题", "综合题", "解答题")));
        // "My" bars are the student's own rates, at most the best ones and not all equal to them.
        DataSet<?> mine = chart(stage).getData().getDataSetByIndex(1);
        DataSet<?> best = chart(stage).getData().getDataSetByIndex(2);
        assertEquals("我的正确率", mine.getLabel());
        boolean below = false;
        for (int k = 0; k < mine.getEntryCount(); k++) {
            assertTrue(mine.getEntryForIndex(k).getY() <= best.getEntryForIndex(k).getY());
            below |= mine.getEntryForIndex(k).getY() < best.getEntryForIndex(k).getY();
        }
        assertTrue(below);

        // Error reasons over 30 days: homework 3's seeded reasons and homework 1's.
        stage.findViewById(R.id.s_tongji_layout).performClick();
        pick(2);
        waitUntil("the error reasons", () -> chart(stage).getData() != null);
        assertEquals("错误原因分析", text(stage, R.id.titleView));
        List<String> reasons = texts(stage, R.id.m_fragment1);
        // The thirty-day counts are the sums of both homeworks' reasons: homework 3 gives 1 and 2,
        // and homework 1 gives 1 and 2.
        assertTrue(reasons.toString(), reasons.containsAll(java.util.Arrays.asList("不理解题意", "2", "粗心大意", "4")));
        // Over 7 days only homework 3's.
        stage.findViewById(R.id.day7_textview).performClick();
        waitUntil("the 7-day reasons", () -> chart(stage).getData() != null);
        reasons = texts(stage, R.id.m_fragment1);
        assertTrue(reasons.toString(), reasons.containsAll(java.util.Arrays.asList("不理解题意", "1", "粗心大意", "2")));

        // Knowledge points over 7 days.
        stage.findViewById(R.id.s_tongji_layout).performClick();
        pick(3);
        waitUntil("the knowledge points", () -> chart(stage).getData() != null);
        assertEquals("知识点分析", text(stage, R.id.titleView));
        List<String> points = texts(stage, R.id.m_fragment1);
        assertTrue(points.toString(), points.containsAll(java.util.Arrays.asList("(1) 一元一次方程", "(2) 三角形")));
    }
}
