/*
 * Runs the session with a connected pen. Each outgoing command is posted to a main-looper Handler,
 * appended to cmdList and written one at a time, and the next write starts from the write-success
 * callback. Notifications reach handleBLEData, which checks a trailing CRC-8 ITU byte and
 * dispatches on byte 1 to handlers that update shared state and call BlePenStreamCallback. Stroke
 * packets go to the V1 or V2 decoder, chosen from the reported software version; V2 acknowledges
 * package numbers, records gaps and reorders packets. A firmware update chains replies: download,
 * location query, optional reboot and reconnect, package writes, then restart. openPenStream must
 * run first, because it creates the command list, queues and callbacks.
 */
package com.minobex.blepenlib;

import android.bluetooth.BluetoothGatt;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.minobex.blepenlib.callback.BleCheckVersionCallback;
import com.minobex.blepenlib.callback.BleDownLoadCallback;
import com.minobex.blepenlib.callback.BleGattCallback;
import com.minobex.blepenlib.callback.BleNotifyCallback;
import com.minobex.blepenlib.callback.BlePenStreamCallback;
import com.minobex.blepenlib.callback.BleScanCallback;
import com.minobex.blepenlib.callback.BleUpdateCallback;
import com.minobex.blepenlib.callback.BleWriteCallback;
import com.minobex.blepenlib.crccalc.Crc8;
import com.minobex.blepenlib.crccalc.CrcCalculator;
import com.minobex.blepenlib.data.BleDevice;
import com.minobex.blepenlib.exception.BleException;
import com.minobex.blepenlib.update.Updater;
import com.minobex.blepenlib.utils.BleLog;
import com.minobex.blepenlib.utils.HexUtil;
import com.minobex.blepenlib.utils.SharedPreferencesUtil;
import com.minobex.blepenlib.utils.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 描述：BlePenStreamManager 管理类主要负责笔的连接后的数据读取和命令下发
 */
public class BlePenStreamManager {
    /**
     * Key and MAC of the pen, read back from SharedPreferences in handlePenIAP. The MAC is what
     * the post-reboot scan and connect callbacks compare devices against.
     */
    private String mBleDeviceKey;
    private String mBleDeviceMac;

    /**
     * Message codes handled by MyHandle. MSG_WRITE_ADD queues a command string and
     * MSG_WRITE_EXECUTE writes one. MSG_TIME_200 is the 200 ms re-send check for commands
     * beginning with "0242". MSG_NOTIFY_WHAT enables notifications, and MSG_SCAN_DELAY and
     * MSG_CONNECT drive the rescan and reconnect after the pen reboots during an update.
     */
    private static final int MSG_TIME_200 = 0;
    private static final int MSG_WRITE_ADD = 1;
    private static final int MSG_WRITE_EXECUTE = 2;
    private static final int MSG_NOTIFY_WHAT = 3;
    private static final int MSG_SCAN_DELAY = 4;
    private static final int MSG_CONNECT = 5;
    /**
     * Complete command frames, hex encoded, sent exactly as written through the command queue.
     * SET_PAG_NUM and SET_PEN_RTC below are only prefixes, completed at run time with a payload
     * and a CRC byte.
     */
    private static final String PEN_RESTART_APP = "020300BC";

    private static final String PEN_INFO = "0218007C";
    private static final String PEN_SYN_NUM = "02140080";
    private static final String CLRAR_MEMORY_CACHE = "021700BF";
    private static final String HOVER_MODE = "021000D4";
    private static final String STAND_MODE = "021200FE";
    private static final String  SET_PAG_NUM = "021F";

    private static final String GET_PEN_RTC = "02150095";
    private static final String  SET_PEN_RTC = "021604";
    /**
     * Zero point of every pen timestamp: the pen counts seconds from this instant. It is parsed
     * with simpleDateFormat, so it is read in the device's default time zone. setPenRTC,
     * handGetPenRTC and both pen-down decoders convert against it.
     */
    private static final String BASE_TIME_LONG = "2018-01-01 00:00:00 000";

    //OTA相关命令
    private static final String SET_BOOT_INIT = "024201003C";       //进入boot
    private static final String GET_APP_LOCTION = "0208002B";       //查询app位置
    private static final String SET_PEN_IAP = "02000083";           //主控重启


    /**
     * Created eagerly. closePenStream sets this to null, and getInstance then builds a fresh
     * instance whose fields start from their defaults.
     */
    private static BlePenStreamManager mBlePenStreamManager = new BlePenStreamManager();
    private BleWriteCallback bleWriteCallback;
    private BleNotifyCallback bleNotifyCallback;
    private BleUpdateCallback mBleUpdateCallback;

    //编码表最新状态
    private String mPenSyncNum;        //最新编码表
    private String mHardVersion;       //硬件版本
    private String mSoftVersion;       //软件版本
    private BlePenStreamCallback mBlePenStreamCallback;

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);
    private BleDevice mBleDevice;//上次连接成功的蓝牙笔设备
    private boolean reBootConnect = false;//笔重启后重新连接笔
    private int reBootConnectCount = 0;
    /**
     * Firmware packages from the downloaded archive, one SparseArray per package, whose entries
     * are hex command strings. writeFirmware and handlePenExpert read entries with keys 0 to
     * size-1, so the keys are expected to run contiguously from 0. packageCurrentItem is the index
     * of the package being written.
     */
    private ArrayList<SparseArray<String>> mPackageList;
    private int packageCurrentItem;//OTA 包下标
    /**
     * Set when notifications open and cleared at the end of handPenInfoData, so only the first
     * info reply after opening resets the offline byte counters.
     */
    private boolean openFirstCMD;
    /**
     * Running timestamp in milliseconds. A pen-down record or handGetPenRTC sets it absolutely;
     * each point or error record then advances it by 4 ms per unit of its time delta. It is
     * stamped on every draw callback.
     */
    private long timeLong;  //get当前时间 或者离线数据起始时间
    private long errorCount;  //解码错误次数
    private long rightCount; //坐标识别总次数


    /**
     * When a point arrives without a preceding pen-down record, this flag lets the decoders emit a
     * synthetic pen-down first. Pen-up clears it.
     */
    private boolean isPenDown = false;//笔尖状态
    private int mFrameNum = -1;//0-63  当前帧号
    /**
     * -1 means no package has been seen. The V2 decoder then seeds it from the first packet, so
     * that packet counts as the expected successor.
     */
    private int mPackageNum = -1;//0-31 上个数据包包号
    private int strokeNum;//笔划序号
    private String pageAddres;//页地址
    private boolean hoverMode;   //true悬浮   false站立
    /**
     * Offline accounting. offLineDataAllSize is the byte count the pen reports in its info reply,
     * and each decoded record outside hover mode adds 8 to offLineDateCurrentSize. While the
     * current count stays within the total, records go to onOffLineCoordDraw. Once it exceeds the
     * total, the total drops to 0 and later records are reported as live.
     */
    private int offLineDataAllSize;  //离线数据总大小
    private int offLineDateCurrentSize; //离线数据当前接收大小
    private boolean isOfflineData; //是否为离线数据
    private int expertNum;//数据包顺序参数
    private boolean consequent; //帧号解析 判断是否连续 避免丢帧

    private int mX;//解析得到的x坐标
    private int mY;//解析得到的y坐标
    private int mForceNum;//笔压 力度

    /**
     * V2 ordering state. concurrentDataLinkedQueue buffers packets that arrive while earlier
     * package numbers are missing. concurrentLostNumLinkedQueue holds those missing numbers
     * (0-31), which handleResponseData reports back to the pen.
     */
    private ConcurrentLinkedQueue<byte[]> concurrentDataLinkedQueue;
    private ConcurrentLinkedQueue<Integer> concurrentLostNumSendLinkedQueue;
    private ConcurrentLinkedQueue<Integer> concurrentLostNumLinkedQueue;

    /**
     * Outgoing command queue. Its head is the command in flight and is removed only on write
     * success. The list is null before openPenStream and after closePenStream, and new commands
     * are dropped while it is null.
     */
    private LinkedList<String> cmdList;
    /**
     * Bound to the main looper, so queue handling, writes and timers all run on the main thread,
     * whichever thread posts the message.
     */
    private MyHandle mHandle = new MyHandle(Looper.getMainLooper());
    /**
     * Cleared when a command starting with "0242" is written and set by the 0xc2 reply. If it is
     * still false when the 200 ms check runs, the command is written again.
     */
    private boolean response;
    /**
     * Next V2 package number (0-31) to be decoded in order.
     */
    private int mExpertAnalyzeNum;
    /**
     * The value 1 selects handleCoordDataV1, which acknowledges after decoding; any other value
     * selects the V2 decoder. handPenInfoData sets it from the reported software version.
     */
    private int penVersion = 2; //笔主控程序版本   默认高版本(注意需要检测笔版本号 区分1.1 和1.6)
    private static final String TAG = "BlePenStreamManager_tag";

    private BlePenStreamManager() {
    }

    /**
     * 描述：单例模式创建 BlePenStreamManager
     */
    public static BlePenStreamManager getInstance() {
        // The class lock makes the null check and the creation atomic when several threads call
        // this after closePenStream has cleared the instance.
        synchronized (BlePenStreamManager.class) {
            if (mBlePenStreamManager == null) {
                mBlePenStreamManager = new BlePenStreamManager();
            }
        }
        return mBlePenStreamManager;
    }

    /**
     * 描述：获取笔的基本信息 电量 记忆卡信息
     */
    public void getPenInfo() {
        // Like every command method here, this posts the frame as MSG_WRITE_ADD instead of writing
        // it. The handler appends it to cmdList and starts a write only if the list was empty.
        // onNotifySuccess calls getPenSyncNum (10 ms) and then this method (100 ms), so the
        // sync-number request is queued first.
        Message obtain = Message.obtain();
        obtain.what = MSG_WRITE_ADD;
        obtain.obj = PEN_INFO;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(obtain, 100);
        }
    }


    /**
     * 描述：设置笔为悬浮模式
     */
    public void setHoverMode() {
        Message obtain = Message.obtain();
        obtain.what = MSG_WRITE_ADD;
        obtain.obj = HOVER_MODE;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(obtain, 10);
        }

    }

    /**
     * 描述：设置笔为 站立模式
     */
    public void setStandMode() {
        Message obtain = Message.obtain();
        obtain.what = MSG_WRITE_ADD;
        obtain.obj = STAND_MODE;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(obtain, 10);
        }

    }

    /**
     * 描述：清除笔的记忆卡
     */
    public void clearMemoryCache() {
        Message obtain = Message.obtain();
        obtain.what = MSG_WRITE_ADD;
        obtain.obj = CLRAR_MEMORY_CACHE;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(obtain, 10);
        }
    }

    /**
     * 描述：获取笔端最新编码表
     */
    public void getPenSyncNum() {
        Message obtain = Message.obtain();
        obtain.what = MSG_WRITE_ADD;
        obtain.obj = PEN_SYN_NUM;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(obtain, 10);
        }
    }

    /**
     * 描述：获取笔端最新时间戳
     */
    public void getPenRTC() {
        Message obtain = Message.obtain();
        obtain.what = MSG_WRITE_ADD;
        obtain.obj = GET_PEN_RTC;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(obtain, 10);
        }
    }
    /**
     * 描述：设置笔端最新时间戳
     * @param currentTime   当前时间
     */
    public void setPenRTC(long currentTime){
        Message obtain = Message.obtain();
        obtain.what = MSG_WRITE_ADD;
        // The pen takes seconds since BASE_TIME_LONG plus one, as four bytes low byte first,
        // followed by a CRC-8 ITU byte over the prefix and the time. Example: currentTime 10,000
        // ms past the base gives 10 + 1 = 11, so the bytes are 0x0B 00 00 00. If the base date
        // fails to parse, nothing is queued.
        try {
            //将时间差值除以1000，转换为秒级别的数据
            long timeLong = (currentTime -simpleDateFormat.parse(BASE_TIME_LONG).getTime())/1000+1;
            //将long转换为字节数组
            byte[] b = new byte[4];
            // Each pass takes the lowest byte and then shifts right by 8, so b[0] holds the least
            // significant byte. Bits above the fourth byte are discarded.
            for (int i = 0; i < b.length; i++) {
                b[i] = (new Long(timeLong & 0xff)).byteValue();
                timeLong = timeLong >> 8;
            }
            String hexTime = HexUtil.formatHexString(b, false);
            //计算crc
            CrcCalculator cc = new CrcCalculator(Crc8.Crc8Itu);
            byte[] datas = HexUtil.hexStringToBytes(SET_PEN_RTC+hexTime);
            long calc = cc.Calc(datas, 0, datas.length);
            String crc = Long.toHexString(calc);
            // Long.toHexString drops leading zeros, so a CRC of 0x7 is padded to "07" to keep two
            // hex digits per byte.
            obtain.obj = SET_PEN_RTC+hexTime+((crc.length() == 1) ? ("0" + crc) : crc);
            if (mHandle != null) {
                mHandle.sendMessageDelayed(obtain, 10);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * 描述：最后一个OTA 包固件执行完毕后 重启笔重启蓝牙设备
     */
    public void restartApplication() {
        Message obtain = Message.obtain();
        obtain.what = MSG_WRITE_ADD;
        obtain.obj = PEN_RESTART_APP;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(obtain, 10);
        }
    }

    /**
     * 描述：笔端检查软件是否最新版
     *
     * @param checkVersionCallback 检查升级回调
     */
    public void checkVersion(boolean isTest, BleCheckVersionCallback checkVersionCallback) {
        // Does nothing until handPenInfoData has filled both version strings, or when no callback
        // is given. isTest picks the test endpoint instead of the release one, and both endpoints
        // take the software and hardware versions as query parameters.
        if (mSoftVersion == null || mHardVersion == null) {
            return;
        }
        String baseUrl = "http://203.0.113.10:83/Main/Down?pentype=TD-602&prrv=Official&version=" + mSoftVersion + "&hversion=" + mHardVersion;
        if (isTest) {
            baseUrl = "http://203.0.113.10:83/Main/TestDown?pentype=TD-602&prrv=OfficialTest&version=" + mSoftVersion + "&hversion=" + mHardVersion;
        }
        if (checkVersionCallback != null) {
            Updater.check(baseUrl, checkVersionCallback);
        }
    }
    /**
     * 描述：升级 OTA 
     *
     * @param url           zip文件下载地址
     * @param bleUpdateCallback 笔端升级回调
     */
    public void updata(final String url, final BleUpdateCallback bleUpdateCallback) {
        // Starts the update: stores the callback for the reply handlers, reports stage 1, then
        // downloads and unzips the archive. A non-empty package list triggers the
        // application-location query. Its reply, in handleAppLocation, decides whether to write
        // firmware now or reboot the pen first. An empty or null list ends the update with code 1.
        if (TextUtils.isEmpty(url)||bleUpdateCallback==null) {
            Log.d(TAG, "updata: url/callback为null");
            return;
        }
        mBleUpdateCallback = bleUpdateCallback;
        bleUpdateCallback.onUpdateStart();
        bleUpdateCallback.onUpdating(1,"1、下载解压缩",0);
        Updater.downloadAndUnzip(url, new BleDownLoadCallback() {
            @Override
            public void onDownLoadFirmware(ArrayList list) {
                if (list != null && list.size() > 0) {
                    mPackageList = list;
                    getApplicationLocation();
                    bleUpdateCallback.onUpdating(2,"2、进入boot并重启",0);
                } else {
                    bleUpdateCallback.onUpdateFinished(1,"2、下载解压缩失败");
                }
            }
        });
    }

    /**
     * 描述：升级OTA操作 ：顺序写入
     */
    private void writeFirmware(int position) {
        // Reports progress as position*100/size; for example, package 2 of 5 gives 40. It then
        // queues every entry of that package in key order with no delay. Messages are handled in
        // posting order and cmdList writes one at a time, so the entries reach the pen in
        // sequence.
        if (mPackageList == null || mPackageList.size() <= 0) {
            return;
        }
        int size = mPackageList.size();
        mBleUpdateCallback.onUpdating(3, "3、写入固件信息:"+position+"/"+size, position * 100 / size);
        SparseArray<String> sparseArray = mPackageList.get(position);
        if (sparseArray != null) {
            int size1 = sparseArray.size();
            for (int i = 0; i < size1; i++) {
                String s = sparseArray.get(i);
                Message obtain = Message.obtain();
                obtain.what = MSG_WRITE_ADD;
                obtain.obj = s;
                if (mHandle != null) {
                    mHandle.sendMessageDelayed(obtain, 0);
                }
            }

        }
    }

    /**
     * 描述：升级OTA操作 ：重启主控app
     */
    private void setPenIAP() {
        // Its 0x80 reply makes handlePenIAP drop the link and start the rescan and reconnect
        // cycle.
        Message obtain = Message.obtain();
        obtain.what = MSG_WRITE_ADD;
        obtain.obj = SET_PEN_IAP;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(obtain, 10);
        }
    }

    /**
     * 描述：升级OTA操作 ：获取主控与升级数据包地址是否一致
     */
    private void getApplicationLocation() {
        // Sent at the start of an update and again after every reconnect in reboot mode. The reply
        // is handled by handleAppLocation.
        Message obtain = Message.obtain();
        obtain.what = MSG_WRITE_ADD;
        obtain.obj = GET_APP_LOCTION;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(obtain, 10);
        }
    }

    /**
     * 描述：升级OTA操作 ：进入boot
     */
    private void setBootInit() {
        Message obtain = Message.obtain();
        obtain.what = MSG_WRITE_ADD;
        obtain.obj = SET_BOOT_INIT;
        if (mHandle != null) {
            mHandle.sendMessageDelayed(obtain, 10);
        }
    }


    /**
     * 描述：连接成功之后，自动打开与笔的通信，监听和笔之间的写入/返回操作
     *
     * @param bleDevice         设备
     * @param penStreamCallback 涨笔回调
     */
    public void openPenStream(BleDevice bleDevice, BlePenStreamCallback penStreamCallback) {
        // Saves the pen's key and MAC so handlePenIAP can read them back after the link drops for
        // a reboot. It also resets pen, package and reconnect state, creates fresh queues and a
        // new command list, and builds the write and notify callbacks the handler uses.
        // Notifications are enabled 200 ms later through MSG_NOTIFY_WHAT, but commands can already
        // be queued before then.
        this.mBleDevice = bleDevice;

        String bleDeviceKey = bleDevice.getKey();
        String bleDeviceMac = bleDevice.getMac();
        SharedPreferencesUtil.getInstance(BlePenManager.getInstance().getContext()).putSP("bleDeviceKey", bleDeviceKey);
        SharedPreferencesUtil.getInstance(BlePenManager.getInstance().getContext()).putSP("bleDeviceMac", bleDeviceMac);
        isPenDown = false;//笔尖状态
        mPackageNum = -1;//0-31 上个数据包顺序号
        reBootConnect = false;
        concurrentDataLinkedQueue = new ConcurrentLinkedQueue<>();
        concurrentLostNumLinkedQueue = new ConcurrentLinkedQueue<>();
        concurrentLostNumSendLinkedQueue = new ConcurrentLinkedQueue<>();
        packageCurrentItem = 0;
        mBlePenStreamCallback = penStreamCallback;
        cmdList = new LinkedList<>();
        bleWriteCallback = new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] cmd) {
                Log.d("MinobexBle__tag", "onWriteSuccess: " + HexUtil.formatHexString(cmd, true));
                // The head is the command just written, so it is removed before the next one is
                // scheduled. When nothing is left, the queue idles until MSG_WRITE_ADD finds the
                // list at size 1 again and restarts it.
                if (cmdList != null && cmdList.size() > 0) {
                    cmdList.remove();
                }
                boolean canWrite = (cmdList != null) && (cmdList.size() > 0);
                if (canWrite) {
                    String first = cmdList.getFirst();
                    Message obtain = Message.obtain();
                    obtain.what = MSG_WRITE_EXECUTE;
                    obtain.obj = first;
                    mHandle.sendMessageDelayed(obtain, 1);
                }

            }

            @Override
            public void onWriteFailure(BleException exception) {
                BleLog.d("onWrite Failure " + exception.getDescription());
                // The failed head stays in cmdList and is written again 2 ms later, so the
                // commands behind it wait until a write of it succeeds.
                if (cmdList != null && cmdList.size() > 0) {

                    String remove = cmdList.getFirst();
                    Message obtain = Message.obtain();
                    obtain.what = MSG_WRITE_EXECUTE;
                    obtain.obj = remove;
                    mHandle.sendMessageDelayed(obtain, 2);
                    BleLog.d("onWrite Failure and delaed 10 reWrite" + exception.getDescription());
                }
            }
        };

        bleNotifyCallback = new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                // Resets the reconnect counter and the offline flag, and sets openFirstCMD so the
                // coming info reply initialises the offline counters. After a reboot reconnect it
                // repeats the location query to continue the update. Otherwise it requests the
                // sync number and the pen info; the info reply reports the new session.
                BleLog.d("bleNotifyCallback onNotifySuccess: ");
                mBlePenStreamCallback.onOpenPenStreamSuccess();
                openFirstCMD = true;
                reBootConnectCount = 0;
                isOfflineData = false;
                if (reBootConnect) {//重新连接设备-->查询app位置
                    getApplicationLocation();
                } else {//手动连接设备-->发送获取编码表命令
                    getPenSyncNum();
                    getPenInfo();
                }
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                BleLog.d("onNotifyFailure " + exception.toString());
                mBlePenStreamCallback.onOpenPenStreamFailure(exception);

            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                String s = HexUtil.formatHexString(data, true);
                handleBLEData(data);
            }
        };
        mHandle.sendEmptyMessageDelayed(MSG_NOTIFY_WHAT, 200);
    }

    /**
     * 描述：模拟笔端数据
     */
    private void dataFormAssets() {
        // Replays hex lines from the asset pen.txt through handleBLEData on a pool thread, pausing
        // 1 ms per line. Spaces are stripped before decoding. handleBLEData is synchronized, so
        // the replay is serialised with real notifications.
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AssetManager assets = BlePenManager.getInstance().getContext().getAssets();
                    // 用输入流读取txt文件中的内容
                    InputStream txtfile = assets.open("pen.txt");
                    // 用InputStreamReader来获取字符流
                    InputStreamReader inputStreamReader = new InputStreamReader(txtfile);
                    // 定义String类型用于储存单行数据
                    String lineTxt = null;
                    BufferedReader br = new BufferedReader(inputStreamReader);
                    while ((lineTxt = br.readLine()) != null) {
                        Log.d(TAG, "onNotifySuccess:readfromFile str " + lineTxt.replace(" ", ""));
                        byte[] bytes = HexUtil.hexStringToBytes(lineTxt.replace(" ", ""));
                        Log.d(TAG, "onNotifySuccess:readfromFile hexString " + HexUtil.formatHexString(bytes, true));
                        handleBLEData(bytes);
                        Thread.sleep(1);
                    }
                } catch (IOException e) {

                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 描述：主动断开和笔的连接，清除掉所有的相关缓存 回调
     */
    public boolean closePenStream() {
        // Clears the firmware list and nulls cmdList, so commands queued later are dropped, and
        // nulls the singleton. It returns whether notifications on the fff2 characteristic were
        // stopped, or false if no device was opened.
        openFirstCMD = false;
        if (mPackageList != null) {
            mPackageList.clear();
        }
        if (cmdList != null) {
            cmdList.clear();
            cmdList = null;
        }
        mBlePenStreamManager = null;
        return mBleDevice != null && BlePenManager.getInstance().stopNotify(mBleDevice, "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff2-0000-1000-8000-00805f9b34fb");
    }

    /**
     * 描述:返回绑定该manager 的回调（用于判空操作）
     *
     * @return BlePenStreamCallback 回调
     */
    public BlePenStreamCallback getBlePenStreamCallback() {
        return mBlePenStreamCallback;
    }

    /**
     * 描述：处理从通知设备数据集合
     *
     * @param penData 笔端数据
     */
    private synchronized void handleBLEData(byte[] penData) {
        // A frame is byte 0, an opcode, a payload length, the payload and a trailing CRC-8 ITU
        // byte computed over all bytes before it. Frames shorter than 2 bytes, frames with a wrong
        // CRC and unknown opcodes are dropped. Opcodes 0x9f and 0xdf carry stroke data. 0xdf also
        // needs an acknowledgement, which V1 sends after decoding and V2 sends from inside
        // handleCoordDataV2.
        if (penData.length < 2) {
            BleLog.d("ignore handleBLEData penData.length < 2");
            return;
        }
        BleLog.d("handleBLEData: " + HexUtil.formatHexString(penData, true));
        //1 crc校验
        CrcCalculator crcCalculator = new CrcCalculator(Crc8.Crc8Itu);
        long crc = crcCalculator.Calc(penData, 0, penData.length - 1);
        int srcCrc = penData[penData.length - 1] & 0xff;
        if (srcCrc != crc) {
            BleLog.d("ignore handleBLEData: crc-->" + crc + "         srcCrc-->" + srcCrc);
            return;
        }
        //2 处理操作
        int content = penData[1] & 0xff;
        switch (content) {
            case 0x90:
                handHoverCoordData(penData);
                break;
            case 0x92:
                handStanderCoorData(penData);
                break;
            case 0x94:
                handPenSyncNumData(penData);
                break;
            case 0x95:
                handGetPenRTC(penData);
                break;
            case 0x96:
                handSetPenRTCResult(penData);
                break;
            case 0x97:
                handDelectMemoryResult(penData);
                break;
            case 0x98:
                handPenInfoData(penData);
                break;
            case 0x9c:
                handleActiveReport(penData);
                break;
            case 0x9f:
                if (penVersion == 1) {
                    handleCoordDataV1(penData);
                }else{
                    handleCoordDataV2(penData);
                }
                break;
            case 0xdf://数据一致性
                if (penVersion == 1) {
                    handleCoordDataV1(penData);
                    handleResponseData();
                } else {
                    handleCoordDataV2(penData);
                }
                break;
            case 0xc2://固件包写入应答
                handlePenExpert(penData);
                break;
            case 0x82://写入固件应答回调
                handlePenWriteResult(penData);
                break;
            case 0x88://查询Application地址应答
                handleAppLocation(penData);
                break;
            case 0x80://执行主控app应答
                handlePenIAP(penData);
                break;
            case 0x83://执行APP成功，重启笔设备
                handlePenReStart(penData);
                break;
        }
    }

    /**
     * 描述：OTA升级后笔端重启结果
     *
     * @param penData
     */
    private void handlePenReStart(byte[] penData) {

        // Needs at least 5 bytes, and disconnects all devices before reporting. Status 6 in byte 3
        // ends the update as a success (code 0), clears the reboot flag, and uploads a log if the
        // software version and sync number are known. Any other status reports code 4.
        int payloadDataLength = penData.length;
        if (payloadDataLength < 5) {
            BleLog.d("ignore handlePenReStart payloadDataLength<5");
            return;
        }
        BlePenManager.getInstance().disconnectAllDevice();
        if ((penData[3] & 0xff) == 6) {
            reBootConnect = false;
            BleLog.d("OTA升级成功");
            mBleUpdateCallback.onUpdateFinished(0,"OTA升级成功");
            if (!TextUtils.isEmpty(mSoftVersion)&&!TextUtils.isEmpty(mPenSyncNum)) {
                Updater.uploadUpdateLog(mSoftVersion,mPenSyncNum);
            }
        } else {
            BleLog.d("OTA升级失败");
            mBleUpdateCallback.onUpdateFinished(4,"OTA升级失败");
        }
    }

    /**
     * 描述：OTA升级固件包应答，从应答序号起补发当前包剩余数据
     *
     * @param penData
     */
    private void handlePenExpert(byte[] penData) {
        // Reply to a "0242" write. It cancels the pending 200 ms re-send and reads byte 3 as the
        // index from which to resend entries of the current package. For a package before the
        // last, 5 or 0x85 means nothing is resent; for the last package, size+5 means complete.
        // Example: last package of 20 entries: reply 25 resends nothing, while reply 12 resends
        // entries 12 to 19, sleeping 10 ms between postings.
        int payloadDataLength = penData.length;
        if (payloadDataLength < 5) {
            BleLog.d("ignore handlePenIAP payloadDataLength<5");
            return;
        }
        mHandle.removeMessages(MSG_TIME_200);
        expertNum = penData[3] & 0xff;
        Log.d(TAG, "handlePenExpert: expertNum" + expertNum);
        boolean isLastPackage = packageCurrentItem >= mPackageList.size() - 1;
        SparseArray<String> sparseArray = mPackageList.get(packageCurrentItem);
        int size = sparseArray.size();
        response = true;
        boolean resend;
        if (!isLastPackage) {
            resend = expertNum != 5 && expertNum != 0x85;
        } else {
            resend = expertNum != size + 5;
        }
        if (resend) {
            for (int i = expertNum; i < size; i++) {
                String s = sparseArray.get(i);
                Message obtain = Message.obtain();
                obtain.what = MSG_WRITE_ADD;
                obtain.obj = s;
                mHandle.sendMessageDelayed(obtain, 1);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 描述：OTA升级固件写入回调
     *
     * @param penData
     */
    private void handlePenWriteResult(byte[] penData) {
        // Status 6 in byte 3 advances packageCurrentItem. After the last package the index moves
        // past the end, stage 4 is reported at 100% and the restart command is queued. Otherwise
        // the next package is written. Status 0xf ends the update with code 4, and other statuses
        // are ignored.
        int payloadDataLength = penData.length;
        if (payloadDataLength < 5) {
            BleLog.d("ignore handlePenWriteResult payloadDataLength<5");
            return;
        }
        int result = penData[3] & 0xff;
        if (result == 6) {
            int size = mPackageList.size();
            if (packageCurrentItem == size - 1) {
                BleLog.d("updata last package restart application");
                packageCurrentItem++;
                mBleUpdateCallback.onUpdating(4,"4、笔端重启",100);
                restartApplication();
            } else if (packageCurrentItem < size - 1) {
                packageCurrentItem++;
                writeFirmware(packageCurrentItem);
                BleLog.d("updata package position: " + packageCurrentItem);
            }
        } else if (result == 0xf) {
            mBleUpdateCallback.onUpdateFinished(4, "OTA升级失败");
        }
    }

    /**
     * 描述：OTA升级重启主控返回
     *
     * @param penData
     */
    private void handlePenIAP(byte[] penData) {
        // The pen is rebooting, so the link is closed, the saved key and MAC are loaded and
        // reBootConnect is set. A scan starts after 1 s, and MSG_SCAN_DELAY and MSG_CONNECT then
        // find the pen by MAC and reopen notifications.
        int payloadDataLength = penData.length;
        if (payloadDataLength < 4) {
            BleLog.d("ignore handlePenIAP payloadDataLength<4");
            return;
        }
        BlePenManager.getInstance().disconnect(mBleDevice);
        mBleDeviceKey = SharedPreferencesUtil.getInstance(BlePenManager.getInstance().getContext()).getSP("bleDeviceKey");
        mBleDeviceMac = SharedPreferencesUtil.getInstance(BlePenManager.getInstance().getContext()).getSP("bleDeviceMac");
        reBootConnect = true;
        mHandle.sendEmptyMessageDelayed(MSG_SCAN_DELAY, 1000);
    }

    /**
     * 描述：Ota升级地址指令回调
     *
     * @param penData
     */
    private void handleAppLocation(byte[] penData) {
        // Status 1 in byte 3 starts writing from package 0. Status 2 sends SET_PEN_IAP; its reply
        // leads to a reboot and reconnect, after which onNotifySuccess asks again. Any other
        // status stops the sequence here.
        int payloadDataLength = penData.length;
        if (payloadDataLength < 5) {
            BleLog.d("ignore handleAppLocation payloadDataLength<5");
            return;
        }
        int statu = penData[3] & 0xff;
        if (statu == 1) {
            packageCurrentItem = 0;
            writeFirmware(packageCurrentItem);
        } else if (statu == 2) {
            setPenIAP();
        }
    }

    /**
     * 描述：除最后一帧外的应答做数据一致性   说明:
     * (1)本地缓存最新的包号记录  mPackageNum  初始是-1
     * (2)发送应答包号 (mPackageNum+1)%32 及丢失的包号
     */
    private void handleResponseData() {
        // Builds "021F", then a count byte (lost numbers plus one, masked to 5 bits), then the
        // next expected package number (mPackageNum+1)&0x1F, then each lost number, then a CRC-8
        // ITU byte. Example: mPackageNum 4 with lost {2, 3} gives 021F 03 05 02 03 followed by the
        // CRC. mPackageNum 31 makes the next number 00.
        Message msg = Message.obtain();
        msg.what = MSG_WRITE_ADD;
        StringBuffer targetCMD = new StringBuffer();
        //拼装应答包号  包号要(mPackageNum+1)%32

        String currentPackageHex = Integer.toHexString(((mPackageNum + 1) & 0x1F));
        if (currentPackageHex.length() == 1) {
            currentPackageHex = "0" + currentPackageHex;
        }
        CrcCalculator cc = new CrcCalculator(Crc8.Crc8Itu);

        if (concurrentLostNumLinkedQueue != null) {
            int lostListSize = concurrentLostNumLinkedQueue.size();
            Log.d(TAG, "handleResponseData: lostListSize--->"+lostListSize);
            // The mask keeps the value within 0-31, so the cast to byte does not change it. With
            // 31 lost numbers the count wraps to 0.
            String lostListSizeHex = Integer.toHexString((byte) ((lostListSize + 1) & 0x1F));
            if (lostListSizeHex.length() == 1) {
                lostListSizeHex = "0" + lostListSizeHex;
            }
            targetCMD.append(SET_PAG_NUM).append(lostListSizeHex).append(currentPackageHex);
            for (Integer a: concurrentLostNumLinkedQueue) {
                String hexLostNum = Integer.toHexString(a & 0x1F);
                if (hexLostNum.length() == 1) {
                    hexLostNum = "0" + hexLostNum;
                }
                targetCMD.append(hexLostNum);
            }
        } else {
            // Without a lost list the count is fixed at 1, meaning no lost numbers follow.
            String normal = Integer.toHexString((byte) (1 & 0x1F));
            if (normal.length() == 1) {
                normal = "0" + normal;
            }
            targetCMD.append(SET_PAG_NUM).append(normal).append(currentPackageHex);
        }

        //计算最后一个字节(校验和)
        byte[] datas = HexUtil.hexStringToBytes(targetCMD.toString());
        // The CRC covers the whole command built so far and is padded to two hex digits.
        long calc = cc.Calc(datas, 0, datas.length);
        String crc = Long.toHexString(calc);
        targetCMD.append((crc.length() == 1) ? ("0" + crc) : crc);
        msg.obj=targetCMD.toString();
        if (mHandle != null) {
            mHandle.sendMessageDelayed(msg, 1);
        }
    }

    /**
     * 描述：设置笔端时间戳结果
     *
     * @param penData
     */
    private void handSetPenRTCResult(byte[] penData) {
        // Result 0 in byte 3 is logged as success and anything else as failure. Nothing is passed
        // to the callback.
        int payloadDataLength = penData.length;
        int payloadLength = penData[2];
        if (payloadDataLength < payloadLength + 4) {
            BleLog.d("ignore handSetPenRTCResult payloadDataLength<payloadLength+4");
            return;
        }
        byte data1 = penData[3];
        int setRTCResult = data1 & 0xff;
        if (setRTCResult == 0) {
            BleLog.d("handSetPenRTCResult: 设置时间成功");
        } else {
            BleLog.d("handSetPenRTCResult: 设置时间失败");
        }

    }

    /**
     * 描述：读取笔端当前时间戳
     *
     * @param penData
     */
    private void handGetPenRTC(byte[] penData) {


        // Bytes 3-6 hold seconds since BASE_TIME_LONG, low byte first. Example: 3C 00 00 00 is 60
        // s, giving the base plus 60,000 ms, one minute after BASE_TIME_LONG. The result
        // overwrites timeLong, the same running timestamp the stroke decoders advance, before it
        // is passed to onCurrentTime.
        int payloadDataLength = penData.length;
        int payloadLength = penData[2];
        if (payloadDataLength < payloadLength + 4) {
            BleLog.d("ignore handGetPenRTC payloadDataLength<payloadLength+4");
            return;
        }
        //获取4个字节的数据
        long data1 = penData[3]& 0xff;
        long data2 = (penData[4]& 0xff) << 8;
        long data3 = (penData[5]& 0xff) << 16;
        long data4 = (penData[6]& 0xff) << 24;

        //将byte转换为long 单位是秒的long值，需要转换为毫秒的值
        long castTimeLong = data1 + data2 + data3 + data4;
        timeLong = castTimeLong * 1000;
        try {
            timeLong = simpleDateFormat.parse(BASE_TIME_LONG).getTime() + timeLong;
            //返回笔端时间戳
            mBlePenStreamCallback.onCurrentTime(timeLong);
            BleLog.d("handleCoordDataV1: get formatTime" + simpleDateFormat.format(new Date(timeLong)));
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }


    /**
     * 描述：笔端当前处于各种状态下的回调
     * 0x04:正常断开笔蓝牙
     * 0x05:存储区使用率80%
     * 0x08:存储区使用率100%
     * 0x01:设备启动
     * @param penData
     */
    private synchronized void handleActiveReport(byte[] penData) {
        // Byte 3 selects the report. 0x04 calls onDisConnected with false; 0x05 and 0x08 pass 5 or
        // 8 to onWarnActiveReport. 0x01 is only logged, and other values are ignored.
        int payloadDataLength = penData.length;
        int payloadLength = penData[2];
        if (payloadDataLength < payloadLength + 4) {
            BleLog.d("ignore handleActiveReport payloadDataLength<payloadLength+4");
            return;
        }
        byte activeReport = penData[3];
        switch (activeReport) {
            case 0x04://正常蓝牙断开
                BleLog.d("handleActiveReport: 断开蓝牙连接");
                mBlePenStreamCallback.onDisConnected(false, mBleDevice);
                break;
            case 0x05://  存储卡80%
                mBlePenStreamCallback.onWarnActiveReport(5);
                break;
            case 0x08:// 存储卡100%
                mBlePenStreamCallback.onWarnActiveReport(8);
                break;
            case 0x01:
                BleLog.d("handleActiveReport: 设备启动");
                break;
        }

    }


    /**
     * 描述：切换到悬浮模式
     *
     * @param penData
     */
    private void handHoverCoordData(byte[] penData) {
        // Only the flag changes. While it is true, decoded records are left out of the offline
        // byte count.
        hoverMode = true;
    }

    /**
     * 描述：切换到站立模式
     *
     * @param penData
     */
    private void handStanderCoorData(byte[] penData) {
        hoverMode = false;
    }

    /**
     * 描述：清除记忆卡结果 清空离线数据状态
     *
     * @param penData
     */
    private void handDelectMemoryResult(byte[] penData) {
        // Resets the offline total, so records decoded afterwards are reported as live.
        int payloadDataLength = penData.length;
        int payloadLength = penData[2];
        if (payloadDataLength < payloadLength + 4) {
            BleLog.d("ignore handDelectMemoryResult payloadDataLength<payloadLength+4");
            return;
        }
        offLineDataAllSize = 0;
        isOfflineData = false;
    }

    /**
     * 描述：读取笔端最新编码表
     *
     * @param penData
     */
    private void handPenSyncNumData(byte[] penData) {
        // Needs at least 18 bytes. Every byte from index 3 up to but excluding the CRC is mapped
        // to the char with the same code (0-255). The resulting string is later passed to
        // onNewSession and to the update log.
        int payloadDataLength = penData.length;
        if (payloadDataLength < 18) {
            BleLog.d("ignore handDelectMemoryResult payloadDataLength<18");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 3; i < payloadDataLength - 1; i++) {
            char s = (char) (penData[i] & 0xff);
            stringBuilder.append(s);
        }
        mPenSyncNum = stringBuilder.toString();
        Log.d(TAG, "handPenSyncNumData: " + mPenSyncNum);

    }

    /**
     * 描述：笔端答应配置完码表之后查询基础信息
     *  笔端当前状态电量电池容量和版本号
     * @param penData
     */
    private synchronized void handPenInfoData(byte[] penData) {
        // Where the data starts depends on the payload length: 0x0a starts at byte 3, 0x0c at byte
        // 5, and anything else at 0. From there come battery, memory level, a four-byte offline
        // length (low byte first), the software version byte and high byte, and the hardware low
        // byte and type byte.
        int payloadDataLength = penData.length;
        int payloadLength = penData[2];
        if (payloadDataLength < payloadLength + 4) {
            BleLog.d("ignore handleActiveReport payloadDataLength<payloadLength+4");
            return;
        }
        int content;
        if (payloadLength == 0x0a) {//需要适应两个版本  确定起始位置
            content = 3;
        } else if (payloadLength == 0xc) {
            content = 3 + 2;
        } else {
            content = 0;
        }
        BleLog.d("handPenInfoData: " + HexUtil.formatHexString(penData, true));
        int remainBattery = (penData[content] & 0xff);
        int memoryHightNum = (penData[content + 1] & 0xff);
        mBlePenStreamCallback.onRemainBattery(remainBattery);

        //离线数据长度 低字节在前
        int memoryBarrier = (penData[content + 2] & 0xff) + ((penData[content + 3] & 0xff) << 8) + ((penData[content + 4] & 0xff) << 16) + ((penData[content + 5] & 0xff) << 24);
        mBlePenStreamCallback.onMemoryFillLevel(memoryHightNum, memoryBarrier);
        // The offline counters are reset only on the first info reply after opening, so later info
        // requests do not restart the progress of offline data being received.
        if (openFirstCMD) {
            offLineDataAllSize = memoryBarrier;
            offLineDateCurrentSize = 0;
        }

        // The software byte splits into nibbles: the high nibble is the middle number, the low
        // nibble the last, and the next byte the first. Example: 0x60 then 0x01 give "1.6.0"; 0x10
        // then 0x01 give "1.1.0".
        int softVersionMidNum = ((penData[content + 6] & 0xf0) >> 4);
        int softVersionLowNum = (penData[content + 6] & 0xf);
        int softVersionHighNum = (penData[content + 7] & 0xff);

        mSoftVersion = new StringBuffer().append(softVersionHighNum).append(".").append(softVersionMidNum).append(".").append(softVersionLowNum).toString();
        String softVersionMain = new StringBuffer().append(softVersionHighNum).append(softVersionMidNum).append(softVersionLowNum).toString();
        // The three numbers are joined as decimal digits and parsed. "1.6.0" becomes 160 and
        // selects V2, while "1.1.0" becomes 110 and selects V1. A two-digit part lengthens the
        // number; for example, "1.10.0" gives 1100.
        int softVersionMainInt = Integer.parseInt(softVersionMain);
        if (softVersionMainInt >= 160){
            penVersion = 2;
        }else {
            penVersion = 1;
        }

        // The hardware version is printed as low nibble, high nibble, then the low byte. For
        // example, type byte 0x21 with low byte 0x03 gives "1.2.3".
        int hardVersionLowNum = (penData[content + 8] & 0xff);
        int hardVersionType2 = (penData[content + 9] & 0xf0) >> 4;
        int hardVersionType1 = (penData[content + 9] & 0xf);

        mHardVersion = new StringBuffer().append(hardVersionType1).append(".").append(hardVersionType2).append(".").append(hardVersionLowNum).toString();
        mBlePenStreamCallback.onNewSession(mHardVersion, mSoftVersion, mPenSyncNum);
        BleLog.d("handPenInfoData: " + "batteryNum-->" + remainBattery + "   memoryNum" + memoryHightNum + "    offLineDataLength" + memoryBarrier);
        openFirstCMD = false;
    }

    /**
     * 描述：处理笔迹数据  V1协议
     *
     * @param penData 笔尖数据
     */
    private synchronized void handleCoordDataV1(byte[] penData) {
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);
        }
        int payloadDataLength = penData.length;
        int payloadLength = penData[2];
        if (payloadDataLength < payloadLength + 4) {
            BleLog.d("ignore handleCoordDataV1 payloadDataLength<payloadLength+4");
            return;
        }
        //2 解析
        int packdsgeNum = penData[3] & 0xff;
        // The package number is the top 5 bits of byte 3. A repeat of the last number is dropped;
        // every other number is accepted and stored, even when it is not the expected successor.
        // Records start at byte 3, and the low 3 bits of each record's first byte give its type.
        int currentPackageNum = packdsgeNum >> 3;
        //0.判断是否属于补发的缺失数据
        boolean b1 = ((mPackageNum + 1) % 32) == currentPackageNum;
        if (!b1) {
            BleLog.d("ignore handleCoordDataV1 lastPackageNum -->" + mPackageNum + "   currentPackageNum-->" + currentPackageNum);
        }
        //1.判断重复包号的情况 重复的快速回调
        if (mPackageNum == currentPackageNum) {
            BleLog.d("ignore handleCoordDataV1 mPackageNum == packageNum  重复询问" + currentPackageNum);
            return;
        }

        //包号正确的数据  马上回调应答包号
        mPackageNum = currentPackageNum;//更新mPackageNum
        Log.d(TAG, "handleCoordDataV1:mPackageNum " + mPackageNum);

        // The walk ends when the index reaches the length byte's value or an unknown type appears.
        // Each case advances i by its own record size.
        for (int i = 3; i < payloadLength; ) {
            int content = i + 1;


            // Each record outside hover mode counts 8 bytes toward the offline total. The record
            // is treated as offline while the running count stays within that total.
            if (offLineDataAllSize > 0 && !hoverMode) {
                offLineDateCurrentSize += 8;
                BleLog.d("handleCoordDataV1: offLineDateCurrentSize" + offLineDateCurrentSize + "         offLineDataAllSize" + offLineDataAllSize);
                isOfflineData = offLineDateCurrentSize <= offLineDataAllSize;
                if (!isOfflineData) {
                    offLineDataAllSize = 0;
                }
            }

            switch (penData[i] & 0x7) {
                case 1://笔尖落下
                    BleLog.d("handleCoordDataV1: penDown");
                    // Pen down: a stroke number, then four bytes of seconds since BASE_TIME_LONG
                    // (low byte first) that set timeLong absolutely. The record takes 6 bytes and
                    // emits event -26 with zero coordinates.
                    strokeNum = penData[content] & 0xff;//当前断序
                    int penDownTime = content + 1;
                    long firstTime = penData[penDownTime] & 0xff;
                    long secondTime = (penData[penDownTime + 1] & 0xff) << 8;
                    long thirdTime = (penData[penDownTime + 2] & 0xff) << 16;
                    long fourTime = (penData[penDownTime + 3] & 0xff) << 24;
                    //笔锋落下的时间
                    timeLong = (firstTime + secondTime + thirdTime + fourTime) * 1000;
                    try {
                        long baseTime = simpleDateFormat.parse(BASE_TIME_LONG).getTime();
                        BleLog.d("handleCoordDataV1: baseTime--->" + baseTime + "   解析timeLong" + timeLong);
                        timeLong = baseTime + timeLong;
                        String formatTime = simpleDateFormat.format(new Date(timeLong));
                        BleLog.d("handleCoordDataV1: strokeNum--->" + strokeNum + "    formatTime" + formatTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    isPenDown = true;
                    if (isOfflineData) {
                        mBlePenStreamCallback.onOffLineCoordDraw(-26, "", 0, 0, 0, strokeNum, timeLong, offLineDataAllSize, offLineDateCurrentSize);
                    } else {
                        mBlePenStreamCallback.onCoordDraw(-26, "", 0, 0, 0, strokeNum, timeLong);

                    }

                    i += 6;
                    break;
                case 2:
                    BleLog.d("handleCoordDataV1: 系列编码 02:--->");
                    if (isOfflineData) {
                        mBlePenStreamCallback.onOffLineCoordDraw(-24, pageAddres, 0, 0, 0, strokeNum, timeLong, offLineDataAllSize, offLineDateCurrentSize);
                    } else {
                        mBlePenStreamCallback.onCoordDraw(-24, pageAddres, 0, 0, 0, strokeNum, timeLong);
                    }
                    i += 3;
                    break;
                case 3://应用页地址
                    BleLog.d("handleCoordDataV1:应用页地址 ");
                    // Page address from seven bytes, packed into four 12-bit fields. Example:
                    // bytes 34 12 56 78 09 AB 0C give (0x0C<<8)+0xAB = 3243, (0x09<<8)+0x78 =
                    // 2424, 1+(0x56<<4) = 1377 and 0x34+(0x2<<8) = 564, that is
                    // "3243.2424.1377.564". Points that follow carry this address.
                    byte s1 = penData[content];
                    byte s2 = penData[content + 1];
                    byte s3 = penData[content + 2];
                    byte s4 = penData[content + 3];
                    byte s5 = penData[content + 4];
                    byte s6 = penData[content + 5];
                    byte s7 = penData[content + 6];
                    pageAddres = String.format("%s.%s.%s.%s"
                            , String.valueOf(((s7 & 0x0F) << 8) + (s6 & 0xFF))
                            , String.valueOf(((s5 & 0x0F) << 8) + (s4 & 0xFF))
                            , String.valueOf(((s2 & 0xF0) >> 4) + ((s3 & 0xFF) << 4))
                            , String.valueOf((s1 & 0xff) + ((s2 & 0x0F) << 8)));
                    BleLog.d("handleCoordDataV1   pageAddres==" + pageAddres);
                    i += 8;

                    break;
                case 4: //页内绝对地址
                    rightCount += 1;
                    float count = (float) rightCount / (rightCount + errorCount);
                    String s = rightCount + "/ " + (rightCount + errorCount) + "  " + count;
                    BleLog.d("handleCoordDataV1: 页内地址");
                    // The low 6 bits of the first data byte are a frame counter from 0 to 63. It
                    // is continuous when it is one more than the last frame, or 0 after 63. A gap
                    // is only logged.
                    int frameData = penData[content] & 0x3f;
                    if (frameData == 0) {
                        consequent = (mFrameNum == 63);
                    } else {
                        consequent = frameData == mFrameNum + 1;
                    }
                    if (!consequent) {
                        BleLog.d("handleCoordDataV1: 丢帧 lastFrame: " + mFrameNum+"    frameNum"+frameData);
                    }
                    mFrameNum = frameData;

                    // Pressure is 10 bits: the top 2 bits of the frame byte form the low part, and
                    // the next byte, shifted left by 2, supplies the rest. Example: 0xC5 then 0x10
                    // give frame 5 and pressure 3 + 64 = 67.
                    int force = (penData[content] & 0xc0) >> 6;
                    int forceAll = force + ((penData[content + 1] & 0xff) << 2);
                    int pagingHMark = content + 2;

                    //获取绝对坐标x y
                    long time = penData[pagingHMark] & 0xff;
                    byte x1 = penData[pagingHMark + 1];
                    byte y1 = penData[pagingHMark + 2];
                    byte x2 = penData[pagingHMark + 3];
                    byte y2 = penData[pagingHMark + 4];


                    int x = 0;
                    int y = 0;
                    // Coordinates are read big-endian from [y1, x1, y2, x2], so the value used as
                    // x takes its high byte from y1 and its low byte from x1. For example, y1 0x01
                    // and x1 0x20 give x = 0x0120 = 288.
                    ByteBuffer buffer = ByteBuffer.allocate(8);
                    buffer.put(y1).put(x1).put(y2).put(x2);
                    x = (int) (buffer.getShort(0) & 0xFFFF);
                    y = (int) (buffer.getShort(2) & 0xFFFF);
                    // The delta byte counts 4 ms units, so a value of 5 advances timeLong by 20
                    // ms.
                    timeLong = timeLong + time * 4;
                    String formatTime = simpleDateFormat.format(new Date(timeLong));
                    BleLog.d("handleCoordDataV1   x=" + x + "   y=" + y + "   frameNum: ==" + frameData + "    strokeNum===" + strokeNum + "   forceNum===" + forceAll + " formatTime" + formatTime);
                    // If no pen-down has been seen since the last pen-up, a synthetic -26 event is
                    // emitted before the -114 point.
                    if (isOfflineData) {
                        if (!isPenDown) {
                            mBlePenStreamCallback.onOffLineCoordDraw(-26, "", 0, 0, 0, strokeNum, timeLong, offLineDataAllSize, offLineDateCurrentSize);
                            isPenDown = true;
                        }
                        mBlePenStreamCallback.onOffLineCoordDraw(-114, pageAddres, x, y, forceAll, strokeNum, timeLong, offLineDataAllSize, offLineDateCurrentSize);
                    } else {
                        if (!isPenDown) {
                            mBlePenStreamCallback.onCoordDraw(-26, "", 0, 0, 0, strokeNum, timeLong);
                            isPenDown = true;
                        }
                        mBlePenStreamCallback.onCoordDraw(-114, pageAddres, x, y, forceAll, strokeNum, timeLong);
                    }
                    i += 8;
                    break;
                case 6://页内 相对
                    BleLog.d("handleCoordDataV1: 06 页内相对偏移地址:--->");
                    i += 4;
                    break;
                case 5://解码异常
                    // Decode failure: the frame counter is tracked as for a point, the error is
                    // counted, and a -24 event without coordinates is emitted. The status byte
                    // only changes the log text, and the byte after it advances timeLong in 4 ms
                    // units.
                    int frameData1 = penData[content] &0x3f;
                    if (frameData1 == 0) {
                        consequent = (mFrameNum == 63);
                    } else {
                        consequent = frameData1 == mFrameNum + 1;
                    }
                    if (!consequent) {
                        BleLog.d("handleCoordDataV1: 丢帧 lastFrame: " + mFrameNum+"    frameNum"+frameData1);
                    }
                    mFrameNum = frameData1;

                    errorCount += 1;
                    String status = "";
                    switch (penData[content + 1]) {
                        case 1:
                            status = "解码失败(0)";
                            break;
                        case 2:
                            status = "解码错误(非0)";
                            break;
                        case 5:
                            status = "非点阵纸";
                            break;
                    }
                    if (isOfflineData) {
                        mBlePenStreamCallback.onOffLineCoordDraw(-24, pageAddres, 0, 0, 0, strokeNum, timeLong, offLineDataAllSize, offLineDateCurrentSize);
                    } else {
                        mBlePenStreamCallback.onCoordDraw(-24, pageAddres, 0, 0, 0, strokeNum, timeLong);
                    }

                    long time1 = (penData[content + 2] & 0xff);
                    timeLong = timeLong + time1 * 4;
                    String formatTimeError = simpleDateFormat.format(new Date(timeLong));
                    BleLog.d("handleCoordDataV1   errorMsg=" + status + "   frameNum: ==" + frameData1 + "    strokeNum===" + strokeNum + " formatTime" + formatTimeError);
                    i += 4;
                    break;
                case 7: // 笔尖抬起
                    BleLog.d("handleCoordDataV1: penUp:--->");
                    // Pen up emits -25 with the current page address, then reads a new page
                    // address from the following seven bytes, the same way as type 3.
                    if (isOfflineData) {
                        mBlePenStreamCallback.onOffLineCoordDraw(-25, pageAddres, 0, 0, 0, strokeNum, timeLong, offLineDataAllSize, offLineDateCurrentSize);
                    } else {
                        mBlePenStreamCallback.onCoordDraw(-25, pageAddres, 0, 0, 0, strokeNum, timeLong);
                    }
                    isPenDown = false;
                    BleLog.d("handleCoordDataV1:penUp 应用页地址 ");

                    byte s11 = penData[content];
                    byte s21 = penData[content + 1];
                    byte s31 = penData[content + 2];
                    byte s41 = penData[content + 3];
                    byte s51 = penData[content + 4];
                    byte s61 = penData[content + 5];
                    byte s71 = penData[content + 6];
                    pageAddres = String.format("%s.%s.%s.%s"
                            , String.valueOf(((s71 & 0x0F) << 8) + (s61 & 0xFF))
                            , String.valueOf(((s51 & 0x0F) << 8) + (s41 & 0xFF))
                            , String.valueOf(((s21 & 0xF0) >> 4) + ((s31 & 0xFF) << 4))
                            , String.valueOf((s11 & 0xff) + ((s21 & 0x0F) << 8)));
                    BleLog.d("handleCoordDataV1   pageAddres==" + pageAddres);
                    i += 8;
                    break;
                default:
                    // An unknown type cannot be sized, so decoding of the rest of the packet
                    // stops.
                    i = payloadLength;
                    break;
            }
        }

    }

    /**
     * 描述：处理笔迹数据  V2协议
     *
     * @param penData 笔尖数据
     */
    private synchronized void handleCoordDataV2(byte[] penData) {
        // Puts V2 packets into package order before decoding. It handles repeats, detects gaps,
        // and acknowledges 0xdf packets, then either decodes a packet at once or buffers it.
        BleLog.d("handleCoordDataV2: " + HexUtil.formatHexString(penData, true));
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);
        }
        int payloadDataLength = penData.length;
        // The length byte is read unsigned here, so payload lengths up to 255 pass the size check.
        int payloadLength = penData[2] & 0xff;
        if (payloadDataLength < payloadLength + 4) {
            BleLog.d("ignore handleCoordDataV2 payloadDataLength<payloadLength+4");
            return;
        }
        //2 解析
        int packageNum = (penData[3] & 0xff) >> 3;

        //1.判断重复包号的情况 重复的快速回调
        if (mPackageNum == packageNum) {
            // A repeat of the last package number is not decoded again. For 0xdf it is
            // acknowledged again with the current lost list.
            BleLog.d("ignore handleCoordDataV2 mPackageNum == packageNum  重复询问" + packageNum);
            //2.立刻应答重复包号
            if ((penData[1] & 0xff) == 0xdf) {
                handleResponseData();
            }
            return;
        }
        //3.判断数据连续性 记下来是否有丢包包号
        if (mPackageNum == -1) {
            // On the first packet, mPackageNum is seeded to the previous number (31 before 0), so
            // the first packet is never counted as a gap.
            if (packageNum == 0) {
                mPackageNum = 31;
            } else {
                mPackageNum = (packageNum - 1) % 32;
            }
        }
        // The expected number startNum and the received number endNum are unwrapped so that endNum
        // ≥ startNum, and a packet is in order if it is at most 16 ahead. Example: last 30,
        // received 2 gives start 31 and end 34, so 31, 0 and 1 are recorded lost and mPackageNum
        // becomes 2. A later retransmission of 31 gives start 3 and end 31, which is outside the
        // window, so mPackageNum stays 2.
        int startNum = (mPackageNum + 1) % 32;
        int endNum = packageNum;
        if (endNum < startNum) {
            endNum += 32;
        }
        boolean isPackageNextTrue = (startNum <= endNum) && (endNum <= startNum + 16);
        if (isPackageNextTrue) {//正确的包号
            //拼装包号次序
            if (startNum != packageNum) {//存在丢包
                // Every number from the expected one up to, but not including, the received one is
                // added once. Numbers already listed are skipped.
                int num = startNum;
                while (num < endNum) {
                    int index = num % 32;
                    if (!concurrentLostNumLinkedQueue.contains(index)) {
                        concurrentLostNumLinkedQueue.add(index);
                        Log.d(TAG, "handleCoordDataV2: lost add" + index);
                        Iterator<Integer> iterator = concurrentLostNumLinkedQueue.iterator();
                        while (iterator.hasNext()) {
                            Integer next = iterator.next();
                            Log.d(TAG, "handleCoordDataV2: lost list " + next);
                        }

                    }
                    num++;
                }
            }
            mPackageNum = packageNum;
        }

        //4.应答存在的丢帧号
        if ((penData[1] & 0xff) == 0xdf) {
            // The acknowledgement is built after the lost list is updated, so it reports any gap
            // this packet has just revealed.
            handleResponseData();
        }


        //6.缺失包号有序解析
        if (concurrentLostNumLinkedQueue.isEmpty()) {//没有丢包
            // With nothing missing, the packet is decoded at once and the next expected number is
            // the one after it.
            handleCoordDataV2Analyze(penData);
            Log.d(TAG, "handleCoordDataV2: concurrentLostNumLinkedQueue.isEmpty()   mExpertAnalyzeNum" + mExpertAnalyzeNum);
            mExpertAnalyzeNum = (packageNum + 1) % 32;
        } else if (packageNum == mExpertAnalyzeNum) {
            // The packet with the next expected number is decoded and removed from the lost list.
            // Buffered packets are then drained while the queue head carries the next expected
            // number. Example: with lost {31, 0, 1} and packet 2 buffered, 31, 0 and 1 arrive and
            // are decoded in turn, and then 2 is taken from the queue.
            Log.d(TAG, "handleCoordDataV2: packageNum-->" + packageNum + "      mExpertAnalyzeNum-->" + mExpertAnalyzeNum);
            handleCoordDataV2Analyze(penData);
            if (concurrentLostNumLinkedQueue.contains(packageNum)) {//解析丢的数据
                concurrentLostNumLinkedQueue.remove(packageNum);
                Log.d(TAG, "handleCoordDataV2:   lost list remove  mExpertAnalyzeNum-->" + mExpertAnalyzeNum);
            }
            mExpertAnalyzeNum = (mExpertAnalyzeNum + 1) % 32;
            byte[] peek = concurrentDataLinkedQueue.peek();
            if (peek != null) {
                int packagedsgeNum = (peek[3] & 0xff) >> 3;
                while (mExpertAnalyzeNum == packagedsgeNum) {
                    handleCoordDataV2Analyze(peek);
                    concurrentDataLinkedQueue.poll();
                    Log.d(TAG, "handleCoordDataV2: concurrentLostNumLinkedQueue.poll() mExpertAnalyzeNum:" + mExpertAnalyzeNum);
                    mExpertAnalyzeNum = (mExpertAnalyzeNum + 1) % 32;
                    peek = concurrentDataLinkedQueue.peek();
                    if (peek != null) {
                        packagedsgeNum = (peek[3] & 0xff) >> 3;
                    }
                }
            }
        } else {
            // Packets that do not match the expected number while numbers are missing wait in
            // arrival order. Draining checks only the head, so a packet behind a non-matching head
            // waits until that head is decoded.
            concurrentDataLinkedQueue.offer(penData);
            Log.d(TAG, "handleCoordDataV2: concurrentDataLinkedQueue.offer 存储  " + mPackageNum);
        }

    }

    /**
     * Walks the records of one packet. Unlike V1, several records of one type can be packed
     * together: bits 3-7 of a header byte give a repeat count, except at index 3, where those bits
     * hold the package number and the count is forced to 1. The first repeat consumes the header
     * plus its data. Each further repeat consumes only its data and counts another 8 offline
     * bytes.
     */
    private synchronized void handleCoordDataV2Analyze(byte[] penData) {
        int payloadLength = penData[2] & 0xff;
        Log.d(TAG, "handleCoordDataV2:mPackageNum--->" + mPackageNum);

        for (int i = 3; i < payloadLength; )
        {
            int content = i + 1;


            // Per-record offline accounting, as in V1. Extra repeats inside a record add their own
            // 8 bytes further down.
            if (offLineDataAllSize > 0 && !hoverMode) {
                offLineDateCurrentSize += 8;
                BleLog.d("handleCoordDataV2: offLineDateCurrentSize" + offLineDateCurrentSize + "         offLineDataAllSize" + offLineDataAllSize);
                isOfflineData = offLineDateCurrentSize <= offLineDataAllSize;
                if (!isOfflineData) {
                    offLineDataAllSize = 0;
                }
            }
            switch (penData[i] & 0x7) {
                case 1://笔尖落下
                    BleLog.d("handleCoordDataV2: penDown");
                    // Pen down: stroke number, frame number, then a byte of 4 ms units added to
                    // four bytes of seconds since BASE_TIME_LONG (low byte first). Example: ms
                    // byte 10 and 60 seconds give the base plus 60,040 ms. The record takes 8
                    // bytes.
                    strokeNum = penData[content] & 0xff;//当前断序
                    mFrameNum = penData[content + 1]  & 0xff;
                    long ms = (penData[content + 2] & 0xff)  * 4;
                    int penDownTime = content + 3;
                    long firstTime = penData[penDownTime] & 0xff;
                    long secondTime = (penData[penDownTime + 1] & 0xff) << 8;
                    long thirdTime = (penData[penDownTime + 2] & 0xff) << 16;
                    long fourTime = (penData[penDownTime + 3] & 0xff) << 24;
                    //笔锋落下的时间
                    timeLong = (firstTime + secondTime + thirdTime + fourTime) * 1000 + ms;
                    try {
                        long baseTime = simpleDateFormat.parse(BASE_TIME_LONG).getTime();
                        BleLog.d("handleCoordDataV2: baseTime--->" + baseTime + "   解析timeLong" + timeLong);
                        timeLong = baseTime + timeLong;
                        String formatTime = simpleDateFormat.format(new Date(timeLong));
                        BleLog.d("handleCoordDataV2: strokeNum--->" + strokeNum + "    formatTime" + formatTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    isPenDown = true;
                    if (isOfflineData) {
                        mBlePenStreamCallback.onOffLineCoordDraw(-26, "", 0, 0, 0, strokeNum, timeLong, offLineDataAllSize, offLineDateCurrentSize);
                    } else {
                        mBlePenStreamCallback.onCoordDraw(-26, "", 0, 0, 0, strokeNum, timeLong);

                    }

                    i += 8;
                    break;
                case 2:
                    BleLog.d("handleCoordDataV2: 系列编码 02:--->");
                    if (isOfflineData) {
                        mBlePenStreamCallback.onOffLineCoordDraw(-24, pageAddres, 0, 0, 0, strokeNum, timeLong, offLineDataAllSize, offLineDateCurrentSize);
                    } else {
                        mBlePenStreamCallback.onCoordDraw(-24, pageAddres, 0, 0, 0, strokeNum, timeLong);
                    }
                    i += 3;
                    break;
                case 3://应用页地址
                    BleLog.d("handleCoordDataV2:应用页地址 ");
                    byte s1 = penData[content];
                    byte s2 = penData[content + 1];
                    byte s3 = penData[content + 2];
                    byte s4 = penData[content + 3];
                    byte s5 = penData[content + 4];
                    byte s6 = penData[content + 5];
                    byte s7 = penData[content + 6];

                    pageAddres = String.format("%s.%s.%s.%s"
                            , String.valueOf(((s7 & 0x0F) << 8) + (s6 & 0xFF))
                            , String.valueOf(((s5 & 0x0F) << 8) + (s4 & 0xFF))
                            , String.valueOf(((s2 & 0xF0) >> 4) + ((s3 & 0xFF) << 4))
                            , String.valueOf((s1 & 0xff) + ((s2 & 0x0F) << 8)));
                    BleLog.d("handleCoordDataV2   pageAddres==" + pageAddres);
                    i += 8;
                    break;
                case 4: //页内绝对地址
                    // Absolute points take 6 bytes each: a pressure byte, a byte shared by the
                    // pressure high bits and the time delta, then x1, y1, x2 and y2.
                    int reapsCount = (penData[i] >> 3) & 0x1f;
                    if (i == 3) {
                        reapsCount = 1;
                    }
                    Log.d(TAG, "handleCoordDataV2  length4: " + reapsCount);
                    Log.d(TAG, "handleCoordDataV2 hexString: " + HexUtil.formatHexString(penData, true));

                    for (int a = 0; a < reapsCount; a++) {
                        BleLog.d("handleCoordDataV2: 页内绝对地址次数" + a);
                        // The content++ in the left operand moves to the next byte before the
                        // right operand is read. Pressure is therefore byte0 plus (byte1 & 3) <<
                        // 8, and the time delta is byte1 >> 2 (6 bits). Example: 0x2C then 0x0D
                        // give pressure 44 + 256 = 300 and a delta of 3 units, or 12 ms.
                        mForceNum = (penData[content++] & 0xFF) + ((penData[content] & 0b0011) << 8);
                        //获取绝对坐标x y
                        long time = (long) ((penData[content++] >> 2) & 0b00111111);
                        long x1 = penData[content++];
                        long y1 = penData[content++];
                        long x2 = penData[content++];
                        long y2 = penData[content++];

                        // Same byte assembly as V1: x is y1:x1 and y is y2:x2, read big-endian.
                        // The result is kept in mX and mY as the base for relative points.
                        ByteBuffer buffer = ByteBuffer.allocate(8);
                        buffer.put((byte) y1).put((byte) x1).put((byte) y2).put((byte) x2);
                        mX = (int) (buffer.getShort(0) & 0xFFFF);
                        mY = (int) (buffer.getShort(2) & 0xFFFF);

                        timeLong = timeLong + time * 4;
                        String formatTime = simpleDateFormat.format(new Date(timeLong));
                        BleLog.d("handleCoordDataV2   x=" + mX + "   y=" + mY + "    strokeNum===" + strokeNum + "   mForceNum===" + mForceNum + " formatTime" + formatTime);
                        if (isOfflineData) {
                            if (!isPenDown) {
                                mBlePenStreamCallback.onOffLineCoordDraw(-26, "", 0, 0, 0, strokeNum, timeLong, offLineDataAllSize, offLineDateCurrentSize);
                                isPenDown = true;
                            }
                            mBlePenStreamCallback.onOffLineCoordDraw(-114, pageAddres, mX, mY, mForceNum, strokeNum, timeLong, offLineDataAllSize, offLineDateCurrentSize);
                        } else {
                            if (!isPenDown) {
                                mBlePenStreamCallback.onCoordDraw(-26, "", 0, 0, 0, strokeNum, timeLong);
                                isPenDown = true;
                            }
                            mBlePenStreamCallback.onCoordDraw(-114, pageAddres, mX, mY, mForceNum, strokeNum, timeLong);
                        }
                        // Advancing by 7 for the first repeat and 6 for each later one leaves i at
                        // the next record header after the last repeat. The offline count for the
                        // first repeat was already added before the switch.
                        if (a == 0) {
                            i += 7;
                        } else {
                            i += 6;
                            if (offLineDataAllSize > 0 && !hoverMode) {
                                offLineDateCurrentSize += 8;
                                BleLog.d("handleCoordDataV2: offLineDateCurrentSize" + offLineDateCurrentSize + "         offLineDataAllSize" + offLineDataAllSize);
                                isOfflineData = offLineDateCurrentSize <= offLineDataAllSize;
                                if (!isOfflineData) {
                                    offLineDataAllSize = 0;
                                }
                            }
                        }
                    }

                    break;
                case 6://页内 相对
                    // Relative points take 4 bytes each: pressure and time as for absolute points,
                    // then signed byte offsets added to the last coordinates. Example: mX 288 with
                    // offset 0xFE gives 286.
                    int reapsCount1 = (penData[i] >> 3) & 0x1f;
                    if (i == 3) {
                        reapsCount1 = 1;
                    }
                    Log.d(TAG, "handleCoordDataV2  相对地址次数: " + reapsCount1);

                    for (int a = 0; a < reapsCount1; a++) {
                        BleLog.d("handleCoordDataV2: 06 页内相对偏移地址:--->" + a);
                        //解析了forceNum
                        mForceNum = (penData[content++] & 0xFF) + ((penData[content] & 0b0011) << 8);
                        //解析时间间隔
                        long time1 = (penData[content++] >> 2 & 0b00111111);
                        timeLong = timeLong + time1 * 4;
                        String formatTimeRelative = simpleDateFormat.format(new Date(timeLong));
                        byte x2 = penData[content++];
                        byte y2 = penData[content++];

                        mX += x2;
                        mY += y2;


                        BleLog.d("handleCoordDataV2   x=" + mX + "   y=" + mY + "    strokeNum===" + strokeNum + "   mForceNum===" + mForceNum + " formatTime" + formatTimeRelative);
                        if (isOfflineData) {
                            if (!isPenDown) {
                                mBlePenStreamCallback.onOffLineCoordDraw(-26, "", 0, 0, 0, strokeNum, timeLong, offLineDataAllSize, offLineDateCurrentSize);
                                isPenDown = true;
                            }
                            mBlePenStreamCallback.onOffLineCoordDraw(-114, pageAddres, mX, mY, mForceNum, strokeNum, timeLong, offLineDataAllSize, offLineDateCurrentSize);
                        } else {
                            if (!isPenDown) {
                                mBlePenStreamCallback.onCoordDraw(-26, "", 0, 0, 0, strokeNum, timeLong);
                                isPenDown = true;
                            }
                            mBlePenStreamCallback.onCoordDraw(-114, pageAddres, mX, mY, mForceNum, strokeNum, timeLong);
                        }

                        if (a == 0) {
                            i += 5;
                        } else {
                            i += 4;
                            if (offLineDataAllSize > 0 && !hoverMode) {
                                offLineDateCurrentSize += 8;
                                BleLog.d("handleCoordDataV2: offLineDateCurrentSize" + offLineDateCurrentSize + "         offLineDataAllSize" + offLineDataAllSize);
                                isOfflineData = offLineDateCurrentSize <= offLineDataAllSize;
                                if (!isOfflineData) {
                                    offLineDataAllSize = 0;
                                }
                            }
                        }

                    }

                    break;
                case 5://解码异常
                    // Decode errors take 2 bytes each: a status byte that only selects the log
                    // text, and a time byte in 4 ms units. No draw callback is made for them in
                    // this decoder.
                    int reapsCount2 = (penData[i] >> 3) & 0x1f;
                    if (i == 3) {
                        reapsCount2 = 1;
                    }
                    Log.d(TAG, "handleCoordDataV2  解码失败次数: " + reapsCount2);
                    for (int a = 0; a < reapsCount2; a++) {
                        String status = "";
                        switch (penData[content++]) {
                            case 1:
                                status = "解码失败(0)";
                                break;
                            case 2:
                                status = "解码错误(非0)";
                                break;
                            case 5:
                                status = "非点阵纸";
                                break;
                        }

                        int time1 = (penData[content++] & 0xff);
                        timeLong = timeLong + time1 * 4;
                        String formatTimeError = simpleDateFormat.format(new Date(timeLong));
                        BleLog.d("handleCoordDataV2   errorMsg=" + status + "    strokeNum===" + strokeNum + " formatTime" + formatTimeError);
                        if (a == 0) {
                            i += 3;
                        } else {
                            i += 2;
                            if (offLineDataAllSize > 0 && !hoverMode) {
                                offLineDateCurrentSize += 8;
                                BleLog.d("handleCoordDataV2: offLineDateCurrentSize" + offLineDateCurrentSize + "         offLineDataAllSize" + offLineDataAllSize);
                                isOfflineData = offLineDateCurrentSize <= offLineDataAllSize;
                                if (!isOfflineData) {
                                    offLineDataAllSize = 0;
                                }
                            }
                        }

                    }


                    break;
                case 7: // 笔尖抬起
                    BleLog.d("handleCoordDataV2: penUp:--->");
                    if (isOfflineData) {
                        mBlePenStreamCallback.onOffLineCoordDraw(-25, pageAddres, 0, 0, 0, strokeNum, timeLong, offLineDataAllSize, offLineDateCurrentSize);
                    } else {
                        mBlePenStreamCallback.onCoordDraw(-25, pageAddres, 0, 0, 0, strokeNum, timeLong);
                    }
                    isPenDown = false;
                    // Pen up is followed by a two-byte frame count (low byte first) and three
                    // count bytes that are only logged. Unlike V1, no page address is read here.
                    byte s01 = penData[content++];
                    byte s02 = penData[content++];
                    byte s03 = penData[content++];
                    byte s04 = penData[content++];
                    byte s05 = penData[content++];


                    int frameCount = (s01 & 0xFF) + ((s02 & 0xFF) << 8);
                    // Addition binds before the mask, so mFrameNum becomes (frameCount +
                    // mFrameNum) & 0xFF. For example, 300 + 10 = 310, which masks to 54.
                    mFrameNum = frameCount + mFrameNum & 0xFF;

                    Log.d(TAG, "handleCoordDataV2:  frameCount:" + frameCount + "    mFrameNum:" + mFrameNum
                            + "  failureCount" + (s03 & 0xFF) + "   errorCount" + (s04 & 0xFF) + "   notPageCount" + (s05 & 0xFF));
                    i += 6;
                    break;
                default:
                    Log.d(TAG, "handleCoordDataV2: default ");
                    // An unknown type ends the walk over this packet.
                    i = payloadLength;
                    break;
            }
        }
    }

    /**
     * Inner handler that uses the manager's fields directly. Every step of the command queue, the
     * re-send timer and the reconnect cycle runs here on the main thread.
     */
    class MyHandle extends Handler {
        MyHandle(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TIME_200:
                    // Re-send path: if no 0xc2 reply has arrived within 200 ms, the same command
                    // is written directly, bypassing cmdList. It still starts with "0242", so
                    // another 200 ms check is armed.
                    if (!response) {
                        final String cmd = (String) msg.obj;
                        Message obtainMs = Message.obtain();
                        obtainMs.what = MSG_WRITE_EXECUTE;
                        obtainMs.obj = cmd;
                        sendMessageDelayed(obtainMs, 1);
                    }
                    break;
                case MSG_WRITE_ADD://添加
                    String cmd = (String) msg.obj;
                    if (cmdList == null) {
                        return;
                    }
                    cmdList.add(cmd);
                    BleLog.d("onWrite add :" + cmd);
                    // A size of 1 means no write is in progress, so this command starts the chain.
                    // Otherwise onWriteSuccess reaches it after the commands ahead of it.
                    if (cmdList.size() == 1) {
                        Message obtainWrite = Message.obtain();
                        obtainWrite.what = MSG_WRITE_EXECUTE;
                        obtainWrite.obj = cmd;
                        sendMessageDelayed(obtainWrite, 1);
                    }
                    break;
                case MSG_WRITE_EXECUTE://执行写入
                    String orderCmd = ((String) msg.obj);
                    BlePenManager.getInstance().write(mBleDevice, "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff3-0000-1000-8000-00805f9b34fb", HexUtil.hexStringToBytes(orderCmd), bleWriteCallback);
                    // Writes to characteristic fff3 of service fff0. For frames starting with
                    // "0242" it also clears response and arms the 200 ms check.
                    if (orderCmd.startsWith("0242")) {//0242开头的指令记录应答状态
                        response = false;
                        Message tipMessage = Message.obtain();
                        tipMessage.what = MSG_TIME_200;
                        tipMessage.obj = orderCmd;
                        sendMessageDelayed(tipMessage, 200);
                    }
                    break;
                // Notifications are enabled on fff2 with the callback built in openPenStream, both
                // on the first open and after a reboot reconnect.
                case MSG_NOTIFY_WHAT: //延迟打开通信信道(notify)
                    Log.d(TAG, "MSG_NOTIFY_WHAT: "+System.currentTimeMillis());
                    BlePenManager.getInstance().notify(mBleDevice, "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff2-0000-1000-8000-00805f9b34fb", bleNotifyCallback);
                    break;
                case MSG_SCAN_DELAY: //延迟搜索连接
                    // Ignored unless a reboot reconnect is in progress.
                    if (!reBootConnect) {
                        return;
                    }
                    BlePenManager.getInstance().scan(new BleScanCallback() {
                        @Override
                        public void onScanFinished(List<BleDevice> resultList) {
                            // If the finished scan did not include the saved MAC, the retry
                            // counter rises. After more than 3 failures the update ends with code
                            // 2; otherwise another scan runs after 500 ms. The counter is shared
                            // with connect failures and drops, and is reset only when
                            // notifications reopen.
                            int size = resultList.size();
                            boolean reconnect = false;
                            for (int i = 0; i < size; i++) {
                                BleDevice bleDevice = resultList.get(i);
                                if (bleDevice.getMac().equals(mBleDeviceMac)) {
                                    reconnect = true;
                                }
                            }
                            if (!reconnect) {
                                reBootConnectCount++;
                                if (reBootConnectCount > 3) {
                                    mBleUpdateCallback.onUpdateFinished(2, "进入boot并重启重连失败");
                                } else {
                                    mHandle.sendEmptyMessageDelayed(MSG_SCAN_DELAY, 500);
                                }
                            }
                        }

                        @Override
                        public void onScanStarted(boolean success) {
                            Log.d(TAG, "onScanStarted: ");
                        }

                        @Override
                        public void onScanning(BleDevice result) {
                            // A scan result with the saved MAC stops the scan and schedules a
                            // connect 2 s later.
                            if (result.getMac().equals(mBleDeviceMac)) {
                                BlePenManager.getInstance().cancelScan();
                                Message message = Message.obtain();
                                message.what = MSG_CONNECT;
                                message.obj = result.getMac();
                                mHandle.sendMessageDelayed(message, 2000);
                                Log.d(TAG, "onScanning and connecting: " + result.getMac());
                            }
                        }
                    });
                    break;
                case MSG_CONNECT:
                    String mac = (String) msg.obj;
                    Log.d(TAG, "connecting : " + mac);
                    if (mac != null) {
                        BlePenManager.getInstance().connect(mac, new BleGattCallback() {
                            @Override
                            public void onStartConnect() {
                                Log.d(TAG, "onStartConnect: ");
                            }

                            @Override
                            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                                // A connect failure for the saved MAC counts toward the same limit
                                // and rescans after 3 s.
                                if (bleDevice.getMac().equals(mBleDeviceMac)) {
                                    Log.d(TAG, "onConnectFail: " + bleDevice.getMac());
                                    reBootConnectCount++;
                                    if (reBootConnectCount > 3) {
                                        mBleUpdateCallback.onUpdateFinished(2, "进入boot并重启重连失败");
                                    } else {
                                        mHandle.sendEmptyMessageDelayed(MSG_SCAN_DELAY, 3000);
                                    }
                                }
                            }

                            @Override
                            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                                Log.d(TAG, "onConnectSuccess: " + bleDevice.getMac()+"   --->"+System.currentTimeMillis());
                                // Notifications are reopened 5 s after connecting. Their success
                                // callback sees reBootConnect set and repeats the location query
                                // to continue the update.
                                if (mBlePenStreamCallback != null) {
                                    sendEmptyMessageDelayed(MSG_NOTIFY_WHAT, 5000);
                                    reBootConnect = true;
                                }
                            }

                            @Override
                            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                                Log.d(TAG, "onDisConnected: " + bleDevice.getMac());
                                // A drop of the saved pen during the reboot cycle also counts as a
                                // failure and rescans after 3 s.
                                if (bleDevice.getMac().equals(mBleDeviceMac)) {
                                    if (reBootConnect) {
                                        reBootConnectCount++;
                                        if (reBootConnectCount > 3) {
                                            mBleUpdateCallback.onUpdateFinished(2, "进入boot并重启重连失败");
                                        } else {
                                            mHandle.sendEmptyMessageDelayed(MSG_SCAN_DELAY, 3000);
                                        }
                                    }
                                }
                            }
                        });
                    }


                    break;
                default:
                    break;
            }
        }
    }


}
