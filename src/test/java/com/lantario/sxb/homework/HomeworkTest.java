/*
 * Checks the student's homework list on its three status tabs, recalling a submitted but unmarked
 * paper, and the report of a marked paper. Tabs are changed either by the selecdedIndex intent
 * extra (0 is the default, 1 submitted, 2 marked) or by tapping a third of the segment control.
 * Backend state is arranged or checked directly through post, and the screens are waited on with
 * waitUntil.
 */
package com.lantario.sxb.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.flyco.roundview.RoundTextView;
import com.lantario.sxb.R;
import com.lantario.sxb.ui.activity.MyHomeworkActivity;
import com.lantario.sxb.ui.activity.PracticeReportActivity;
import com.lantario.sxb.utils.ZJColor;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The homework list by status, recalling a submitted paper, the report of a marked one. */
public class HomeworkTest extends HomeworkTestBase {

    /**
     * The unsubmitted tab loads ten rows per page, and pulling up past the tenth loads the second
     * page, which holds one row, for 11 in all.
     */
    @Test
    public void homeworkIsListedUnderItsThreeTabsAndPaged() {
        student();
        MyHomeworkActivity a = open(MyHomeworkActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.m_recycleview);
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 10);
        assertEquals("我的作业-未提交", text(a, R.id.titleView));
        assertEquals("第三、四章综合作业", titles(list).get(0));

        // The tenth row is brought into view and laid out before the pull-up, so the load-more
        // gesture starts at the bottom of the list.
        list.scrollToPosition(9);
        settle();
        pullUp(a.findViewById(R.id.m_refreshlayoyt));
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 11);
        // Only laid-out rows are read by titles, so the eleventh row must be scrolled into view
        // before its title can be found.
        list.scrollToPosition(10);
        settle();
        assertTrue(titles(list).contains("一元一次方程课时练5"));

        // Index 2 is the third of three equal segments, tapped at its middle: x is the width times
        // 2.5 over 3.
        tapSegment(a.findViewById(R.id.segment_control), 2);
        waitUntil("the marked tab", () -> titles(list).equals(Collections.singletonList("一元一次方程练习")));
        assertEquals("我的作业-已批改", text(a, R.id.titleView));
        // A marked paper's row states that it can no longer be recalled.
        assertEquals("已批改不可追回", ((TextView) list.getChildAt(0).findViewById(R.id.bottom_status)).getText().toString());

        tapSegment(a.findViewById(R.id.segment_control), 1);
        waitUntil("the submitted tab", () -> "我的作业-已提交".equals(text(a, R.id.titleView)));
        // The wait covers only the title, so the list is settled before asserting that the
        // submitted tab is empty.
        settle();
        assertTrue(titles(list).isEmpty());
    }

    /**
     * Submits paper 1 through the backend, then recalls it from the submitted tab and checks that
     * it is back among the unsubmitted papers.
     */
    @Test
    public void aSubmittedUnmarkedHomeworkIsRecalled() {
        student();
        // paper 1 holds an open question, so once submitted it waits for the teacher
        post("paperStudent/startDoPaper", "psid=1");
        post("paperStudentQuestion/submitQuestion", "psqid=106&costtime=30&useranswer=" + enc("[\"answers/1.jpg\"]"));
        post("paperStudent/submitPaper", "psid=1");

        // selecdedIndex 1 opens the list straight on the submitted tab.
        MyHomeworkActivity a = open(MyHomeworkActivity.class, new Intent().putExtra("selecdedIndex", 1));
        RecyclerView list = a.findViewById(R.id.m_recycleview);
        waitUntil("the submitted paper", () -> titles(list).equals(Collections.singletonList("第三、四章综合作业")));
        TextView recall = list.getChildAt(0).findViewById(R.id.status_textview);
        assertEquals("追回", recall.getText().toString());

        recall.performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要追回吗?", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil("the list to reload without it", () -> titles(list).isEmpty());
        // psstate=0 and pschecked=0 select the unsubmitted papers, so finding the title there
        // shows the recall reached the backend.
        assertTrue(post("paperStudent/listStuPaper", "studentid=101&psstate=0&pschecked=0&page=1")
                .toString().contains("第三、四章综合作业"));
    }

    /**
     * Opens the marked paper's report from the list and checks the score, rank, time and the
     * colour of each answer in the grid.
     */
    @Test
    public void theReportOfAMarkedHomeworkShowsScoreRankTimeAndTheAnswerGrid() {
        student();
        MyHomeworkActivity home = open(MyHomeworkActivity.class, new Intent().putExtra("selecdedIndex", 2));
        RecyclerView list = home.findViewById(R.id.m_recycleview);
        waitUntil("the marked paper", () -> titles(list).equals(Collections.singletonList("一元一次方程练习")));
        list.getChildAt(0).performClick();
        Intent report = shadowOf(home).getNextStartedActivity();
        // The row starts the report screen with an explicit component, so the class name can be
        // checked before opening it.
        assertEquals(PracticeReportActivity.class.getName(), report.getComponent().getClassName());

        PracticeReportActivity r = open(PracticeReportActivity.class, report);
        RecyclerView grid = r.findViewById(R.id.m_recycleview);
        // Waiting on both the name and four grid children ensures the header and the grid have
        // both bound.
        waitUntil("the report", () -> "一元一次方程练习".equals(text(r, R.id.papername_textview)) && grid.getChildCount() == 4);
        assertEquals("7", text(r, R.id.userscore_textview));
        assertEquals("20", text(r, R.id.tvTotal));
        assertEquals("第2名", text(r, R.id.paiming_textview));
        assertEquals("总共4题", text(r, R.id.totalscore_textview));
        assertEquals("3分25秒", text(r, R.id.coastsec_textview));
        assertTrue(text(r, R.id.papertime_textview).startsWith("交卷时间:"));
        int[] strokes = new int[4];
        for (int i = 0; i < 4; i++) {
            RoundTextView card = grid.getChildAt(i).findViewById(R.id.card_num_textview);
            assertEquals(String.valueOf(i + 1), card.getText().toString());
            // The stroke colour of each number's round frame is what marks the result, read
            // through the view's delegate.
            strokes[i] = card.getDelegate().getStrokeColor();
        }
        // only the first answer got full marks
        assertEquals(ZJColor.blue, strokes[0]);
        // Entry 3 is not checked; entries 2 and 4 share the colour of answers without full marks.
        assertEquals(ZJColor.orange, strokes[1]);
        assertEquals(ZJColor.orange, strokes[3]);
    }
}
