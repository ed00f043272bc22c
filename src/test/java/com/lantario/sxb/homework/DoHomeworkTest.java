/*
 * Drives a student through homework papers on the exercise screen under Robolectric: tapping
 * options, answering by photo, using the answer card, skipping, leaving and submitting. It then
 * checks both the screen and what the backend returns through post. Screens are opened through the
 * base class's open or controller, which also records them so they are torn down after each test.
 * waitUntil is used wherever loading, submitting or moving between questions finishes later than
 * the tap. The rows from getPaperQuestion are read by position, and index i holds question i+1, as
 * the assertions on questions 2, 5 and 6 show.
 */
package com.lantario.sxb.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lantario.sxb.R;
import com.lantario.sxb.ui.activity.MyHomeworkActivity;
import com.lantario.sxb.ui.activity.StartExerciseActivity;
import com.lantario.sxb.ui.activity.TableWebViewActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/** Doing a homework, every kind of question, the answer card, skipping, leaving and submitting. */
public class DoHomeworkTest extends HomeworkTestBase {

    /**
     * Walks the whole of paper 1 (six questions of four kinds) from the homework list, checks each
     * answer on the card and on the backend, and then uses the card, skip and back before the
     * final submission.
     */
    @Test
    public void aHomeworkIsAnsweredQuestionByQuestionAndSubmitted() throws Exception {
        student();
        // An Intent with no component is fine here, because controller fills in the class name
        // from the type.
        MyHomeworkActivity home = open(MyHomeworkActivity.class, new Intent());
        RecyclerView list = home.findViewById(R.id.m_recycleview);
        waitUntil("the homework list", () -> titles(list).contains("第三、四章综合作业"));
        row(list, "第三、四章综合作业").performClick();
        // Tapping an unstarted paper first shows a hint dialog warning that timing starts with the
        // first answer; confirming it with tvSure is what starts the paper screen.
        assertEquals("开始答题后会计算作业时长哦~", dialogText(R.id.tvHint));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        // The paper screen is started only after the confirm has been handled, so the test waits
        // for the intent to appear before taking it; getNextStartedActivity then consumes it.
        waitUntil("the paper to start", () -> shadowOf(home).peekNextStartedActivity() != null);
        StartExerciseActivity a = open(StartExerciseActivity.class, shadowOf(home).getNextStartedActivity());

        waitUntil("the first question", () -> "第1题 单选题".equals(text(a, R.id.question_num_text)));
        assertEquals("共6题", text(a, R.id.question_num_total));
        // The two seconds spent here are what makes the stored costtime of question 1 at least 2
        // in the backend check further down.
        Thread.sleep(2000);                                      // time spent on question 1
        option(a, 1);                                            // single choice submits on tap
        waitUntil("question 2", () -> "第2题 多选题".equals(text(a, R.id.question_num_text)));
        // The toast confirms that the single-choice tap alone reached the backend, with no next
        // button involved.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Multiple choice only records taps, so A and C are picked and the next button sends them
        // together; they come back as "AC".
        option(a, 0);
        option(a, 2);
        a.findViewById(R.id.next_question_button).performClick();
        waitUntil("question 3", () -> "第3题 判断题".equals(text(a, R.id.question_num_text)));
        option(a, 0);                                            // 对
        waitUntil("question 4", () -> "第4题 判断题".equals(text(a, R.id.question_num_text)));
        option(a, 0);                                            // √
        waitUntil("question 5", () -> "第5题 综合题".equals(text(a, R.id.question_num_text)));
        // The sub-question next button is shown only for a composite question.
        assertEquals(View.VISIBLE, a.findViewById(R.id.sonques_next_btn).getVisibility());
        option(a, 1);                                            // sub-question 1: B
        // ques_index_num_tv holds the sub-question's number, so "2" means the first sub-answer
        // moved the screen within question 5 rather than on to question 6.
        waitUntil("sub-question 2", () -> "2".equals(text(a, R.id.ques_index_num_tv)));
        option(a, 0);                                            // sub-question 2: A
        waitUntil("question 6", () -> "第6题 解答题".equals(text(a, R.id.question_num_text)));

        // the photo answer: the camera's picture is uploaded, then the answer submitted
        a.findViewById(R.id.add_area_button).performClick();
        // The add-area button starts the camera for a result; the test takes that request and
        // answers it itself.
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // A capture with no output file returns its picture as a Bitmap under "data", so a 40 by
        // 30 red bitmap stands in for the shot.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        View submit = a.findViewById(R.id.next_question_button);
        // The submit button is awaited as a sign that the photo finished uploading; clicking it
        // earlier could send the answer without the photo.
        waitUntil("the uploaded photo", () -> submit.getVisibility() == View.VISIBLE);
        submit.performClick();
        // After the last question the screen turns into the answer card, and its header reads 答题卡
        // in place of a question number.
        waitUntil("the answer card after the last question", () -> "答题卡".equals(text(a, R.id.question_num_text)));

        // Sub-questions have keys such as "5-1", and a photo answer is shown as 图片 rather than as
        // its content.
        Map<String, String> card = card(a);
        assertEquals("B", card.get("1"));
        assertEquals("AC", card.get("2"));
        assertEquals("对", card.get("3"));
        assertEquals("√", card.get("4"));
        assertEquals("B", card.get("5-1"));
        assertEquals("A", card.get("5-2"));
        assertEquals("图片", card.get("6"));

        JsonArray rows = post("paperStudentQuestion/getPaperQuestion", "psid=1").getAsJsonArray("obj");
        // costtime is compared with the 2 seconds slept on question 1, so it is taken to be whole
        // seconds.
        assertTrue(rows.get(0).getAsJsonObject().get("costtime").getAsInt() >= 2);
        assertEquals("[\"AC\"]", rows.get(1).getAsJsonObject().get("useranswer").getAsString());
        // A composite stores one array entry per sub-question in order, B then A, while the
        // multiple choice above stores a single "AC" entry.
        assertEquals("[\"B\",\"A\"]", rows.get(4).getAsJsonObject().get("useranswer").getAsString());
        assertEquals(10, rows.get(4).getAsJsonObject().get("stuscore").getAsInt());
        // useranswer is itself a JSON string, so it is parsed again and its first entry is the
        // stored photo path.
        String photoPath = new com.google.gson.JsonParser().parse(rows.get(5).getAsJsonObject().get("useranswer").getAsString())
                .getAsJsonArray().get(0).getAsString();
        // The path carries 101 and 106, the values the other tests use as the student id and as
        // the psqid of paper 1's photo question.
        assertTrue(photoPath, photoPath.contains("/exam/0/101/106/"));
        try (InputStream in = new URL(base + "oss/" + photoPath).openStream()) {
            byte[] head = new byte[2];
            assertEquals(2, in.read(head));
            // JPEG data begins with the bytes 0xFF 0xD8, so the first byte shows the bitmap was
            // stored JPEG-encoded.
            assertEquals((byte) 0xFF, head[0]);                  // the JPEG the camera gave
        }

        // the card jumps to a question; skipping moves on; leaving asks first
        cards(a).getChildAt(0).performClick();                   // card "1"
        // The card entry jumps back to question 1 even though it is already answered; skipping
        // from there goes straight on to question 2.
        waitUntil("question 1 again", () -> "第1题 单选题".equals(text(a, R.id.question_num_text)));
        a.findViewById(R.id.skip_question_button).performClick();
        waitUntil("question 2 after skipping", () -> "第2题 多选题".equals(text(a, R.id.question_num_text)));
        // Back asks for confirmation first, and cancel must leave the screen open.
        a.onBackPressed();
        assertEquals("确定不提交就退出吗?", dialogText(R.id.tvHint));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertFalse(a.isFinishing());

        a.findViewById(R.id.datika_btn_layout).performClick();
        waitUntil("the answer card", () -> "答题卡".equals(text(a, R.id.question_num_text)));
        a.findViewById(R.id.tijiao_button).performClick();
        assertEquals("确定要提交试卷吗？", dialogText(R.id.tvHint));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        // A confirmed submission finishes the screen, so isFinishing marks the end of the
        // submission.
        waitUntil("the paper to be submitted", a::isFinishing);
        assertEquals("提交作业成功", ShadowToast.getTextOfLatestToast());
        // Requiring a non-empty list keeps an empty list, seen in the middle of a reload, from
        // passing as "the paper is gone".
        waitUntil("the homework list to refresh", () -> !titles(list).isEmpty() && !titles(list).contains("第三、四章综合作业"));
    }

    /**
     * Checks that a table in a stem is replaced by a clickable link, and that the link's action
     * resolves through the manifest to the table screen, which loads the table HTML.
     */
    @Test
    public void aTableInAStemOpensOnItsOwnScreen() {
        student();
        StartExerciseActivity a = open(StartExerciseActivity.class, new Intent().putExtra("psid", 8));
        waitUntil("the first question", () -> "第1题 单选题".equals(text(a, R.id.question_num_text)));
        TextView stem = a.findViewById(R.id.ques_fragment).findViewById(R.id.question_title_view);
        assertTrue(stem.getText().toString().contains("[点击查看表格]"));
        Spanned shown = (Spanned) stem.getText();
        // The span is clicked directly because Robolectric does not turn a view click into a span
        // click.
        shown.getSpans(0, shown.length(), ClickableSpan.class)[0].onClick(stem);

        Intent table = shadowOf(a).getNextStartedActivity();
        assertEquals("com.lantario.sxb.webview", table.getAction());
        // Resolving the implicit action through the package manager proves the manifest maps it to
        // TableWebViewActivity, not just that some intent was sent.
        ResolveInfo screen = a.getPackageManager().resolveActivity(table, 0);
        assertEquals(TableWebViewActivity.class.getName(), screen.activityInfo.name);
        TableWebViewActivity t = open(TableWebViewActivity.class,
                table.setClassName(screen.activityInfo.packageName, screen.activityInfo.name));
        // The web view is read as the first child of the content frame, which assumes the table
        // screen sets it as its whole content.
        WebView web = (WebView) ((ViewGroup) t.findViewById(android.R.id.content)).getChildAt(0);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<table>") && html.contains("y=2x+1"));
    }

    /**
     * Uses paper 3: a word choice, a two-blank cloze answered blank by blank, and a single choice
     * left skipped.
     */
    @Test
    public void wordChoicesAndASharedStemCompositeAreAnsweredAndAnUnansweredOneIsCounted() {
        student();
        StartExerciseActivity a = open(StartExerciseActivity.class, new Intent().putExtra("psid", 3));
        waitUntil("the first question", () -> "第1题 选词填空".equals(text(a, R.id.question_num_text)));
        option(a, 1);                                            // goes
        waitUntil("question 2", () -> "第2题 完形填空".equals(text(a, R.id.question_num_text)));
        option(a, 0);                                            // blank 1: is
        waitUntil("blank 2", () -> "2".equals(text(a, R.id.ques_index_num_tv)));
        option(a, 1);                                            // blank 2: plays
        waitUntil("question 3", () -> "第3题 单选题".equals(text(a, R.id.question_num_text)));
        a.findViewById(R.id.skip_question_button).performClick();
        // Skipping the last question opens the answer card; here its outer container's visibility
        // is awaited instead of the header text.
        waitUntil("the answer card after skipping the last",
                () -> a.findViewById(R.id.question_card_fragment_outer).getVisibility() == View.VISIBLE);
        assertEquals("未做", card(a).get("3"));

        a.findViewById(R.id.tijiao_button).performClick();
        // The confirm text counts unanswered questions, and the skipped question 3 makes it 1.
        assertEquals("还有1道题未做完，确定要提交试卷吗？", dialogText(R.id.tvHint));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        waitUntil("the paper to be submitted", a::isFinishing);

        JsonArray rows = post("paperStudentQuestion/getPaperQuestion", "psid=3").getAsJsonArray("obj");
        assertEquals("[\"goes\"]", rows.get(0).getAsJsonObject().get("useranswer").getAsString());
        assertEquals("[\"A\",\"B\"]", rows.get(1).getAsJsonObject().get("useranswer").getAsString());
        // Only the sum of the two answered questions' scores is checked, 15.
        assertEquals(15, rows.get(0).getAsJsonObject().get("stuscore").getAsInt() + rows.get(1).getAsJsonObject().get("stuscore").getAsInt());
        // A skipped question is stored with a JSON null answer, not an empty array.
        assertTrue(rows.get(2).getAsJsonObject().get("useranswer").isJsonNull());
    }

    /**
     * Recreates the screen on the cloze question, as happens on rotation, and checks that its
     * shared stem with both blanks is still shown.
     */
    @Test
    public void aCompositeQuestionIsStillShownAfterTheScreenIsRecreated() {
        student();
        // The controller is kept because recreate must be called on it, and c.get() gives the new
        // activity instance afterwards.
        ActivityController<StartExerciseActivity> c = controller(StartExerciseActivity.class, new Intent().putExtra("psid", 3));
        waitUntil("the first question", () -> "第1题 选词填空".equals(text(c.get(), R.id.question_num_text)));
        option(c.get(), 1);
        waitUntil("question 2", () -> "第2题 完形填空".equals(text(c.get(), R.id.question_num_text)));
        c.recreate();                                            // as on rotation
        settle();
        TextView stem = c.get().findViewById(R.id.ques_fragment).findViewById(R.id.question_title_view);
        assertEquals("Tom __1__ a student. He __2__ football after school.", stem.getText().toString().trim());
    }
}
