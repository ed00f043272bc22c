/*
 * Checks the paged exam list and a timed exam from its countdown to automatic submission. The test
 * moves time with SystemClock.setCurrentTimeMillis and with advance, which runs the main looper's
 * timers. next returns the activity controller, not the activity, so the timed-exam test can tear
 * both screens down at the end. texts, layoutWhole and collect read what is shown. find and
 * tapOption locate and tap the current question's options list.
 */
package com.lantario.sxb.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.MyApp;
import com.lantario.sxb.R;
import com.lantario.sxb.adapter.SQuestionOptionAdapter;
import com.lantario.sxb.api.ApiConfig;
import com.lantario.sxb.ui.activity.ExamActivity;
import com.lantario.sxb.ui.activity.ExamRecordActivity;
import com.lantario.sxb.ui.activity.ExaminingActivity;
import com.lantario.sxb.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * My exams, and a timed exam. The exam screens read the time with
 * System.currentTimeMillis(); instrumenting their package makes that Robolectric's clock, which the
 * test moves (and the stand-in server reads too, so both agree on "now").
 */
@Config(instrumentedPackages = "com.lantario.sxb.ui.activity")
public class ExamTest extends AppTestSupport {

    /** Every text shown under a view, laid out first so lists have their rows. */
    private static List<String> texts(View root) {
        layoutWhole(root);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * A fixed 1080 by 6000 layout lets lists create rows for everything that fits, which is more
     * than the analytics helper's 4000.
     */
    private static void layoutWhole(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
    }

    private static void collect(View v, List<String> out) {
        // An invisible view ends the walk there, so nothing inside a hidden group is read.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) collect(((ViewGroup) v).getChildAt(k), out);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The controller is returned so that callers can later pause, stop and destroy the screen.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Taps an option of the question on screen. */
    private static void tapOption(Activity a, int position) {
        View decor = a.getWindow().getDecorView();
        // The whole window is laid out first so that the option rows have view holders.
        layoutWhole(decor);
        RecyclerView options = find(decor);
        options.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title_view).performClick();
    }

    private static RecyclerView find(View v) {
        // Searches depth first and returns the first RecyclerView backed by
        // SQuestionOptionAdapter, or null if there is none.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof SQuestionOptionAdapter) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(k));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static void advance(long seconds) {
        // idleFor moves the clock forward and runs every main-looper task due within that span, so
        // countdowns and delayed posts fire as if the seconds had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void j26MyExamsListedWithTheirStatesPaged() {
        // 王小红 of the second school has eleven exams: one under way, ten to come, a day apart.
        JsonArray accounts = post("user/login_student2", "loginname=13800000003&loginpwd=abc123").getAsJsonArray("obj");
        // The second account of this phone is stored raw as the logged-in user.
        SPUtils.put(MyApp.getContext(), ApiConfig.SPUSERMODEl, accounts.get(1).toString());
        ExamRecordActivity record = Robolectric.buildActivity(ExamRecordActivity.class).setup().get();
        View list = record.findViewById(R.id.rv);
        waitUntil("the first page", () -> texts(list).contains("周测10"));
        List<String> shown = texts(list);
        // Each row: subject, name, time, state.
        assertEquals(shown.toString(), java.util.Arrays.asList("周测1", "考试中", "周测2", "待考试"),
                java.util.Arrays.asList(shown.get(1), shown.get(3), shown.get(5), shown.get(7)));
        // The first page ends at 周测10, so the eleventh exam is on the next page.
        assertFalse(shown.contains("周测11"));

        pullUp(record.findViewById(R.id.refreshLayout));
        // Loading more adds to the list, so the first page's rows are still present.
        waitUntil("the second page", () -> texts(list).contains("周测11"));
        assertTrue(texts(list).contains("周测1"));
    }

    @Test
    public void j27ATimedExamOpensAtItsStartAndSubmitsItselfAtItsEnd() {
        student();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        StubServer.clock(SystemClock::uptimeMillis);
        JsonObject times = post("examSubject/getRecentlyExamByEpid", "epsid=3").getAsJsonObject("obj").getAsJsonObject("examSubjectBean");
        // starttime and endtime are in seconds, hence the × 1000 when setting the clock. Opening
        // 90 s before the start shows 01:30.
        long start = times.get("starttime").getAsLong();
        long end = times.get("endtime").getAsLong();
        SystemClock.setCurrentTimeMillis((start - 90) * 1000);

        ExamRecordActivity record = Robolectric.buildActivity(ExamRecordActivity.class).setup().get();
        View list = record.findViewById(R.id.rv);
        waitUntil("the exam", () -> texts(list).containsAll(java.util.Arrays.asList("第一单元", "待考试")));
        ((RecyclerView) list).findViewHolderForAdapterPosition(0).itemView.performClick();

        // Before the start the button waits and the clock counts down.
        ActivityController<ExamActivity> examScreen = next(record, ExamActivity.class);
        ExamActivity exam = examScreen.get();
        View startButton = exam.findViewById(R.id.btnStartExam);
        waitUntil("the countdown", () -> "01:30".equals(text(exam, R.id.tv_count_down_time)));
        assertFalse(startButton.isEnabled());
        advance(60);
        waitUntil("the countdown to move", () -> "00:30".equals(text(exam, R.id.tv_count_down_time)));
        assertFalse(startButton.isEnabled());
        // 60 s plus 30 s reaches the start time, when the countdown text changes and the button is
        // enabled.
        advance(30);
        waitUntil("the start", () -> "检测开始".equals(text(exam, R.id.tv_count_down_time)));
        assertTrue(startButton.isEnabled());
        startButton.performClick();
        waitUntil("the paper to open", exam::isFinishing);

        // The questions, each answer sent with the time spent on it.
        ActivityController<ExaminingActivity> paperScreen = next(exam, ExaminingActivity.class);
        ExaminingActivity paper = paperScreen.get();
        assertEquals("第1题 单选题", text(paper, R.id.question_num_text));
        assertEquals("(本题10分)", text(paper, R.id.question_score_text));
        View remaining = paper.findViewById(R.id.time_text_view);
        // Right after the paper opens, far more than ten minutes remain and the remaining-time
        // view is gone.
        waitUntil("the remaining time hidden", () -> remaining.getVisibility() == View.GONE);
        advance(40);
        // Forty seconds on the first question, then option 1, is stored as ["B"] with costtime 40.
        tapOption(paper, 1);
        waitUntil("question 2", () -> text(paper, R.id.question_num_text).startsWith("第2题"));
        // Question 2 has two parts: 25 s then option 0, and 15 s then option 1. They are stored
        // together as ["A","B"] with costtime 25 + 15 = 40.
        advance(25);
        tapOption(paper, 0);
        waitUntil("its second part", () -> texts(paper.findViewById(R.id.ques_fragment)).contains("plays"));
        advance(15);
        tapOption(paper, 1);
        waitUntil("the answer card", () -> "返回试卷".equals(text(paper, R.id.datika_tv)));
        JsonArray rows = post("examSubject/getRecentlyExamByEpid", "epsid=3").getAsJsonObject("obj").getAsJsonArray("psqList");
        assertEquals("[\"B\"]", rows.get(0).getAsJsonObject().get("useranswer").getAsString());
        assertEquals(40, rows.get(0).getAsJsonObject().get("costtime").getAsInt());
        assertEquals("[\"A\",\"B\"]", rows.get(1).getAsJsonObject().get("useranswer").getAsString());
        assertEquals(40, rows.get(1).getAsJsonObject().get("costtime").getAsInt());

        // The last 15 minutes show the time left; at the end the paper submits itself.
        SystemClock.setCurrentTimeMillis((end - 600) * 1000);
        waitUntil("the remaining time", () -> remaining.getVisibility() == View.VISIBLE
                && "还剩10分00秒".equals(((TextView) remaining).getText().toString()));
        SystemClock.setCurrentTimeMillis(end * 1000);
        waitUntil("the paper to submit itself", paper::isFinishing);
        assertTrue(ShadowToast.showedToast("已成功提交试卷~"));
        // A second submit of the same paper is refused as already submitted, which shows that the
        // automatic submission reached the server.
        assertEquals("考试已提交", post("examPaperStudent/submitPaper", "epsid=3").get("msg").getAsString());
        // Once the only exam is submitted, the refreshed list has no rows and shows its empty
        // text.
        waitUntil("the list to refresh", () -> texts(list).contains("暂无数据"));
        // Their clocks stop as they close.
        examScreen.pause().stop().destroy();
        paperScreen.pause().stop().destroy();
    }
}
