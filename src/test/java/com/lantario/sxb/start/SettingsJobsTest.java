/*
 * Covers settings flows against the test backend: the agreement page opened from the guide, the
 * version check and update download when MainActivity starts, the up-to-date case on the settings
 * screen, logout, and the toasts for connectivity broadcasts. Two @Before methods run before each
 * test. One grants the storage, camera, Wi-Fi and location permissions, and the other clears
 * AppUpdate's static instance. The update tests follow the dialogs through
 * ShadowDialog.getLatestDialog and read the outcome from the shadow application's started
 * activities and the latest toast.
 */
package com.lantario.sxb.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.MyApp;
import com.lantario.sxb.R;
import com.lantario.sxb.api.ApiConfig;
import com.lantario.sxb.ui.activity.AppSettingActivity;
import com.lantario.sxb.ui.activity.GuideActivity;
import com.lantario.sxb.ui.activity.MainActivity;
import com.lantario.sxb.ui.activity.XieyiActivity;
import com.lantario.sxb.utils.AppUpdate;
import com.lantario.sxb.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

/** Agreement, update check, log out, network toasts. */
public class SettingsJobsTest extends AppTestSupport {

    /**
     * Set in grant before each test, and used by every test that needs the application.
     */
    private Application app;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Each test is a new start of the app, so the process-wide AppUpdate is made anew. */
    @Before
    public void newProcess() throws Exception {
        Field instance = AppUpdate.class.getDeclaredField("mAppUpdate");
        // The field is private, so setAccessible is needed. Passing null as the target works
        // because the field is static.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void guideLinkOpensTheAgreementPage() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.xieyi_btn).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(XieyiActivity.class.getName(), next.getComponent().getClassName());

        XieyiActivity xieyi = Robolectric.buildActivity(XieyiActivity.class, next).setup().get();
        WebView web = xieyi.findViewById(R.id.webView);
        // The page is expected to load from the app's assets, and the next line checks that this
        // asset exists and has content.
        assertEquals("file:///android_asset/xieyi.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(xieyi.getAssets().open("xieyi.html").available() > 0);
    }

    @Test
    public void newerServerVersionBringsTheUpdateDialog() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Building MainActivity alone is enough to start the version check. The dialog is waited
        // for because it arrives only after the server replies.
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("版本升级", dialog.getTitleView().getText().toString());
        assertEquals("修复已知问题", ((TextView) dialog.getCustomView().findViewById(R.id.tv_update_content)).getText().toString());
        // The application's isHasCheck flag is still false while the update dialog is up.
        assertFalse(((MyApp) app).isHasCheck);

        // Confirming starts the download, and once it ends a second dialog asks whether to
        // install.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil("the install prompt", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && "安装包已下载，是否安装?".equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over through a content URI whose authority is the package name
        // plus .provider.
        assertEquals(app.getPackageName() + ".provider", install.getData().getAuthority());
    }

    @Test
    public void brokenDownloadSaysSoWithoutInstalling() throws Exception {
        // the server now holds a file that is no package under the version's path
        HttpURLConnection put = (HttpURLConnection) new URL(base + "oss/apk/sxb_2.apk").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write("not a package".getBytes(StandardCharsets.UTF_8));
        // A 200 reply shows the broken file is in place before the app starts its check.
        assertEquals(200, put.getResponseCode());

        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil("the failure toast", () -> "文件下载失败".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // Once the failure toast has appeared and the app has settled, the dialog still shows its
        // downloading text and no installer has been started.
        assertEquals("正在下载安装包，请稍候...", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void sameVersionSaysUpToDate() throws Exception {
        // the installed build carries the server's versioncode (2 in the seed)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        View hint = settings.findViewById(R.id.img_version_hint);
        // The red version-hint dot is expected to go once the check finds no newer version.
        waitUntil("the red dot to go", () -> hint.getVisibility() == View.GONE);

        settings.findViewById(R.id.upversion_setting_textview).performClick();
        waitUntil("the up-to-date toast", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // No update dialog may be showing: either none was made or the last one is closed.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logoutClearsUserAndTagsAndReopensHome() {
        student();
        // A tag is set first so that logout can be seen to clear it.
        JPushInterface.setTags(app, 0, Collections.singleton("rt_pt"));
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.exit_rl).getVisibility());

        settings.findViewById(R.id.exit_textview).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        dialog.findViewById(R.id.tvSure).performClick();

        // The default "x" differs from the expected empty string, so the check fails if the stored
        // user is missing rather than set to empty.
        assertEquals("", SPUtils.get(app, ApiConfig.SPUSERMODEl, "x"));
        assertTrue(JPushInterface.getStoredTags().isEmpty());
        // Logout ends by starting MainActivity from the settings screen.
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void networkChangesAreToasted() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // A null active network is how the shadow reports no connection, and the broadcast lets
        // the app's receiver react to it.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil("the disconnected toast", () -> "网络连接断开".equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The same broadcast with a connected Wi-Fi network now brings the connected toast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil("the connected toast", () -> "网络已连接".equals(ShadowToast.getTextOfLatestToast()));
    }
}
