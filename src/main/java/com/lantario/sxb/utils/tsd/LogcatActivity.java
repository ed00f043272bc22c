/*
 * Shows a live, timestamped on-screen log of a digital pen's Bluetooth LE connection and stream
 * events, and offers menu commands that query or configure the pen. onCreate runs the init step,
 * which reads the device name and address from the launching Intent, registers the connect and
 * stream listeners and starts the connection. Listener callbacks write to the system log and also
 * post each line to mHandler, which adds it to LogAdapter, so the list changes on the handler's
 * thread. m_PenStatus holds the connection stage; handlerUIStatus moves it, the failure text
 * depends on it, and the reconnect scan checks it.
 */
package com.lantario.sxb.utils.tsd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minobex.digitalpen.common.LogUtil;
import com.minobex.digitalpen.connect.OnPenConnectListener;
import com.minobex.digitalpen.connect.OnPenStreamListener;
import com.minobex.digitalpen.connect.PenBLEManager;
import com.minobex.digitalpen.scan.BLEScanManager;
import com.minobex.digitalpen.scan.OnBLEScanListener;
import com.lantario.sxb.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LogcatActivity extends Activity {
	final String TAG = "LogcatActivity";
	// menu定义ID
	final int MENU_ID_1 = 0;
	final int MENU_ID_2 = 1;
	final int MENU_ID_3 = 2;
	final int MENU_ID_4 = 3;
	final int MENU_ID_5 = 4;
	final int MENU_ID_6 = 5;
	final int MENU_ID_7 = 6;
	final int MENU_ID_8 = 7;
	final int MENU_ID_9 = 8;
	final int MENU_ID_10 = 9;
	final int MENU_ID_11 = 10;
	final int MENU_ID_12 = 11;

	/**
	 * Set only when the license check in initConnect succeeds; every later use first checks it for
	 * null.
	 */
	PenBLEManager mPenBLEManager;
	BLEScanManager mBleScanManager = null;

	private ListView logListView;// 日志列表
	private LogAdapter mLogAdapter = null;// 适配器视图
	private Button clearBut = null;

	/**
	 * Receives screen size, battery, memory, sound, version and serial data from the stream
	 * callbacks.
	 */
	private StreamingController mStreamingController = null;

	private String mDeviceName;
	private String mDeviceAddress;
	/**
	 * Address loaded from preferences just before a reconnect scan; onDeviceFound reconnects only
	 * to a device with exactly this address.
	 */
	private String mStoredAddress;
	private boolean mDevPaired;
	StringBuffer coordStr = new StringBuffer();

	ProgressDialog mProgress;
	float mDensity;

	int count = 0;
	boolean mShowStreamingInfo = false;
	boolean m_bfDrawCoordinate = false;
	boolean m_bfMissCoordinate = false;

	Context mContext = null;
	private final long INVALIDATE_PERIOD = 0;

	private final int RESULT_CODE = 1;

	int mWidth = 0;
	int mHeight = 0;

	private Bitmap mBitmap;
	String mPenStatusStr = "Pen Status : Disconnected.";
	String mDebugInfo = "";
	/**
	 * Connection stage, updated only through setPenStatus and read when choosing a failure message
	 * or deciding whether to disconnect or rescan.
	 */
	AppStatus m_PenStatus = AppStatus.AS_PEN_DISCONNECTED;
	private static final int MSG_PROGRESS = 201;// 进度显示
	private static final int MSG_DISMISS = 202;// 结束显示
	private static final int MSG_BT_TIME_OUT = 203;
	private static final int MSG_LOGCAT = 204;

	/**
	 * Reason codes passed to checkConnectionFailReason, through the isConnected argument of
	 * handlerUIStatus.
	 */
	final int FAIL_RESULT_DISCOONECT = 0;
	final int FAIL_RESULT_FAIL_TO_SEARCH = 1;
	final int FAIL_RESULT_FAIL_TO_FIND = 2;
	final int FAIL_RESULT_ERROR_GATT = 3;

	long m_LastullPageAddress = 0;

	public Handler mImgHandler = new Handler();

	/**
	 * Created while the activity is being built, so its messages run on the main thread, where
	 * dialog and list changes must happen.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			try {
				switch (message.what) {
				// The text is updated even when the dialog is already showing; only the show call
				// is skipped, so a second progress message just replaces the text.
				case MSG_PROGRESS:
					mProgress.setMessage((String) message.obj);
					if (mProgress.isShowing()) {
						return;
					}
					try {
						mProgress.show();
					} catch (Exception e) {
					}
					break;
				case MSG_DISMISS:
					try {
						mProgress.cancel();
						mProgress.hide();
					} catch (Exception e) {
					}
					break;
				// Clears the bitmap first, then disconnects; any failure in either step is
				// ignored.
				case MSG_BT_TIME_OUT:
					try {
						LogcatActivity.this.destory();
						LogcatActivity.this.disConnection();
					} catch (Exception e) {
					}

					break;

				// Each log line is stamped when the handler takes it, not when the callback fired,
				// to millisecond precision.
				case MSG_LOGCAT:
					String strLog = (String)message.obj;
					LogItem logItem = new LogItem();
					logItem.logTime = LogcatActivity.this.getDate("yyyy-MM-dd HH:mm:ss.SSS")+ ": ";
					logItem.logMessage = strLog;
					mLogAdapter.setData(logItem);
					break;
				}

			} catch (Exception e) {
				LogUtil.d("Prograss Error:" + e);
			}
		}
	};


	/**
	 * Both UI steps run synchronously here, so the status is AS_PEN_SEARCH_SERVICE once onCreate
	 * returns, even though the connect call was started during UIS_INIT.
	 */
	@Override
	 protected void onCreate(Bundle savedInstanceState) {


		 super.onCreate(savedInstanceState);
        	setContentView(R.layout.logcat_activity);
			//获取屏幕宽高参数
			Display display = ((WindowManager) LogcatActivity.this.getSystemService(Context.WINDOW_SERVICE))  
		             .getDefaultDisplay();
	        	
	        @SuppressWarnings("deprecation")
			int intWidth = display.getWidth();
	        @SuppressWarnings("deprecation")
			int intHeight = display.getHeight();
	        // The full screen size is kept for the StreamingController built in initConnect.
	        this.mWidth = intWidth;
	        this.mHeight = intHeight;
			LogUtil.d("--screen width:"+intWidth+",screen Height:"+intHeight);
			mContext = this;	
			
			handlerUIStatus(eUIStatus.UIS_INIT, 0);
			handlerUIStatus(eUIStatus.UIS_SEARCH_SERVICE, 0);
		
	}
    
	/**
	 * Connection stages in the order a connection passes through them.
	 */
	enum AppStatus {
		AS_APP_INIT, 
		AS_PEN_DISCONNECTED, 
		AS_PEN_SEARCH_SERVICE, 
		AS_PEN_CONNECTTING_APPLICATION_LAYER, 
		AS_PEN_CONNECTED
	};

	/**
	 * Each constant's value equals its ordinal (0 to 5), which getIndexUIStatus relies on to turn
	 * a code into an index.
	 */
	public enum eUIStatus {
		UIS_INIT(0), 
		UIS_SEARCH_SERVICE(1), 
		UIS_CONNECTTING_APPLICATION(2), 
		UIS_CONNECTED(3), 
		UIS_DISCONNECTED(4), 
		UIS_CONNECT_FAIL(5);
		private int value = 0;
		private eUIStatus(int value) {
			this.value = value;
		}
	};
	/**
	 * isConnected is used only by the two failure cases, where it carries a reason code for
	 * checkConnectionFailReason.
	 */
	void handlerUIStatus(eUIStatus message, int isConnected) {
		switch (message) {
		case UIS_INIT:
			LogUtil.d("UIS_INIT] Enter");
			setPenStatus(AppStatus.AS_APP_INIT);
		
			initView();
			initConnect();
			// Posted after initConnect because that call reads mDeviceName from the Intent; if the
			// license check fails, finish() has already been called and this message is still
			// posted.
			mHandler.sendMessage(Message.obtain(null, MSG_PROGRESS,
					"Connecting to " + mDeviceName + "..."));
			break;
		case UIS_SEARCH_SERVICE:
			LogUtil.d("UIS_SEARCH_SERVICE] Enter");
			setPenStatus(AppStatus.AS_PEN_SEARCH_SERVICE);
			break;
		case UIS_CONNECTTING_APPLICATION:
			LogUtil.d("UIS_CONNECTTING_APPLICATION] Enter");
			setPenStatus(AppStatus.AS_PEN_CONNECTTING_APPLICATION_LAYER);
			mHandler.sendMessage(Message.obtain(null, MSG_PROGRESS,
					"Finding Services..."));
			break;
		case UIS_CONNECTED:
			LogUtil.d("message UIS_CONNECTED] Enter");
			setPenStatus(AppStatus.AS_PEN_CONNECTED);
			mHandler.sendEmptyMessage(MSG_DISMISS);
			break;
		case UIS_DISCONNECTED:
			LogUtil.d("message UIS_DISCONNECTED] Enter");
			// Runs before the status becomes AS_PEN_DISCONNECTED, so a GATT error is described
			// using the stage the connection had reached.
			checkConnectionFailReason(isConnected);
			mHandler.sendEmptyMessage(MSG_DISMISS);
			setPenStatus(AppStatus.AS_PEN_DISCONNECTED);
			break;
		case UIS_CONNECT_FAIL:
			LogUtil.d("message connect failed] Enter");
			checkConnectionFailReason(isConnected);
			setPenStatus(AppStatus.AS_PEN_DISCONNECTED);
			break;
		}
	}
	
	/**
	 * Builds the progress dialog that the handler messages show and dismiss, and wires the clear
	 * button to empty the log list.
	 */
	void initView() {
		mProgress = new ProgressDialog(this);
		clearBut = (Button) findViewById(R.id.logcat_claer_log);
		logListView = (ListView) findViewById(R.id.logcat_list);
		mLogAdapter = new LogAdapter();
		logListView.setAdapter(mLogAdapter);
		clearBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mLogAdapter.clear();
			}
		});
	}
	/**
	 * The Intent extras "name" and "address" come from the launching screen; a missing extra
	 * arrives here as null.
	 */
	void initConnect() {
		mStreamingController = new StreamingController(mWidth, mHeight);
		Intent intent = getIntent();
		mDeviceName = intent.getStringExtra("name");
		mDeviceAddress = intent.getStringExtra("address");
		// A null manager means the license bytes were rejected; the activity then shows a toast,
		// finishes and skips connecting.
		mPenBLEManager = PenBLEManager.create(MyLicense.getBytes());
		if (mPenBLEManager == null) {
			Toast.makeText(mContext, "验证失败！", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Listeners are registered before connect so that no early callback is missed.
		mPenBLEManager.setOnPenStreamListener(mOnPenStreamListener);
		mPenBLEManager.setOnPenConnectListener(mOnPenConnectListener);
		// Let's Connect to Pen with found BLE device
		mPenBLEManager.connect(mDeviceName, mDeviceAddress);
	}

	/**
	 * Returns the position of the constant whose value equals status, for example 3 for
	 * UIS_CONNECTED, or -1 when no constant matches.
	 */
	public int getIndexUIStatus(byte status) {
		for (int i = 0; i < eUIStatus.values().length; i++) {
			if (eUIStatus.values()[i].value == status)
				return i;
		}
		return -1;
	}

	/**
	 * Valid only for 0 to 5; -1 from getIndexUIStatus, or any other out-of-range index, throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public eUIStatus getUIStatus(int idx) {
		return eUIStatus.values()[idx];
	}

	void setPenStatus(AppStatus status) {
		m_PenStatus = status;
	}

	AppStatus GetPenStatus() {
		return m_PenStatus;
	}

	/**
	 * Code 3 picks its text from the current stage; if the stage is AS_APP_INIT or
	 * AS_PEN_DISCONNECTED no branch matches and the previous mPenStatusStr is shown again.
	 */
	void checkConnectionFailReason(int reasonCode) {
		if (reasonCode == FAIL_RESULT_DISCOONECT) {
			mPenStatusStr = "Pen Status : Disconnected.";
		} else if (reasonCode == FAIL_RESULT_FAIL_TO_SEARCH) {
			mPenStatusStr = "Pen Status : Failed to search IBIS service.";
		} else if (reasonCode == FAIL_RESULT_FAIL_TO_FIND) {
			mPenStatusStr = "Pen Status : Failed to search IBIS Pen.";
		} else if (reasonCode == FAIL_RESULT_ERROR_GATT) {
			if (GetPenStatus() == AppStatus.AS_PEN_SEARCH_SERVICE) {
				mPenStatusStr = "Pen Status : Failed to search for IBIS service.";
			} else if (GetPenStatus() == AppStatus.AS_PEN_CONNECTTING_APPLICATION_LAYER) {
				mPenStatusStr = "Pen Status : Failed to connect for IBIS Pen";
			} else if (GetPenStatus() == AppStatus.AS_PEN_CONNECTED) {
				mPenStatusStr = "Pen Status : Disconnected.";
			}
		} else {
			mPenStatusStr = "Pen Status : Not Defined.";
		}
		// Callbacks may arrive off the main thread, so the toast is posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, mPenStatusStr, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}
	
	void disConnection() {
		// A pen that is connected, or whose connection is still being set up, is disconnected here.
		if (mPenBLEManager != null && m_PenStatus != AppStatus.AS_PEN_DISCONNECTED) {
			mPenBLEManager.disconnect();
		}
	}

	/**
	 * Receives connection lifecycle events from the pen manager and turns them into UI steps.
	 */
	OnPenConnectListener mOnPenConnectListener = new OnPenConnectListener() {
		@Override
		public void onPenServiceStarted() {
			LogUtil.d("mOnPenConnectListener onPenServiceStarted] Enter");
			handlerUIStatus(eUIStatus.UIS_SEARCH_SERVICE, 0);
		}

		@Override
		public void onConnected(int penType) {
			LogUtil.d("mOnPenConnectListener onConnected] penType : "+ penType);
			LogcatActivity.this.sendMessage(
					  "mOnPenConnectListener onConnected] penType : "+penType);
			// Stepping through UIS_CONNECTTING_APPLICATION posts a progress message, and
			// UIS_CONNECTED then posts a dismiss; the handler runs them in order, so the dialog
			// ends up closed.
			mPenStatusStr = "Pen Status : Connected.";
			handlerUIStatus(eUIStatus.UIS_CONNECTTING_APPLICATION, 0);
			handlerUIStatus(eUIStatus.UIS_CONNECTED, 0);
			// The saved address is what onDisconnected later loads as the reconnect target.
			SharedPreferencesUtil.savePenAddress(mDeviceAddress);
			if (null != mBleScanManager) {
				mBleScanManager.stop();
			}
		}

		@Override
		public void onConnectFailed(int reasonCode) {
			LogUtil.d("mOnPenConnectListener onConnectFailed] reasonCode : "
					+ reasonCode);
			LogcatActivity.this.sendMessage(
					  "mOnPenConnectListener onConnectFailed] reasonCode : "
					+ reasonCode);
			handlerUIStatus(eUIStatus.UIS_CONNECT_FAIL, reasonCode);
		}

	};

	/**
	 * Receives pen stream events; each one is logged both to the system log and to the on-screen
	 * list through sendMessage.
	 */
	OnPenStreamListener mOnPenStreamListener = new OnPenStreamListener() {
		@Override
		public int onPenup() {

			LogUtil.d("mOnPenStreamListener onPenup] Enter");
			LogcatActivity.this.sendMessage(
					  "mOnPenStreamListener onPenup] Enter");

			return 0;
		}

		@Override
		public int onPendown() {
			LogUtil.d("mOnPenStreamListener onPendown] Enter");
			LogcatActivity.this.sendMessage(
					  "mOnPenStreamListener onPendown] Enter");

			return 0;
		}

		// The controller call is posted to the UI thread, unlike the battery and memory updates
		// below, which call it directly on the callback thread.
		@Override
		public int onNoCoord(final int m_nEventType) {
			LogUtil.d("mOnPenStreamListener onNoCoord] m_nEventType : "
					+ m_nEventType);
			LogcatActivity.this.sendMessage(
					  "mOnPenStreamListener onNoCoord] m_nEventType : "
					+ m_nEventType);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mStreamingController.penEvent(m_nEventType);
				}
			});

			return 0;
		}

		@Override
		public int onMemoryFillLevel(int percent) {
			LogUtil.d("mOnPenStreamListener onMemoryFillLevel] percent : "
					+ percent);
			LogcatActivity.this.sendMessage(
					  "mOnPenStreamListener onMemoryFillLevel] percent : "
					+ percent);
			mStreamingController.setMemory("" + percent);
			return 0;
		}

		@Override
		public int onRemainBattery(int percent) {
			LogUtil.d("mOnPenStreamListener onRemainBattery] Percent : "
					+ percent);
			LogcatActivity.this.sendMessage(
					  "mOnPenStreamListener onRemainBattery] Percent : "
					+ percent);
			mStreamingController.setBattery("" + percent);
			return 0;
		}

		// The stage is read before handlerUIStatus sets it to disconnected, so a rescan happens
		// only when the link dropped during service search or after a full connection.
		@Override
		public int onDisconnected() {
			LogUtil.d("mOnPenStreamListener onDisconnected] Enter");
			LogcatActivity.this.sendMessage(
					  "mOnPenStreamListener onDisconnected] Enter");
			//check device state from app. layer state
			if ((m_PenStatus == AppStatus.AS_PEN_SEARCH_SERVICE ||
				m_PenStatus == AppStatus.AS_PEN_CONNECTED) ) 
			{
				if (null != mBleScanManager) {
					try {
						// Blocks the callback thread for one second before scanning starts.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The address comes from what onConnected saved, so the scan reconnects to the
					// last pen that finished connecting.
					mStoredAddress = SharedPreferencesUtil.getPenAddress();
					mBleScanManager.start();
				}
			}
			handlerUIStatus(eUIStatus.UIS_DISCONNECTED, 0);
			return 0;
		}

		// Coordinates are only logged here; they are not drawn.
		@Override
		public int onCoord(long timestamp, long pageId, short nX, short nY,
				int nForce) {
			// DEBUG
			String strLog = "mOnPenStreamListener onCoord] time : " + timestamp
					+ ", page : " + pageId + ", nX : " + nX + ", nY : " + nY
					+ ", nForce : " + nForce;
			LogUtil.d(strLog);
			LogcatActivity.this.sendMessage(strLog);
			return 0;
		}

		@Override
		public int onSoundStatus(byte stereo, byte mic) {
			mStreamingController.setSoundStatus(stereo, mic);
			return 0;
		}

		@Override
		public int onNewSession(long timeStamp, int vid, int pid,
				String penSerial, String swVer) {

			LogUtil.d("mOnPenStreamListener onNewSession] nTimeStamp : "
					+ timeStamp + ", nVid : " + vid + ", nPid :" + pid
					+ ",penSerial:" + penSerial + "--swver:" + swVer);
			LogcatActivity.this.sendMessage(
					  "mOnPenStreamListener onNewSession] nTimeStamp : "
					+ timeStamp + ", nVid : " + vid + ", nPid :" + pid
					+ ",penSerial:" + penSerial + "--swver:" + swVer);
			// The raw vid and pid numbers are turned into text by the manager before being passed
			// to the controller.
			mStreamingController.setVidPid(mPenBLEManager.getVidStr(vid),
					mPenBLEManager.getPidStr(pid));
			mStreamingController.setSWVer(swVer);
			mStreamingController.setPenID(penSerial);
			return 0;
		}

	};


	

	public void setStremingInfo(boolean bfShow) {
		mShowStreamingInfo = bfShow;
	}

	/**
	 * Locks on the StreamingController class object, so this clear is serialized with any other
	 * code that locks on that class.
	 */
	public void clearCoordinateInfo() {
		synchronized (StreamingController.class) {
			mStreamingController.clearCoordinateInfo();
		}
	}


	
	/**
	 * Reconnects when a scan finds the stored pen; the address check runs on the UI thread, and a
	 * null address never matches.
	 */
	OnBLEScanListener mOnBLEScanListener = new OnBLEScanListener() {
		@Override
		public void onDeviceFound(final BluetoothDevice dev) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogUtil.d("Found BLE Address : " + dev.getAddress()
							+ ", BLE Name : " + dev.getName());
					if (dev.getAddress() != null && dev.getAddress().equals(mStoredAddress)) {
						if (null != mPenBLEManager) {
							mPenBLEManager.connect(dev.getName(), dev.getAddress());
						}
					}
				}
			});
		}
	};



	int invalideCnt = 0;

	/*
	 * Clear bitmap
	 */
	public void destory() {
		// Recycling happens only when both the bitmap is non-null and the isRecycled() check is
		// true; if recycling throws, the reference is dropped anyway.
		try {
			if (null != mBitmap && mBitmap.isRecycled() == true) {
				mBitmap.recycle();
				mBitmap = null;
			}
		} catch (Exception e) {
			mBitmap = null;
		}

		// Requests a collection and then blocks the calling thread for 100 ms.
		System.gc();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	boolean mBackButton = false;

	/**
	 * Disconnects before the dialog and scanner are torn down, while m_PenStatus still shows that
	 * a connection exists; errors from any of these steps are ignored so that super.onDestroy()
	 * still runs.
	 */
	@Override
	protected void onDestroy() {
		try {
			// Disconnect BLE Device for safety.
			disConnection();
			mProgress.cancel();
			mProgress.hide();

			if (null != mBleScanManager) {
				mBleScanManager.stop();
				mBleScanManager = null;
			}
		} catch (Exception e) {
		}
		super.onDestroy();
		destory();
	}
	
	/**
	 * Item IDs are the MENU_ID constants registered in onCreateOptionsMenu; every device command
	 * is skipped when the manager was never created.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_ID_1:
			Toast.makeText(this, "显示笔信息", Toast.LENGTH_SHORT).show();
			setStremingInfo(true);
			break;
		case MENU_ID_2:
			Toast.makeText(this, "隐藏笔信息", Toast.LENGTH_SHORT).show();
			setStremingInfo(false);
			break;
		case MENU_ID_3:
			Toast.makeText(this, "禁用悬浮", Toast.LENGTH_SHORT).show();
			if(mPenBLEManager!=null){
				mPenBLEManager.requestHoverMode(false);
			}
			break;
		case MENU_ID_4:
			Toast.makeText(this, "启用悬浮", Toast.LENGTH_SHORT).show();
			clearCoordinateInfo();
			if(mPenBLEManager!=null){
				mPenBLEManager.requestHoverMode(true);
			}
			break;
		case MENU_ID_5:
			Toast.makeText(this, "获取电量：", Toast.LENGTH_SHORT).show();
			if(mPenBLEManager!=null){
				mPenBLEManager.requestBatInfo();
			}
			break;
		case MENU_ID_6:
			Toast.makeText(this, "获取内存：", Toast.LENGTH_SHORT).show();//获取内存
			if(mPenBLEManager!=null){
				mPenBLEManager.requestMemInfo();
			}
			break;
		case MENU_ID_7:
			Toast.makeText(this, "清除笔缓存", Toast.LENGTH_SHORT).show();
			
			if(mPenBLEManager!=null){
				mPenBLEManager.clearMemery();
			}
			break;
		case MENU_ID_8:
			Toast.makeText(this, "关闭声音", Toast.LENGTH_SHORT).show();
			if(mPenBLEManager!=null){
				mPenBLEManager.allSoundOff();
			}
			break;
		case MENU_ID_9:
			Toast.makeText(this, "开启声音", Toast.LENGTH_SHORT).show();
			if(mPenBLEManager!=null){
				mPenBLEManager.allSoundOn();
			}
			break;
		default:
			break;		
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * The inflated resource menu is cleared at once, so only the nine items added below appear,
	 * with IDs 0 to 8.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
	    menu.clear();
		menu.add(Menu.NONE, MENU_ID_1, 0, "显示笔信息").setIcon(
				android.R.drawable.ic_menu_rotate);
		menu.add(Menu.NONE, MENU_ID_2, 0, "隐藏笔信息").setIcon(
				android.R.drawable.ic_menu_rotate);
		menu.add(Menu.NONE, MENU_ID_3, 0, "悬浮禁用").setIcon(
				android.R.drawable.ic_menu_add);
		menu.add(Menu.NONE, MENU_ID_4, 0, "悬浮启用");
		menu.add(Menu.NONE, MENU_ID_5, 0, "获取电量");
		menu.add(Menu.NONE, MENU_ID_6, 0, "获取内存");
		menu.add(Menu.NONE, MENU_ID_7, 0, "清除缓存");
		menu.add(Menu.NONE, MENU_ID_8, 0, "关闭声音");
		menu.add(Menu.NONE, MENU_ID_9, 0, "开启声音");
		
		return true;

	}
	

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/*
	 * Handling back button
	 */
	@Override
	public void onBackPressed() {
		// The scanner is stopped and dropped before disconnecting, so the onDisconnected callback
		// that follows finds no scanner and does not start a reconnect scan.
		mBackButton = true;
		if (null != mBleScanManager) {
			mBleScanManager.stop();
			mBleScanManager = null;
		}
		disConnection();
		super.onBackPressed();
	}

	/**
	 * Any thread may call this; the text reaches the adapter only when mHandler processes
	 * MSG_LOGCAT.
	 */
	private void sendMessage(String value){
			Message message = Message.obtain(mHandler, MSG_LOGCAT,value);
			mHandler.sendMessage(message);
	}
	/**
	 * A new formatter is created on each call, and Locale.US keeps the digits in ASCII form.
	 */
	public String getDate(String format) {
		return new SimpleDateFormat(format, Locale.US).format(new Date());
	}
	
	/**
	 * One row of the on-screen log: its time prefix and its message.
	 */
	private class LogItem {
		String logTime;
		String logMessage;
	}
	/**
	 * Newest-first list adapter; the backing list is created lazily, so counts, lookups and
	 * clearing all handle the empty null case.
	 */
	private class LogAdapter extends BaseAdapter {
		ArrayList<LogItem>  mLogList = null;
		@Override
		public int getCount() {
			if(mLogList==null){
				return 0;
			}
			return mLogList.size();

		}
		public void setData(LogItem logitem){
			if(mLogList==null){
				mLogList = new ArrayList<LogItem> ();
			}
			// Inserting at index 0 puts the latest entry at the top of the list.
			mLogList.add(0,logitem);
			this.notifyDataSetChanged();
		}
		@Override
		public Object getItem(int position) {
			if(mLogList==null){
				return null;
			}
			// With a non-null list, a position outside 0 to size-1 throws
			// IndexOutOfBoundsException.
			return mLogList.get(position);
		}
		public void clear(){
			if(mLogList==null)
				return;
			mLogList.clear();
			this.notifyDataSetChanged();
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through the Holder kept in the view tag; every branch sets a
		 * background color, so a reused row never keeps the color of a previous entry.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder =new Holder();
			if(convertView==null){
				LayoutInflater inflater =(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView =inflater.inflate(R.layout.sdk_log_list_item, null);
				holder.mLogTime=(TextView)convertView.findViewById(R.id.tv_log_time);
				holder.mLogText=(TextView)convertView.findViewById(R.id.tv_log_message);
				convertView.setTag(holder);
			}else{
				holder=(Holder)convertView.getTag();
			}
			LogItem logItem = mLogList.get(position);
			// Checks run in order, so a message containing both "onPenup" and "UA:" is colored
			// green.
			if(logItem.logMessage.contains("onPenup")){
				holder.mLogTime.setBackgroundColor(Color.GREEN);
				holder.mLogText.setBackgroundColor(Color.GREEN);
			}else if(logItem.logMessage.contains("onPendown")){
				holder.mLogTime.setBackgroundColor(Color.MAGENTA);
				holder.mLogText.setBackgroundColor(Color.MAGENTA);
			}else if(logItem.logMessage.contains("UA:")){
				holder.mLogTime.setBackgroundColor(Color.YELLOW);
				holder.mLogText.setBackgroundColor(Color.YELLOW);
			}else{
				holder.mLogTime.setBackgroundColor(Color.WHITE);
				holder.mLogText.setBackgroundColor(Color.WHITE);
			}
			holder.mLogTime.setText(logItem.logTime);
			holder.mLogText.setText(logItem.logMessage);	
			return convertView;
		}
		/**
		 * Caches the two text views of a row so that a recycled row skips findViewById.
		 */
		public class Holder{
			TextView mLogTime;
			TextView mLogText;
		}
	}
	
}
