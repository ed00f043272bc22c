/*
 * Puts a stored student whose name differs from the server's into SPUtils and opens SMainActivity.
 * It checks that the screen fetches the user, shows the server's name and phone, and writes the
 * refreshed user back to SPUSERMODEl. The test then taps exit and finds the confirmation dialog by
 * its title among every dialog shown. It confirms, then checks that the stored user is cleared and
 * that LoginActivity starts with FLAG_ACTIVITY_CLEAR_TASK.
 */
package com.lantario.sxb.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.MyApp;
import com.lantario.sxb.R;
import com.lantario.sxb.api.ApiConfig;
import com.lantario.sxb.bean.vo.TUserBean;
import com.lantario.sxb.ui.activity.LoginActivity;
import com.lantario.sxb.ui.activity.SMainActivity;
import com.lantario.sxb.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** U03: the older student home's user centre refreshes the user from the server and logs out. */
public class UserCentreTest extends AppTestSupport {

    @Test
    public void userCentreRefreshesTheUserAndLogsOut() {
        TUserBean u = student();
        // The stored name is changed so that the screen can show the server's name only after a
        // real refresh.
        u.setUsername("旧名字");
        SPUtils.put(MyApp.getContext(), ApiConfig.SPUSERMODEl, JSON.toJSONString(u));

        SMainActivity a = Robolectric.buildActivity(SMainActivity.class).setup().get();
        TextView name = a.findViewById(R.id.nickname_textview);
        waitUntil("the user refreshed", () -> "张小明".equals(name.getText().toString()));
        assertEquals("13800000001", ((TextView) a.findViewById(R.id.phone_textview)).getText().toString());
        assertEquals("张小明", JSON.parseObject(SPUtils.get(a, ApiConfig.SPUSERMODEl, "").toString(), TUserBean.class).getUsername());

        a.findViewById(R.id.exit_button).performClick();
        Dialog logout = null;
        // Every shown dialog is searched, not just the latest, and the last one whose tvTitle
        // matches the logout question is kept.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView title = d.findViewById(R.id.tvTitle);
            if (title != null && "确定要退出登录吗？".equals(title.getText().toString())) logout = d;
        }
        logout.findViewById(R.id.tvSure).performClick();
        // The "x" default makes this pass only when the key was set to an empty string.
        assertEquals("", SPUtils.get(a, ApiConfig.SPUSERMODEl, "x"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The clear-task flag drops the home screen from the back stack.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
