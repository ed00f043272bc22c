// Stand-in for the TQL pen SDK's PenCommAgent, written from this app's callers
// (ui/activity/PenConnnectActivity): no radio is used. A scan reports, on the main thread, the
// pens this stand-in has been told exist (addPen; none by default), so a test can play the pens.
package com.tqltech.tqlpencomm;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PenCommAgent {
    private static final List<BluetoothDevice> PENS = new ArrayList<>();
    private static final int RSSI = -60;
    private static PenCommAgent instance;

    private final Application application;
    private Handler handler;
    private boolean ready;

    private PenCommAgent(Application application) {
        this.application = application;
    }

    public static synchronized PenCommAgent GetInstance(Application application) {
        if (instance == null) instance = new PenCommAgent(application);
        return instance;
    }

    /** Makes a pen known to scans, as if it were switched on nearby. */
    public static synchronized void addPen(BluetoothDevice pen) {
        PENS.add(pen);
    }

    /** Forgets every pen addPen made known. */
    public static synchronized void removeAllPens() {
        PENS.clear();
    }

    /** Prepares the agent; false when the device has no Bluetooth. */
    public boolean init() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        ready = BluetoothAdapter.getDefaultAdapter() != null;
        return ready;
    }

    /** Starts a scan: each known pen is reported once. False, with onScanFailed, without Bluetooth. */
    public boolean FindAllDevices(final BLEScanner.OnBLEScanListener listener) {
        if (handler == null) init();
        stopFindAllDevices();
        if (!ready) {
            handler.post(() -> listener.onScanFailed(new BLEException("Bluetooth is not available")));
            return false;
        }
        List<BluetoothDevice> pens;
        synchronized (PenCommAgent.class) {
            pens = new ArrayList<>(PENS);
        }
        for (final BluetoothDevice pen : pens) {
            handler.post(() -> listener.onScanResult(pen, RSSI, new byte[0]));
        }
        return true;
    }

    /** Ends the scan: results not yet delivered are dropped. */
    public void stopFindAllDevices() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }
}
