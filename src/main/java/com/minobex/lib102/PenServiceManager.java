/*
 * Gives apps one shared entry point to a USB HID pen. create checks the caller's auth bytes and
 * returns the singleton. bindService binds HIDService and listens for USB attach, detach and
 * permission broadcasts, and the binder from onServiceConnected is handed to ScanHIDDevice to find
 * the device. Pen commands go to the binder only while the device is communicating, and events
 * reach the app through the OnPenStreamListener given to bindService. Call bindService before
 * anything else, and unBindService to release the binding and the receiver.
 */
package com.minobex.lib102;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.minobex.lib102.callback.OnPenStreamListener;
import com.minobex.lib102.security.VerifyUtil;
import com.minobex.lib102.service.HIDService;
import com.minobex.lib102.service.ScanHIDDevice;
import com.minobex.lib102.util.LogUtils;

public class PenServiceManager implements ServiceConnection{

	private HIDService.MyBind myBind;
	private static Context mContext;
	private OnPenStreamListener mOnPenStreamListener;
	private ScanHIDDevice scanHIDDevice;
	private static PenServiceManager instance = new PenServiceManager();
	private USBReceiver mUsbReceiver;
	/**
	 * Stores the context even when validation fails. It returns the one shared instance on success
	 * and null otherwise, so every successful call gets the same object.
	 */
	public static PenServiceManager create(Context context,byte[] auth){
		mContext = context;
		if (VerifyUtil.checkValidate(mContext,auth)){
			return instance;
		}
		return null;
	}

	public void bindService(OnPenStreamListener onPenStreamListener) {
		mOnPenStreamListener = onPenStreamListener;
		Intent intent = new Intent(mContext, HIDService.class);
		mContext.bindService(intent, this,Context.BIND_AUTO_CREATE);
			mUsbReceiver = new USBReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
			filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
			filter.addAction("ACTION_USB_PERMISSION");
			// From Android 13 an export flag can be given. Not exported keeps other apps from
			// delivering ACTION_USB_PERMISSION here, while system USB broadcasts still arrive.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				mContext.registerReceiver(mUsbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				mContext.registerReceiver(mUsbReceiver,filter);
			}
		scanHIDDevice = new ScanHIDDevice(mContext);
	}

	/**
	 * Requires an earlier bindService, since it unregisters the receiver registered there.
	 */
	public void unBindService(){
		mContext.unbindService(this);
		mContext.unregisterReceiver(mUsbReceiver);
		Toast.makeText(mContext, "服务销毁", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		myBind = (HIDService.MyBind)service;
		myBind.setOninitListener(mOnPenStreamListener);
		if (scanHIDDevice!=null){
			scanHIDDevice.findDevice(myBind,mOnPenStreamListener);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// The listener is told of the loss with code 4, while a USB detach passes 2.
		mOnPenStreamListener.disConnect(4);
		LogUtils.file("jdoe_tag", "onServiceDisconnected");
	}

	/**
	 * Like the two methods below, this drops the request without notice unless the device is
	 * communicating and the service is bound.
	 */
	public void getSequenceNumber(){
		if (scanHIDDevice!=null&& scanHIDDevice.isCommunicate){
			if (myBind!=null){
				myBind.getSequenceNumber();
			}
		}
	}

	public void getSoftwareVersion(){
		if (scanHIDDevice!=null&& scanHIDDevice.isCommunicate){
			if (myBind!=null){
				myBind.getSoftwareVersion();
			}
		}
	}

	public void setHoverMode(boolean state){
		if (scanHIDDevice!=null&& scanHIDDevice.isCommunicate){
			if (myBind!=null){
				myBind.setHoverMode(state);
			}
		}
	}

	public class USBReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
				mOnPenStreamListener.onConnect(0);
				LogUtils.file("USB_CONNECT");
				if (scanHIDDevice != null){
					scanHIDDevice.setConnected(true);
					scanHIDDevice.findDevice(myBind,mOnPenStreamListener);
				}
			}
			if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
				mOnPenStreamListener.disConnect(2);
				LogUtils.file("USB_DISCONNECT");
				scanHIDDevice.isCommunicate = false;
				if (scanHIDDevice != null){
					scanHIDDevice.setConnected(false);
				}
			}
			if (intent.getAction().equals("ACTION_USB_PERMISSION")) {
				boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
				Log.d("jdoe_tag", "onReceive:granted "+granted);
				// Clears the pending-permission flag whatever the answer, and opens the device
				// only when access was granted.
				scanHIDDevice.setRequestPermission(false);
				if (granted) {
					scanHIDDevice.openUSBDevice();
					LogUtils.file("jdoe_tag","USB授权成功");
				}else{
					if (scanHIDDevice != null){
						LogUtils.file("jdoe_tag","USB授权失败");
					}
				}
			}
		}
	}
}
