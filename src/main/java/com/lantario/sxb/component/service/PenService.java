/*
 * Bound service that connects to a digital pen over Bluetooth LE through PenBLEManager and relays
 * pen events to the app over EventBus. A client binds, gets a PenBinder and calls connectPen. That
 * call creates the manager from license bytes, attaches the connect and stream listeners, starts
 * the connection and posts a progress-dialog event. The connect listener and the disconnect
 * callback update the shared m_PenStatus and post events that close that dialog. The stream
 * listener posts pen down, move and up events, and getConnectPenName reads the same status.
 */
package com.lantario.sxb.component.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.lzy.okgo.utils.HttpUtils;
import com.minobex.digitalpen.connect.OnPenConnectListener;
import com.minobex.digitalpen.connect.OnPenStreamListener;
import com.minobex.digitalpen.connect.PenBLEManager;
import com.minobex.digitalpen.scan.OnBLEScanListener;
import com.lantario.sxb.bean.eventbus.zj.PenEvent;
import com.lantario.sxb.bean.eventbus.zj.ProgressDialogEvent;
import com.lantario.sxb.utils.L;
import com.lantario.sxb.utils.tsd.MyLicense;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;

public class PenService extends Service {

    String TAG = "PenService";
    private PenBinder mBinder = new PenBinder();
    private String mDeviceName;
    private String mDeviceAddress;
    /**
     * The stream callbacks lock on this object, so the PenMove, PenDown and PenUp posts never run
     * at the same time.
     */
    Object m_SyncObject = new Object();

    /**
     * Of these states, the callbacks in this class only move m_PenStatus between PEN_DISCONNECTED
     * and PEN_CONNECTED.
     */
    enum PenStatus {
        PEN_INIT,
        PEN_DISCONNECTED,
        PEN_SEARCH_SERVICE,
        PEN_CONNECTTING_APPLICATION_LAYER,
        PEN_CONNECTED
    }

    private PenBLEManager mPenBLEManager;

    /**
     * It starts as disconnected, so the first connectPen call always posts the progress dialog.
     */
    PenStatus m_PenStatus = PenStatus.PEN_DISCONNECTED;
    /**
     * These reason codes are compared with the nReason value that onConnectFailed passes on.
     */
    final int FAIL_RESULT_DISCOONECT = 0;
    final int FAIL_RESULT_FAIL_TO_SEARCH = 1;
    final int FAIL_RESULT_FAIL_TO_FIND = 2;
    final int FAIL_RESULT_ERROR_GATT = 3;

    @Override
    public IBinder onBind(Intent intent) {
        // mContext is set only on bind, and the toasts in connectPen and checkConnectionFailReason
        // use it, so it is set once a client holds the binder.
        mContext = this;
        return mBinder;
    }

    private Context mContext;

    /**
     * The PenBLEManager is a process-wide instance that outlives this service, so the pen is
     * disconnected and this service's listeners are taken off it here.
     */
    @Override
    public void onDestroy() {
        if (mPenBLEManager != null) {
            mPenBLEManager.disconnect();
            mPenBLEManager.setOnPenStreamListener(null);
            mPenBLEManager.setOnPenConnectListener(null);
        }
        super.onDestroy();
    }

    /**
     * Pen Connection Fail Reason
     *
     * @param nReason
     */
    void checkConnectionFailReason(final int nReason) {
        // The reason code is mapped to a status text, e.g. 1 gives the IBIS service message, and
        // an unlisted code such as 7 gives Not Defined.
        String MPenStatusStr = "";
        if (nReason == FAIL_RESULT_DISCOONECT) {
            MPenStatusStr = "点阵笔状态 : Disconnected.";
        } else if (nReason == FAIL_RESULT_FAIL_TO_SEARCH) {
            MPenStatusStr = "点阵笔状态 : Failed to search IBIS service.";
        } else if (nReason == FAIL_RESULT_FAIL_TO_FIND) {
            MPenStatusStr = "点阵笔状态 : Failed to search IBIS Pen.";
        } else if (nReason == FAIL_RESULT_ERROR_GATT) {
            // GATT 错误时提示为空
        } else {
            MPenStatusStr = "点阵笔状态 : Not Defined.";
        }
        // The text is copied into a final local so that the anonymous Runnable can capture it.
        final String finalMPenStatusStr = MPenStatusStr;
        // Toasts have to be shown from the main thread, so the message is posted there.
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toasty.info(mContext, finalMPenStatusStr, Toast.LENGTH_SHORT).show();
            }
        });

    }

    public class PenBinder extends Binder {

        //连接笔
        public void connectPen(String devName, String devAddress) {
            mDeviceName = devName;
            mDeviceAddress = devAddress;
            // Each call creates a new manager from the license bytes; null means validation
            // failed, and the method returns before any listener is attached or any connection is
            // made.
            mPenBLEManager = PenBLEManager.create(MyLicense.getBytes());
            if (mPenBLEManager == null) {
                Toasty.error(mContext,"验证失败！",Toast.LENGTH_SHORT).show();
                return;
            }
            // Listeners are attached before connect so that callbacks from the connection attempt
            // reach this service.
            mPenBLEManager.setOnPenStreamListener(mOnPenStreamListener);
            mPenBLEManager.setOnPenConnectListener(mOnPenConnectListener);
            mPenBLEManager.connect(mDeviceName,mDeviceAddress);
            // The dialog is only requested when not already connected; calling again while
            // PEN_CONNECTED posts nothing.
            if (m_PenStatus == PenStatus.PEN_DISCONNECTED) {
                //正在连接
                ProgressDialogEvent progressDialogEvent = new ProgressDialogEvent();
                progressDialogEvent.type = 2;
                progressDialogEvent.msg = "点阵笔连接中";
                // showType 1 here pairs with the showType 0 events posted by onConnected,
                // onConnectFailed and onDisconnected, which close the same dialog.
                progressDialogEvent.showType = 1;
                EventBus.getDefault().post(progressDialogEvent);
            }
        }

        public String getConnectPenName(){
            // The method returns null for every status other than PEN_CONNECTED, including before
            // any connection attempt.
            if (m_PenStatus == PenStatus.PEN_CONNECTED) {
                return mDeviceName;
            }else {
                return null;
            }
        }
    }

    /**
     * PenBLEManager 连接状态
     */
    OnPenConnectListener mOnPenConnectListener = new OnPenConnectListener() {
        @Override
        public void onPenServiceStarted() {
            L.i("点阵笔-开始连接");
        }

        @Override
        public void onConnected(int nError) {
            L.i("点阵笔-连接成功 penType : " + nError);
            // nError is logged as the pen type, and the status becomes connected whatever its
            // value.
            m_PenStatus = PenStatus.PEN_CONNECTED;
            ProgressDialogEvent progressDialogEvent = new ProgressDialogEvent();
            progressDialogEvent.showType = 0;
            EventBus.getDefault().post(progressDialogEvent);
        }

        @Override
        public void onConnectFailed(int nReason) {
            // The failure toast is queued first; the status resets and the dialog closes for every
            // reason code.
            checkConnectionFailReason(nReason);
            m_PenStatus = PenStatus.PEN_DISCONNECTED;
            //取消进度条
            ProgressDialogEvent progressDialogEvent = new ProgressDialogEvent();
            progressDialogEvent.showType = 0;
            EventBus.getDefault().post(progressDialogEvent);
            L.i("mOnPenConnectListener onConnectFailed] reasonCode : " + nReason);
        }
    };

    /**
     * PenBLEManager 接受数据
     */
    OnPenStreamListener mOnPenStreamListener = new OnPenStreamListener() {

        @Override
        public int onNoCoord(int error) {
            synchronized (m_SyncObject) {
            }
            return 0;
        }

        @Override
        public int onMemoryFillLevel(int nMemoryFillLevel) {
            //设备存储数据空间所使用百分比值
            L.i("点阵笔-内存:" + nMemoryFillLevel);
            synchronized (m_SyncObject) {
            }
            return 0;
        }

        @Override
        public int onRemainBattery(int nRemainBattery) {
            //设备剩余电量百分比值
            L.i("点阵笔-电量:" + nRemainBattery);
            synchronized (m_SyncObject) {
            }
            return 0;
        }

        @Override
        public int onDisconnected() {
            L.i("点阵笔-断开连接");
            // Resetting to PEN_DISCONNECTED lets the next connectPen call show the progress dialog
            // again.
            m_PenStatus = PenStatus.PEN_DISCONNECTED;
            //取消进度条
            ProgressDialogEvent progressDialogEvent = new ProgressDialogEvent();
            progressDialogEvent.showType = 0;
            EventBus.getDefault().post(progressDialogEvent);
            return 0;
        }

        @Override
        public int onCoord(long nTimeStamp, long nPageAddr, short nOwnerID,
                           short nNoteID, int nPageAddr3) {
            synchronized (m_SyncObject) {
                // The page address is passed on as a string and the other values go to
                // PenMoveModel unchanged; the log labels them as x, y and force.
                EventBus.getDefault().post(new PenEvent(PenEvent.EventType.PenMove,new PenEvent.PenMoveModel(nTimeStamp,nPageAddr + "",nOwnerID,nNoteID,nPageAddr3)));
                Log.i(TAG, "点阵笔-onCoord] time : " + nTimeStamp + ", page : " + nPageAddr
                        + ", nX : " + nOwnerID + ", nY : " + nNoteID + ", nForce : " + nPageAddr3);
            }
            return 0;
        }

        @Override
        public int onPendown() {
            synchronized (m_SyncObject) {

                // PenDown and PenUp carry no model, so subscribers get positions only from the
                // PenMove events between them.
                EventBus.getDefault().post(new PenEvent(PenEvent.EventType.PenDown,null));
            }
            return 0;
        }

        @Override
        public int onPenup() {
            synchronized (m_SyncObject) {
                EventBus.getDefault().post(new PenEvent(PenEvent.EventType.PenUp,null));
            }
            return 0;
        }

        @Override
        public int onSoundStatus(byte a, byte b) {
            return 0;
        }

        @Override
        public int onNewSession(long nTimeStamp, int nVid, int nPid, String penSerial, String swVersion) {
            L.i("mOnPenStreamListener onNewSession] nTimeStamp : " + nTimeStamp + ", nVid : " + nVid + ", nPid :" + nPid+",penSerial:"+penSerial+"--swver:"+swVersion);
            return 0;
        }
    };

    /**
     * PenBLEManager 寻找设备 进行连接
     */
    OnBLEScanListener mOnBLEScanListener = new OnBLEScanListener() {

        @Override
        public void onDeviceFound(final BluetoothDevice dev) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a device whose address matches the one stored by connectPen starts a
                    // connect, and nothing happens before a manager exists.
                    if (dev.getAddress() != null) {
                        if (dev.getAddress().equals(mDeviceAddress) == true
                                ) {
                            if (mPenBLEManager != null) {
                                mPenBLEManager.connect(dev.getName(), dev.getAddress());
                            }
                        }
                    }
                }
            });
        }
    };

}
