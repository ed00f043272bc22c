/*
 * Checks the change-password and edit-details screens against the server. Each test first calls
 * the inherited student() to have a logged-in student. It then fills the fields and taps the
 * button, asserting toasts both for checks made on the screen and for the server's answers. After
 * a success, the test reads the data back from the server rather than from the screen: serverUser
 * fetches the user by id and token, and the password change is proved by logging in directly.
 */
package com.lantario.sxb.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.R;
import com.lantario.sxb.api.ApiConfig;
import com.lantario.sxb.bean.vo.TUserBean;
import com.lantario.sxb.ui.activity.ChangePwdActivity;
import com.lantario.sxb.ui.activity.ChangeUserMsgActivity;
import com.lantario.sxb.utils.SPUtils;

import org.junit.Test;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Change the password; edit the personal details. */
public class ProfileTest extends AppTestSupport {

    /**
     * Returns the "obj" member of the getUserByUserId reply. It uses the bean's token, so that
     * token must be the one the server currently holds.
     */
    private static JsonObject serverUser(TUserBean u) {
        return post("user/getUserByUserId", "userid=" + u.getUserid() + "&uid=" + u.getUserid() + "&token=" + u.getToken())
                .getAsJsonObject("obj");
    }

    @Test
    public void changePassword() {
        student();
        ChangePwdActivity a = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        EditText old = a.findViewById(R.id.passold_edittext);
        EditText pwd = a.findViewById(R.id.password_edittext);
        EditText pwd2 = a.findViewById(R.id.password_edittext2);

        // Old and new passwords being the same is refused on the screen, before any request, so
        // the toast is already there.
        old.setText("123456");
        pwd.setText("123456");
        pwd2.setText("123456");
        a.findViewById(R.id.changepwd_button).performClick();
        assertEquals("新密码与旧密码不能一致", ShadowToast.getTextOfLatestToast());

        // A wrong old password reaches the server and is refused there. The screen stays open.
        old.setText("654321");
        pwd.setText("s3cret9");
        pwd2.setText("s3cret9");
        a.findViewById(R.id.changepwd_button).performClick();
        waitUntil("the server's refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        // Only the old field changes; the new pair typed before is kept.
        old.setText("123456");
        a.findViewById(R.id.changepwd_button).performClick();
        waitUntil("the success message", () -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The "x" default means the check passes only when SPUSERMODEl holds an empty string, that
        // is, when the stored user was cleared on logout rather than never written.
        waitUntil("the screen to close, logged out", () -> a.isFinishing() && "".equals(SPUtils.get(a, ApiConfig.SPUSERMODEl, "x")));
        // The new password works on the server's login path.
        assertEquals(0, post("user/login_student2", "loginname=13800000001&loginpwd=s3cret9").get("code").getAsInt());
    }

    @Test
    public void editPersonalDetails() {
        TUserBean u = student();
        ChangeUserMsgActivity a = Robolectric.buildActivity(ChangeUserMsgActivity.class).setup().get();
        EditText card = a.findViewById(R.id.ed_user_no);
        EditText parent = a.findViewById(R.id.ed_parent_name);
        EditText phone = a.findViewById(R.id.ed_parent_mobile);
        // The fields open filled from the student's stored details.
        assertEquals("110101201001010011", card.getText().toString());
        assertEquals("张大明", parent.getText().toString());
        assertEquals("13900000001", phone.getText().toString());
        String birthday = ((TextView) a.findViewById(R.id.tv_user_birthday)).getText().toString();

        // The identity number is checked before the phone. Seventeen characters are refused, while
        // eighteen ending in X pass. Then a phone starting 129 is refused, and an empty phone gets
        // its own message.
        card.setText("11010120100101001");
        a.findViewById(R.id.tv_save).performClick();
        assertEquals("学生身份证号不合法！", ShadowToast.getTextOfLatestToast());
        card.setText("11010120100101001X");
        phone.setText("12900000001");
        a.findViewById(R.id.tv_save).performClick();
        assertEquals("家长手机号不合法！", ShadowToast.getTextOfLatestToast());
        phone.setText("");
        a.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入家长手机号！", ShadowToast.getTextOfLatestToast());

        phone.setText("15900000002");
        a.findViewById(R.id.tv_save).performClick();
        waitUntil("the screen to close", a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Fields the test did not touch, the parent name and the birthday, must come back
        // unchanged.
        JsonObject back = serverUser(u);
        assertEquals("11010120100101001X", back.get("cardid").getAsString());
        assertEquals("15900000002", back.get("parentphone").getAsString());
        assertEquals("张大明", back.get("parentname").getAsString());
        // The server keeps the birthday as seconds since the epoch, so it is multiplied by 1000
        // and formatted in the year-month-day pattern the screen uses.
        assertEquals(birthday, new SimpleDateFormat("yyyy年MM月dd日")
                .format(new Date(Long.parseLong(back.get("userbirthday").getAsString()) * 1000)));
    }

    @Test
    public void aParentPhoneStartingWith19IsSaved() {
        TUserBean u = student();
        ChangeUserMsgActivity a = Robolectric.buildActivity(ChangeUserMsgActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.ed_parent_mobile)).setText("19900000002");
        a.findViewById(R.id.tv_save).performClick();
        waitUntil("the screen to close", a::isFinishing);
        // A phone starting 19 passes the screen's check and reaches the server as typed.
        assertEquals("19900000002", serverUser(u).get("parentphone").getAsString());
    }
}
