/*
 * Exercises the class screens against the app's backend for a logged-in student: the list of the
 * student's classes, the join dialog that turns a typed code into an intent for the detail screen,
 * the detail screen's join button, and the lookup of an unknown code. Both tests build activities
 * with Robolectric and read the views the app fills. join drives the dialog, and rowText lays out
 * the list so that its rows exist.
 */
package com.lantario.sxb.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.R;
import com.lantario.sxb.ui.activity.GroupActivity;
import com.lantario.sxb.ui.activity.GroupDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** U08: my classes listed; a class found by its code and joined; a wrong code says so. */
public class ClassesTest extends AppTestSupport {

    @Test
    public void aClassIsFoundByItsCodeAndJoined() {
        student();
        ActivityController<GroupActivity> c = Robolectric.buildActivity(GroupActivity.class).setup();
        GroupActivity a = c.get();
        RecyclerView rv = a.findViewById(R.id.m_recycleview);
        // The list fills after the activity is set up, so its count is waited for rather than
        // asserted at once.
        waitUntil("my classes", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("初一(1)班", rowText(rv, 0, R.id.groupname_textview));
        assertEquals("李老师", rowText(rv, 0, R.id.createname_textview));

        // A code of spaces alone counts as no code. No screen starts, so join returns null, and
        // the empty-code toast is shown instead.
        Intent detail = join(a, "   ");
        assertEquals(null, detail);
        assertEquals("尚未输入群号", ShadowToast.getTextOfLatestToast());
        detail = join(a, "MATH88");
        // The typed code reaches the detail screen as the groupNum extra, the same key that
        // aWrongCodeSaysSo sets by hand.
        assertEquals("MATH88", detail.getStringExtra("groupNum"));

        GroupDetailActivity d = Robolectric.buildActivity(GroupDetailActivity.class, detail).setup().get();
        TextView name = d.findViewById(R.id.groupinfo_textview);
        waitUntil("the class", () -> "数学兴趣小组".equals(name.getText().toString()));
        assertEquals("作业群号 :MATH88", ((TextView) d.findViewById(R.id.groupnum_textview)).getText().toString());
        d.findViewById(R.id.join_button).performClick();
        waitUntil("the join to be confirmed", () -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil("the screen to close", d::isFinishing);

        // The list screen is paused and then resumed so that it loads its classes again. The count
        // is then expected to go from 1 to 2.
        c.pause().resume();
        waitUntil("the class among mine", () -> rv.getAdapter().getItemCount() == 2);
        // The join is also checked on the server side, by calling the student-groups endpoint with
        // the student's token.
        assertTrue(post("group/groupsbystudentid", "uid=101&token=" + enc(student().getToken())).toString().contains("数学兴趣小组"));
    }

    @Test
    public void aWrongCodeSaysSo() {
        student();
        Intent intent = new Intent().putExtra("groupNum", "NOPE00");
        GroupDetailActivity d = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        waitUntil("the answer", () -> "班级不存在，请检查班级码".equals(ShadowToast.getTextOfLatestToast()));
        // For an unknown code the class name view is left empty.
        assertEquals("", ((TextView) d.findViewById(R.id.groupinfo_textview)).getText().toString());
    }

    /** Types the code into the join dialog and confirms it; gives the screen it started, if any. */
    private static Intent join(GroupActivity a, String code) {
        // The header's right button opens the dialog, which ShadowDialog.getLatestDialog then
        // returns, so no other dialog may open between these two lines.
        a.findViewById(R.id.right_button_layout).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_edittext)).setText(code);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // getNextStartedActivity removes the intent it returns. A later call with no new start
        // gives null, which is what the blank-code case relies on.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String rowText(RecyclerView rv, int position, int id) {
        // RecyclerView creates view holders only after a measure and layout pass. A fixed 1080 by
        // 1920 size is forced so that findViewHolderForAdapterPosition finds the row instead of
        // returning null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
