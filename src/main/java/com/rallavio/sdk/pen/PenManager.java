/*
 * Connects to a digital pen over one of three Bluetooth transports, chosen by pen type, and tracks
 * connection and bonding state. It turns the transport's callbacks into an ordered stream of
 * events for one stream listener. Command methods store one listener per kind of reply and forward
 * the request to the static penInterface; the matching on... callback later hands the reply to
 * that stored listener. Stroke callbacks become StreamEvent objects queued to StreamQueueThread,
 * which delivers them only while a stream listener is set. A broadcast receiver handles adapter
 * power-off and bond changes, and resumes a connect that waited for bonding. After a connect, a
 * session request is sent and the caller waits for the pen info reply; a keep-alive timer then
 * repeats that request every 4 seconds.
 */
package com.rallavio.sdk.pen;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.rallavio.lib.log.LOG;
import com.rallavio.lib.streaming.OnPenDataListener;
import com.rallavio.lib.streaming.PGPenInterface;
import com.rallavio.lib.streaming.ble.PGBLEInterface;
import com.rallavio.lib.streaming.hid.PGHIDManager;
import com.rallavio.lib.streaming.spp.PGSPPInterface;
import com.rallavio.lib.util.pageaddress.PageAddress;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class PenManager extends PenInfo implements OnPenDataListener, PenCommand
{
    /**
     * Singleton slot filled by GetInstance and cleared by destroy. The penInterface field below is
     * also static, so all instances share one transport.
     */
    static PenManager                            instance2         = null;

    private static final String                                         TAG2                = "PenManager";
    private Context                                                     context             = null;

    // SDK Library : BLE / HID / SPP
    static PGPenInterface                                               penInterface        = null;

    // for command's callback. (single callee)
    PenCommand.OnConnectStateListener                                   connectStateListener;
    PenCommand.OnBatteryInfoListener                                    batteryInfoListener;
    /**
     * Cleared at the end of each onCbPenInfo, so it answers at most one pen info reply. While it
     * is null, a pen info reply is queued into the stream as a NewSessionEvent instead.
     */
    private OnPenInfoListener                                           penInfoListener;
    private OnSoundStatusListener                                       soundStatusListener;
    private OnMemoryClearListener                                       memoryClearListener;
    PenCommand.OnMemoryUsedListener                                     memoryUsedListener;
    private OnStreamStateListener                                       streamStateListener;
    private OnPenModeChangedListener                                    penModeChangedListener;
    /**
     * The idle and connection sleep replies use the same listener type. onSleepIdleStatus and
     * onSleepConnectStatus each pick their own field, so setting one does not affect the other.
     */
    private OnSleepStatusListener                                       idleSleepListener;
    private OnSleepStatusListener                                       connectionSleepListener;
    private OnConnectionAlarmStatusListener                             connectionAlarmListener;
    private OnSleepNotificationStatusListener                           sleepNotificationListener;
    private OnHoverModeChangedListener                                  hoverModeListener;

    // for streaming (multi callee)
    private StreamQueueThread                                           queueThread         = null;
    /**
     * While this is null the queue thread delivers nothing and events build up in the queue. The
     * exception is a disconnect that arrives with fewer than two events queued: enqueue discards
     * it together with the queue.
     */
    OnPenStreamListener                                                 penStreamListener   = null;
    /**
     * Stroke tracking. newStroke is true when the next coordinate opens a stroke. penDownPending
     * is true from a queued pen-down until the matching pen-up. Together they keep onCbCoord from
     * queuing a second pen-down for a stroke whose pen-down callback already arrived.
     */
    private boolean                                                     penDownPending      = false;
    private boolean                                                     newStroke           = true;
    /**
     * Pressure of the last queued coordinate. onCbCoord uses it to replace a zero pressure while a
     * pen-down is pending.
     */
    private byte                                                        lastPressure        = 0;

    /**
     * Set by the first coordinate after resetPenStreamListener and cleared again by that method.
     * It only gates the log in notifyNewSession2.
     */
    private boolean                                                     sessionNotified     = false;
    /**
     * Set by setDocumentInfo and subtracted from every later x and y in onCbCoord. Both start at
     * zero, so coordinates pass through unchanged until a document is set.
     */
    private int                                                         documentOffsetX     = 0;
    private int                                                         documentOffsetY     = 0;
    private boolean                                                     hasCoord            = false;
    private byte                                                        lastMode            = 0;

    /**
     * When true, an ADP_612 connect still selects the SPP interface but sends no connect request.
     */
    boolean                                                             sppBusy             = false;
    private BluetoothAdapter                                            bluetoothAdapter    = null;
    /**
     * Pen from the last connect request that passed the state checks in penConnect. penGetBattery
     * reads its type, and the BOND_NONE branch reads it to choose the failure reason.
     */
    public PGPen                                                        mCurPen;
    /**
     * Address of the pen being connected. The bond receiver ignores broadcasts for any other
     * device.
     */
    private String                                                      btAddress;
    /**
     * The pen serial and firmware version cached here, and the vendor and product ids below, are
     * refreshed by onCbPenInfo. wakeupQueue reuses them to build the NewSessionEvent it inserts at
     * the front of a backlog.
     */
    private String                                                      penFirmwareVersion;
    private String                                                      penSerial;
    private short                                                       vendorId;
    private short                                                       productId;
    /**
     * When true, a BOND_BONDED broadcast from a non-bonding previous state re-registers this
     * manager as the transport's listener.
     */
    boolean                                                             connectRequested    = false;
    int                                                                 unusedCounter       = 1;

    // for bonding
    PGPen                                                               pendingPen          = null;
    /**
     * True from BOND_BONDING until the bond ends bonded or none. While true, onConnectState
     * ignores disconnected reports and penConnect reports REASON_DEVICE_BUSY.
     */
    boolean                                                             bondingInProgress   = false;
    /**
     * new Handler() with no argument binds to the looper of the thread that builds the manager.
     */
    Handler                                                             handler             = null;
    BluetoothDevice                                                     pairingDevice       = null;
    /**
     * Cleared when an ACL disconnect broadcast names a device.
     */
    BluetoothDevice                                                     mBDevice            = null;
    boolean                                                             aclConnected        = false;

    private BluetoothGatt                                               gatt                = null;
    private static final long                                           DEFAULT_TIMESTAMP   = 0;
    public static final short                                           DOCUMENT_LEFT_PADDING  = (short)0xFF01;
    public static final short                                           DOCUMENT_TOP_PADDING  = (short)0xFF01;
    private IntentFilter                                                intentFilter;

    private PGBLEInterface                                              bleInterface        = null;

    private Object                                                      receiverLock        = new Object();

    // timer which requests a new session periodically
    private TimerTask                                                   keepAliveTask       = null;
    private Timer                                                       keepAliveTimer      = null;
    /**
     * Non-null once the keep-alive has been started. startTimer checks it, so calling it
     * repeatedly from the connect wait loop creates only one timer thread.
     */
    private TimerThread                                                 timerThread         = null;

    /**
     * Registered in the constructor with the four actions from initIntentFilter and unregistered
     * in destroy. As a context-registered receiver without a handler, it runs on the main thread.
     */
    BroadcastReceiver stateReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            BluetoothDevice device = null;

            // An ACL connect is only logged; connection state comes from the transport's
            // onConnectState.
            if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED))
            {
                LOG.d(TAG2, "PEN:CONNECT - reception ACTION_ACL_CONNECTED");
            }
            else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED))
            {
                // An ACL disconnect only clears mBDevice and logs. The connect state is not
                // changed here.
                device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null)
                {
                    if (getPenState() == PEN_CONNECT_STATE.STATE_CONNECTED)
                    {
                        LOG.w(TAG2, "PEN:CONNECT - discTask:: try disconnect to device " + device.getAddress());
                    }

                    LOG.d(TAG2, "PEN:CONNECT - reception ACTION_ACL_DISCONNECTED from " + device.getAddress());
                    mBDevice = null;
                }
            }
            else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED))
            {
                // ERROR is the fallback when the extra is missing; it falls into the default
                // branch and nothing changes.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                LOG.w(TAG2, "PEN:CONNECT -  reception ACTION_STATE_CHANGED: " + state);
                switch (state)
                {
                case BluetoothAdapter.STATE_ON:
                    LOG.d(TAG2, "PEN:CONNECT - ACTION_STATE - STATE_ON");
                    break;
                // Turning Bluetooth off stops the keep-alive, drops the session and, unless the pen
                // is already disconnected or disconnecting, reports REASON_BT_DISABLED before the
                // state is set to disconnected.
                case BluetoothAdapter.STATE_OFF:
                    stopTimer();
                    sessionReady = false;
                    final PEN_CONNECT_STATE curState = getPenState();
                    LOG.w(TAG2, "PEN:CONNECT - ACTION_STATE - STATE_OFF before setState. -- " + curState.toString());

                    if (connectStateListener != null && (curState != PEN_CONNECT_STATE.STATE_DISCONNECTED && curState != PEN_CONNECT_STATE.STATE_DISCONNECTING))
                    {
                        connectStateListener.onConnectState(PEN_CONNECT_STATE.STATE_CONNECT_FAILED, PEN_CONNECT_FAILURE_CODE.REASON_BT_DISABLED);
                    }

                    if (penInterface != null)
                    {
                        penInterface.penDisconnectReq();
                    }
                    // penSetPenState sets the state without a listener call, so the listener gets
                    // only the earlier CONNECT_FAILED report, if any.
                    penSetPenState(PEN_CONNECT_STATE.STATE_DISCONNECTED);
                    LOG.d(TAG2, "PEN:CONNECT - ACTION_STATE - STATE_OFF ");
                    break;
                default:
                    break;
                }

            }
            else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED))
            {
                device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Both bond extras fall back to -1 when missing. That matches no bond constant, so
                // the first branch below is skipped and an unknown new state is only logged.
                final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                final int prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
                // Only bond changes of the pen being connected are handled; other devices are ignored.
                if (device == null || !device.getAddress().equals(btAddress))
                {
                    return;
                }

                // Bonding that ends bonded is handled here and returns; a bonding that fails or is
                // cancelled (bonding to none) goes on to BOND_NONE below.
                if (prevState == BluetoothDevice.BOND_BONDING && state == BluetoothDevice.BOND_BONDED)
                {
                    LOG.w(TAG2, "PEN:CONNECT - BOND STATE CHANGED : BOND_BONDED OK  ");
                    bondingInProgress = false;
                    setBonded(true);

                    if (pendingPen != null)
                    {
                        try
                        {
                            // Resumes the connect that waited for bonding through the penInterface
                            // chosen by penConnect, with the built-in BLE flag set and one retry,
                            // whatever the pen type. Exceptions are only printed. Clearing
                            // pendingPen afterwards keeps a later bond event from sending the same
                            // request again.
                            penInterface.penConnectReq(pendingPen.mBtAddress, PenManager.this, true, 1);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        pendingPen = null;
                    }
                    else
                    {
                        LOG.e(TAG2, "PEN:CONNECT - BOND STATE CHANGED : pendingPen is null !!!");
                        // Without a pending pen, bonding cannot lead to a connect, so the listener
                        // is told DISCONNECTED with REASON_UNBONDED_DEVICE. The state is set only
                        // when a listener exists.
                        if (connectStateListener != null)
                        {
                            connectStateListener.onConnectState(PEN_CONNECT_STATE.STATE_DISCONNECTED, PEN_CONNECT_FAILURE_CODE.REASON_UNBONDED_DEVICE);
                            setPenState(PEN_CONNECT_STATE.STATE_DISCONNECTED);
                        }
                    }
                    return;
                }

                switch (state)
                {
                // Marks bonding as running. From here until it ends, penConnect answers new
                // requests with REASON_DEVICE_BUSY and onConnectState drops disconnected reports.
                case BluetoothDevice.BOND_BONDING:
                    LOG.i(TAG2, "PEN:CONNECT - BOND STATE CHANGED: BOND_BONDING..............");
                    bondingInProgress = true;
                    setBonded(false);
                    setPenState(PEN_CONNECT_STATE.STATE_BONDING);
                    return;

                // Reached only when the device becomes bonded from a state other than
                // BOND_BONDING, for example from BOND_NONE, because that pair was handled above.
                // The pending pen is then connected the same way.
                case BluetoothDevice.BOND_BONDED:
                    LOG.i(TAG2, "PEN:CONNECT - BOND STATE CHANGED BOND_BONDED!");
                    bondingInProgress = false;
                    setBonded(true);

                    if (connectRequested == true)
                    {
                        LOG.d(TAG2, "PEN:CONNECT - BOND STATE CHANGED: try registerListener()");
                        penInterface.registerListener(PenManager.this);
                    }

                    if (pendingPen != null)
                    {
                        try
                        {
                            penInterface.penConnectReq(pendingPen.mBtAddress, PenManager.this, true, 1);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        pendingPen = null;
                    }
                    else
                    {
                        LOG.e(TAG2, "PEN:CONNECT - BOND STATE CHANGED : pendingPen is null !!!");
                        if (connectStateListener != null)
                        {
                            connectStateListener.onConnectState(PEN_CONNECT_STATE.STATE_DISCONNECTED, PEN_CONNECT_FAILURE_CODE.REASON_UNBONDED_DEVICE);
                            setPenState(PEN_CONNECT_STATE.STATE_DISCONNECTED);
                        }
                    }
                    return;

                // A bond that ends as none drops any transport link and reports a failed connect,
                // then marks the pen disconnected. This also covers a bonding attempt that fails
                // or is cancelled.
                case BluetoothDevice.BOND_NONE:
                    LOG.e(TAG2, "PEN:CONNECT - BOND STATE CHANGED: BOND_NONE");
                    bondingInProgress = false;
                    setBonded(false);

                    if (penInterface != null)
                    {
                        penInterface.penDisconnectReq();
                    }

                    if (connectStateListener != null)
                    {
                        // Example: an ADP_601 pen going from BOND_BONDING to BOND_NONE reports
                        // REASON_BONDED_PIN_FAILED. An ADP_611 pen, or any pen whose previous
                        // state was BOND_BONDED, reports REASON_UNBONDED.
                        if (mCurPen != null && mCurPen.mPenType == PGPen.PEN_TYPE.ADP_601 && prevState == BluetoothDevice.BOND_BONDING)
                        {
                            connectStateListener.onConnectState(PEN_CONNECT_STATE.STATE_CONNECT_FAILED, PEN_CONNECT_FAILURE_CODE.REASON_BONDED_PIN_FAILED);
                        }
                        else
                        {
                            connectStateListener.onConnectState(PEN_CONNECT_STATE.STATE_CONNECT_FAILED, PEN_CONNECT_FAILURE_CODE.REASON_UNBONDED);
                        }
                    }

                    setPenState(PEN_CONNECT_STATE.STATE_DISCONNECTED);
                    return;
                default:
                    LOG.e(TAG2, "PEN:CONNECT - BOND STATE CHANGED: Unknown Bond State: " + state);
                    return;
                }

            }
        }
    };

    /**
     * Reads the device from the intent extra and invokes its setPairingConfirmation(true) through
     * reflection. Reflection failures of the four caught kinds are printed and not passed to the
     * caller.
     */
    private static void confirmPairing(Intent intent)
    {
        BluetoothDevice remoteDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        try
        {
            Method setPairingConfirmation = remoteDevice.getClass().getMethod("setPairingConfirmation", boolean.class);
            setPairingConfirmation.invoke(remoteDevice, true);

            Method cancelPairingUserInput = remoteDevice.getClass().getMethod("cancelPairingUserInput", boolean.class);
            cancelPairingUserInput.invoke(remoteDevice);
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
    }

    Object sessionLock = new Object();

    /**
     * Stream callbacks can arrive before onCbConnected2 has started the queue thread, or after
     * destroy stopped it. In that case a new thread is started here. Returns enqueue's result,
     * which is also true when a lone disconnect is discarded.
     */
    private boolean enqueueEvent(StreamEvent event)
    {
        if (queueThread == null)
        {
            Log.e(TAG2, "[StreamQueue] re-create Queue thread");
            startQueueThread();
        }
        return queueThread.enqueue(event);
    }

    /**
     * One filter for all four actions that stateReceiver branches on; adding an action here needs
     * a matching branch there.
     */
    private void initIntentFilter()
    {
        intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
    }

    /**
     * Registers the receiver at once, so bond and adapter broadcasts are handled for the manager's
     * whole life, until destroy. getDefaultAdapter returns null on a device without Bluetooth. The
     * Handler needs a looper on the constructing thread.
     */
    public PenManager(Context context)
    {
        this.context = context;
        this.initIntentFilter();
        this.context.registerReceiver(this.stateReceiver, this.intentFilter);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        handler = new Handler();
    }

    /**
     * Synchronized so concurrent first calls create a single manager. The context is used only by
     * the call that creates it; contexts passed to later calls are ignored until destroy clears
     * the slot.
     */
    public static synchronized PenManager GetInstance(Context context)
    {
        if (instance2 == null)
        {
            instance2 = new PenManager(context);
        }

        String manufacturer = Build.MANUFACTURER, model = Build.MODEL;
        LOG.d(TAG2, "PEN:SYSINFO - manufacturer ----> " + manufacturer);
        LOG.d(TAG2, "PEN:SYSINFO - model ----> " + model);

        return instance2;
    }

    /**
     * Has no effect until penConnect has chosen a transport.
     */
    public void penSetDummyTest(boolean isTest, int delay_ms)
    {
        if (penInterface != null)
        {
            penInterface.setDummytest(isTest, delay_ms);
        }
    }

    /**
     * Tears down in order: unregister the receiver, destroy the transport, stop and join the queue
     * thread, stop the keep-alive, then clear the singleton so the next GetInstance builds a new
     * manager. It returns at once if the singleton is already cleared.
     */
    public void destroy()
    {
        if (instance2 == null)
            return;

        LOG.e(TAG2, "PEN:CONNECT - ++++++++++++++++++++++++++++++++++++++++++++++++");
        LOG.e(TAG2, "PEN:CONNECT - +                                              +");
        LOG.e(TAG2, "PEN:CONNECT - +          fianlize PenStreamManger            +");
        LOG.e(TAG2, "PEN:CONNECT - +                                              +");
        LOG.e(TAG2, "PEN:CONNECT - ++++++++++++++++++++++++++++++++++++++++++++++++");

        try
        {
            // unregisterReceiver throws for a receiver that is not registered. The error is logged
            // so the rest of the teardown still runs.
            context.unregisterReceiver(stateReceiver);
        }
        catch (Exception e)
        {
            LOG.e(TAG2, "PEN:CONNECT - finalize exception --> " + e.getMessage());
        }

        if (penInterface != null)
        {
            penInterface.destroy();
        }

        if (queueThread != null)
        {
            // stopThread joins the queue thread, so destroy blocks until that thread has left its
            // loop. That includes finishing any listener call it is running.
            queueThread.stopThread();
            queueThread = null;
            LOG.e(TAG2, "[StreamQueue]=====================================");
            LOG.e(TAG2, "[StreamQueue]                                    =");
            LOG.e(TAG2, "[StreamQueue] stop queueThread:                  =");
            LOG.e(TAG2, "[StreamQueue]                                    =");
            LOG.e(TAG2, "[StreamQueue]=====================================");
        }

        stopTimer();

        instance2 = null;
    }

    @Override
    public int onBatteryStatus(int percent)
    {
        LOG.i(TAG2, "PGSDK:RSP - onBatteryStatus() - " + percent + " %");
        if (batteryInfoListener != null)
        {
            batteryInfoListener.onResponse(percent);
        }
        return 1;
    }

    /**
     * Converts one coordinate callback into queued stream events. It adds a pen-down if the stroke
     * has none yet, shifts x and y by the document offset, and fills a zero pressure while a
     * pen-down is pending. The first coordinate after resetPenStreamListener also marks the
     * session as notified. The shifted coordinate is queued with the raw values unchanged.
     */
    public int onCbCoord(long rawX, long rawY, short x, short y, byte pressure, byte twist)
    {
        // A coordinate that opens a stroke with no pen-down callback gets a PenDownEvent first, so
        // the listener always sees a pen-down before coordinates. When onCbPendown already queued
        // one, penDownPending skips the duplicate.
        if (newStroke)
        {
            if (!penDownPending)
            {
                enqueueEvent(new PenDownEvent(twist));
                penDownPending = true;
            }
            newStroke = false;
        }

        boolean isNewSession = !this.sessionNotified;

        // Compound assignment narrows back to short, so the result wraps if it leaves the short
        // range. Example: x 1500 with offset 200 becomes 1300.
        x -= this.documentOffsetX;
        y -= this.documentOffsetY;

        if (lastPressure == 0 && pressure > 0)
        {
            lastPressure = pressure;
        }

        // Example with pressures 40, 0, 35 in one stroke. The first seeds lastPressure to 40 and
        // is queued as 40. The second is replaced by 40 because a pen-down is pending. The third
        // is queued as 35.
        if (penDownPending && pressure == 0)
        {
            pressure = lastPressure;
        }
        byte newLastPressure = pressure;
        enqueueEvent(new CoordEvent(rawX, rawY, x, y, pressure, twist, false));

        lastPressure = newLastPressure;

        // The flag is read before this call and cleared only by resetPenStreamListener, so only
        // the first coordinate after a reset takes this branch.
        if (isNewSession)
        {
            this.notifyNewSession2();
        }

        hasCoord = true;
        return 0;
    }

    /**
     * Queued as type 5. wakeupQueue drops such events when they lead a backlog.
     */
    public int onCbNoCoord(short nType, byte nData)
    {
        enqueueEvent(new NoCoordEvent(nType, nData));
        return 0;
    }

    /**
     * Setting sessionReady releases the wait loop in onCbConnected2 and lets penGetBattery send
     * requests. The new serial, ids, version and mode are merged into PenInfo with the address,
     * hardware id, name and type already stored. A pending one-shot listener takes the reply;
     * otherwise it enters the stream as a NewSessionEvent.
     */
    public int onCbPenInfo(long timestamp, short vendorId, short productId, String penSerial, String firmwareVersion, byte mode)
    {
        sessionReady = true;
        this.penSerial = penSerial;
        this.penFirmwareVersion = firmwareVersion;
        this.vendorId = vendorId;
        this.productId = productId;
        setPenInfo(getPenBtAddress(), penSerial, vendorId, productId, getPenHwId(), firmwareVersion, getPenName(), getPenType(), mode);
        if (penInfoListener != null)
        {
            penInfoListener.onResponse(this.getPenInfo());
        }
        else
        {
            enqueueEvent(new NewSessionEvent(timestamp, vendorId, productId, penSerial, firmwareVersion, mode));
        }
        penInfoListener = null;

        return 0;
    }

    /**
     * penDownPending is set first so the next coordinate does not add its own pen-down. A pen-down
     * while a stroke is open, with newStroke false, first queues a PenUpEvent to close it.
     * Example: down, coord, down reaches the queue as down, coord, up, down.
     */
    public int onCbPendown(byte twist)
    {
        penDownPending = true;
        if (!newStroke)
        {
            hasCoord = false;
            newStroke = true;
            penDownPending = false;
            enqueueEvent(new PenUpEvent(twist));
        }
        enqueueEvent(new PenDownEvent(twist));

        return 0;
    }

    /**
     * Closes the stroke, so the next coordinate opens a new one. That coordinate gets a
     * synthesized pen-down unless a pen-down callback comes first.
     */
    public int onCbPenup(byte twist)
    {
        hasCoord = false;
        newStroke = true;
        penDownPending = false;
        enqueueEvent(new PenUpEvent(twist));
        return 0;
    }

    /**
     * Routes each transport state. STATE_NONE is ignored. A disconnect goes through
     * onCbDisconnected2 unless bonding is running. A connect goes through onCbConnected2, which
     * tells the listener CONNECTED only after pen info arrives. Every other state is passed to the
     * listener and then recorded.
     */
    @Override
    public int onConnectState(PEN_CONNECT_STATE state, PEN_CONNECT_FAILURE_CODE reason)
    {
        Log.d(TAG2, "PEN:CONNECT - PENMANAGER:++++++++++++++++++++++++++++++++++++");
        Log.d(TAG2, "PEN:CONNECT - onConnectState() - " + state.toString() + " reason: " + reason.toString());
        Log.d(TAG2, "PEN:CONNECT - PENMANAGER:++++++++++++++++++++++++++++++++++++");

        if (state == PEN_CONNECT_STATE.STATE_NONE)
        {
            return 0;
        }
        else if (state == PEN_CONNECT_STATE.STATE_DISCONNECTED)
        {
            // a disconnected state reported while bonding is ignored
            if (bondingInProgress)
                return 0;

            onCbDisconnected2();
            setPenState(state);
            return 0;
        }
        else if (state == PEN_CONNECT_STATE.STATE_CONNECTED)
        {
            onCbConnected2();
            return 0;
        }
        else
        {
            // With no connect listener, the remaining states, such as a connect failure, are
            // neither reported nor stored.
            if (connectStateListener == null)
                return 0;

            connectStateListener.onConnectState(state, reason);
            setPenState(state);
        }
        return 0;
    }

    @Override
    public int onConnectionAlarmStatus(boolean bOnOff)
    {
        if (connectionAlarmListener != null)
        {
            connectionAlarmListener.onConnectionAlarmStatus(bOnOff);
        }
        return 0;
    }

    /**
     * The mode argument is not passed on; onCbCoord handles every coordinate the same way.
     */
    @Override
    public int onCoord(long rawX, long rawY, short x, short y, byte pressure, byte twist, boolean mode)
    {
        onCbCoord(rawX, rawY, x, y, pressure, twist);
        return 1;
    }

    @Override
    public int onMemoryCleared()
    {
        LOG.i(TAG2, "PGSDK:RSP - onMemoryCleared()");
        if (memoryClearListener != null)
        {
            memoryClearListener.OnCleared();
        }
        return 0;
    }

    @Override
    public int onMemoryUsed(int percent)
    {
        LOG.i(TAG2, "PGSDK:RSP - onMemoryUsed() - " + percent + " %");
        if (memoryUsedListener != null)
        {
            memoryUsedListener.onResponse(percent);
        }
        return 1;
    }

    @Override
    public int onNoCoord(short nType, byte nData)
    {
        onCbNoCoord(nType, nData);
        return 1;
    }

    /**
     * Written by transport callbacks and penDisconnect, and polled every 200 ms by onCbConnected2
     * on another thread. volatile makes each poll see the latest write. It becomes true on pen
     * info and false on disconnect, penDisconnect or adapter power-off.
     */
    volatile boolean sessionReady = false;

    @Override
    public int onPenInfo(long timestamp, short vendorId, short productId, String penSerial, String firmwareVersion, byte mode)
    {
        LOG.i(TAG2, "PGSDK:RSP:DEBUG - onPenInfo() - PenSerial: " + penSerial + " nVid: " + vendorId + " nPid: " + productId);
        onCbPenInfo(timestamp, vendorId, productId, penSerial, firmwareVersion, mode);
        return 1;
    }

    /**
     * The listener is set only by penSetOpMode, and only when that method actually sends the
     * request.
     */
    @Override
    public int onPenModeChanged(short bOnOff)
    {
        LOG.i(TAG2, "PGSDK:RSP - onPenModeChanged() mode --> " + bOnOff);
        if (penModeChangedListener != null)
        {
            penModeChangedListener.onResponse(bOnOff);
        }
        return 0;
    }

    @Override
    public int onPendown(byte twist)
    {
        onCbPendown(twist);
        return 1;
    }

    @Override
    public int onPenup(byte twist)
    {
        onCbPenup(twist);
        return 1;
    }

    /**
     * A status byte of 0xCC goes to onError. Any other status goes to onSleepStatus with the
     * remaining time. With no listener the reply is dropped.
     */
    @Override
    public int onSleepConnectStatus(byte status, short remainingTime)
    {
        if (connectionSleepListener != null)
        {
            if (status == (byte) 0xCC)
            {
                connectionSleepListener.onError();
            }
            else
            {
                connectionSleepListener.onSleepStatus(status, remainingTime);
            }
        }
        return 0;
    }

    /**
     * Same routing as the connection sleep reply, but to the listener stored by the idle sleep
     * commands.
     */
    @Override
    public int onSleepIdleStatus(byte status, short remainingTime)
    {
        if (idleSleepListener != null)
        {
            if (status == (byte) 0xCC)
            {
                idleSleepListener.onError();
            }
            else
            {
                idleSleepListener.onSleepStatus(status, remainingTime);
            }
        }
        return 0;
    }

    @Override
    public int onSoundStatus(byte soundKind, byte bOnOff)
    {
        if (soundStatusListener != null)
        {
            soundStatusListener.onSoundStatus(soundKind, bOnOff);
        }
        return 0;
    }

    @Override
    public int onStreamPaused()
    {
        LOG.i(TAG2, "PGSDK:RSP - onStreamPaused()");
        if (streamStateListener != null)
        {
            streamStateListener.onStreamPaused();
        }
        return 0;
    }

    @Override
    public int onStreamResumed()
    {
        LOG.i(TAG2, "PGSDK:RSP - onStreamResumed()");
        if (streamStateListener != null)
        {
            streamStateListener.onStreamResumed();
        }
        return 0;
    }

    @Override
    public void penCancelConnect()
    {
        LOG.d(TAG2, "PGSDK:CMD - penCancelConnect()");
        // Forwards straight to the transport's cancel request with no state change here;
        // penDisconnect calls this while a connect is in progress.
        penInterface.penCancelReq();
    }

    @Override
    public PEN_COMMAND_RESULT penClearMemory(OnMemoryClearListener listener)
    {
        LOG.d(TAG2, "PGSDK:CMD - penClearMemory()");

        // The listener is stored before the readiness check, so a call that returns
        // PEN_IS_NOT_READY still replaces the previous listener. A null listener is accepted, and
        // onMemoryCleared then has nobody to call.
        memoryClearListener = listener;

        if (penInterface == null)
        {
            return PEN_COMMAND_RESULT.PEN_IS_NOT_READY;
        }
        penInterface.penClearMemory();

        return PEN_COMMAND_RESULT.CMD_OK;
    }

    @Override
    public PEN_COMMAND_RESULT penConfirmSleepNotification(boolean bOnOff)
    {
        // There is no listener argument; any reply goes to the sleep notification listener set by
        // another command.
        LOG.d(TAG2, "PGSDK:CMD - penSetSleepNotificationControl()");

        if (penInterface == null)
        {
            return PEN_COMMAND_RESULT.PEN_IS_NOT_READY;
        }

        penInterface.penConfirmSleepNotification(bOnOff);
        return PEN_COMMAND_RESULT.CMD_OK;
    }

    @Override
    public PEN_CONNECT_CMD_RESULT penConnect(PGPen penDevice, OnConnectStateListener listener, int numOfRetryWhenConnectFailed)
    {
        LOG.d(TAG2, "PEN:CONNECT:CONN - penConnect() - BT Address: " + penDevice.mBtAddress);
        LOG.d(TAG2, "PEN:CONNECT:CONN - penConnect() - Pen Type  : " + penDevice.mPenType.toString());
        // Same as the four-argument overload with the built-in BLE flag false.
        return penConnect(penDevice, listener, false, numOfRetryWhenConnectFailed);
    }

    @Override
    public PEN_CONNECT_CMD_RESULT penConnect(PGPen penDevice, OnConnectStateListener listener, boolean useBuiltInBLE, int numOfRetryWhenConnectFailed)
    {
        LOG.d(TAG2, "PEN:CONNECT:CONN - penConnect() - BT Address: " + penDevice.mBtAddress);
        LOG.d(TAG2, "PEN:CONNECT:CONN - penConnect() - Pen Type  : " + penDevice.mPenType.toString());
        Log.d(TAG2, "PID: " + penDevice.mPid);

        // Validates, then refuses based on the current state, then picks the transport by pen
        // type: ADP_611 uses BLE with the caller's flag, ADP_601 uses HID with the flag forced
        // false, and ADP_612 uses SPP unless sppBusy. A type other than these three returns CMD_OK
        // with no request. CMD_OK means the request was handed on or deferred, not that the pen
        // connected.
        if (listener == null)
        {
            return PEN_CONNECT_CMD_RESULT.CMD_FAILED_INVALID_PARAMETERS;
        }

        // Stored before validation so an invalid address is reported through this listener as well
        // as through the return value.
        connectStateListener = listener;
        if (penDevice.mBtAddress == null)
        {
            connectStateListener.onConnectState(PEN_CONNECT_STATE.STATE_CONNECT_FAILED, PEN_CONNECT_FAILURE_CODE.REASON_INVALID_ADDRESS);
            return PEN_CONNECT_CMD_RESULT.CMD_FAILED_INVALID_PARAMETERS;
        }
        else if (penDevice.mBtAddress.equals("00:00:00:00:00:00"))
        {
            connectStateListener.onConnectState(PEN_CONNECT_STATE.STATE_CONNECT_FAILED, PEN_CONNECT_FAILURE_CODE.REASON_INVALID_ADDRESS);
            return PEN_CONNECT_CMD_RESULT.CMD_FAILED_PEN_IS_NOT_READY;
        }

        pendingPen = penDevice;

        // The checks run in this order, so a running bond gives REASON_DEVICE_BUSY through the
        // listener and CMD_OK as the result. The separate STATE_BONDING branch is reached only
        // when bondingInProgress is already false.
        if (penGetPenState() == PEN_CONNECT_STATE.STATE_CONNECTING)
        {
            LOG.e(TAG2, "PEN:CONNECT:CONN - penConnect() - Current State : " + getPenState() + " so skipped connect request.");
            return PEN_CONNECT_CMD_RESULT.CMD_FAILED_PEN_IS_NOW_CONNECTING;
        }
        else if (getPenState() == PEN_CONNECT_STATE.STATE_CONNECTED)
        {
            LOG.e(TAG2, "PEN:CONNECT:CONN - penConnect() - Current State : " + getPenState() + " so skipped connect request.");
            return PEN_CONNECT_CMD_RESULT.CMD_FAILED_PEN_IS_ALREADY_CONNECTED;
        }
        else if (getPenState() == PEN_CONNECT_STATE.STATE_DISCONNECTING || bondingInProgress)
        {
            LOG.d(TAG2, "PEN:CONNECT - penConnectReq() is pending since ACL is connected " + getPenState());
            connectStateListener.onConnectState(PEN_CONNECT_STATE.STATE_CONNECT_FAILED, PEN_CONNECT_FAILURE_CODE.REASON_DEVICE_BUSY);
            return PEN_CONNECT_CMD_RESULT.CMD_OK;
        }
        else if (getPenState() == PEN_CONNECT_STATE.STATE_BONDING)
        {
            LOG.d(TAG2, "PEN:CONNECT - penConnectReq() is discard. now bonding is on going " + getPenState());
            return PEN_CONNECT_CMD_RESULT.CMD_OK;
        }

        // Only a request that passed the state checks updates the stored pen info, mCurPen and
        // btAddress. btAddress is the address the bond receiver filters on.
        setPenInfo(penDevice);
        mCurPen = penDevice;
        btAddress = penDevice.mBtAddress;

        if (penDevice.mPenType == PGPen.PEN_TYPE.ADP_611)
        {
            // The static transport is replaced by the chosen interface's singleton. Later commands
            // and the keep-alive timer send through it.
            penInterface = PGBLEInterface.GetInstance(this.context);
            try
            {
                // Exceptions from the request are only printed, and the method still returns
                // CMD_OK.
                penInterface.penConnectReq(penDevice.mBtAddress, this, useBuiltInBLE, numOfRetryWhenConnectFailed);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (penDevice.mPenType == PGPen.PEN_TYPE.ADP_601)
        { // uses PGPenInterface
            penInterface = PGHIDManager.GetInstance(this.context);
            try
            {
                penInterface.penConnectReq(penDevice.mBtAddress, this, false, numOfRetryWhenConnectFailed);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (penDevice.mPenType == PGPen.PEN_TYPE.ADP_612)
        {
            penInterface = PGSPPInterface.GetInstance(this.context);
            if (!sppBusy)
            {
                try
                {
                    penInterface.penConnectReq(penDevice.mBtAddress, this, useBuiltInBLE, numOfRetryWhenConnectFailed);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return PEN_CONNECT_CMD_RESULT.CMD_OK;
    }

    @Override
    public void penDisconnect()
    {
        LOG.d(TAG2, "PEN:CONNECT:DISC - ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
        LOG.d(TAG2, "PEN:CONNECT:DISC - penDisconnect() current State: " + getPenState());

        if (penInterface == null)
        {
            return;
        }
        if (penGetPenState() == PEN_CONNECT_STATE.STATE_DISCONNECTED)
            return;
        else if (penGetPenState() == PEN_CONNECT_STATE.STATE_CONNECT_FAILED)
            return;
        else if (penGetPenState() == PEN_CONNECT_STATE.STATE_DISCONNECTING)
            return;
        else if (penGetPenState() == PEN_CONNECT_STATE.STATE_CONNECTING)
        {
            penCancelConnect();
        }

        penInterface.penDisconnectReq();
        penSetPenState(PEN_CONNECT_STATE.STATE_DISCONNECTING);
        if (connectStateListener != null)
        {
            connectStateListener.onConnectState(PEN_CONNECT_STATE.STATE_DISCONNECTING, PEN_CONNECT_FAILURE_CODE.REASON_NONE);
        }
        // Clearing sessionReady stops penGetBattery from sending and makes penGetPenInfo wait for
        // a fresh reply.
        sessionReady = false;
    }

    @Override
    public PEN_COMMAND_RESULT penGetAlarmForConnectionError(OnConnectionAlarmStatusListener listener)
    {
        LOG.d(TAG2, "PGSDK:CMD - penGetAlarmForConnectionError()");

        // Stored before the null check, so passing null clears any earlier alarm listener and
        // returns INVLAID_PARAMETER. The other getters and setters below follow the same order.
        connectionAlarmListener = listener;

        if (listener == null)
        {
            return PEN_COMMAND_RESULT.INVLAID_PARAMETER;
        }
        if (penInterface == null)
        {
            return PEN_COMMAND_RESULT.PEN_IS_NOT_READY;
        }

        penInterface.penGetNoConnectionAlarm();
        return PEN_COMMAND_RESULT.CMD_OK;
    }

    @Override
    public PEN_COMMAND_RESULT penGetBattery(OnBatteryInfoListener listener)
    {
        LOG.d(TAG2, "PGSDK:CMD - penGetBattery()");

        // Checks run in order: listener, pen type, transport, then state. An ADP_601 pen gets
        // PEN_IS_NOT_READY in any state. When the pen is not connected or no pen info has arrived,
        // nothing is sent but CMD_OK is returned, and the listener stays set for a later reply.
        batteryInfoListener = listener;

        if (listener == null)
        {
            return PEN_COMMAND_RESULT.INVLAID_PARAMETER;
        }

        // battery is supported only by ADP_611 and ADP_612
        if (mCurPen == null || (mCurPen.mPenType != PGPen.PEN_TYPE.ADP_611 && mCurPen.mPenType != PGPen.PEN_TYPE.ADP_612))
        {
            return PEN_COMMAND_RESULT.PEN_IS_NOT_READY;
        }

        if (penInterface == null)
        {
            return PEN_COMMAND_RESULT.PEN_IS_NOT_READY;
        }
        // the request is sent only after the pen info has arrived
        if (penGetPenState() == PEN_CONNECT_STATE.STATE_CONNECTED)
        {
            if (sessionReady == true)
            {
                penInterface.penBatteryInfoReq();
            }
        }
        return PEN_COMMAND_RESULT.CMD_OK;
    }

    @Override
    public PEN_COMMAND_RESULT penGetConnectionSleepControl(OnSleepStatusListener listener)
    {
        LOG.d(TAG2, "PGSDK:CMD - penGetConnectionSleepTimeout()");

        // The reply comes back through onSleepConnectStatus to this listener.
        connectionSleepListener = listener;

        if (listener == null)
        {
            return PEN_COMMAND_RESULT.INVLAID_PARAMETER;
        }
        if (penInterface == null)
        {
            return PEN_COMMAND_RESULT.PEN_IS_NOT_READY;
        }

        penInterface.penGetConnectionSleepTimeout();
        return PEN_COMMAND_RESULT.CMD_OK;
    }

    @Override
    public PEN_COMMAND_RESULT penGetIdleSleepControl(OnSleepStatusListener listener)
    {
        LOG.d(TAG2, "PGSDK:CMD - penGetIdleSleepControl()");

        // The reply comes back through onSleepIdleStatus to this listener.
        idleSleepListener = listener;

        if (listener == null)
        {
            return PEN_COMMAND_RESULT.INVLAID_PARAMETER;
        }
        if (penInterface == null)
        {
            return PEN_COMMAND_RESULT.PEN_IS_NOT_READY;
        }

        penInterface.penGetIdleSleepControl();
        return PEN_COMMAND_RESULT.CMD_OK;
    }

    @Override
    public PEN_COMMAND_RESULT penGetMemoryUsed(OnMemoryUsedListener listener)
    {
        LOG.d(TAG2, "PGSDK:CMD - penGetMemoryUsed() - ");

        // The reply comes back through onMemoryUsed to this listener.
        memoryUsedListener = listener;

        if (listener == null)
        {
            return PEN_COMMAND_RESULT.INVLAID_PARAMETER;
        }
        if (penInterface == null)
        {
            return PEN_COMMAND_RESULT.PEN_IS_NOT_READY;
        }

        penInterface.penGetMemoryUsed();
        return PEN_COMMAND_RESULT.CMD_OK;
    }

    @Override
    public PEN_COMMAND_RESULT penGetPenInfo(OnPenInfoListener listener)
    {
        LOG.d(TAG2, "PGSDK:CMD - penGetPenInfo()");

        // With a session ready, the listener is answered at once from the cached PenInfo and stays
        // set, so the next pen info reply also goes to it rather than into the stream. Without a
        // session, it waits for the next onCbPenInfo, which answers and clears it.
        penInfoListener = listener;

        if (listener == null)
        {
            return PEN_COMMAND_RESULT.INVLAID_PARAMETER;
        }
        if (penInterface == null)
        {
            return PEN_COMMAND_RESULT.PEN_IS_NOT_READY;
        }
        LOG.d(TAG2, "PGSDK:CMD:PEN_INFO:DEBUG - penGetPenInfo() - mbGotNewSession? " + sessionReady);

        if (sessionReady)
        {
            penInfoListener.onResponse(this.getPenInfo());
        }
        return PEN_COMMAND_RESULT.CMD_OK;
    }

    @Override
    public PEN_CONNECT_STATE penGetPenState()
    {
        return getPenState();
    }

    @Override
    public PEN_COMMAND_RESULT penGetSleepNotificationStatus(
            OnSleepNotificationStatusListener listener)
    {
        LOG.d(TAG2, "PGSDK:CMD - penGetSleepNotificationStauts()");

        // No null check here, so a null listener is stored and the request is still sent.
        this.sleepNotificationListener = listener;

        if (penInterface == null)
        {
            return PEN_COMMAND_RESULT.PEN_IS_NOT_READY;
        }

        penInterface.penGetSleepNotificationStatus();
        return PEN_COMMAND_RESULT.CMD_OK;
    }

    @Override
    public PEN_COMMAND_RESULT penGetSoundStatus(OnSoundStatusListener listener)
    {
        LOG.d(TAG2, "PGSDK:CMD - penGetSoundStatus()");

        soundStatusListener = listener;

        if (listener == null)
        {
            return PEN_COMMAND_RESULT.INVLAID_PARAMETER;
        }
        if (penInterface == null)
        {
            return PEN_COMMAND_RESULT.PEN_IS_NOT_READY;
        }

        penInterface.penGetSoundStatus();
        return PEN_COMMAND_RESULT.CMD_OK;
    }

    @Override
    public PEN_COMMAND_RESULT penPauseStream(OnStreamStateListener listener)
    {
        LOG.i(TAG2, "PGSDK - penPauseStream() ");

        // Pausing acts on the pen. The queue thread keeps delivering whatever is already queued.
        // The confirmation arrives through onStreamPaused to this listener.
        streamStateListener = listener;

        if (penInterface == null)
        {
            return PEN_COMMAND_RESULT.PEN_IS_NOT_READY;
        }

        penInterface.penPauseStream();
        return PEN_COMMAND_RESULT.CMD_OK;
    }

    @Override
    public PEN_COMMAND_RESULT penResumeStream(OnStreamStateListener listener)
    {
        LOG.i(TAG2, "PGSDK:CMD - penResumeStream() ");

        streamStateListener = listener;

        if (penInterface == null)
        {
            return PEN_COMMAND_RESULT.PEN_IS_NOT_READY;
        }

        penInterface.penResumeStream();
        return PEN_COMMAND_RESULT.CMD_OK;
    }

    @Override
    public PEN_COMMAND_RESULT penSetConnectionSleepControl(boolean bEnable, short newTimeout, OnSleepStatusListener listener)
    {
        LOG.d(TAG2, "PGSDK:CMD - penSetConnectionSleepTimeout() bEnable? " + bEnable + " new Timeout: " + newTimeout);

        connectionSleepListener = listener;

        if (listener == null)
        {
            return PEN_COMMAND_RESULT.INVLAID_PARAMETER;
        }
        if (penInterface == null)
        {
            return PEN_COMMAND_RESULT.PEN_IS_NOT_READY;
        }

        if (bEnable == true)
        {
            // An enabled timeout must be 6 to 255. Example: 5 calls onError and sends nothing, 6
            // is sent. The method returns CMD_OK in both cases. When disabling, the timeout is
            // passed on unchecked.
            if ((newTimeout < 6) || (newTimeout > 255))
            {
                connectionSleepListener.onError();
            }
            else
            {
                penInterface.penSetConnectionSleepTimeout(bEnable, newTimeout);
            }
        }
        else
        {
            penInterface.penSetConnectionSleepTimeout(bEnable, newTimeout);
        }
        return PEN_COMMAND_RESULT.CMD_OK;
    }

    @Override
    public PEN_COMMAND_RESULT penSetHoverMode(byte mode, OnHoverModeChangedListener listener)
    {
        LOG.d(TAG2, "PGSDK:CMD - penSetSleepNotificationControl()");

        // No null check here, so a null listener is stored and the mode is still sent; the reply
        // arrives through OnHoverModeChanged.
        this.hoverModeListener = listener;

        if (penInterface == null)
        {
            return PEN_COMMAND_RESULT.PEN_IS_NOT_READY;
        }

        penInterface.penSetHoverMode(mode);
        return PEN_COMMAND_RESULT.CMD_OK;
    }

    @Override
    public PEN_COMMAND_RESULT penSetIdleSleepControl(boolean bEnable, short newTimeout, OnSleepStatusListener listener)
    {
        LOG.d(TAG2, "PGSDK:CMD - penSetIdleSleepControl()");

        idleSleepListener = listener;

        if (listener == null)
        {
            return PEN_COMMAND_RESULT.INVLAID_PARAMETER;
        }
        if (penInterface == null)
        {
            return PEN_COMMAND_RESULT.PEN_IS_NOT_READY;
        }

        if (bEnable == true)
        {
            // An enabled idle timeout must be 2 to 255. Example: 1 calls onError and sends
            // nothing, 2 is sent. When disabling, the timeout is passed on unchecked.
            if ((newTimeout < 2) || (newTimeout > 255))
            {
                idleSleepListener.onError();
            }
            else
            {
                penInterface.penSetIdleSleepControl(bEnable, newTimeout);
            }
        }
        else
        {
            penInterface.penSetIdleSleepControl(bEnable, newTimeout);
        }
        return PEN_COMMAND_RESULT.CMD_OK;
    }

    @Override
    public PEN_COMMAND_RESULT penSetNoConnectionAlarm(boolean bEnable, OnConnectionAlarmStatusListener listener)
    {
        LOG.d(TAG2, "PGSDK:CMD - penSetAlarmForConnectionError() bEnable? " + bEnable);

        connectionAlarmListener = listener;

        if (listener == null)
        {
            return PEN_COMMAND_RESULT.INVLAID_PARAMETER;
        }
        if (penInterface == null)
        {
            return PEN_COMMAND_RESULT.PEN_IS_NOT_READY;
        }

        penInterface.penSetNoConnectionAlarm(bEnable);
        return PEN_COMMAND_RESULT.CMD_OK;
    }

    /**
     * Returns a boolean rather than a command result. It accepts only modes 0 and 1. Unlike the
     * other commands, the listener is stored only when the request is actually sent.
     */
    public boolean penSetOpMode(byte mode, OnPenModeChangedListener listener)
    {
        LOG.d(TAG2, "PGSDK:CMD - penSetOpMode() - " + mode);

        if (penInterface == null)
        {
            return false;
        }

        if (mode != 1 && mode != 0)
        {
            LOG.e(TAG2, "PGSDK:CMD - penSetOpMode() - invalid operation mode.");
            return false;
        }

        penModeChangedListener = listener;
        penInterface.penSetOpMode(mode);

        return true;
    }

    @Override
    public void penSetPenState(PEN_CONNECT_STATE state)
    {
        LOG.i(TAG2, "PGSDK:CMD - penSetPenState() ");
        setPenState(state);
    }

    @Override
    public PEN_COMMAND_RESULT penSetSleepNotificationControl(boolean bOnOff, OnSleepNotificationStatusListener listener)
    {
        LOG.d(TAG2, "PGSDK:CMD - penSetSleepNotificationControl()");
        this.sleepNotificationListener = listener;

        if (listener == null)
        {
            return PEN_COMMAND_RESULT.INVLAID_PARAMETER;
        }
        if (penInterface == null)
        {
            return PEN_COMMAND_RESULT.PEN_IS_NOT_READY;
        }

        penInterface.penSetSleepNotificationControl(bOnOff);
        return PEN_COMMAND_RESULT.CMD_OK;
    }

    @Override
    public PEN_COMMAND_RESULT penSetSoundControl(byte kindOfSound, boolean bOnOff, OnSoundStatusListener listener)
    {
        LOG.d(TAG2, "PGSDK:CMD - penSetSoundControl() - kindOfSound: " + kindOfSound + " bOnOff: " + bOnOff);

        soundStatusListener = listener;

        if (listener == null)
        {
            return PEN_COMMAND_RESULT.INVLAID_PARAMETER;
        }
        if (penInterface == null)
        {
            return PEN_COMMAND_RESULT.PEN_IS_NOT_READY;
        }

        penInterface.penSetSoundControl(kindOfSound, bOnOff);
        return PEN_COMMAND_RESULT.CMD_OK;
    }

    /**
     * With the listener gone, the queue thread holds new events until setPenStreamListener.
     * Clearing sessionNotified makes the next coordinate count as the first of a session.
     */
    public void resetPenStreamListener()
    {
        LOG.d(TAG2, "PGSDK:CMD - resetPenStreamListener()");
        penStreamListener = null;
        sessionNotified = false;
    }

    /**
     * The page address is used only for the log. The offsets apply to coordinates that arrive
     * after this call, not to ones already queued.
     */
    public void setDocumentInfo(long address, int offsetX, int offsetY)
    {
        Log.d(TAG2, "Overlay::setDocumentOffset - " + new PageAddress(address).toString() + " offsetX: " + offsetX + " offsetY");

        documentOffsetX = offsetX;
        documentOffsetY = offsetY;
    }

    /**
     * wakeupQueue first trims and completes the held backlog, so the new listener starts with a
     * session and a pen-down. wakeStream then wakes the waiting thread. The serial is only logged.
     */
    public void setPenStreamListener(OnPenStreamListener penStreamListener, String serial)
    {
        LOG.d(TAG2, "PGSDK:CMD - setPenStreamListener() " + serial);

        this.penStreamListener = penStreamListener;

        if (queueThread != null)
        {
            queueThread.wakeupQueue();
            queueThread.wakeStream();
        }
    }

    /**
     * Wakes the queue thread. With no stream listener set, it goes back to waiting.
     */
    public void startStreaming()
    {
        LOG.w(TAG2, "STREAM: startStreaming()");
        if (queueThread != null)
        {
            queueThread.wakeStream();
            LOG.e(TAG2, "[StreamQueue]=====================================");
            LOG.e(TAG2, "[StreamQueue]                                    =");
            LOG.e(TAG2, "[StreamQueue] resume queueThread:                  =");
            LOG.e(TAG2, "[StreamQueue]                                    =");
            LOG.e(TAG2, "[StreamQueue]=====================================");
        }
    }

    /**
     * The queue logic tests these type codes: 1 session, 2 pen-down, 3 coordinate, 4 pen-up, 5
     * no-coordinate, 20 disconnect.
     */
    private abstract class StreamEvent
    {
        protected abstract int getEventType();

        protected abstract int dispatch(OnPenStreamListener penDataListener);
    }

    /**
     * eventQueue is both the FIFO and the monitor. Producers add and notify under its lock, and
     * run waits on it when there is nothing to deliver.
     */
    private final class StreamQueueThread extends Thread
    {
        private LinkedList<StreamEvent> eventQueue   = new LinkedList<StreamEvent>();
        /**
         * Written under the eventQueue lock. run rechecks it under the same lock before waiting,
         * so a stop request made just before the wait is not missed.
         */
        private boolean                 stopRequested = false;

        /**
         * Drops leading pen-up and disconnect events and puts the first other event back at the
         * front. Example: up, disconnect, down leaves down and returns false; a queue of only such
         * events is emptied and returns true.
         */
        private boolean skipStaleEvents()
        {
            synchronized (eventQueue)
            {
                StreamEvent event = eventQueue.poll();

                while (event != null)
                {
                    if ((event.getEventType() == 4) || (event.getEventType() == 20))
                    {
                        event = eventQueue.poll();
                    }
                    else
                    {
                        eventQueue.addFirst(event);
                        break;
                    }
                }
                if (event == null)
                    return true;

                return false;
            }
        }

        /**
         * Returns the newest queued event without removing it, or null for an empty queue.
         */
        private StreamEvent peekLastEvent()
        {
            StreamEvent event = null;
            synchronized (eventQueue)
            {
                if (!eventQueue.isEmpty())
                    event = eventQueue.getLast();
            }
            return event;
        }

        /**
         * Sets the flag and notifies under the lock so a waiting run wakes, then joins until the
         * loop exits. Exceptions, including an interrupted join, are ignored.
         */
        public final void stopThread()
        {
            try
            {
                synchronized (eventQueue)
                {
                    LOG.e(TAG2, "[[StreamQueue]] stopThread");
                    stopRequested = true;
                    eventQueue.notify();
                }
                super.join();
            }
            catch (Exception ignore)
            {
            }
        }

        /**
         * Only names the thread; the manager argument is used just in the log.
         */
        public final void bindManager(PenManager penManager)
        {
            LOG.e(TAG2, "[StreamQueue] SetManager() " + penManager);
            this.setName(getClass().getSimpleName());
        }

        public final boolean enqueue(StreamEvent event)
        {
            synchronized (eventQueue)
            {
                // A disconnect with no listener and fewer than two queued events clears the queue
                // and is not kept. Example: a queue holding only a pen-up is emptied. With
                // pen-down and coordinate queued, a size of 2, the disconnect is appended.
                if (event.getEventType() == 20)
                {
                    if (penStreamListener == null && eventQueue.size() < 2)
                    {
                        eventQueue.clear();
                        return true;
                    }
                }

                if (eventQueue.add(event))
                {
                    eventQueue.notify();
                    return true;
                }
            }
            return false;
        }

        /**
         * Makes a held backlog start at a clean boundary for a new listener. Leading pen-up,
         * disconnect and no-coordinate events are dropped. A session at the front is kept; a
         * pen-down gets a session before it; a coordinate gets a session and a pen-down before it.
         * Example: up, coord, coord becomes session, down, coord, coord and returns true.
         */
        public final boolean wakeupQueue()
        {
            synchronized (eventQueue)
            {
                if (eventQueue.isEmpty())
                {
                    return false;
                }

                LOG.w(TAG2, "startup: ");
                LOG.w(TAG2, "startup: QueueThread::Wakeup START *****************");

                // remove unnecessary events
                StreamEvent event = eventQueue.poll();
                while (event != null)
                {
                    Log.i(TAG2, "startup: QueueThread: first element ---> " + event.getEventType());
                    if (event.getEventType() == 4 || event.getEventType() == 20 || event.getEventType() == 5)
                    { // penup / disconnect / noCoord
                        event = eventQueue.poll(); // take the next element
                        continue;
                    }

                    // The kept event is pushed back before the type checks, so inserted events
                    // land in front of it.
                    eventQueue.addFirst(event);
                    if (event.getEventType() == 1)
                    {
                        // if more than 2 event exist, could be next (pen-down,coordinate)
                        return eventQueue.size() > 2;
                    }
                    if (event.getEventType() == 2)
                    {
                        // if first element is a pendown, then other info should be inserted before
                        // that.
                        eventQueue.addFirst(new NewSessionEvent(System.currentTimeMillis(), vendorId, productId, penSerial, penFirmwareVersion, mPenMode));
                        return true;
                    }
                    if (event.getEventType() == 3)
                    {
                        // if first element is a coordinate, the info and pendown should be inserted
                        // before
                        // that.
                        eventQueue.addFirst(new PenDownEvent((byte) 0));
                        eventQueue.addFirst(new NewSessionEvent(System.currentTimeMillis(), vendorId, productId, penSerial, penFirmwareVersion, mPenMode));
                        return true;
                    }
                    event = eventQueue.poll();
                }
                LOG.w(TAG2, "startup: QueueThread::Wakeup END ******************");
                LOG.w(TAG2, "startup: ");
                return false;
            }
        }

        public final void wakeStream()
        {
            synchronized (eventQueue)
            {
                if (!eventQueue.isEmpty())
                {
                    LOG.e(TAG2, "[StreamQueue] wake up!!!");
                    eventQueue.notify();
                }

                // notify wakes only the single thread that can wait on this queue. When the queue
                // is empty, run checks again and goes back to waiting.
                if (penStreamListener != null)
                {
                    LOG.e(TAG2, "[StreamQueue] wake up!!!");
                    eventQueue.notify();
                }
            }
        }

        @Override
        public final void run()
        {
            LOG.i(TAG2, "[StreamQueue] ===========================================");
            LOG.i(TAG2, "[StreamQueue] StreamingQueue's Run() ---- started");

            StreamEvent pendingDisconnectEvent = null;
            // Time the previous event was taken; the pen-up spacing below measures from it.
            long eventFilter1 = 0;
            // Non-zero once a disconnect has been held.
            int eventFlag = 0;
            while (true)
            {
                StreamEvent event = null;

                if (stopRequested == true)
                    break;

                // Unlocked fast check, repeated under the lock because the listener can be cleared
                // or the queue drained in between.
                if (!eventQueue.isEmpty() && !(penStreamListener == null))
                {
                    synchronized (eventQueue)
                    {
                        if (penStreamListener != null && !eventQueue.isEmpty())
                        {
                            event = eventQueue.poll();

                            // on this model a pen-up is delivered at least 60 ms after the previous event
                            if (Build.MODEL.equals("KA-E410W") && event.getEventType() == 4)
                            {
                                long delay = System.currentTimeMillis() - eventFilter1;
                                if (delay < 60)
                                    try
                                    {
                                        // The sleep happens while holding the queue lock, so
                                        // producers calling enqueue block for up to 60 ms.
                                        // Example: a pen-up taken 15 ms after the previous event
                                        // waits 45 ms.
                                        sleep(60 - delay);
                                    }
                                    catch (InterruptedException ignore)
                                    {
                                    }
                            }

                            // Updated for every event taken, so the pen-up gap is measured from
                            // the previous event of any type.
                            eventFilter1 = System.currentTimeMillis();
                        }
                    }

                    if (event != null)
                    {
                        if (event.getEventType() == 20)
                        {
                            pendingDisconnectEvent = event;
                            eventFlag = 1;
                            continue;
                        }
                        // Dispatch runs outside the lock, so producers can keep queuing while
                        // listener code runs.
                        event.dispatch(penStreamListener);
                    }
                    continue;
                }

                // Reached when the queue is empty or no listener is set. A held disconnect goes
                // out here, then the thread waits until enqueue, wakeStream or stopThread
                // notifies. The wait condition is checked again under the lock, so a notify that
                // came after the unlocked check above is not lost.
                synchronized (eventQueue)
                {
                    if (pendingDisconnectEvent != null && penStreamListener != null && eventFlag != 0)
                    {
                        LOG.e(TAG2, "debug: Notify Pending disconnect event!!!");
                        pendingDisconnectEvent.dispatch(penStreamListener);
                        pendingDisconnectEvent = null;
                    }

                    try
                    {
                        if (!stopRequested && (eventQueue.isEmpty() || penStreamListener == null))
                            eventQueue.wait();
                    }
                    catch (InterruptedException ignore)
                    {
                    }
                }
            }
            LOG.i(TAG2, "[StreamQueue]#### Exited DOTStreamigManager Service Thread!!!");
            LOG.i(TAG2, "[StreamQueue]");
        }
    }

    /**
     * Type 20. run holds it back until the queue has drained, then calls onDisconnected.
     */
    private final class DisconnectEvent extends StreamEvent
    {
        @Override
        protected final int getEventType()
        {
            return 20;
        }

        @Override
        protected final int dispatch(OnPenStreamListener penDataListener)
        {
            LOG.d(TAG2, "[StreamQueue] Delivery disconnect :20 EventListener: " + penDataListener.toString());
            return penDataListener.onDisconnected();
        }
    }

    /**
     * Snapshot of the pen info at queue time, so later refreshes of the manager's cached fields do
     * not change an event already queued.
     */
    private final class NewSessionEvent extends StreamEvent
    {
        private long   timestamp;
        private short  vendorId;
        private short  productId;
        private String penSerial;
        private String firmwareVersion;
        private byte   mode;

        NewSessionEvent(long timestamp, short vendorId, short productId, String penSerial, String firmwareVersion, byte mode)
        {
            this.timestamp = timestamp;
            this.vendorId = vendorId;
            this.productId = productId;
            this.penSerial = penSerial;
            this.firmwareVersion = firmwareVersion;
            this.mode = mode;
        }

        @Override
        protected final int getEventType()
        {
            return 1;
        }

        @Override
        protected final int dispatch(OnPenStreamListener penDataListener)
        {
            return penDataListener.onNewSession(timestamp, vendorId, productId, penSerial, firmwareVersion, mode);
        }
    }

    /**
     * Type 2. The byte is the twist value from the pen-down or coordinate callback, or 0 when
     * wakeupQueue synthesizes it.
     */
    private final class PenDownEvent extends StreamEvent
    {
        private byte button;

        PenDownEvent(byte button)
        {
            this.button = button;
        }

        @Override
        protected final int getEventType()
        {
            return 2;
        }

        @Override
        protected final int dispatch(OnPenStreamListener penDataListener)
        {
            return penDataListener.onPendown(button);
        }
    }

    /**
     * Type 4. The run loop may hold it up to 60 ms on one device model.
     */
    private final class PenUpEvent extends StreamEvent
    {
        private byte button;

        PenUpEvent(byte button)
        {
            this.button = button;
        }

        @Override
        protected final int getEventType()
        {
            return 4;
        }

        @Override
        protected final int dispatch(OnPenStreamListener penDataListener)
        {
            return penDataListener.onPenup(button);
        }
    }

    /**
     * Type 3. x and y already have the document offset removed by onCbCoord, while rawX and rawY
     * are passed on untouched.
     */
    private final class CoordEvent extends StreamEvent
    {
        private long    rawX;
        private long    rawY;
        private short   x;
        private short   y;
        private byte    pressure;
        private byte    button;
        private boolean flag;

        CoordEvent(long rawX1, long rawY1, short x, short y, byte pressure, byte button, boolean flag)
        {
            this.rawX = rawX1;
            this.rawY = rawY1;
            this.x = x;
            this.y = y;
            this.pressure = pressure;
            this.button = button;
            this.flag = false;
        }

        @Override
        protected final int getEventType()
        {
            return 3;
        }

        @Override
        protected final int dispatch(OnPenStreamListener penDataListener)
        {
            return penDataListener.onCoord(this.rawX, this.rawY, this.x, this.y, this.pressure, this.button, flag);
        }
    }

    /**
     * Type 5. It is passed through in order, but dropped when it leads a backlog handed to a new
     * listener.
     */
    private final class NoCoordEvent extends StreamEvent
    {
        private short type;
        private byte  data;

        NoCoordEvent(short type, byte data)
        {
            this.type = type;
            this.data = data;
        }

        @Override
        protected final int getEventType()
        {
            return 5;
        }

        @Override
        protected final int dispatch(OnPenStreamListener penDataListener)
        {
            return penDataListener.onNoCoord(this.type, this.data);
        }
    }

    /**
     * Only flips sessionNotified and logs; nothing is queued or reported.
     */
    private void notifyNewSession2()
    {
        if (!this.sessionNotified)
        {
            LOG.w(TAG2, "PGSDK:RSP - notifyNewSession() - notify");
            this.sessionNotified = true;
        }
        else
        {
            LOG.w(TAG2, "PGSDK:RSP - notifyNewSession() - skipped");
        }
    }

    /**
     * A reported connection is confirmed only after the pen answers the session request. The loop
     * polls every 200 ms with no limit and exits once onCbPenInfo sets sessionReady, or once the pen
     * is reported disconnected, which reports nothing more; the thread that delivered the connect
     * callback is blocked until then.
     */
    private int onCbConnected2()
    {
        LOG.w(TAG2, "PEN:CONNECT:DEBUG - onCbConnected()");

        // A repeated connected report while already connected returns at once without a second
        // session request or wait.
        if (this.getPenState() == PEN_CONNECT_STATE.STATE_CONNECTED)
        {
            LOG.e(TAG2, "PEN:CONNECT:DEBUG - already connected!!!");
            return 0;
        }

        // The queue thread is running before the session request goes out. The stroke and session
        // events that follow then have a consumer.
        startQueueThread();
        requestNewSession();

        // wait until the pen info has arrived
        do
        {
            // startTimer does nothing once timerThread is set, so calling it on every pass starts
            // at most one keep-alive.
            if (sessionReady == true)
            {
                startTimer();
            }

            try
            {
                Thread.sleep(200);
            }
            catch (Exception ignore)
            {
            }
        }
        while (sessionReady == false && getPenState() != PEN_CONNECT_STATE.STATE_DISCONNECTED);
        if (sessionReady == false)
        {
            return 0;
        }

        // Resets stroke tracking so the first coordinate of the new connection opens a stroke with
        // a pen-down.
        newStroke = true;
        penDownPending = false;
        // The CONNECTED state is stored only when a listener exists to be told about it.
        if (connectStateListener != null)
        {
            connectStateListener.onConnectState(PEN_CONNECT_STATE.STATE_CONNECTED, PEN_CONNECT_FAILURE_CODE.REASON_NONE);
            setPenState(PEN_CONNECT_STATE.STATE_CONNECTED);
        }
        return 0;
    }

    /**
     * Every disconnect routed here is reported as REASON_SOCKET_ERROR. It resets stroke and
     * session flags and queues a DisconnectEvent for the stream. Setting the state to DISCONNECTED
     * also ends any wait loop in onCbConnected2. The keep-alive is stopped last.
     */
    final int onCbDisconnected2()
    {
        LOG.e(TAG2, "PEN:CONNECT:DEBUG: - onCbDisconnected() ----------------------");
        if (connectStateListener != null)
        {
            connectStateListener.onConnectState(PEN_CONNECT_STATE.STATE_DISCONNECTED, PEN_CONNECT_FAILURE_CODE.REASON_SOCKET_ERROR);
        }

        newStroke = true;
        sessionReady = false;
        enqueueEvent(new DisconnectEvent());
        setPenState(PEN_CONNECT_STATE.STATE_DISCONNECTED);
        stopTimer();
        return 0;
    }

    /**
     * The request is sent on a new thread, so onCbConnected2 can start polling right away. CMD_OK
     * is returned before the request has been sent.
     */
    private PEN_COMMAND_RESULT requestNewSession()
    {
        LOG.d(TAG2, "PGSDK:CMD - penNewSessionReq()");

        if (penInterface == null)
        {
            return PEN_COMMAND_RESULT.PEN_IS_NOT_READY;
        }
        LOG.d(TAG2, "PGSDK:CMD:PEN_INFO:DEBUG - penNewSessionReq() - mbGotNewSession? " + sessionReady);

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                penInterface.penNewSessionReq();
            }
        }).start();

        return PEN_COMMAND_RESULT.CMD_OK;
    }

    /**
     * The thread only builds the task and schedules a java.util.Timer, then its run ends; the
     * Timer's own thread sends the requests. interrupt is overridden to cancel and purge that
     * timer as well as the task.
     */
    final class TimerThread extends Thread
    {
        @Override
        public final void interrupt()
        {
            super.interrupt();

            keepAliveTimer.cancel();
            keepAliveTimer.purge();

            keepAliveTask.cancel();
            keepAliveTimer = null;
        }

        @Override
        public final void run()
        {
            super.run();

            // Each tick sends a session request through whichever transport is current, and skips
            // when none is set.
            keepAliveTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    if (penInterface != null)
                    {
                        LOG.d(TAG2, "timerout 1221");
                        penInterface.penNewSessionReq();
                    }
                }
            };

            // Zero initial delay, so the first request goes out at once, then every 4000 ms.
            if (keepAliveTimer == null)
            {
                keepAliveTimer = new Timer();
                keepAliveTimer.schedule(keepAliveTask, 0, 4000);
            }
        }
    }

    /**
     * Does nothing while a timer thread exists. Start failures are ignored, and timerThread stays
     * set.
     */
    final void startTimer()
    {
        if (timerThread == null)
        {
            timerThread = new TimerThread();
            try
            {
                timerThread.start();
            }
            catch (Exception ignore)
            {
            }
        }
    }

    /**
     * interrupt cancels the timer through the override. Any exception from it is ignored. Clearing
     * the field lets the next startTimer build a fresh timer.
     */
    private void stopTimer()
    {
        if (timerThread != null)
        {
            try
            {
                timerThread.interrupt();
            }
            catch (Exception ignore)
            {

            }

            timerThread = null;
        }

    }

    /**
     * Keeps at most one queue thread; a second call while one exists only logs.
     */
    private void startQueueThread()
    {
        LOG.e(TAG2, "[StreamQueue]==========================================");
        LOG.e(TAG2, "[StreamQueue] QueueThreadStart() ");

        if (queueThread != null)
        {
            LOG.e(TAG2, "[StreamQueue] queueThread is exsited " + queueThread.getId() + " this --> " + this);
            return;
        }

        queueThread = new StreamQueueThread();
        queueThread.bindManager(this);
        LOG.e(TAG2, "[StreamQueue]                                         =");
        LOG.e(TAG2, "[StreamQueue] Create queueThread: " + queueThread.getId() + " this --> " + this);
        LOG.e(TAG2, "[StreamQueue]                                         =");
        LOG.e(TAG2, "[StreamQueue]==========================================");

        queueThread.start();
    }

    /**
     * Joins the thread through stopThread before clearing the field, the same steps destroy uses.
     */
    private void stopQueueThread()
    {
        if (queueThread != null)
        {
            queueThread.stopThread();
            queueThread = null;

            LOG.e(TAG2, "[StreamQueue]=====================================");
            LOG.e(TAG2, "[StreamQueue]                                    =");
            LOG.e(TAG2, "[StreamQueue] stop queueThread:                  =");
            LOG.e(TAG2, "[StreamQueue]                                    =");
            LOG.e(TAG2, "[StreamQueue]=====================================");

        }
    }

    /**
     * Only logs; the queue thread keeps delivering.
     */
    private void pauseQueueThread()
    {
        if (queueThread != null)
        {
            LOG.e(TAG2, "[StreamQueue]=====================================");
            LOG.e(TAG2, "[StreamQueue]                                    =");
            LOG.e(TAG2, "[StreamQueue] pause queueThread:                  =");
            LOG.e(TAG2, "[StreamQueue]                                    =");
            LOG.e(TAG2, "[StreamQueue]=====================================");

        }
    }

    /**
     * Same effect as startStreaming: wakes the queue thread if one exists.
     */
    private void resumeQueueThread()
    {
        if (queueThread != null)
        {
            queueThread.wakeStream();
            LOG.e(TAG2, "[StreamQueue]=====================================");
            LOG.e(TAG2, "[StreamQueue]                                    =");
            LOG.e(TAG2, "[StreamQueue] resume queueThread:                  =");
            LOG.e(TAG2, "[StreamQueue]                                    =");
            LOG.e(TAG2, "[StreamQueue]=====================================");

        }
    }

    /**
     * Passes the hover state to the listener set by penSetHoverMode; with no listener the reply is
     * dropped.
     */
    @Override
    public int OnHoverModeChanged(byte type)
    {
        LOG.d(TAG2, ">>>>>>>>>>>>>>>>>>> OnHoverModeChanged ");

        if (hoverModeListener != null)
        {
            hoverModeListener.OnHoverState(type);
        }
        return 0;
    }

    /**
     * This and the two sleep notification callbacks below forward to the listener stored by
     * penGetSleepNotificationStatus or penSetSleepNotificationControl.
     */
    @Override
    public int OnSleepNotification()
    {
        if (sleepNotificationListener != null)
        {
            sleepNotificationListener.OnSleepNotification();
        }
        return 0;
    }

    @Override
    public int OnSleepNotificationError()
    {
        if (sleepNotificationListener != null)
        {
            sleepNotificationListener.OnSleepNotifcationError();
        }
        return 0;
    }

    @Override
    public int OnSleepNotificationStatus(boolean bOnOff)
    {
        if (sleepNotificationListener != null)
        {
            sleepNotificationListener.OnSleepNotificationStatus(bOnOff);
        }
        return 0;
    }
}
