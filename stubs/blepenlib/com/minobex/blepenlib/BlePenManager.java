// Stand-in for the pen maker's BLE library's BlePenManager, written from this app's callers
// (BlePenStreamManager, MyApp): connects, notifies, writes and scans through Android's Bluetooth
// LE classes. Every callback is delivered on the main thread.
package com.minobex.blepenlib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.minobex.blepenlib.callback.BleGattCallback;
import com.minobex.blepenlib.callback.BleNotifyCallback;
import com.minobex.blepenlib.callback.BleScanCallback;
import com.minobex.blepenlib.callback.BleWriteCallback;
import com.minobex.blepenlib.data.BleDevice;
import com.minobex.blepenlib.exception.BleException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BlePenManager {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final long SCAN_MILLIS = 10000;
    private static final BlePenManager INSTANCE = new BlePenManager();

    private final Map<String, Link> links = new HashMap<>();
    private Context context;
    private BluetoothLeScanner scanner;
    private ScanCallback platformScan;
    private BleScanCallback scanCallback;
    private final List<BleDevice> scanned = new ArrayList<>();
    private final Runnable scanTimeout = this::cancelScan;

    private BlePenManager() {
    }

    public static BlePenManager getInstance() {
        return INSTANCE;
    }

    /** The application context. Nothing in the app hands it over, so it is taken from the running application. */
    public synchronized Context getContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return context;
    }

    public void connect(String mac, BleGattCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            BleDevice device = new BleDevice(mac);
            post(callback::onStartConnect);
            post(() -> callback.onConnectFail(device, new BleException("no Bluetooth or bad address: " + mac)));
            return;
        }
        connect(new BleDevice(adapter.getRemoteDevice(mac)), callback);
    }

    /** Connects GATT, then discovers services; success is reported once the services are known. */
    public void connect(BleDevice device, BleGattCallback callback) {
        post(callback::onStartConnect);
        Link old;
        synchronized (this) {
            old = links.remove(device.getMac());
        }
        if (old != null) old.gatt.close();
        Link link = new Link(device, callback);
        BluetoothGatt gatt = null;
        try {
            if (device.getDevice() != null) gatt = device.getDevice().connectGatt(getContext(), false, link, BluetoothDevice.TRANSPORT_LE);
        } catch (SecurityException ignored) {
        }
        if (gatt == null) {
            post(() -> callback.onConnectFail(device, new BleException("connectGatt failed")));
            return;
        }
        link.gatt = gatt;
        synchronized (this) {
            links.put(device.getMac(), link);
        }
    }

    /** Turns on notifications of a characteristic; its changes then reach the callback. */
    public void notify(BleDevice device, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        Link link = link(device);
        BluetoothGattCharacteristic c = characteristic(link, serviceUuid, notifyUuid);
        if (c == null) {
            post(() -> callback.onNotifyFailure(new BleException("characteristic not found: " + notifyUuid)));
            return;
        }
        link.notifyCallbacks.put(c.getUuid(), callback);
        if (!link.gatt.setCharacteristicNotification(c, true)) {
            link.notifyCallbacks.remove(c.getUuid());
            post(() -> callback.onNotifyFailure(new BleException("setCharacteristicNotification failed")));
            return;
        }
        BluetoothGattDescriptor d = c.getDescriptor(CLIENT_CONFIG);
        if (d == null) {
            post(callback::onNotifySuccess);
            return;
        }
        d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!link.gatt.writeDescriptor(d)) {
            link.notifyCallbacks.remove(c.getUuid());
            post(() -> callback.onNotifyFailure(new BleException("writeDescriptor failed")));
        }
    }

    public boolean stopNotify(BleDevice device, String serviceUuid, String notifyUuid) {
        Link link = link(device);
        BluetoothGattCharacteristic c = characteristic(link, serviceUuid, notifyUuid);
        if (c == null) return false;
        link.notifyCallbacks.remove(c.getUuid());
        boolean ok = link.gatt.setCharacteristicNotification(c, false);
        BluetoothGattDescriptor d = c.getDescriptor(CLIENT_CONFIG);
        if (ok && d != null) {
            d.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            ok = link.gatt.writeDescriptor(d);
        }
        return ok;
    }

    /** Writes data to a characteristic in one write; the result is reported as 1 of 1. */
    public void write(BleDevice device, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        Link link = link(device);
        BluetoothGattCharacteristic c = characteristic(link, serviceUuid, writeUuid);
        if (c == null || data == null) {
            post(() -> callback.onWriteFailure(new BleException("characteristic not found or no data: " + writeUuid)));
            return;
        }
        link.writeCallback = callback;
        link.writeData = data;
        c.setValue(data);
        if (!link.gatt.writeCharacteristic(c)) {
            link.writeCallback = null;
            post(() -> callback.onWriteFailure(new BleException("writeCharacteristic failed")));
        }
    }

    /** Scans for LE devices for ten seconds or until cancelScan, reporting each device once. */
    public void scan(BleScanCallback callback) {
        cancelScan();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner leScanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (leScanner == null) {
            post(() -> {
                callback.onScanStarted(false);
                callback.onScanFinished(new ArrayList<>());
            });
            return;
        }
        ScanCallback platform = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                post(() -> found(this, result.getDevice()));
            }

            @Override
            public void onScanFailed(int errorCode) {
                post(BlePenManager.this::cancelScan);
            }
        };
        synchronized (this) {
            scanner = leScanner;
            platformScan = platform;
            scanCallback = callback;
            scanned.clear();
        }
        try {
            leScanner.startScan(platform);
        } catch (SecurityException e) {
            synchronized (this) {
                platformScan = null;
                scanCallback = null;
            }
            post(() -> {
                callback.onScanStarted(false);
                callback.onScanFinished(new ArrayList<>());
            });
            return;
        }
        post(() -> callback.onScanStarted(true));
        new Handler(Looper.getMainLooper()).postDelayed(scanTimeout, SCAN_MILLIS);
    }

    private void found(ScanCallback from, BluetoothDevice device) {
        BleScanCallback callback;
        BleDevice bleDevice;
        synchronized (this) {
            if (platformScan != from) return;
            for (BleDevice d : scanned) if (d.getMac().equals(device.getAddress())) return;
            bleDevice = new BleDevice(device);
            scanned.add(bleDevice);
            callback = scanCallback;
        }
        callback.onScanning(bleDevice);
    }

    /** Stops a running scan and reports what it found. */
    public void cancelScan() {
        BleScanCallback callback;
        List<BleDevice> result;
        synchronized (this) {
            if (platformScan == null) return;
            try {
                scanner.stopScan(platformScan);
            } catch (SecurityException | IllegalStateException ignored) {
            }
            callback = scanCallback;
            result = new ArrayList<>(scanned);
            platformScan = null;
            scanCallback = null;
        }
        new Handler(Looper.getMainLooper()).removeCallbacks(scanTimeout);
        post(() -> callback.onScanFinished(result));
    }

    /** Disconnects; the connection's callback then gets onDisConnected with isActiveDisConnected true. */
    public void disconnect(BleDevice device) {
        Link link = link(device);
        if (link == null) return;
        link.active = true;
        link.gatt.disconnect();
    }

    public void disconnectAllDevice() {
        List<Link> all;
        synchronized (this) {
            all = new ArrayList<>(links.values());
        }
        for (Link link : all) {
            link.active = true;
            link.gatt.disconnect();
        }
    }

    private synchronized Link link(BleDevice device) {
        return device == null ? null : links.get(device.getMac());
    }

    private static BluetoothGattCharacteristic characteristic(Link link, String serviceUuid, String uuid) {
        if (link == null || !link.ready) return null;
        BluetoothGattService service = link.gatt.getService(UUID.fromString(serviceUuid));
        return service == null ? null : service.getCharacteristic(UUID.fromString(uuid));
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** One device's GATT connection and the callbacks waiting on it. */
    private class Link extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        volatile BluetoothGatt gatt;
        volatile boolean ready;
        volatile boolean active;
        volatile BleWriteCallback writeCallback;
        volatile byte[] writeData;

        Link(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                if (!g.discoverServices()) {
                    g.disconnect();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                synchronized (BlePenManager.this) {
                    if (links.get(device.getMac()) == this) links.remove(device.getMac());
                }
                g.close();
                if (ready) {
                    ready = false;
                    post(() -> callback.onDisConnected(active, device, g, status));
                } else {
                    post(() -> callback.onConnectFail(device, new BleException("connection failed, status " + status)));
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                ready = true;
                post(() -> callback.onConnectSuccess(device, g, status));
            } else {
                g.disconnect();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (!CLIENT_CONFIG.equals(d.getUuid())) return;
            BleNotifyCallback cb = notifyCallbacks.get(d.getCharacteristic().getUuid());
            if (cb == null) return;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                post(cb::onNotifySuccess);
            } else {
                notifyCallbacks.remove(d.getCharacteristic().getUuid());
                post(() -> cb.onNotifyFailure(new BleException("enabling notifications failed, status " + status)));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            changed(c, value);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            changed(c, c.getValue());
        }

        private void changed(BluetoothGattCharacteristic c, byte[] value) {
            BleNotifyCallback cb = notifyCallbacks.get(c.getUuid());
            if (cb == null || value == null) return;
            byte[] data = value.clone();
            post(() -> cb.onCharacteristicChanged(data));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            BleWriteCallback cb = writeCallback;
            byte[] data = writeData;
            writeCallback = null;
            if (cb == null) return;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                post(() -> cb.onWriteSuccess(1, 1, data));
            } else {
                post(() -> cb.onWriteFailure(new BleException("write failed, status " + status)));
            }
        }
    }
}
