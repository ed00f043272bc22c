/*
 * Gives apps one shared entry point to an external pen service reached through Android service
 * binding; create hands out the single instance only for valid license bytes. The expected order
 * is bindService, then the two listener setters, then registPen so PenEventHandler forwards
 * events; unRegistPen and unBindService undo these steps. The query methods read the static
 * PenConnection, and the page, book, shelf and pen-id helpers decode the gpg value from coordinate
 * events through PGUtils.
 */
package com.minobex.digitalpen.connect;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rallavio.lib.util.PGUtils;
import com.minobex.digitalpen.MinobexManager;
import com.minobex.digitalpen.common.LogUtil;
import com.minobex.digitalpen.remote.PenConnection;
import com.minobex.digitalpen.remote.PenEventCallback;
import com.minobex.digitalpen.c.LicenseValidator;

public class PenServiceManager {

	/**
	 * Built eagerly when the class loads, so every successful create returns the same object.
	 */
	private static PenServiceManager instance = new PenServiceManager();

	public static final PenServiceManager create(byte[] license) {
		if (LicenseValidator.validateLicense(license)) {
			return instance;
		} else {
			// Callers must handle null, which signals license bytes that failed validation.
			return null;
		}
	}

	PenConnection mIRemotePenConnection;
	/**
	 * Remembers the connection this manager actually bound, so unBindService unbinds only what it
	 * bound.
	 */
	private PenConnection mBoundConnection = null;
	PGUtils mPenUtils = null;
	/**
	 * Built during field initialization with this manager, before the constructor body runs; the
	 * handler reads the listener fields below at each event.
	 */
	PenEventCallback mCallback = new PenEventHandler(this);
	OnPenStreamListener mOnPenStreamListener;
	OnPenConnectListener mOnPenConnectListener = null;

	private PenServiceManager() {
		mPenUtils = new PGUtils();
	}
	
	public void bindService() {
		mIRemotePenConnection = PenConnection.getInstance2(MinobexManager.mContext);
		try {
			mIRemotePenConnection.listener = new PenConnectionListener(this);
			// bind only while the remote pen service is not connected yet
			if (PenConnection.remoteService == null) {
				Intent intent = new Intent("rallavio.penservice.hid.intent.action.bindMessageService");
				intent.setClassName("com.rallavio.android.penservice.hid",
						"com.rallavio.android.penservice.hid.PGPenService");
				// BIND_AUTO_CREATE starts the service if needed, and the PenConnection, as the
				// ServiceConnection, receives the connect callbacks.
				mIRemotePenConnection.context.bindService(intent, mIRemotePenConnection, Context.BIND_AUTO_CREATE);
				mBoundConnection = mIRemotePenConnection;
				Log.d("MinobexSDK", "[AIDL] - bind - safelyConnectTheService()");
			}
		} catch (Exception e) {
			LogUtil.e("##### ..... ..... bind - ..... Exception@safelyConnectTheService() " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	public void unBindService() {
		if(mIRemotePenConnection != null) {
			Log.i("MinobexSDK", "[AIDL:bind] safelyDisconnectTheService() ~~~");
			if (mBoundConnection != null) {
				mBoundConnection.context.unbindService(mBoundConnection);
				mBoundConnection = null;
			}
			// Release runs even when nothing was bound here, for example when the service was
			// already connected.
			PenConnection.release();
		}
	}

	public void setOnPenStreamListener(OnPenStreamListener listener) {
		mOnPenStreamListener = listener;
	}
	
	public void setOnPenConnectListener(OnPenConnectListener listener) {
		mOnPenConnectListener = listener;
	}

	public void registPen() {
		mIRemotePenConnection = PenConnection.getInstance2(MinobexManager.mContext);
		if (mIRemotePenConnection != null) {
			PenConnection.registerCallback(mCallback);
		}
	}

	public void unRegistPen() {
		if (mIRemotePenConnection != null) {
			PenConnection.unregisterCallback2(mCallback);
		} else {
			LogUtil.e("[ADP601:AIDL] ..... failed to unregister callback due to m_IRemotePenConnection is null");
		}
	}

	// Pen
	public int penGetState() {
		if (mIRemotePenConnection != null) {
			return PenConnection.getState();
		}
		// -1 means no connection has been obtained through bindService or registPen yet; the
		// string getters return null for the same case.
		return -1;
	}

	public int penGetType() {
		if (mIRemotePenConnection != null) {
			return PenConnection.getType();
		}
		return -1;
	}

	public String penGetBtAddress() {
		if (mIRemotePenConnection != null) {
			return PenConnection.getBtAddress();
		}
		return null;
	}

	public String penGetSerial() {
		if (mIRemotePenConnection != null) {
			return PenConnection.getSerial();
		}
		return null;
	}

	public String getPageAddr(long gpgInfo) {
		if (mPenUtils != null) {
			return mPenUtils.GetPageAddr(gpgInfo);
		}
		return "";
	}

	public String getVidStr(int vid) {
		// The low byte comes first, then the high byte: vid 0x1234 passes 0x34 and then 0x12 to
		// bytesToHex.
		return (new PGUtils().bytesToHex((byte) (vid & 0xFF)))
				+ (new PGUtils().bytesToHex((byte) ((vid >> 8) & 0xFF)));
	}

	public String getPidStr(int pid) {
		return (new PGUtils().bytesToHex((byte) (pid & 0xFF)))
				+ (new PGUtils().bytesToHex((byte) ((pid >> 8) & 0xFF)));
	}

	public String getSwVerStr(int firmwareVer) {
		// Firmware 0x0321 traces as bytesToHex(0x21), then nibbleToHex of the high nibble of 0x03
		// (0), then of its low nibble (3), joined by dots.
		return (new PGUtils().bytesToHex((byte) (firmwareVer & 0xFF)))
				+ "."
				+ (new PGUtils().nibbleToHex((byte) (((firmwareVer >> 8) & 0xF0) >> 4)))
				+ "."
				+ (new PGUtils().nibbleToHex((byte) ((firmwareVer >> 8) & 0x0F)));
	}

	public int getBookNum(long gpgInfo) {
		if (mPenUtils != null) {
			return mPenUtils.GetBookNum(gpgInfo);
		}
		return 0;
	}

	public int getShelfNum(long gpgInfo) {
		if (mPenUtils != null) {
			return mPenUtils.GetShelfNum(gpgInfo);
		}
		return 0;
	}

	public int getPageNum(long gpgInfo) {
		if (mPenUtils != null) {
			return mPenUtils.GetPageNum(gpgInfo);
		}
		return 0;
	}

	public String getPenId(long gpgInfo) {
		if (mPenUtils != null) {
			return mPenUtils.GetPenID(gpgInfo);
		}
		return "";
	}
}
