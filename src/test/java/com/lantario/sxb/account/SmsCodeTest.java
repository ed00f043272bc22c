/*
 * Runs registration and password reset, both of which need a code sent by SMS. askCode types the
 * phone number, taps send, waits for the success toast and the resend countdown, then takes the
 * code StubServer recorded for that phone. fill enters the code and the same password into both
 * password fields. login checks the outcome directly against the server's login path and returns
 * -1 when the login is refused.
 */
package com.lantario.sxb.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.R;
import com.lantario.sxb.ui.activity.RegisterActivity;
import com.lantario.sxb.ui.activity.ResetPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** U01 register with an SMS code; U02 reset a forgotten password with an SMS code. */
public class SmsCodeTest extends AppTestSupport {

    /** Asks for a code on the screen and gives back the one the SMS brings; the resend button counts down. */
    private static String askCode(Activity a, String phone, String sent) {
        ((EditText) a.findViewById(R.id.phone_edittext)).setText(phone);
        // The sent argument is the success toast for that screen, since registration and reset
        // word it differently.
        TextView send = a.findViewById(R.id.valicode_button);
        send.performClick();
        waitUntil("the code sent", () -> sent.equals(ShadowToast.getTextOfLatestToast()));
        // The button must be disabled while its text counts down, so no second code can be asked
        // for during the countdown.
        waitUntil("the resend countdown", () -> !send.isEnabled() && send.getText().toString().endsWith("秒后重发"));
        // The code is read from StubServer's record of sent messages, not from anything on screen.
        return StubServer.lastSmsCode(phone);
    }

    private static void fill(Activity a, String code, String password) {
        ((EditText) a.findViewById(R.id.valicode_edittext)).setText(code);
        ((EditText) a.findViewById(R.id.password_edittext)).setText(password);
        ((EditText) a.findViewById(R.id.password_edittext2)).setText(password);
    }

    private static int login(String phone, String password, String what) {
        JsonObject res = post("user/login_student2", "loginname=" + phone + "&loginpwd=" + password);
        // On code 0, this returns the named int field of the first account in the "obj" array;
        // otherwise it returns -1. A refused login therefore compares equal to -1.
        return res.get("code").getAsInt() == 0 ? res.getAsJsonArray("obj").get(0).getAsJsonObject().get(what).getAsInt() : -1;
    }

    @Test
    public void registerWithAnSmsCode() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String code = askCode(a, "13800000009", "获取验证码成功！");
        fill(a, code, "abc1234");
        a.findViewById(R.id.register_button).performClick();
        waitUntil("the screen to close", a::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The new account logs in with usertype 2.
        assertEquals("a student", 2, login("13800000009", "abc1234", "usertype"));
    }

    @Test
    public void resetAPasswordWithAnSmsCode() {
        ResetPwdActivity a = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        String code = askCode(a, "13800000001", "验证码已发送");
        fill(a, code, "n3wpass");
        a.findViewById(R.id.reset_button).performClick();
        waitUntil("the screen to close", a::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(101, login("13800000001", "n3wpass", "userid"));
        // After the reset, the old password no longer logs in.
        assertEquals(-1, login("13800000001", "123456", "userid"));
    }
}
