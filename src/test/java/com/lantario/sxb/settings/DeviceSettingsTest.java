/*
 * Drives the device-settings screens under Robolectric and checks both what they show and the
 * platform state they change: a stored preference, window attributes, system settings, audio
 * stream volumes and saved Wi-Fi configurations. The blue-light test creates FloatService and
 * several activities together, so a switch flipped on one screen can be checked on the others and
 * on the floating view. The Wi-Fi test seeds scan results through the shadow WifiManager, follows
 * a list row into the connect screen, and ends with a faked network-state broadcast. The helpers
 * lay out lists, read the topmost decor child for the overlay colour, and replay a touch drag on
 * seek bars.
 */
package com.lantario.sxb.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.R;
import com.lantario.sxb.component.service.FloatService;
import com.lantario.sxb.ui.activity.AppBluefilterActivity;
import com.lantario.sxb.ui.activity.AppBrightnessActivity;
import com.lantario.sxb.ui.activity.AppVoiceActivity;
import com.lantario.sxb.ui.activity.AppWlanConnectActivity;
import com.lantario.sxb.ui.activity.AppWlanSettingActivity;
import com.lantario.sxb.ui.activity.XieyiActivity;
import com.lantario.sxb.utils.BlueFilterUtil;
import com.lantario.sxb.utils.Constans;
import com.lantario.sxb.utils.SPUtils;
import com.lantario.sxb.widget.FloatingView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** U13: blue-light filter, floating window, brightness, volume, Wi-Fi list and connection. */
public class DeviceSettingsTest extends AppTestSupport {

    /**
     * The tint expected while the filter is on is computed by the same utility from the default
     * filter level, so no colour value is written into the test.
     */
    private static final int TINT = BlueFilterUtil.Companion.getColor(Constans.Companion.getDEFAULT_BLUEFILTER());

    @Test
    public void theBlueLightFilterTintsEveryScreenAndTheFloatingWindowFollows() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<FloatService> service = Robolectric.buildService(FloatService.class).create();
        // The floating view is already in the window manager once the service is created, before
        // the filter is touched.
        assertTrue(floatingShown(app));
        // This screen is built before the switch is flipped, so its overlay shows whether a change
        // reaches screens that are already open.
        Activity other = Robolectric.buildActivity(XieyiActivity.class).setup().get();
        AppBluefilterActivity a = Robolectric.buildActivity(AppBluefilterActivity.class).setup().get();
        CompoundButton blue = a.findViewById(R.id.blue_switch);
        assertFalse(blue.isChecked());

        blue.performClick();
        // The default passed to SPUtils.get is the opposite of the expected value, so the check
        // fails if nothing was stored. The same holds for the false check after the second click.
        assertTrue((Boolean) SPUtils.get(app, Constans.Companion.getBLUEFILTER_TAG(), false));
        assertEquals(TINT, overlayColor(a));
        assertEquals(TINT, overlayColor(other));
        assertTrue(floatingShown(app));
        // A screen opened after the switch carries the tint from the start.
        assertEquals(TINT, overlayColor(Robolectric.buildActivity(AppVoiceActivity.class).setup().get()));

        blue.performClick();
        assertFalse((Boolean) SPUtils.get(app, Constans.Companion.getBLUEFILTER_TAG(), true));
        assertEquals(Color.TRANSPARENT, overlayColor(a));
        assertEquals(Color.TRANSPARENT, overlayColor(other));
        // Turning the filter off removes the floating view as well as clearing the tint on both
        // open screens.
        assertFalse(floatingShown(app));
        service.destroy();
    }

    @Test
    public void brightnessAndVolumeAreSet() {
        Application app = RuntimeEnvironment.getApplication();
        // WRITE_SETTINGS is granted and a brightness of 100 is stored before the screen opens, so
        // the seek bar's starting position of 100 comes from the system value.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        ActivityController<AppBrightnessActivity> c = Robolectric.buildActivity(AppBrightnessActivity.class).setup();
        AppBrightnessActivity a = c.get();
        SeekBar bright = a.findViewById(R.id.brightness_seekbar);
        assertEquals(100, bright.getProgress());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_seek_control).getVisibility());
        drag(bright, 200);
        // The window brightness is a fraction of the 0 to 255 scale: 200 / 255 is about 0.784,
        // compared within 0.001.
        assertEquals(200 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        c.pause();
        // The system-wide brightness is read back only after pause, and is expected to hold the
        // dragged value of 200.
        assertEquals(200, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        ((CompoundButton) a.findViewById(R.id.brightness_switch)).performClick();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        // Switching to automatic brightness hides the manual slider row.
        assertEquals(View.GONE, a.findViewById(R.id.ll_seek_control).getVisibility());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        AppVoiceActivity v = Robolectric.buildActivity(AppVoiceActivity.class).setup().get();
        SeekBar media = v.findViewById(R.id.app_voice_media_seekbar);
        SeekBar notice = v.findViewById(R.id.app_voice_notice_seekbar);
        // The media bar's range is the music stream's maximum reported by AudioManager.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), media.getMax());
        drag(media, 9);
        drag(notice, 3);
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The notice bar is expected to drive STREAM_SYSTEM.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
    }

    @Test
    public void wifiNetworksAreListedAndOneIsJoinedWithItsPassword() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is enabled and two networks are seeded before the screen opens. HomeNet carries
        // WPA2 capabilities, while Library has only [ESS], which the list labels as open.
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(scan("HomeNet", "[WPA2-PSK-CCMP][ESS]"), scan("Library", "[ESS]")));

        AppWlanSettingActivity a = Robolectric.buildActivity(AppWlanSettingActivity.class).setup().get();
        assertTrue(((CompoundButton) a.findViewById(R.id.wifi_switch)).isChecked());
        RecyclerView rv = a.findViewById(R.id.m_recycleview);
        waitUntil("the networks", () -> rv.getAdapter().getItemCount() == 2);
        assertEquals("HomeNet", rowText(rv, 0, R.id.wifi_name_textview));
        assertEquals("加密", rowText(rv, 0, R.id.status_textview));
        assertEquals("开放", rowText(rv, 1, R.id.status_textview));

        // Clicking a row's background view only records an intent. Robolectric does not start the
        // screen by itself, so that intent is used to build AppWlanConnectActivity.
        row(rv, 0).findViewById(R.id.background_textview).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AppWlanConnectActivity.class.getName(), next.getComponent().getClassName());
        AppWlanConnectActivity c = Robolectric.buildActivity(AppWlanConnectActivity.class, next).setup().get();
        assertEquals("HomeNet", ((TextView) c.findViewById(R.id.titleView)).getText().toString());
        assertEquals("WPA2", ((TextView) c.findViewById(R.id.wifi_type)).getText().toString());

        c.findViewById(R.id.wifi_connect_button).performClick();
        // An empty password is refused with a toast. The password is set only after this check.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) c.findViewById(R.id.wifi_password_text)).setText("secret123");
        c.findViewById(R.id.wifi_connect_button).performClick();
        WifiConfiguration home = saved(wifi, "HomeNet");
        // WifiConfiguration holds an ASCII pre-shared key wrapped in double quotes, so secret123
        // is expected as "secret123".
        assertEquals("\"secret123\"", home.preSharedKey);
        // getLastEnabledNetwork gives a pair whose first item is the network id. It must match the
        // id of the saved HomeNet entry.
        assertEquals(home.networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);

        // A connected Wi-Fi network with the chosen SSID is announced through the platform
        // broadcast. settle gives the screen's receiver time to run, after which it toasts and
        // finishes.
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        WifiInfo info = new WifiInfo.Builder().setSsid("HomeNet".getBytes(StandardCharsets.UTF_8)).build();
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, connected).putExtra(WifiManager.EXTRA_WIFI_INFO, info));
        settle();
        assertEquals("已连接", ShadowToast.getTextOfLatestToast());
        assertTrue(c.isFinishing());

        row(rv, 1).findViewById(R.id.background_textview).performClick();
        // Clicking the open network is expected to save it with key management NONE, with no
        // password step driven here.
        assertTrue(saved(wifi, "Library").allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
    }

    private static ScanResult scan(String ssid, String capabilities) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        // The BSSID ends in the SSID's length, so HomeNet, with 7 letters, gets 02:00:00:00:00:07.
        r.BSSID = "02:00:00:00:00:0" + ssid.length();
        r.capabilities = capabilities;
        // Every seeded network gets the same signal level of -50.
        r.level = -50;
        return r;
    }

    private static WifiConfiguration saved(WifiManager wifi, String ssid) {
        for (WifiConfiguration w : wifi.getConfiguredNetworks()) {
            // Configured SSIDs are kept in double quotes, so the bare name is quoted before it is
            // compared.
            if (("\"" + ssid + "\"").equals(w.SSID)) {
                return w;
            }
        }
        // Throwing AssertionError makes a network that was not saved fail the test like a failed
        // assert.
        throw new AssertionError(ssid + " not saved");
    }

    /** Moves the seek bar as a finger does: the value is applied when the drag ends. */
    private static void drag(SeekBar bar, int value) {
        // The listener is taken from the shadow because SeekBar has no getter for it. Calling
        // start, set and stop in that order makes a screen that applies its value only when
        // tracking stops see a whole drag.
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(value);
        l.onStopTrackingTouch(bar);
    }

    /** The colour of the full-screen overlay every screen lays over its content. */
    private static int overlayColor(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // The overlay is taken to be the last child of the decor view. Its background must be a
        // ColorDrawable, or the cast throws.
        return ((ColorDrawable) decor.getChildAt(decor.getChildCount() - 1).getBackground()).getColor();
    }

    /** Whether the floating view is in a window of its own. */
    private static boolean floatingShown(Application app) {
        // Idling the main looper first lets posted window additions and removals finish before the
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            // Only a FloatingView that still has a parent counts as shown.
            if (v instanceof FloatingView && v.getParent() != null) {
                return true;
            }
        }
        return false;
    }

    private static View row(RecyclerView rv, int position) {
        // The list is measured and laid out at a fixed size so that view holders exist for the
        // rows asked for.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }
}
