/*
 * Checks that removing a mistake needs a confirmation. Cancelling the dialog leaves all three
 * mistakes. Confirming closes the dialog, drops the first row from the list and removes that
 * question from the server's subject 1 mistakes, leaving the other two.
 */
package com.lantario.sxb.mistakes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lantario.sxb.R;
import com.lantario.sxb.ui.activity.MyMistakesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A mistake leaves the book once its removal is confirmed. */
public class RemoveMistakeTest extends MistakesTestSupport {

    @Test
    public void confirmedRemovalTakesTheMistakeOut() {
        student();
        MyMistakesActivity a = Robolectric.buildActivity(MyMistakesActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.m_recycleview);
        waitUntil("the mistakes", () -> stems(list).size() == 3);

        row(list, 0).findViewById(R.id.del_cuoti_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除该错题吗？", ((TextView) confirm.findViewById(R.id.tvTitle)).getText().toString());
        confirm.findViewById(R.id.tvCancel).performClick();
        // The count is read only after settle(), so the check covers anything the cancel might
        // have set off.
        settle();
        assertEquals(3, stems(list).size());

        row(list, 0).findViewById(R.id.del_cuoti_btn).performClick();
        confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvSure).performClick();
        // The dialog closes right on confirm, before the list has reloaded.
        assertFalse(confirm.isShowing());
        waitUntil("the list without it", () -> stems(list).size() == 2);
        assertEquals("移出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("方程 x+1=1 的解是 x=0。", "下列说法正确的是（ ）"), stems(list));
        // The server's own list is checked too, so the removal is known to have reached it and not
        // only the adapter. Question 3 now heads that list, matching the new first row.
        JsonArray left = post("question/getAllError", "studentid=101&subjectid=1&directorname=&currpage=1").getAsJsonArray("obj");
        assertEquals(2, left.size());
        assertEquals(3, left.get(0).getAsJsonObject().get("questionid").getAsInt());
    }
}
