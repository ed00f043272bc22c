/*
 * Receives pen stream callbacks, feeds them into a StreamingController, and renders the
 * controller's path onto a full-screen off-screen bitmap shown in a TouchImageView. Each callback
 * updates the controller while holding m_SyncObject. onCoord then sends MSG_DRAWING_IMAGE to
 * mHandler, whose drawBitmap paints the accumulated path into the bitmap on the UI thread. When
 * the page address changes, the bitmap is replaced with a blank one. Menu items toggle a
 * stream-info flag and dump logcat to external storage through a shell command.
 */
package com.lantario.sxb.utils.tsd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.minobex.digitalpen.common.LogUtil;
import com.minobex.digitalpen.connect.OnPenStreamListener;
import com.minobex.digitalpen.connect.PenBLEManager;
import com.lantario.sxb.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class DrawLogDemoActivity extends Activity {
	/**
	 * Each constant carries the int given in its declaration, numbered 0 to 5 in declaration
	 * order.
	 */
	public enum eUIStatus {
		UIS_INIT(0), UIS_SEARCH_SERVICE(1), UIS_CONNECTTING_APPLICATION(2), UIS_CONNECTED(
				3), UIS_DISCONNECTED(4), UIS_CONNECT_FAIL(5);
		private int value;

		private eUIStatus(int value) {
			this.value = value;
		}
	}

	final String TAG = "DrawLogDemoActivity";
	final int MENU_ID_1 = 0;
	final int MENU_ID_2 = 1;

	private TextView mPenStatusTxt = null;
	private TextView mStreamInfoTxt = null;
	private StreamingController mStreamingController = null;
	/**
	 * Lock shared by the pen callbacks, drawBitmap, clearCoordinateInfo and WriteToFile, so
	 * controller state is never read and mutated at the same time.
	 */
	Object m_SyncObject = new Object();
	StringBuffer coordStr = new StringBuffer();
	int count = 0;
	boolean mShowStreamingInfo = false;
	boolean m_bfDrawCoordinate = false;
	boolean m_bfMissCoordinate = false;
	Context mContext = null;

	private final long INVALIDATE_PERIOD = 0;
	float mDensity;
	int mWidth = 0;
	int mHeight = 0;
	private TouchImageView mImageView = null;
	private Bitmap mBitmap;

	ProgressDialog mProgress;

	String mPenStatusStr = "Pen Status : Disconnected.";
	String mDebugInfo = "";

	enum AppStatus {
		AS_APP_INIT, AS_PEN_DISCONNECTED, AS_PEN_SEARCH_SERVICE, AS_PEN_CONNECTTING_APPLICATION_LAYER, AS_PEN_CONNECTED
	}

	AppStatus m_PenStatus = AppStatus.AS_PEN_DISCONNECTED;
	/**
	 * Page address of the most recent coordinate; starting at 0 means the first coordinate from a
	 * nonzero page triggers a clear.
	 */
	long m_LastullPageAddress = 0;

	PenBLEManager mPenBLEManager;
	/**
	 * Every callback here returns 0; the state-changing ones forward their data to
	 * mStreamingController under m_SyncObject.
	 */
	OnPenStreamListener mOnPenStreamListener = new OnPenStreamListener() {
		@Override
		public int onPenup() {
			synchronized (m_SyncObject) {
				LogUtil.d("mOnPenStreamListener onPenup] Enter");
				mStreamingController.penUp();
				return 0;
			}
		}

		@Override
		public int onPendown() {
			synchronized (m_SyncObject) {
				LogUtil.d("mOnPenStreamListener onPendown] Enter");
				mStreamingController.penDown();
				return 0;
			}
		}

		@Override
		public int onNoCoord(int pressure) {
			// Pressure arrives without a position, so only penEvent is told, and nothing is queued
			// for drawing.
			synchronized (m_SyncObject) {
				mStreamingController.penEvent(pressure);
				return 0;
			}
		}

		@Override
		public int onRemainBattery(int percent) {
			LogUtil.d("mOnPenStreamListener onRemainBattery] Percent : "
					+ percent);
			synchronized (m_SyncObject) {
				mStreamingController.setBattery(percent + "");
				return 0;
			}
		}

		@Override
		public int onDisconnected() {
			LogUtil.d("mOnPenStreamListener onDisconnected] Enter");
			return 0;
		}

		@Override
		public int onCoord(long time, long nPageAddr, short nX, short nY,
				int nForce) {
			// a new page was touched: wipe what was drawn for the previous one
			if (m_LastullPageAddress != nPageAddr) {
				m_LastullPageAddress = nPageAddr;
				clearCoordinateInfo();
			}
			// Coordinate and page info are recorded together under the lock, so drawBitmap never
			// sees a point paired with a stale page.
			synchronized (m_SyncObject) {
				LogUtil.d("mOnPenStreamListener onCoord] time : " + time
						+ ", page : " + nPageAddr + ", nX : " + nX + ", nY : "
						+ nY + ", nForce : " + nForce);
				mStreamingController.addCoordinate(nX, nY, nForce, 0L);
				// The raw nPageAddr is split by the manager into a page address and shelf, book
				// and page numbers for display.
				mStreamingController.setPageAddress(mPenBLEManager
						.getPageAddr(nPageAddr));
				mStreamingController.setPageInfo(
						mPenBLEManager.getShelfNum(nPageAddr),
						mPenBLEManager.getBookNum(nPageAddr),
						mPenBLEManager.getPageNum(nPageAddr));
			}
			// Drawing is deferred to the handler, which queues one draw message per coordinate
			// rather than drawing on the callback thread.
			mHandler.sendEmptyMessage(MSG_DRAWING_IMAGE);
			return 0;
		}

		@Override
		public int onSoundStatus(byte status, byte conf) {
			synchronized (m_SyncObject) {
				mStreamingController.setSoundStatus(status, conf);
				return 0;
			}
		}

		@Override
		public int onNewSession(long nTimeStamp, int nVid, int nPid,
				String penSerial, String swVer) {
			LogUtil.d("mOnPenStreamListener onNewSession] nTimeStamp : "
					+ nTimeStamp + ", nVid : " + nVid + ", nPid :" + nPid
					+ ",penSerial:" + penSerial + "--swver:" + swVer);
			synchronized (m_SyncObject) {
				mStreamingController.setVidPid(mPenBLEManager.getVidStr(nVid),
						mPenBLEManager.getPidStr(nPid));
				mStreamingController.setSWVer(swVer);
				mStreamingController.setPenID(penSerial);
			}
			return 0;
		}

		@Override
		public int onMemoryFillLevel(int percent) {
			return 0;
		}
	};

	private static final int MSG_PROGRESS = 201;
	private static final int MSG_DISMISS = 202;
	private static final int MSG_BT_TIME_OUT = 203;
	private static final int MSG_DRAWING_IMAGE = 204;

	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case MSG_PROGRESS:
					// msg.obj must be a String here; the dialog text is updated even when it is
					// already visible.
					mProgress.setMessage((String) msg.obj);
					if (mProgress.isShowing()) {
						return;
					}
					try {
						mProgress.show();
					} catch (Exception e) {

					}
					return;
				case MSG_DISMISS:
					try {
						mProgress.cancel();
						mProgress.hide();
					} catch (Exception e) {

					}
					return;
				case MSG_BT_TIME_OUT:
					try {
						// Recycles the bitmap and leaves it null, so later drawBitmap calls draw
						// nothing until drawClear creates a new one.
						destory();
					} catch (Exception e) {
					}
					return;
				case MSG_DRAWING_IMAGE:
					// runOnUiThread runs the draw immediately when already on the UI thread,
					// otherwise posts it there.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							drawBitmap();
						}
					});
					return;
				}
			} catch (Exception e) {
				LogUtil.d("Prograss Error：" + e);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.draw);

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// Screen size fixes both the controller's coordinate space and the bitmap size, so strokes
		// map onto a full-screen canvas.
		mWidth = display.getWidth();
		mHeight = display.getHeight();
		LogUtil.d("--screen width:" + mWidth + ",screen Height:" + mHeight);
		mContext = this;
		mStreamingController = new StreamingController(mWidth, mHeight);
		initView();
	}

	void initView() {
		mImageView = (TouchImageView) findViewById(R.id.img);
		mPenStatusTxt = (TextView) findViewById(R.id.penStatus);
		mPenStatusTxt.setPaintFlags(mPenStatusTxt.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		mStreamInfoTxt = (TextView) findViewById(R.id.stream_info);
		mProgress = new ProgressDialog(this);
		mProgress.setIndeterminate(true);
		mProgress.setCancelable(true);
		mPenStatusStr = "Pen Status : Disconnected.";
		mImageView.getDrawingCache(true);
		// Needs mWidth and mHeight from onCreate. createBitmap throws if either is zero, so onCreate
		// calls this after setting them.
		mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		mImageView.setImageBitmap(mBitmap);
		mImageView.setMaxZoom(10f);
		mImageView.setMinZoom(1f);

	}

	/**
	 * Paints the controller's current path with its paint onto the persistent bitmap and
	 * invalidates the view. Once getPenStatus returns false the path is cleared, so strokes
	 * already baked into the bitmap are not painted again and the next stroke starts a fresh path.
	 */
	private synchronized void drawBitmap() {
		if (mBitmap != null) {
			mImageView.setImageBitmap(mBitmap);
		}
		synchronized (m_SyncObject) {
			Path mPath = mStreamingController.getPath();
			Paint mPaint = mStreamingController.getPaint();
			if (mBitmap != null) {
				Canvas canvas = new Canvas(mBitmap);
				canvas.drawPath(mPath, mPaint);
				mImageView.invalidate();
				if (!mStreamingController.getPenStatus()) {
					mStreamingController.clear();
				}
			}
		}

	}

	/**
	 * Replaces the bitmap with a blank one of the same size, recycling the old one first and
	 * pausing 100 ms on the calling thread before allocating.
	 */
	private synchronized void drawClear() {
		try {
			if (mBitmap != null) {
				if (!mBitmap.isRecycled()) {
					mBitmap.recycle();
					mBitmap = null;
				}
			}
		} catch (Exception e) {
			mBitmap = null;
		}
		System.gc();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		// Locks on the same class object as fit2view, so swapping the bitmap and fitting the view
		// do not interleave.
		synchronized (TouchImageView.class) {
			mImageView.setImageBitmap(mBitmap);
			mImageView.invalidate();
		}
	}

	public void setStremingInfo(boolean flag) {
		mShowStreamingInfo = flag;
	}

	/**
	 * Called from onCoord on the callback thread: controller state is cleared under the lock, and
	 * the bitmap swap is handed to the UI thread.
	 */
	public void clearCoordinateInfo() {
		synchronized (m_SyncObject) {
			mStreamingController.clearCoordinateInfo();
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				drawClear();
			}
		});
	}

	int invalideCnt = 0;

	/**
	 * Posts drawBitmap with zero delay, so it runs after the message currently being handled
	 * rather than inline.
	 */
	public void invalidate(boolean isClear) {
		mImgHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				drawBitmap();
			}
		}, 0);
	}

	public Handler mImgHandler = new Handler();

	/**
	 * Re-attaches the current bitmap before fitting, so the fit is computed against the bitmap now
	 * being drawn into.
	 */
	public void fit2view() {
		synchronized (TouchImageView.class) {
			mImageView.setImageBitmap(mBitmap);
			mImageView.invalidate();
			mImageView.fit2ViewImage();
		}
	}

	public void destory() {
		try {
			if (mBitmap != null) {
				if (!mBitmap.isRecycled()) {
					mBitmap.recycle();
					mBitmap = null;
				}
			}
		} catch (Exception e) {
			mBitmap = null;
		}
		System.gc();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	boolean mBackButton = false;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Both menu items set the info flag; only the first also starts a logcat dump, and every
		// path falls through to a redraw.
		switch (item.getItemId()) {
		case MENU_ID_1:
			Toast.makeText(this, "显示笔信息", Toast.LENGTH_SHORT).show();
			setStremingInfo(true);
			new LogcatToFile().start();
			break;
		case MENU_ID_2:
			Toast.makeText(this, "隐藏笔信息", Toast.LENGTH_SHORT).show();
			setStremingInfo(false);
			break;
		default:
			break;
		}
		invalidate(true);
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The inflated menu is cleared at once, leaving only the two items added below.
		getMenuInflater().inflate(R.menu.main, menu);
		menu.clear();
		menu.add(0, MENU_ID_1, 0, "显示笔信息").setIcon(
				android.R.drawable.ic_menu_rotate);
		menu.add(0, MENU_ID_2, 0, "隐藏笔信息").setIcon(
				android.R.drawable.ic_menu_rotate);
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void writeToFile(String str) {
		new WriteToFile(str).start();
	}

	/**
	 * Returns an empty string when external storage is not mounted, which turns later paths into
	 * "/logcat.txt".
	 */
	public static String getSdCardPath() {
		boolean exist = hasSdCard();
		String sdpath = "";
		if (exist) {
			sdpath = Environment.getExternalStorageDirectory()
					.toString();
		}
		return sdpath;

	}

	public static boolean hasSdCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Evaluated once when the activity is constructed; a later change in storage state is not
	 * picked up.
	 */
	String sdPath = getSdCardPath();

	class RemoveFile extends Thread {
		public RemoveFile() {
		}

		@Override
		public void run() {
			// Deletes the logcat dump file through ShellUtils on a background thread.
			String cmd = "rm -r " + sdPath + "/logcat.txt";
			ShellUtils.execCommand(cmd, false);
		}
	}

	/**
	 * Appends one string per thread. Holding m_SyncObject serialises writes with the pen
	 * callbacks, and the fixed path does not depend on sdPath.
	 */
	class WriteToFile extends Thread {
		final String str;

		public WriteToFile(String str) {
			this.str = str;
		}

		@Override
		public void run() {
			synchronized (m_SyncObject) {
				try {

					File file = new File("/sdcard/logcat_file.txt");
					// if file doesnt exists, then create it
					if (!file.exists()) {
						file.createNewFile();
					}
					// true = append file
					FileWriter fileWritter = new FileWriter(file.getAbsoluteFile(),
							true);
					BufferedWriter bufferWritter = new BufferedWriter(fileWritter);
					try {
						bufferWritter.write(str);
					} finally {
						// Closing in finally flushes the buffer and releases the file even if
						// write throws.
						bufferWritter.close();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	class LogcatToFile extends Thread {
		public LogcatToFile() {
		}

		@Override
		public void run() {
			// -d dumps the current log buffer and exits, -v threadtime adds timestamps and thread
			// ids, and -f writes the dump to the file under sdPath.
			String cmd = "logcat -d -v threadtime -f " + sdPath + "/logcat.txt";
			ShellUtils.execCommand(cmd, false);
		}
	}
}
