/*
 * Covers choosing a Bluetooth pen from the scan list, reconnecting the last pen from the
 * application, and the pen service's connect call. Pens are made known to the pen library through
 * PenCommAgent.addPen, and the scan screen lists them. The choice and the connection progress
 * leave the screens as EventBus events, which the test reads as a sticky event or through a
 * subscriber. Pens and sticky events live in static state, so forgetPens clears both after every
 * test.
 */
package com.lantario.sxb.pen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lantario.sxb.AppTestSupport;
import com.lantario.sxb.MyApp;
import com.lantario.sxb.R;
import com.lantario.sxb.api.ApiConfig;
import com.lantario.sxb.bean.eventbus.zj.ProgressDialogEvent;
import com.lantario.sxb.bean.vo.PenConnectEvent;
import com.lantario.sxb.component.service.PenService;
import com.lantario.sxb.ui.activity.PenConnnectActivity;
import com.lantario.sxb.utils.SPUtils;
import com.minobex.blepenlib.data.BleDevice;
import com.tqltech.tqlpencomm.PenCommAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** U09: scan for Bluetooth pens, choose one; reconnect the last pen. */
public class PenConnectTest extends AppTestSupport {

    /**
     * The same address is used for the remote device and for the address expected in the posted
     * event.
     */
    private static final String MAC = "00:11:22:33:44:55";

    @After
    public void forgetPens() {
        // PenCommAgent's pen list and the default EventBus outlive a test. Without clearing them,
        // a pen or PenConnectEvent left by one test would show up in the next.
        PenCommAgent.removeAllPens();
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void scanListsThePenAndChoosingItPostsItsAddress() {
        BluetoothDevice pen = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        // The name set on the shadow device is the text the scan row is expected to show.
        shadowOf(pen).setName("TQL-pen-1");
        PenCommAgent.addPen(pen);

        PenConnnectActivity screen = Robolectric.buildActivity(PenConnnectActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.m_recycleview);
        // Rows appear after the scan rather than during setup, so the test waits for exactly one
        // row.
        waitUntil("the pen to be listed", () -> list.getChildCount() == 1);
        assertTrue(texts(list.getChildAt(0)).contains("TQL-pen-1"));

        list.getChildAt(0).findViewById(R.id.action_button).performClick();
        // Choosing a pen posts a sticky PenConnectEvent, which can still be read after the post,
        // and closes the screen.
        assertEquals(MAC, EventBus.getDefault().getStickyEvent(PenConnectEvent.class).getPenAddress());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLastPenIsReconnectedAndMarkedInTheScan() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // Nothing has been connected yet in this test, so the toast 尚未连接过智能笔 (no pen connected
        // before) is expected.
        app.connectLastPen();
        assertEquals("尚未连接过智能笔", ShadowToast.getTextOfLatestToast());

        BluetoothDevice pen = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        shadowOf(pen).setName("TQL-pen-1");
        // The assert below expects two 正在连接... progress events. One comes from connectPen and one
        // from connectLastPen, which this time has a saved pen.
        Connecting connecting = new Connecting();
        EventBus.getDefault().register(connecting);
        app.connectPen(new BleDevice(pen));
        app.connectLastPen();
        EventBus.getDefault().unregister(connecting);
        assertEquals(2, connecting.count);
        // connectPen stored the device name under PENLASTNAME.
        assertEquals("TQL-pen-1", SPUtils.get(app, ApiConfig.PENLASTNAME, ""));

        PenCommAgent.addPen(pen);
        PenConnnectActivity screen = Robolectric.buildActivity(PenConnnectActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.m_recycleview);
        waitUntil("the pen to be listed", () -> list.getChildCount() == 1);
        // The scan marks the remembered pen by appending (我) to its name.
        assertTrue(texts(list.getChildAt(0)).contains("TQL-pen-1(我)"));
    }

    @Test
    public void connectingThroughThePenServiceIsRefusedByTheLicence() {
        // The service is created and bound with no pen present. Its connect call fails the licence
        // check, shows 验证失败！ and leaves no connected name.
        PenService service = Robolectric.buildService(PenService.class).create().get();
        PenService.PenBinder binder = (PenService.PenBinder) service.onBind(new Intent(service, PenService.class));
        binder.connectPen("TQL-pen-1", MAC);
        assertEquals("验证失败！", ShadowToast.getTextOfLatestToast());
        assertNull(binder.getConnectPenName());
    }

    /**
     * This subscriber is registered only around the two connect calls, so progress events posted
     * elsewhere are not counted.
     */
    public static class Connecting {
        int count;

        @Subscribe
        public void on(ProgressDialogEvent e) {
            // Only events with type 2, showType 1 and exactly this message are counted; any other
            // progress event is ignored.
            if (e.type == 2 && e.showType == 1 && "正在连接...".equals(e.msg)) count++;
        }
    }

    /**
     * Joins the text of every TextView under v depth first, each followed by '|', so callers test
     * it with contains. A TextView returns its own text with no separator, and other leaf views
     * give an empty string.
     */
    private static String texts(android.view.View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(texts(g.getChildAt(i))).append('|');
        }
        return sb.toString();
    }
}
