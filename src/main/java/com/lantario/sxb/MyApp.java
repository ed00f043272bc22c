/*
 * Application subclass whose startup runs once per process. In every process it selects the
 * Exo-based video player and cache, stores screen metrics in static fields, starts a background
 * service, registers a network receiver and initialises the Baidu map SDK. Only in the main
 * process (name equal to the package name) does it style toasts, set the hidden-API warning flag,
 * bind the pen service, configure OkGo and start crash reporting. Two pen paths feed the same
 * consumers: a bound pen service reporting to onPenStreamListener, and a Bluetooth LE path where
 * connectPen connects and openPenStream then subscribes to coordinates. Both paths turn pen
 * callbacks into EventBus PenEvent and ProgressDialogEvent posts and keep isPenConnected current.
 */
package com.lantario.sxb;

import android.app.ActivityManager;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.https.HttpsUtils;
import com.lzy.okgo.utils.HttpUtils;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.minobex.blepenlib.BlePenManager;
import com.minobex.blepenlib.BlePenStreamManager;
import com.minobex.blepenlib.callback.BleGattCallback;
import com.minobex.blepenlib.callback.BlePenStreamCallback;
import com.minobex.blepenlib.data.BleDevice;
import com.minobex.blepenlib.exception.BleException;
import com.minobex.lib102.PenServiceManager;
import com.minobex.lib102.callback.OnPenStreamListener;
import com.lantario.sxb.api.ApiConfig;
import com.lantario.sxb.api.SafeTrustManager;
import com.lantario.sxb.bean.eventbus.zj.PenConnectSuccessEvent;
import com.lantario.sxb.bean.eventbus.zj.PenEvent;
import com.lantario.sxb.bean.eventbus.zj.ProgressDialogEvent;
import com.lantario.sxb.component.receiver.NetReceiver;
import com.lantario.sxb.component.service.JpushService;
import com.lantario.sxb.utils.L;
import com.lantario.sxb.utils.SPUtils;
import com.lantario.sxb.utils.ZJColor;
import com.lantario.sxb.utils.tsd.MyLicense;
import com.lantario.sxb.utils.zsp.Utils;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager;

public class MyApp extends MultiDexApplication {

    /**
     * Assigned early in onCreate and returned by getContext, so any caller that runs before
     * onCreate gets null; the pen callbacks also use it as their toast context.
     */
    public static Context sInstance;
    /**
     * Screen metrics start at -1 (or -1.0F) as a not-yet-measured marker and are filled in by
     * getScreenSize during onCreate.
     */
    public static int SCREEN_WIDTH = -1;
    public static int SCREEN_HEIGHT = -1;
    public static float DIMEN_RATE = -1.0F;
    public static int DIMEN_DPI = -1;
    /**
     * Reset to false in onTerminate, onLowMemory and onTrimMemory; nothing in this class sets it
     * to true.
     */
    public boolean isHasCheck = false;
    /**
     * initOkGo applies these with TimeUnit.SECONDS, so 500 means 500 seconds each for connect,
     * read and write.
     */
    public static int CONNECT_TIME = 500;   //超时时间
    public static int READ_TIME = 500;
    public static int WRITE_TIME = 500;
    public static int PLAYING_ID = -1;

    public static Context getContext() {
        return sInstance;
    }

    /**
     * Order matters: the player and cache factories are set first so any player created later uses
     * them, and sInstance is assigned before NetReceiver registration and before the listener
     * callbacks that pass it to Toasty.
     */
    @RequiresApi(api = 21)
    @Override
    public void onCreate() {
        super.onCreate();

        //动态设置视频播放内核
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        CacheFactory.setCacheManager(ExoPlayerCacheManager.class);

        sInstance = this;
        //初始化utils
        Utils.init(this);

        //获取版本信息
        getVersion();

        //获取屏幕尺寸
        getScreenSize();
        //开启一个service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, a service started from the background must go through
            // startForegroundService, and the service must then call startForeground promptly or
            // the system stops it.
            Intent intent = new Intent();
            intent.setClass(this, JpushService.class);
            startForegroundService(intent);
        } else {
            startService(new Intent(this, JpushService.class));
        }


        // 注册下网络的监听广播(入口)
        NetReceiver.Companion.registerReceiver(sInstance);

        // getProcessName returns null when the running-process list is empty or has no entry for
        // this pid; in that case all main-process setup is skipped, but the map SDK below still
        // initialises.
        String processName = getProcessName(this, android.os.Process.myPid());
        if (processName != null) {
            boolean defaultProcess = processName.equals("com.lantario.sxb");
            //只在主进程里面进行handle
            if (defaultProcess) {
                //初始化Toast
                initToast();

                closeAndroidPDialog();

                //初始化监听对象
                initListener();
                // create returns null when the license bytes fail validation, and the log then
                // reports the verification failure. bindService receives the listener field's
                // current value, so initListener must run first.
                PenServiceManager plm = PenServiceManager.create(getApplicationContext(), MyLicense.getBytes());
                if (plm != null) {
                    plm.bindService(onPenStreamListener);
                } else {
                    L.i("onCreate: 验证失败");
                }

                // HTTP client setup and crash reporting happen only in the main process, so other
                // processes of the app get no OkGo configuration here.
                initOkGo();
                //初始化崩溃监听
                CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            }
        }
        // Runs in every process, regardless of the process-name check; the coordinate type is set
        // to BD09LL right after initialisation.
        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }

    /**
     * 9.0防止弹对话框
     */
    private void closeAndroidPDialog() {
        // Only loads the PackageParser$Package constructor and makes it accessible; any failure is
        // printed and otherwise ignored.
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Reflectively gets the current ActivityThread and sets its mHiddenApiWarningShown
            // field to true, so the system treats the hidden-API warning dialog as already shown.
            // Exceptions on platforms without these members are swallowed silently.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
        }
    }

    /**
     * 获取本软件的版本号。
     */
    public static String getLocalVersionName(Context ctx) {
        // Returns an empty string rather than null when the package lookup throws
        // NameNotFoundException; otherwise it returns the versionName from the installed package.
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
            Log.d("TAG", "本软件的版本号。。" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * 初始化Okgo的参数
     */
    private void initOkGo() {
        // Builds the single OkHttpClient handed to OkGo's global instance. Retry count 0 means
        // OkGo makes no automatic retries on failure.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //读取时间
        builder.readTimeout(READ_TIME, TimeUnit.SECONDS);
        //写入时间
        builder.writeTimeout(WRITE_TIME, TimeUnit.SECONDS);
        //HTTPS全访问配置
        HttpsUtils.SSLParams sslParams1 = HttpsUtils.getSslSocketFactory();
        builder.sslSocketFactory(sslParams1.sSLSocketFactory, sslParams1.trustManager);
        builder.connectTimeout(CONNECT_TIME, TimeUnit.SECONDS);

        // This second sslSocketFactory call replaces the pair set above, so the built client uses
        // the SafeTrustManager parameters.
        HttpsUtils.SSLParams sslParams2 = HttpsUtils.getSslSocketFactory(new SafeTrustManager());
        builder.sslSocketFactory(sslParams2.sSLSocketFactory, sslParams2.trustManager);

        // 其他统一的配置
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式，不使用缓存
                .setCacheTime(-1L)      //全局统一缓存时间，永不过期
                .setRetryCount(0);

    }

    /**
     * 初始化Toasty(吐司更改)
     */
    private void initToast() {
        // Applies one global style to every Toasty toast: all four types share the same background
        // colour, with size-14 monospace text.
        Toasty.Config.getInstance().setTextColor(ZJColor.write)
                .setWarningColor(ZJColor.black_tran)
                .setSuccessColor(ZJColor.black_tran)
                .setInfoColor(ZJColor.black_tran)
                .setErrorColor(ZJColor.black_tran)
                .setTextSize(14)
                .setToastTypeface(Typeface.MONOSPACE)
                .apply();
    }

    /**
     * x5的浏览器
     */
    private void initX5() {
        // Allows the X5 core to download over non-Wi-Fi networks, then starts environment
        // initialisation; both callbacks ignore their results.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    /**
     * 获取屏幕尺寸
     */
    public void getScreenSize() {
        // Reads metrics from the default display, then normalises the values to portrait so that
        // width is the shorter side.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        //设备像素密度（设备像素密度/160 * 资源文件中的长度尺寸）
        DIMEN_RATE = dm.density / 1.0F;
        //设备像素密度
        DIMEN_DPI = dm.densityDpi;
        //屏幕宽度（像素）
        SCREEN_WIDTH = dm.widthPixels;
        //屏幕高度（像素）
        SCREEN_HEIGHT = dm.heightPixels;

        //保证宽度不大于高度
        if (SCREEN_WIDTH > SCREEN_HEIGHT) {
            int width = SCREEN_HEIGHT;
            SCREEN_HEIGHT = SCREEN_WIDTH;
            SCREEN_WIDTH = width;
        }
        float dpFloat = (float) SCREEN_WIDTH / DIMEN_RATE;
        L.e("屏幕的宽度PX：" + SCREEN_WIDTH);
        L.e("屏幕的宽度DP：" + dpFloat + "   DIMEN_RATE:" + DIMEN_RATE);
    }

    /**
     * 获取当前进程的名字
     */
    @Nullable
    public static String getProcessName(Context context, int pid) {
        // Scans the running app processes for the given pid; returns null when the list is null or
        // empty, or when no entry matches.
        ActivityManager am = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am
                .getRunningAppProcesses();

        if (processInfos == null || processInfos.isEmpty()) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo rapi : processInfos) {
            if (rapi.pid == pid) {
                return rapi.processName;
            }
        }
        return null;
    }

    private void getVersion() {
    }


    /**
     * Set by connectPen so that connectLastPen can reconnect; it lives only in memory, while just
     * the device name goes to preferences.
     */
    BleDevice last_bluetooth = null;

    private OnPenStreamListener onPenStreamListener;
    /**
     * Held around each PenEvent post from both the service listener and the BLE stream callback,
     * so posts from the two sources run one at a time.
     */
    Object m_SyncObject = new Object();

    /**
     * 初始化监听对象信息
     */
    private void initListener() {
        // Listener for the bound pen service. Status arrives as integer codes, and only code 0 in
        // onConnect counts as connected.
        onPenStreamListener = new OnPenStreamListener() {
            @Override
            public void onConnect(int i) {
                // The toast, the flag change and the showType 0 event are posted to the UI thread
                // through HttpUtils.runOnUiThread.
                if (i == 0) {
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toasty.info(sInstance, "智能笔已连接").show();
                            isPenConnected = true;
                            ProgressDialogEvent event = new ProgressDialogEvent();
                            event.showType = 0;
                            EventBus.getDefault().post(event);
                        }
                    });
                }
            }

            @Override
            public void disConnect(int i) {


                // Code 2 marks the pen disconnected and posts showType 0; code 4 only shows a
                // toast on the UI thread; any other code is ignored.
                if (i == 2) {
                    Toasty.info(sInstance, "智能笔已断开").show();
                    isPenConnected = false;
                    ProgressDialogEvent event = new ProgressDialogEvent();
                    event.showType = 0;
                    EventBus.getDefault().post(event);
                }
                if (i == 4) {
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toasty.info(sInstance, "服务销毁").show();
                        }
                    });
                }
            }

            @Override
            public void onWareVersion(String s) {
                Toasty.info(sInstance, "wareVersion:" + s).show();
            }

            @Override
            public void onSequenceNumber(String s) {
                Toasty.info(sInstance, "sequenceNumber:" + s).show();
            }

            @Override
            public void onCoordDraw(int i, String s, int i1, int i2, int i3) {
                // Maps raw type codes to PenEvent: -26 becomes PenDown, -25 becomes PenUp, and
                // -114 becomes PenMove carrying all five raw values. Every other code is also
                // posted as PenUp, so subscribers see a stroke end.
                switch (i) {
                    case -26:
                        synchronized (m_SyncObject) {
                            EventBus.getDefault().post(new PenEvent(PenEvent.EventType.PenDown, null));
                        }
                        break;
                    case -25:
                        synchronized (m_SyncObject) {
                            EventBus.getDefault().post(new PenEvent(PenEvent.EventType.PenUp, null));
                        }
                        break;
                    case -114:
                        synchronized (m_SyncObject) {
                            EventBus.getDefault().post(new PenEvent(PenEvent.EventType.PenMove, new PenEvent.PenMoveModel(i, s, i1, i2, i3)));
                        }
                        break;
                    default:
                        synchronized (m_SyncObject) {
                            EventBus.getDefault().post(new PenEvent(PenEvent.EventType.PenUp, null));
                        }
                }
            }
        };
    }

    //是否连接智能笔的状态
    public boolean isPenConnected = false;

    /**
     * 链接智能笔
     */
    public void connectLastPen() {
        // Uses only the in-memory device, so after a process restart last_bluetooth is null and
        // the error toast appears even if a name was saved earlier.
        if (last_bluetooth != null) {
            connectPen(last_bluetooth);
        } else {
            Toasty.error(getApplicationContext(), "尚未连接过智能笔").show();
        }
    }

    /**
     * Stores the device and saves its name under PENLASTNAME before connecting; getName is called
     * on the argument, so a null device throws at this point.
     */
    public void connectPen(BleDevice last_bluetooth) {
        this.last_bluetooth = last_bluetooth;
        SPUtils.put(sInstance, ApiConfig.PENLASTNAME, last_bluetooth.getName());

        // Posts a (2, 1, connecting text) progress event before connecting; connect failure or
        // stream success later posts (2, 2, empty text).
        EventBus.getDefault().post(new ProgressDialogEvent(2, 1, "正在连接..."));

        BlePenManager.getInstance().connect(last_bluetooth, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                L.i("点阵笔连接蓝牙失败");
                EventBus.getDefault().post(new ProgressDialogEvent(2, 2, ""));
                Toasty.error(getApplicationContext(), "连接蓝牙失败").show();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {

                L.i("点阵笔连接蓝牙成功");
                // A successful GATT connection alone does not set isPenConnected; that happens
                // only when openPenStream reports the stream open.
                openPenStream(bleDevice);
            }

            // A GATT-level disconnect clears the flag and posts showType 0, the same as the
            // stream-level disconnect below.
            @Override
            public void onDisConnected(boolean b, BleDevice bleDevice, BluetoothGatt bluetoothGatt, int i) {
                L.i("点阵笔连接蓝牙断开");
                isPenConnected = false;
                ProgressDialogEvent event = new ProgressDialogEvent();
                event.showType = 0;
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * 打开蓝牙输入流
     */
    public void openPenStream(BleDevice bluetooth) {
        // Second stage of the BLE connection. On success it sets the pen to stand mode, posts the
        // (2, 2) progress event and announces the device name via PenConnectSuccessEvent; on
        // failure it shows only a toast.
        BlePenStreamManager.getInstance().openPenStream(bluetooth, new BlePenStreamCallback() {
            @Override
            public void onOpenPenStreamSuccess() {
                isPenConnected = true;
                BlePenStreamManager.getInstance().setStandMode();
                EventBus.getDefault().post(new ProgressDialogEvent(2, 2, ""));
                EventBus.getDefault().post(new PenConnectSuccessEvent(bluetooth.getName()));
                Toasty.success(getApplicationContext(), "智能笔连接成功").show();
            }

            @Override
            public void onOpenPenStreamFailure(BleException exception) {
                Toasty.error(getApplicationContext(), "连接智能笔失败,请重试!").show();
            }

            @Override
            public void onNewSession(String owner, String note, String section) {
            }

            // Same code mapping as the service listener. Only type, colour, x, y and fx go into
            // PenMoveModel; fy and the timestamp are not forwarded.
            @Override
            public void onCoordDraw(int type, String penTipColor, int x, int y, int fx, int fy, long coordDrawTimestamp) {
                switch (type) {
                    case -26:
                        synchronized (m_SyncObject) {
                            EventBus.getDefault().post(new PenEvent(PenEvent.EventType.PenDown, null));
                        }
                        break;
                    case -25:
                        synchronized (m_SyncObject) {
                            EventBus.getDefault().post(new PenEvent(PenEvent.EventType.PenUp, null));
                        }
                        break;
                    case -114:
                        synchronized (m_SyncObject) {
                            EventBus.getDefault().post(new PenEvent(PenEvent.EventType.PenMove, new PenEvent.PenMoveModel(type, penTipColor, x, y, fx)));
                        }
                        break;
                    default:
                        synchronized (m_SyncObject) {
                            EventBus.getDefault().post(new PenEvent(PenEvent.EventType.PenUp, null));
                        }
                }
            }

            @Override
            public void onOffLineCoordDraw(int type, String penTipColor, int x, int y, int fx, int fy, long coordDrawTimestamp, int tabletId, int noteId) {
            }

            @Override
            public void onWarnActiveReport(int i) {

            }

            // A stream disconnect clears the flag, posts showType 0 and closes the pen stream
            // through the manager.
            @Override
            public void onDisConnected(boolean saveData, BleDevice bluetooth) {
                Toasty.error(getApplicationContext(), "智能笔连接断开!").show();
                isPenConnected = false;
                ProgressDialogEvent event = new ProgressDialogEvent();
                event.showType = 0;
                EventBus.getDefault().post(event);
                BlePenStreamManager.getInstance().closePenStream();
            }

            @Override
            public void onRemainBattery(int i) {

            }

            @Override
            public void onCurrentTime(long l) {

            }

            @Override
            public void onMemoryFillLevel(int level, int total) {

            }
        });
    }

    /**
     * Android calls onTerminate only in emulated process environments, never on production
     * devices, so the receiver is not unregistered here on real hardware.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        // 反注册下网络的监听广播(出口)
        NetReceiver.Companion.unregisterReceiver(sInstance);

        isHasCheck = false;
    }

    /**
     * Memory-pressure callbacks clear isHasCheck the same way onTerminate does.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        isHasCheck = false;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        isHasCheck = false;
    }
}
