/*
 * Wraps the PenManager pen SDK in a license-gated singleton. create() checks a license blob and
 * builds one PenBLEManager on first success. Its constructor registers the instance as
 * PenManager's stream listener, records this device in the SdkInfo table and registers a
 * connectivity-change receiver. Session, pen down/up, coordinate and disconnect callbacks pass on
 * to the listener set by setOnPenStreamListener, and coordinates must also pass LicenseValidator.
 * Commands either go through PenManager, with the forwarder objects declared at the end as reply
 * handlers, or are framed here and handed to the OnSendCommandListener.
 */
package com.minobex.digitalpen.connect;

import android.content.ContentValues;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.loopj.android.http.AssertUtils;
import com.loopj.android.http.ResponseHandlerInterface;
import com.rallavio.lib.util.PGUtils;
import com.rallavio.sdk.pen.PGPen;
import com.rallavio.sdk.pen.PenCommand;
import com.rallavio.sdk.pen.PenManager;
import com.minobex.digitalpen.MinobexManager;
import com.minobex.digitalpen.b.ApiClient;
import com.minobex.digitalpen.common.CommonUtil;
import com.minobex.digitalpen.common.LogUtil;
import com.minobex.digitalpen.a.DatabaseHelper;
import com.minobex.digitalpen.a.DeviceInfo;
import com.minobex.digitalpen.a.PenInfo2;
import com.minobex.digitalpen.a.SdkInfoDao;
import com.minobex.digitalpen.main.MinobexSdkReceiver;
import com.minobex.digitalpen.c.LicenseValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Singleton bridge between the PenManager stream/command callbacks and this SDK's own listeners.
 * It also frames raw commands as 0xEF 0x01 len data... cs. MinobexManager.mContext must be set
 * before the first create().
 */
public class PenBLEManager implements com.rallavio.sdk.pen.OnPenStreamListener {
	
	/**
	 * Receives the framed packets built by the host and USB command methods; when it is null those
	 * packets are built and then dropped.
	 */
	OnSendCommandListener mOnSendCommandListener;
	PenInfoListener mPenInfoListener;
	PGUtils mPenUtils = null;
	public static final UUID CONFIG_DESCRIPTOR = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");
	

	public static final byte UMT_NONT =							0x00;
	public static final byte UMT_STREAMING =					0x01;
	public static final byte UMT_USB_COMMAND =					0x02;
	public static final byte UMT_FIRMWARE_UPGRADE =				0x03;
	public static final byte UMT_DUT_TEST =						0x04;
	public static final byte UMT_DEBUG =						0x05;
	AssertUtils seqHandler = null;

	public final int EVENT_PEN_DOWN = 5;
	public final int EVENT_PEN_UP = 6;

	final int BT_STREAMING_MASK = 0x10;
	final int BT_USB_COMMAND_MASK = 0x20;

	int m_nFsrCnt = 0;
	byte[] m_PrivousPageAddress = new byte[8];
	private String mPenInfo = null;

	OnPenStreamListener mOnPenStreamListener = null;
	OnPenConnectListener mOnPenConnectListener = null;
	/**
	 * Changed only by notifyConnection, setBLEStatus and initialize; PenManager's own state is
	 * read separately by getConnectedState.
	 */
	private BLEPenStatus mBlePenStatus = BLEPenStatus.BPS_DISCONNECTED;

	private static PenBLEManager instance;
	public MinobexSdkReceiver receiver;
	PenManager mPenManager;

	/**
	 * Needs MinobexManager.mContext for the database helper, PenManager, insertSdkInfo and
	 * registReceiver.
	 */
	private PenBLEManager() {
		mPenUtils = new PGUtils();
		this.penInfoDao = new DatabaseHelper(MinobexManager.mContext);
		this.mPenManager = PenManager
				.GetInstance(MinobexManager.mContext);
		mPenManager.setPenStreamListener(this, "PenBLEManager");

		insertSdkInfo();
		registReceiver();
	}

	/**
	 * The license is checked on every call. A failed check returns null even when an instance
	 * already exists. A passing check builds the instance only the first time, so later callers
	 * share the same object and its listeners.
	 */
	public static final PenBLEManager create(byte[] encrypted) {
		final Boolean success = LicenseValidator.validateLicense(encrypted);
		final PenBLEManager penBLEManager;

		if (success) {
			if (instance == null) {
				instance = new PenBLEManager();
			}
			penBLEManager = instance;
		} else {
			penBLEManager = null;
		}

		return penBLEManager;
	}

	public void disconnect() {
		if (this.mPenManager != null) {
			this.mPenManager.penDisconnect();
		}
	}

	public void connect(String penName, String penAddr) {
		if (this.mPenManager != null) {
			PGPen newPen = new PGPen();

			// Every pen connected here is typed ADP_611, and its connection-state changes go to
			// ConnectStateForwarder.
			newPen.mPenType = PGPen.PEN_TYPE.ADP_611;
			newPen.mName = penName;
			newPen.mBtAddress = penAddr;

			this.mPenManager.penConnect(newPen, this.mOnConnectStateListener,
					1);
		}
	}

	/**
	 * Returns the ordinal of PenManager's state enum, or 0 when no PenManager is held.
	 */
	public int getConnectedState() {
		int mConnectedState = 0;

		if (this.mPenManager != null) {
			mConnectedState = this.mPenManager.getPenState().ordinal();
		}

		return mConnectedState;
	}

	public void insertSdkInfo() {
		SdkInfoDao dao = new SdkInfoDao(MinobexManager.mContext);
		String serialNum;
		DeviceInfo info;
		SQLiteDatabase db;
		ContentValues values;

		// The identifier from CommonUtil.getIMEI is the key: if a row is already stored under it
		// the method returns, so each device gets at most one row from here.
		serialNum = CommonUtil.getIMEI(MinobexManager.mContext);

		// already registered for this device
		if (dao.findBySerialNum(serialNum) != null) {
			return;
		}

		info = new DeviceInfo();
		info.sdkId = "YOUR_SDK_ID";
		info.type = 1002;
		info.serialNum = serialNum;
		info.version = "";
		info.name = "";

		db = dao.dbHelper.getWritableDatabase();
		values = new ContentValues();
		values.put("name", info.name);
		values.put("version", info.version);
		values.put("regId", info.regId);
		values.put("mac", info.mac);
		values.put("serialNum", info.serialNum);
		values.put("sdkId", info.sdkId);
		values.put("type", Integer.valueOf(info.type));
		// The database is closed right after the insert, so each call opens its own writable
		// handle.
		db.insert("SdkInfo", "serialNum", values);
		db.close();
	}

	public void registReceiver() {
		this.receiver = new MinobexSdkReceiver();

		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		MinobexManager.mContext.registerReceiver(this.receiver, intentFilter);
	}

	/**
	 * Called by destory; the receiver field is not cleared here.
	 */
	public void unRegistReceive() {
		if (this.receiver != null) {
			MinobexManager.mContext.unregisterReceiver(this.receiver);
		}
	}

	/**
	 * Recreates mPenUtils only if it is null and resets the status to disconnected without
	 * touching PenManager's connection.
	 */
	public void initialize() {
		if (mPenUtils == null)
			mPenUtils = new PGUtils();
		mBlePenStatus = BLEPenStatus.BPS_DISCONNECTED;
	}

	/**
	 * Linear search over the enum's value fields; returns the matching position, or -1 when no
	 * constant carries byte c.
	 */
	private int getIndexPGStreamingMessageType(byte c) {
		for (int i = 0; i < PGStreamingMessageType.values().length; i++) {
			if (PGStreamingMessageType.values()[i].value == c) {
				return i;
			}
		}
		return -1;
	}

	private PGStreamingMessageType getPGStreamingMessageType(int i) {
		return PGStreamingMessageType.values()[i];
	}

	/**
	 * Uses the byte directly as an ordinal, so a negative code or one past the last constant
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private RequestHandlerCommand getSctCommand(byte code) {
		return RequestHandlerCommand.values()[code];
	}

	private void UsbCommandParsor(byte[] data) {
	}

	/**
	 * This and the book, shelf, page and pen-ID helpers below return "" or 0 when mPenUtils is
	 * null; otherwise they delegate to PGUtils.
	 */
	public String getPageAddr(long mPageAddress) {
		String strPageAddress = "";
		if (mPenUtils != null) {
			strPageAddress = mPenUtils.GetPageAddr(mPageAddress);
		}
		return strPageAddress;
	}

	/**
	 * Emits the low byte before the high byte, so 0x1234 is formatted as 0x34 and then 0x12; bits
	 * above 16 are ignored.
	 */
	public String getVidStr(int nVID){
		StringBuilder sb = new StringBuilder("");
		sb.append(new PGUtils().bytesToHex((byte) (nVID & 0xFF)));
		sb.append(new PGUtils().bytesToHex((byte) ((nVID>>8) & 0xFF)));
		return sb.toString();
	}

	/**
	 * Same byte order as getVidStr.
	 */
	public String getPidStr(int nPID){
		StringBuilder sb = new StringBuilder("");
		sb.append(new PGUtils().bytesToHex((byte) (nPID & 0xFF)));
		sb.append(new PGUtils().bytesToHex((byte) ((nPID>>8) & 0xFF)));
		return sb.toString();
	}
	/**
	 * Because >> binds tighter than &, the two nibbles are bits 12-15 and then bits 8-11. For
	 * example, 0x2105 yields the pieces 0x05, 2 and 1, joined by dots.
	 */
	public String getSwVerStr(int nSwVer){
		StringBuilder sb = new StringBuilder("");
		sb.append(new PGUtils().bytesToHex((byte) (nSwVer & 0xFF)));
		sb.append(".");
		sb.append(new PGUtils().nibbleToHex((byte) ((nSwVer>>8) >> 4 & 0xF)));
		sb.append(".");
		sb.append(new PGUtils().nibbleToHex((byte) ((nSwVer>>8)  & 0xF)));
		return sb.toString();
	}
	public int getBookNum(long mPageAddress) {
		int nBook = 0;
		if (mPenUtils != null) {
			nBook = mPenUtils.GetBookNum(mPageAddress);
		}
		return nBook;
	}
	public int getShelfNum(long mPageAddress) {
		int nShelf = 0;
		if (mPenUtils != null) {
			nShelf = mPenUtils.GetShelfNum(mPageAddress);
		}
		return nShelf;
	}
	public int getPageNum(long mPageAddress) {
		int nPage = 0;
		if (mPenUtils != null) {
			nPage = mPenUtils.GetPageNum(mPageAddress);
		}
		return nPage;
	}
	public String getPenId(long mPageAddress) {
		String strPenId = "";
		if (mPenUtils != null) {
			strPenId = mPenUtils.GetPenID(mPageAddress);
		}
		return strPenId;
	}
	/**
	 * Prefixes the first length bytes of hostCommand with 0x10 and the length, then frames the
	 * result. Callers may pass a longer buffer, and only that prefix is sent. For example, hostCts
	 * gives {0x10, 0x02, c, 0x00}, framed as EF 01 04 10 02 c 00 plus a checksum.
	 */
	private synchronized byte[] getHostCommand(byte[] hostCommand, byte length) {
		byte[] packet = new byte[2 + length];
		packet[0] = 0x10;
		packet[1] = length;
		for (int i = 0; i < length; i++)
			packet[2 + i] = hostCommand[i];

		return getSend2ReliableBluetoothLE(packet, packet.length);
	}

	/**
	 * Only {0x06, mode, 0x00} is sent. For mode ordinal 2 the frame is EF 01 05 10 03 06 02 00
	 * with checksum 0x01+0x05+0x10+0x03+0x06+0x02 = 0x21.
	 */
	public void changeOperatingMode(OperatingMode operationMode) {
		byte[] newCommand_penStatePowerOff = new byte[0x0A];
		newCommand_penStatePowerOff[0] = 0x06;
		newCommand_penStatePowerOff[1] = (byte) operationMode.ordinal();

		byte[] newHostCommand = getHostCommand(newCommand_penStatePowerOff,
				(byte) 0x03);
		if (this.mOnSendCommandListener != null) {
			this.mOnSendCommandListener.sendHostCommand(newHostCommand);
		}
	}

	public void clearMemery() {
		// Builds the 4-byte PDU {0x22, 0, 0, 0} and frames it without the 0x10 host prefix.
		byte[] usbCommand = getUsbCommand((byte) 0x22, (byte) 0x00,
				(byte) 0x00);

		if (this.mOnSendCommandListener != null)
			this.mOnSendCommandListener.sendUsbCommand(usbCommand);
	}

	public void hostCts() {
		byte[] cts = new byte[2];
		cts[0] = (byte) ResponseHandlerCommand.RHS_HOST_CTS.ordinal();
		cts[1] = 0;

		byte[] newCts = getHostCommand(cts, (byte) 0x02);
		if (this.mOnSendCommandListener != null) {
			this.mOnSendCommandListener.sendHostCommand(newCts);
		}
	}

	/**
	 * The listener is stored before the request so PenInfoForwarder can reach it when the reply
	 * arrives; a later call replaces it.
	 */
	public void requestPenInfo(PenInfoListener listener) {
		this.mPenInfoListener = listener;
		if (this.mPenManager != null) {
			this.mPenManager.penGetPenInfo(this.mOnCmdPenInfoListener);
		}
	}

	public void requestHoverMode(boolean onOff) {
		byte[] hoverCommand = new byte[2];
		hoverCommand[0] = (byte) ResponseHandlerCommand.RHS_HOST_REQ_HOVER_MODE.ordinal();
		if (onOff)
			hoverCommand[1] = 0x01;
		else
			hoverCommand[1] = 0x00;

		// PenManager receives only the on/off byte, and the reply goes to HoverModeChangedHandler.
		if (this.mPenManager != null)
			this.mPenManager.penSetHoverMode(hoverCommand[1],
					this.mOnCmdHoverChangedListener);
	}

	public void requestBatInfo() {
		if (this.mPenManager != null) {
			this.mPenManager.penGetBattery(this.mOnCmdBatterInfoListener);
		}
	}

	public void requestMemInfo() {
		byte[] memInfo = new byte[1];
		memInfo[0] = (byte) ResponseHandlerCommand.RHS_HOST_REQ_MEM_INFO.ordinal();

		// The request goes out two ways: as a framed host command through mOnSendCommandListener,
		// and through PenManager, whose reply goes to MemoryUsedForwarder.
		byte[] newMemInfo = getHostCommand(memInfo, (byte) 0x01);
		if (this.mOnSendCommandListener != null) {
			this.mOnSendCommandListener.sendHostCommand(newMemInfo);
		}
		if (this.mPenManager != null)
			this.mPenManager.penGetMemoryUsed(this.mOnCmdMemoryUsedListener);
	}

	public void allSoundOff() {
		if (this.mPenManager != null) {
			// Sound-control type 1 is the setting allSoundOn also uses; the sleep variants below
			// use type 2.
			this.mPenManager.penSetSoundControl((byte) 1, false,
					this.mOnSoundStatusListener);
		}
	}

	public void allSoundOn() {
		byte allSoundOn[] = new byte[0x0A];

		allSoundOn[0] = (byte) 0x0D;
		allSoundOn[1] = (byte) 0x01;
		allSoundOn[2] = (byte) 0x01;
		
		// Sends {0x0D, 0x01, 0x01} as a host command; getSoundState uses the same 0x0D code with
		// two zero bytes.
		byte[] newCommand = getHostCommand(allSoundOn, (byte) 0x03);

		if (this.mOnSendCommandListener != null) {
			this.mOnSendCommandListener.sendHostCommand(newCommand);
		}
		if (this.mPenManager != null) {
			this.mPenManager.penSetSoundControl((byte) 1, true,
					this.mOnSoundStatusListener);
		}
	}

	public void sleepSoundOn() {
		if (this.mPenManager != null)
			this.mPenManager.penSetSoundControl((byte) 2, true,
					this.mOnSoundStatusListener);
	}

	public void sleepSoundOff() {
		if (this.mPenManager != null)
			this.mPenManager.penSetSoundControl((byte) 2, false,
					this.mOnSoundStatusListener);
	}

	public void getSoundState() {
		byte[] getSoundStatus = new byte[0x0A];
		getSoundStatus[0] = (byte) 0x0D;
		getSoundStatus[1] = 0x00;
		getSoundStatus[2] = 0x00;

		byte[] newCommand = getHostCommand(getSoundStatus, (byte) 0x03);
		if (this.mOnSendCommandListener != null)
			this.mOnSendCommandListener.sendHostCommand(newCommand);
	}

	public String getPenInfo() {
		return this.mPenInfo;
	}

	/**
	 * Frame layout: 0xEF, 0x01, nOptLen, the first nOptLen bytes of cmd, then a checksum byte. The
	 * checksum sums every byte from index 1 through the last data byte and keeps the low 8 bits.
	 * nOptLen must fit in one byte and cmd must hold at least nOptLen bytes. For example, cmd
	 * {0x22,0,0,0} gives EF 01 04 22 00 00 00 with checksum 0x01+0x04+0x22 = 0x27.
	 */
	public byte[] getSend2ReliableBluetoothLE(byte[] cmd, int nOptLen) {
		byte[] newCmd = new byte[nOptLen + 4];
		byte nCS2 = 0;
		newCmd[0] = (byte) 0xEF;
		newCmd[1] = 0x01;
		newCmd[2] = (byte) nOptLen;

		// copy CMD and Option_DATA
		System.arraycopy(cmd, 0, newCmd, 3, nOptLen);

		// caculate CS2
		for (int i = 1; i < nOptLen + 3; i++)
			nCS2 += newCmd[i];

		newCmd[nOptLen + 3] = nCS2;

		return newCmd;
	}

	/**
	 * Byte for byte the same framing as getSend2ReliableBluetoothLE; getUsbCommand uses this
	 * method and getHostCommand uses the other.
	 */
	public byte[] getSend2BluetoothLE(byte[] cmd, int nOptLen) {
		byte[] newCmd = new byte[nOptLen + 4];
		byte nCS2 = 0;
		newCmd[0] = (byte) 0xEF;
		newCmd[1] = 0x01;
		newCmd[2] = (byte) nOptLen;

		// copy CMD and Option_DATA
		System.arraycopy(cmd, 0, newCmd, 3, nOptLen);

		// caculate CS2
		for (int i = 1; i < nOptLen + 3; i++)
			nCS2 += newCmd[i];

		newCmd[nOptLen + 3] = nCS2;

		return newCmd;
	}

	private byte[] getUsbCommand(byte c, byte d1, byte d2) {
		byte[] usbPdu = new byte[4];
		usbPdu[0] = c;
		usbPdu[1] = 0;
		usbPdu[2] = d1;
		usbPdu[3] = d2;
		return getSend2BluetoothLE(usbPdu, usbPdu.length);
	}

	/**
	 * Checks a frame in the layout built above. The length at index 2 places the checksum at index
	 * 3 + length, and bytes 1 through 2 + length are summed. The length byte is read as signed.
	 */
	boolean checkCRCBLEPacket(byte[] Payload) {
		byte b16 = 0;
		int nCRCPos = 2 + Payload[2];
		byte nCS2 = Payload[(nCRCPos + 1)];
		for (int i = 0; i < nCRCPos; i++)
			b16 = (byte) (b16 + Payload[(i + 1)]);

		return b16 == nCS2;
	}

	public void setOnSendCommandListener(OnSendCommandListener listener) {
		mOnSendCommandListener = listener;
	}

	public void setOnPenStreamListener(OnPenStreamListener listener) {
		mOnPenStreamListener = listener;
	}

	public void setOnPenConnectListener(OnPenConnectListener listener) {
		mOnPenConnectListener = listener;
	}

	/**
	 * Returns before touching mBlePenStatus when no connect listener is set, so the status follows
	 * these notifications only while a listener exists. A value without a case here leaves the
	 * status unchanged.
	 */
	public void notifyConnection(NotifyConnectionEnum noti, int error) {
		if (mOnPenConnectListener == null)
			return;

		switch (noti) {
		case NC_CONNECT:
			mBlePenStatus = BLEPenStatus.BPS_CONNECTED;
			mOnPenConnectListener.onConnected(error);
			break;
		case NC_CONNECT_FAIL:
			mBlePenStatus = BLEPenStatus.BPS_CONNECT_FAIL;
			mOnPenConnectListener.onConnectFailed(error);
			break;
		case NC_START_PEN_SERVICE:
			mBlePenStatus = BLEPenStatus.BPS_CONNECTTING;
			mOnPenConnectListener.onPenServiceStarted();
			break;
		}
	}

	public BLEPenStatus getBLEStatus() {
		return mBlePenStatus;
	}

	public void setBLEStatus(BLEPenStatus status) {
		mBlePenStatus = status;
	}

	private void uploadPenLog(PenInfo2 info) {
		ApiClient.getInstance().reportPenUsage(info, this.penResponse);
	}

	/**
	 * Reads all SdkInfo rows newest first by id and uses only the first; with no rows nothing
	 * happens. With network and a non-empty regId the record is uploaded through ApiClient.
	 * Otherwise it is saved only when penInfoDao already holds a record for this serial.
	 */
	private void insertPenInfo(String serial) {
		PenInfo2 info = new PenInfo2();
		SdkInfoDao dao = new SdkInfoDao(MinobexManager.mContext);
		List<DeviceInfo> infoList = new ArrayList<DeviceInfo>();
		DeviceInfo dbInfo;
		SQLiteDatabase db = dao.dbHelper.getReadableDatabase();
		Cursor cursor = db
				.query(false, "SdkInfo", new String[] { "sdkId", "type",
						"name", "version", "mac", "serialNum", "regId" }, null,
						null, null, null, "id DESC", null);
		while (cursor.moveToNext()) {
			DeviceInfo tempInfo = new DeviceInfo();
			tempInfo.sdkId = cursor.getString(0);
			tempInfo.type = cursor.getInt(1);
			tempInfo.name = cursor.getString(2);
			tempInfo.version = cursor.getString(3);
			tempInfo.mac = cursor.getString(4);
			tempInfo.serialNum = cursor.getString(5);
			tempInfo.regId = cursor.getString(6);

			infoList.add(tempInfo);
		}

		cursor.close();
		db.close();

		if (infoList.size() > 0) {
			dbInfo = infoList.get(0);
			info.penSerial = serial;
			info.regId = dbInfo.regId;
			info.sdkId = dbInfo.sdkId;
			info.type = dbInfo.type;
			info.mac = dbInfo.mac;
			info.name = dbInfo.name;
			info.version = dbInfo.version;
			info.serialNum = dbInfo.serialNum;

			if (CommonUtil.checkNetWorkStatus()) {// 有网络
				if (TextUtils.isEmpty(dbInfo.regId)) {
					PenInfo2 temp = penInfoDao.findPenInfo(serial);
					if (temp != null) {
						penInfoDao.savePenInfo(info);
					}
				} else {
					uploadPenLog(info);
				}
			} else {// no network
				PenInfo2 temp = penInfoDao.findPenInfo(serial);
				if (temp != null) {
					penInfoDao.savePenInfo(info);
				}
			}
		}
	}

	/**
	 * Only unregisters the connectivity receiver; the PenManager connection and the singleton
	 * instance remain.
	 */
	public void destory() {
		unRegistReceive();
	}

	@Override
	public int onNewSession(long nSession, short bookcode, short pagecode,
			String penAddr, String deviceAddr) {
		if (this.mOnPenStreamListener != null) {
			this.mOnPenStreamListener.onNewSession(nSession, bookcode,
					pagecode, penAddr, deviceAddr);
		}
		return 0;
	}

	/**
	 * notePaperCode is dropped; both overloads forward the same five values and return 0.
	 */
	@Override
	public int onNewSession(long nSession, short bookcode, short pagecode,
			String penAddr, String deviceAddr, int notePaperCode) {
		if (this.mOnPenStreamListener != null) {
			this.mOnPenStreamListener.onNewSession(nSession, bookcode, pagecode,
					penAddr, deviceAddr);
		}
		return 0;
	}

	@Override
	public int onPendown(byte bTipSwitch) {
		if (this.mOnPenStreamListener != null) {
			// The validator is called only while a stream listener is set, and its result does not
			// stop onPendown from being forwarded.
			LicenseValidator.checkPoint(LicenseValidator.penDownPoint, 0, 0);
			this.mOnPenStreamListener.onPendown();
		}
		return 0;
	}

	@Override
	public int onCoord(long timeStamp, long pageAddress, short nX, short nY,
			byte mPressure, byte idx, boolean mIsHover) {
		// A point reaches the listener only when LicenseValidator accepts its coordinates. Points
		// that are rejected, or arrive with no listener, are only logged. idx and mIsHover are not
		// forwarded.
		if (this.mOnPenStreamListener != null
				&& LicenseValidator.checkPoint(LicenseValidator.coordPoint, nX, nY)) {
			// a missing timestamp is replaced by the current time
			long time = timeStamp == 0L ?
					System.currentTimeMillis() : timeStamp;
			this.mOnPenStreamListener.onCoord(time, pageAddress, nX, nY,
					mPressure);
		} else {
			LogUtil.d("error point : "
					+ timeStamp + ", page : "
					+ this.getPageAddr(pageAddress) + ", nX : " + nX + ", nY : "
					+ nY + ", nForce : " + mPressure
					+ ", seq:" + idx);
		}
		return 0;
	}

	@Override
	public int onNoCoord(short idx, byte y) {
		if (this.mOnPenStreamListener != null) {
			this.mOnPenStreamListener.onNoCoord(idx);
		}
		return 0;
	}

	@Override
	public int onPenup(byte bTipSwitch) {
		if (this.mOnPenStreamListener != null) {
			this.mOnPenStreamListener.onPenup();

		}
		return 0;
	}

	@Override
	public int onDisconnected() {
		if (mOnPenStreamListener != null) {
			mOnPenStreamListener.onDisconnected();
		}
		return 0;
	}

	/**
	 * These forwarders hold a reference to this instance. As field initializers they run before
	 * the constructor body, so they exist before any request can pass them to PenManager.
	 */
	private PenCommand.OnPenModeChangedListener mOnPenModeChangedListener = new PenModeChangedHandler(this);
	private PenCommand.OnBatteryInfoListener mOnCmdBatterInfoListener = new BatteryInfoForwarder(this);
	private PenCommand.OnPenInfoListener mOnCmdPenInfoListener = new PenInfoForwarder(this);
	private PenCommand.OnMemoryUsedListener mOnCmdMemoryUsedListener = new MemoryUsedForwarder(this);
	private PenCommand.OnMemoryClearListener mOnCmdMemoryClearedListener = new MemoryClearedHandler(this);
	private PenCommand.OnHoverModeChangedListener mOnCmdHoverChangedListener = new HoverModeChangedHandler(this);
	private PenCommand.OnSoundStatusListener mOnSoundStatusListener = new SoundStatusHandler(this);
	private PenCommand.OnConnectStateListener mOnConnectStateListener = new ConnectStateForwarder(this);

	DatabaseHelper penInfoDao;
	/**
	 * Reply handler for the ApiClient upload in uploadPenLog.
	 */
	ResponseHandlerInterface penResponse = new PenLogResponseHandler(this);
}
