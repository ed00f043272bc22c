/*
 * Reviews submitted answers one by one from the report, gives a reason for lost points, and opens
 * a photo answer in the photo preview. Each test first writes answers and submits the paper
 * through post. It then opens the report with the psid and type "work" extras and opens the review
 * screen from the intent that a grid cell starts. The review screen is a pager of answers: the
 * lost-point entry shows only for answers without full marks, and it is hidden again once a reason
 * is saved.
 */
package com.lantario.sxb.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.google.gson.JsonObject;
import com.lantario.sxb.R;
import com.lantario.sxb.ui.activity.PracticeReport2Activity;
import com.lantario.sxb.ui.activity.PracticeReportActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each answer reviewed from the report, a lost-point reason given, and the report reflecting it. */
public class ReviewTest extends HomeworkTestBase {

    /**
     * Paper 3 is answered with "go" on the word choice, both blanks of the cloze and A on the
     * single choice, so the first answer loses points while the cloze keeps full marks.
     */
    @Test
    public void answersAreReviewedAndALostPointReasonIsGiven() {
        student();
        post("paperStudentQuestion/submitQuestion", "psqid=301&costtime=20&useranswer=" + enc("[\"go\"]"));
        post("paperStudentQuestion/submitQuestion", "psqid=302&costtime=40&useranswer=" + enc("[\"A\",\"B\"]"));
        post("paperStudentQuestion/submitQuestion", "psqid=303&costtime=10&useranswer=" + enc("[\"A\"]"));
        post("paperStudent/submitPaper", "psid=3");

        PracticeReportActivity report = open(PracticeReportActivity.class,
                new Intent().putExtra("psid", 3).putExtra("type", "work"));
        RecyclerView grid = report.findViewById(R.id.m_recycleview);
        waitUntil("the answer grid", () -> grid.getChildCount() == 3);
        grid.getChildAt(0).performClick();
        PracticeReport2Activity review = open(PracticeReport2Activity.class, shadowOf(report).getNextStartedActivity());
        waitUntil("the first answer", () -> "1/3  [选词填空]".equals(text(review, R.id.question_num_text)));
        // daan_textview shows the correct answer "goes", against the student's "go".
        assertEquals("goes", text(review, R.id.daan_textview));
        View ask = review.findViewById(R.id.err_reason_layout);
        assertEquals(View.VISIBLE, ask.getVisibility());

        ViewPager pager = review.findViewById(R.id.question_viewpager);
        // Paging to the full-mark cloze must hide the lost-point entry, and paging back must show
        // it again.
        pager.setCurrentItem(1);
        waitUntil("the full-mark composite", () -> "2/3  [完形填空]".equals(text(review, R.id.question_num_text)));
        assertEquals(View.GONE, ask.getVisibility());
        pager.setCurrentItem(0);
        waitUntil("back at the first answer", () -> ask.getVisibility() == View.VISIBLE);

        ask.performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        RecyclerView items = reasons.findViewById(R.id.recycleView);
        assertEquals(7, items.getAdapter().getItemCount());
        // "其它" (other) is the seventh and last of the seven reasons, so it is scrolled into view
        // before reason can find it among the laid-out rows.
        items.scrollToPosition(6);
        settle();
        reason(items, "其它").performClick();                    // with the student's own words
        // Settling after the tap lets the row show its text field before the student's own words
        // are typed in.
        settle();
        ((EditText) reason(items, "其它").findViewById(R.id.detail_edittext)).setText("单词拼写记错");
        reasons.findViewById(R.id.positiveButton).performClick();
        // The chosen reason shows on the review screen as soon as the dialog is confirmed, before
        // the toast confirms that the backend saved it.
        assertEquals("单词拼写记错", text(review, R.id.err_name_textview));
        assertEquals(View.VISIBLE, review.findViewById(R.id.error_reason_layout).getVisibility());
        waitUntil("the reason to be saved", () -> "提交失分原因成功".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject saved = post("paperStudentQuestion/getPaperQuestion", "psid=3").getAsJsonArray("obj").get(0).getAsJsonObject();
        // An "other" reason is stored with errorcase 99 and the student's text as its name.
        assertEquals(99, saved.get("errorcase").getAsInt());
        assertEquals("单词拼写记错", saved.get("errorcasename").getAsString());

        // the report has reloaded its answers: opening the same answer again shows the reason
        settle();
        grid.getChildAt(0).performClick();
        PracticeReport2Activity again = open(PracticeReport2Activity.class, shadowOf(report).getNextStartedActivity());
        waitUntil("the reviewed answer", () -> "单词拼写记错".equals(text(again, R.id.err_name_textview)));
        // With a reason already saved, the reopened answer shows it and offers no further entry.
        assertEquals(View.GONE, again.findViewById(R.id.err_reason_layout).getVisibility());
    }

    /**
     * A photo answer is shown unmarked with its score out of 10, and tapping the photo starts the
     * preview screen with the photo's full address.
     */
    @Test
    public void aPhotoAnswerIsShownUnmarkedAndOpensInThePreview() {
        student();
        // The write-storage permission is granted so the preview can be started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        post("paperStudentQuestion/submitQuestion", "psqid=106&costtime=60&useranswer=" + enc("[\"answers/101/a.jpg\"]"));
        post("paperStudent/submitPaper", "psid=1");

        PracticeReportActivity report = open(PracticeReportActivity.class,
                new Intent().putExtra("psid", 1).putExtra("type", "work"));
        RecyclerView grid = report.findViewById(R.id.m_recycleview);
        waitUntil("the answer grid", () -> grid.getChildCount() == 6);
        grid.getChildAt(5).performClick();
        PracticeReport2Activity review = open(PracticeReport2Activity.class, shadowOf(report).getNextStartedActivity());
        waitUntil("the photo answer", () -> "6/6  [解答题]".equals(text(review, R.id.question_num_text)));
        assertEquals("试题分10分，未批改，我的答案如下：", text(review, R.id.answer_textview));

        RecyclerView photos = review.findViewById(R.id.npl_item_moment_photos);
        waitUntil("the photo", () -> photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();
        Intent preview = shadowOf(review).getNextStartedActivity();
        assertEquals(BGAPhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The stored relative path is shown under base plus "media/", and the extras are checked
        // only as text because the key they use is not fixed here.
        assertTrue(preview.getExtras().toString().contains(base + "media/answers/101/a.jpg"));
    }

    /**
     * Finds a reason row by its visible name among the rows laid out now; a missing row fails the
     * test with an AssertionError.
     */
    static View reason(RecyclerView items, String name) {
        for (int i = 0; i < items.getChildCount(); i++) {
            View row = items.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.error_textview)).getText().toString())) return row;
        }
        throw new AssertionError("no reason " + name);
    }
}
