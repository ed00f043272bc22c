/*
 * Finds a USB HID device with a fixed vendor and product ID, obtains USB permission, claims its
 * HID interface and hands the open connection and interrupt endpoints to the bound HIDService for
 * reading. findDevice runs the search: it calls findIntfAndEpt once and, if that neither connects
 * nor requests permission, retries every second on a Timer thread. findIntfAndEpt picks the
 * interface and then either requests permission or calls openUSBDevice, which claims the interface
 * and calls getEndpoint to check the endpoints and start communication. The connected and
 * requestPermission flags, which can also be set from outside through the setters, stop the
 * retries and control the permission request.
 */
package com.minobex.lib102.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.minobex.lib102.callback.OnPenStreamListener;
import com.minobex.lib102.util.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class ScanHIDDevice {
    static final String TAG = "ScanHIDDevice_tag";
    private UsbManager mUsbManager;
    private UsbDevice mUsbDevice;
    private UsbInterface mInterface;
    private UsbDeviceConnection mDeviceConnection;
    private UsbEndpoint epIn;
    private UsbEndpoint epOut;
    private OnPenStreamListener mOnPenStreamListener;
    /**
     * The permission result is broadcast with this action, so whatever listens for it must filter
     * on the same string.
     */
    private String TAG_UsbPermission = "ACTION_USB_PERMISSION";//权限
    private HIDService.MyBind myBind;
    private Context mContext;

    public ScanHIDDevice(Context context ){
        mContext = context;
    }

    private Timer timer;
    /**
     * While true, findIntfAndEpt may request permission and the retry timer keeps running; it is
     * changed from outside through setConnected.
     */
    private boolean connected;
    private int retCode;
    private UsbDevice device;
    //是否已请求USB权限
    private boolean requestPermission;
    /**
     * Set once the endpoints are handed to myBind; while it is true, findDevice returns right
     * after storing the listener, and nothing in this class clears it.
     */
    public boolean isCommunicate = false;

    /**
     * The listener is stored before the isCommunicate check, so a repeat call during communication
     * still replaces it.
     */
    public void findDevice(HIDService.MyBind mMyBind , OnPenStreamListener l){
        mOnPenStreamListener = l;
        if (isCommunicate)return;
        myBind = mMyBind;
        //获取UsbManager
        mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        if (mUsbManager == null)return;
        //获取USB设备

        LogUtils.file(TAG, "usb设备：" + mUsbManager.toString());
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();

        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        while (deviceIterator.hasNext()) {
            device = deviceIterator.next();
            // Only this exact vendor and product ID pair is handled; every matching device in the
            // list is processed, and each one overwrites mUsbDevice.
            if (device.getVendorId() == 0x0103 && device.getProductId() == 0x6011) {
                mUsbDevice = device;
                LogUtils.file(TAG, "找到设备");

                // This must be set before the first search, because findIntfAndEpt requests
                // permission only while connected is true.
                connected = true;
                //找到接口和端点
                retCode = findIntfAndEpt();
                // No retry is needed after a successful connect or once permission has been
                // requested, because the permission answer arrives by broadcast rather than
                // through this loop.
                if (retCode == USB_CONNECT_SUC || requestPermission) continue;
                // A new Timer is created for each matching device; the timer field keeps only the
                // latest one.
                final Timer taskTimer = new Timer();
                timer = taskTimer;
                retCode = 0;
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's background thread, so retCode and the flags are read
                        // and written from two threads.
                        retCode = findIntfAndEpt();

                        LogUtils.file(TAG,"查找设备");

                        if (retCode== USB_CONNECT_SUC || !connected || requestPermission) {
                            //连接成功、已断开或已请求权限之后则停止查找设备
                            taskTimer.cancel();
                        }
                    }
                };

                // The first attempt runs immediately, then every 1000 ms until the cancel
                // condition above holds.
                timer.schedule(task,0,1000);
            }
        }
    }

    //查找接口和端点
    private int  findIntfAndEpt(){

        // Returns USB_NO_DEVICE when findDevice has not yet matched any device.
        if (mUsbDevice == null) {
            LogUtils.file(TAG, "没有找到设备");
            return USB_NO_DEVICE;
        }
        int interfaceCount = mUsbDevice.getInterfaceCount();
        LogUtils.file(TAG, "findIntfAndEpt: interfaceCount======>" + interfaceCount);

        // Keeps the last interface that is HID class with subclass 0 and protocol 0; for example,
        // if interfaces 0 and 2 both match, interface 2 is used.
        for (int intf = 0; intf < interfaceCount; intf++) {
            UsbInterface usbInterface = mUsbDevice.getInterface(intf);
            int interfaceClass = usbInterface.getInterfaceClass();
            int interfaceSubclass = usbInterface.getInterfaceSubclass();
            int interfaceProtocol = usbInterface.getInterfaceProtocol();
            LogUtils.file(TAG, "interface" + intf + "   interfaceClass==>" + interfaceClass +
                    "   interfaceSubclass==>" + interfaceSubclass
                    + "    interfaceProtocol==>" + interfaceProtocol);
            if (interfaceClass == UsbConstants.USB_CLASS_HID && interfaceSubclass == 0 && interfaceProtocol == 0) {
                mInterface = usbInterface;
            }
        }
        // Permission is requested only while connected is true; when connected is false, the
        // request is skipped and openUSBDevice is tried directly.
        if (mInterface != null) {
            ///判断是否获得权限
            if (!mUsbManager.hasPermission(mUsbDevice) && connected) {
                Intent Intent = new Intent(TAG_UsbPermission);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, Intent, 0);
                mUsbManager.requestPermission(mUsbDevice, pendingIntent);
                // Marks the request so that findDevice and the timer stop retrying; returning
                // USB_GET_OUT signals that there is no connection yet.
                requestPermission = true;
                return USB_GET_OUT;
            }else {
                return openUSBDevice();
            }
        } else {
            LogUtils.file(TAG, "没有找到接口");
        }
        return USB_GET_OUT;

    }

    /**
     * Return codes of the search chain: 100 and 300 mean not connected, 400 means an endpoint
     * mismatch, and the private 200 means success.
     */
    public final static int USB_NO_DEVICE = 300;//没有设备
    public final static int USB_GET_OUT = 100;//没有找到需要的设备
    public final static int USB_GET_ERROR = 400;//usb通信出现异常


    /**
     * Returns USB_GET_OUT if the device cannot be opened or its interface cannot be claimed,
     * closing the connection in the second case; otherwise it returns getEndpoint's result.
     */
    public int openUSBDevice(){
        UsbDeviceConnection conn = mUsbManager.openDevice(mUsbDevice);
        if(conn==null) return USB_GET_OUT;
        // The true argument forces the kernel driver off the interface so this app can claim it.
        if (conn.claimInterface(mInterface, true)) {
            LogUtils.file(TAG, "找到接口");
            mDeviceConnection = conn;
            // 用UsbDeviceConnection 与 UsbInterface 进行端点设置和请求
            // 判断是哪个端点，接口
            int ret = getEndpoint(mInterface);
            // On an endpoint mismatch the claim and the connection are undone, so
            // mDeviceConnection is non-null only after success.
            if (ret == USB_GET_ERROR) {
                conn.releaseInterface(mInterface);
                conn.close();
                mDeviceConnection = null;
            }
            return ret;
        } else {
            conn.close();
        }

        return USB_GET_OUT;
    }

    ///用 UsbDeviceConnection
    private int getEndpoint(UsbInterface mInterface) {
        // The parameter hides the field of the same name; the caller passes that field.
        LogUtils.file(TAG, "getEndpoint: getEndpointCount"+mInterface.getEndpointCount());

        // Endpoint 0 must be an interrupt IN endpoint; if it is absent, the check is skipped and
        // epIn keeps its earlier value.
        if (mInterface.getEndpointCount() > 0 && mInterface.getEndpoint(0) != null) {
            epIn = mInterface.getEndpoint(0);
            if (epIn.getType() != UsbConstants.USB_ENDPOINT_XFER_INT) {
                Log.e(TAG, "epIn endpoint 1 is not bulk type");

                return USB_GET_ERROR;
            }
            LogUtils.file(TAG, "getEndpoint:" + "epIn" + epIn.getDirection());
            if (epIn.getDirection() != UsbConstants.USB_DIR_IN) {
                Log.e(TAG, "epIn endpoint 0 is not an input endpoint");

                return USB_GET_ERROR;
            }
            LogUtils.file(TAG, "getEndpoint: epin type " + epIn.getType() + "maxPacketSize==>" + epIn.getMaxPacketSize());

        }
        // Endpoint 1, when present, must be an interrupt OUT endpoint; an interface with only one
        // endpoint still succeeds, with epOut left as it was.
        if (mInterface.getEndpointCount() > 1 && mInterface.getEndpoint(1) != null) {
            epOut = mInterface.getEndpoint(1);
            if (epOut.getType() != UsbConstants.USB_ENDPOINT_XFER_INT) {
                Log.e(TAG, "endpoint epOut is not bulk type");

                return USB_GET_ERROR;
            }
            if (epOut.getDirection() != UsbConstants.USB_DIR_OUT) {
                Log.e(TAG, "endpoint epOut is not an output endpoint");

                return USB_GET_ERROR;
            }
            LogUtils.file(TAG, "getEndpoint:" + "epOut type " + epOut.getType());
            Log.i(TAG, "连接成功，建立通讯");

        }
        // Reached only when every endpoint present has passed its checks, so the listener hears of
        // the connection before reading starts.
        if (mOnPenStreamListener != null) {
            mOnPenStreamListener.onConnect(0);
        }
        // Without a bind, the connection is reported but no reading starts and isCommunicate stays
        // false.
        if (myBind!=null) {
            isCommunicate = true;
            myBind.readHIDData(mDeviceConnection,epOut,epIn);
        }

        return USB_CONNECT_SUC;
    }

    private final static int USB_CONNECT_SUC =200;//连接成功


    /**
     * Setting this to false cancels the retry timer on its next tick and stops further permission
     * requests.
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Clearing this lets the next search or timer tick request permission again.
     */
    public void setRequestPermission(boolean requestPermission) {
        this.requestPermission = requestPermission;
    }
}
