/*
 * Drives the login screen with Robolectric against the server behind the inherited post helper,
 * then checks what ends up in SPUtils preferences. Each test builds a fresh LoginActivity, fills
 * the name and password fields, and starts login with either the keyboard's done action or the
 * login button. waitUntil polls because the server's reply arrives later than the tap. stored()
 * reads back the user JSON kept under SPUSERMODEl, and assertTokenAccepted asks the server whether
 * that token is still valid. A phone number with several school accounts goes on to
 * SelectSchoolActivity, and only the school picked there is stored.
 */
package com.lantario.sxb.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.MyApp;
import com.lantario.sxb.R;
import com.lantario.sxb.api.ApiConfig;
import com.lantario.sxb.bean.vo.TUserBean;
import com.lantario.sxb.ui.activity.LoginActivity;
import com.lantario.sxb.ui.activity.SelectSchoolActivity;
import com.lantario.sxb.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in; choose which school account to log in with. */
public class LoginTest extends AppTestSupport {

    /**
     * Parses the JSON string SPUtils keeps under SPUSERMODEl into a TUserBean. The key holds ""
     * until a login succeeds, so callers use this only after waiting for one.
     */
    private static TUserBean stored() {
        return JSON.parseObject(SPUtils.get(MyApp.getContext(), ApiConfig.SPUSERMODEl, "").toString(), TUserBean.class);
    }

    /** The stored token is the one the stand-in now takes for that user. */
    private static void assertTokenAccepted(TUserBean u) {
        // Sends the stored id as both userid and uid, together with the stored token. A code of 0
        // means the server took that token, so a login that kept a token the server no longer
        // holds fails here.
        assertEquals(0, post("user/getUserByUserId", "userid=" + u.getUserid() + "&uid=" + u.getUserid()
                + "&token=" + u.getToken()).get("code").getAsInt());
    }

    @Test
    public void logIn() {
        // setup() runs create, start and resume, so the views exist before the test looks them up.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = a.findViewById(R.id.username_edittext);
        EditText pwd = a.findViewById(R.id.userpwd_edittext);

        // The empty-field checks run on the screen with no request. A password without a name and
        // a name without a password each get their own toast at once, so no waitUntil is needed.
        pwd.setText("123456");
        pwd.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
        name.setText("13800000001");
        pwd.setText("");
        pwd.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        // No dialog shown at all confirms that neither empty-field attempt started a request.
        assertNull("no request was under way", ShadowDialog.getLatestDialog());

        pwd.setText("wrong1");
        pwd.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The refusal comes from the server, so the test polls for its toast. SPUSERMODEl still
        // reading "" afterwards shows that a refused login stores nothing.
        waitUntil("the server's refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SPUtils.get(a, ApiConfig.SPUSERMODEl, ""));

        pwd.setText("123456");
        a.findViewById(R.id.login_button).performClick();
        // A phone with one account finishes the login screen straight away and stores user 101.
        waitUntil("the login screen to close", a::isFinishing);
        TUserBean u = stored();
        assertEquals(101, u.getUserid());
        assertEquals("张小明", u.getUsername());
        assertTokenAccepted(u);
        assertEquals("13800000001", SPUtils.get(a, ApiConfig.SPUSERLOGINNAME, ""));
        // Only asserts that the password key does not hold the typed text, whatever it holds
        // instead.
        assertNotEquals("the password is not kept as typed", "123456", SPUtils.get(a, ApiConfig.SPUSERLOGINPWD, ""));
        assertEquals(true, SPUtils.get(a, ApiConfig.SPUSERSTATUS, false));

        // The next login screen offers the last user name.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The fresh activity must read SPUSERLOGINNAME during setup for this field to be filled.
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.username_edittext)).getText().toString());
    }

    @Test
    public void aTeachersAccountIsRefusedAndNotStored() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.username_edittext)).setText("13800000002");
        ((EditText) a.findViewById(R.id.userpwd_edittext)).setText("654321");
        a.findViewById(R.id.login_button).performClick();
        // This account is not a student's. The server's refusal toast arrives, no user or status
        // is stored, and the screen stays open for another try.
        waitUntil("the refusal", () -> "仅限学生账号登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SPUtils.get(a, ApiConfig.SPUSERMODEl, ""));
        assertEquals(false, SPUtils.get(a, ApiConfig.SPUSERSTATUS, false));
        assertFalse(a.isFinishing());
    }

    @Test
    public void chooseASchoolAccount() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.username_edittext)).setText("13800000003");
        ((EditText) a.findViewById(R.id.userpwd_edittext)).setText("abc123");
        a.findViewById(R.id.login_button).performClick();
        // This phone has more than one account, so the login screen closes into
        // SelectSchoolActivity with nothing stored yet.
        waitUntil("the login screen to close", a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectSchoolActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", SPUtils.get(a, ApiConfig.SPUSERMODEl, ""));

        // Built with the very intent LoginActivity started, so whatever extras it carries reach
        // the school screen.
        SelectSchoolActivity s = Robolectric.buildActivity(SelectSchoolActivity.class, next).setup().get();
        RecyclerView list = s.findViewById(R.id.recycleview);
        // Row 1 having a view holder means at least two schools are bound in the list.
        waitUntil("the schools listed", () -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("第一实验中学", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name_textview)).getText());
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals("育才中学", ((TextView) second.itemView.findViewById(R.id.name_textview)).getText());
        // Tapping the second row picks school 2, whose account is user 104. The school id is also
        // saved on its own under SCHOOLID.
        second.itemView.performClick();
        waitUntil("the school screen to close", s::isFinishing);
        TUserBean u = stored();
        assertEquals(104, u.getUserid());
        assertEquals(2, u.getSchoolid());
        assertTokenAccepted(u);
        assertEquals(2, SPUtils.get(s, ApiConfig.SCHOOLID, 0));
        assertTrue((Boolean) SPUtils.get(s, ApiConfig.SPUSERSTATUS, false));
    }
}
