// Stand-in for the pen library's PGBLEInterface, written from this app's callers (PenManager uses
// it for ADP_611 pens): the Bluetooth LE pen transport. No pen can be had here, so it plays one:
// a connect request to a valid address is answered on the main thread as connected, a new-session
// request with the pen's information, and a disconnect as disconnected. Host messages go nowhere.
package com.rallavio.lib.streaming.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rallavio.lib.streaming.OnPenDataListener;
import com.rallavio.lib.streaming.PGPenInterface;
import com.rallavio.sdk.pen.PenCommand;

public class PGBLEInterface extends PGPenInterface {
    private static PGBLEInterface instance;

    final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String address;

    private PGBLEInterface(Context context) {
        this.context = context;
    }

    public static synchronized PGBLEInterface GetInstance(Context context) {
        if (instance == null) instance = new PGBLEInterface(context);
        return instance;
    }

    @Override
    public void penConnectReq(final String address, OnPenDataListener listener, boolean secure, int maxTry) {
        registerListener(listener);
        mbConnReqCancelled = false;
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            OnConnectFailed(PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_INVALID_ADDRESS);
            return;
        }
        handler.post(() -> {
            if (mbConnReqCancelled) return;
            this.address = address;
            NotifyConnection(NOTIFY_CONNECTION.NC_CONNECT_STATE, new NotifyConnectStateArgs(
                    PenCommand.PEN_CONNECT_STATE.STATE_CONNECTED, PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_NONE));
        });
    }

    @Override
    public boolean penPenInfoReq() {
        final OnPenDataListener listener = mOnPenDataListener;
        if (address == null || listener == null) return false;
        final String name = address;
        handler.post(() -> listener.onPenInfo(0L, (short) 0, (short) 0, name, "", mPenMode));
        return true;
    }

    @Override
    public void penDisconnectReq() {
        if (address == null) return;
        address = null;
        handler.post(() -> OnDisconnected(PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_NONE));
    }

    @Override
    public void penCancelReq() {
        mbConnReqCancelled = true;
        penDisconnectReq();
    }

    @Override
    protected void sendHostMessage(byte[] msg, byte len) {
    }
}
