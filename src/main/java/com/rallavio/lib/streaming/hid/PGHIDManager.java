/*
 * Drives a pen that exchanges HID reports over two Bluetooth L2CAP channels: outgoing reports go
 * out on the control channel and incoming reports are read from the interrupt channel.
 * penConnectReq records the device and listener and starts a HidConnectRunnable thread.
 * setupConnection opens both sockets, and onConnected starts run(), which reads into a rolling
 * buffer, splits it with parseInputData and hands each report to HidHandleMessage. Position
 * reports are checked against a static sequence number, turned into a packed page id and in-page
 * coordinates by patPhysical2Logical and setPageLayout, and passed to the OnPenDataListener
 * through the on* callbacks. Sequence, retry, discard and output-buffer state is static, so all
 * instances share it.
 */
package com.rallavio.lib.streaming.hid;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.ParcelUuid;
import android.util.Log;

import com.rallavio.lib.data.pen.PenSerial;
import com.rallavio.lib.log.LOG;
import com.rallavio.lib.streaming.OnPenDataListener;
import com.rallavio.lib.streaming.PGPenInterface;
import com.rallavio.lib.util.ByteUtils;
import com.rallavio.sdk.pen.PGPen;
import com.rallavio.sdk.pen.PGPen.PEN_TYPE;
import com.rallavio.sdk.pen.PenCommand;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

/**
 * Implements Runnable so the same object is the body of the reader thread that onConnected starts;
 * many PGPenInterface operations are answered here with false or left empty.
 */
public class PGHIDManager extends PGPenInterface implements Runnable {

    private static final byte HOST_REPORT_ID_19 = (byte)0x13;
    /**
     * Report id placed in every output report built here: right after the 0x52 prefix on the
     * Bluetooth path, and first on the USB path.
     */
    private static final byte OUTPUT_REPORT_ID_20 = (byte)0x14;
    private static final byte HOST_REPORT_ID_1 = (byte)0x01;
    /**
     * Next sequence number expected from the pen. A request-to-send sets it, every position and
     * no-position entry is compared with it, and it advances when an event is delivered or an
     * unknown or malformed entry is skipped; byte arithmetic wraps 0xFF to 0x00.
     */
    private static byte seqNumber = 0;
    /**
     * Result of the most recent sequence check. While it is true and forceAck is false, decoded
     * events are dropped without advancing seqNumber, so the expected number stays put until a
     * report carrying it arrives or a request-to-send resets it.
     */
    private static boolean discardEvent = false;
    /**
     * When true, sequence mismatches are ignored: mismatched events are still delivered and every
     * host ack carries the positive code 2.
     */
    private static boolean forceAck = false;
    /**
     * Budget of pen-info requests sent from request-to-send handling before the device info report
     * arrives. It starts at 10 and drops by one per request; once it is below zero, the next
     * request-to-send or ack request restores it to 10 and throws.
     */
    private static int retryCount = 10;
    /**
     * Shared five-byte scratch for outgoing reports, replaced by each constructor call. The
     * synchronized senders fill its first two to four bytes and send a prefix of it.
     */
    private static byte[] outputBuffer = null;
    /**
     * run() disconnects when a failure count above this limit is reached, that is on the eleventh
     * consecutive exception, because every successful read resets the count.
     */
    static final int MAX_RETRY	= 10;

    /**
     * Reads a 32-bit value as unsigned, e.g. -1 becomes 4294967295 and 0x80000000 becomes
     * 2147483648, so later shifts and divisions see a non-negative coordinate.
     */
    private static long toUnsigned32(int i) {
        return i & 0xffffffffl;
    }

    /**
     * Formats data from offset up to but not including end as two lowercase hex digits plus a
     * space per byte, with a leading zero for values below 16.
     */
    private static String hexDump(byte[] data, int offset, int end)	{
        StringBuilder strbld = new StringBuilder();
        for (int i = offset; i < end; i ++)		{
            if ((data[i] & 0xff) < 16)		{
                strbld.append("0");
            }

            strbld.append(Integer.toHexString((data[i] & 0xff)));
            strbld.append(" ");
        }

        return strbld.toString();
    }

    /**
     * Prepares the pause handshake used by run(). The lock is created only once, so a waiting
     * reader and onResume always use the same monitor. The method also clears pause and re-enables
     * the run loop, and is called from the constructor and again at the end of setupConnection.
     */
    private void initState() {
        if (this.m_pauseLock == null) {
            this.m_pauseLock = new Object();
        }
        this.paused = false;
        this.m_runflag = true;
    }

    /**
     * Adopts the next expected sequence number announced by the pen and discards whatever count
     * was running.
     */
    private static void resetSeqNumber(byte seq) {
        seqNumber = seq;
        LOG.e(TAG, "[SDK_601][CYH] reset_seq_number] next seq num --------> " + ByteUtils.UNSIGNED16(seqNumber));
    }

    /**
     * Advances the expected number by one with byte wraparound, e.g. 0x7F becomes 0x80 and 0xFF
     * becomes 0x00.
     */
    private static void incrementSeqNumber() {
        seqNumber++;
        LOG.i(TAG, "[ADP601] #### next seq num ----------------------------------> " + ByteUtils.UNSIGNED16(seqNumber));
    }

    /**
     * Returns true when the received sequence byte differs from the expected one. It never changes
     * seqNumber; each caller decides whether to advance.
     */
    private static boolean isSeqMismatched(byte seq) {
        boolean bMismatch = false;

        if (seq != seqNumber) {
            LOG.e(TAG, "[ADP601] #### !!!!!!!!!!!!!!!! seq mis-matched - R: " + ByteUtils.UNSIGNED16(seq) + " E:" + ByteUtils.UNSIGNED16(seqNumber));
            bMismatch = true;
        }

        return bMismatch;
    }
    private static byte getSeqNumber() {
        return seqNumber;
    }

    private static final int CONTROL_PSM = 0x11;// channel of  PGHIDManager control
    private static final int INTERRUPT_PSM = 0x13;// channel of  PGHIDManager result

    private static final int L2CAP_SOCKET_TYPE = 3; // BluetoothSocket.TYPE_L2CAP;
    /**
     * These ids follow the 0xA1 or 0xB1 header byte in the input stream. getSupportedReportCodes
     * maps each one to its size, and HidHandleMessage switches on them.
     */
    private static final byte DEVICE_EVENT_REPORT_ID           = (byte)0x05;
    private static final byte DEVICE_INFO_REPORT_ID            = (byte)0x09;
    private static final byte MULTI_POSITION_REPORT_ID		= (byte)0x0b;
    private static final byte MULTI_COORD_REPORT_ID			= (byte)0x0c;

    /**
     * Singleton slot, filled lazily by GetInstance; calling the constructor directly does not set
     * it.
     */
    public static PGHIDManager mInstance = null;
    /**
     * Static flag set once pen info has been passed to the listener for the current connection.
     * Position handlers call onNewSession only while it is false, and accepted pen-down and pen-up
     * statuses are forwarded only once it is true; initialize clears it.
     */
    protected static boolean m_bNewSession = false;


    /**
     * Set by the device info report. Until then, request handling keeps asking for pen info, and
     * single and multi-position reports trigger sendResetReport instead of being decoded.
     * initialize clears it.
     */
    private boolean deviceInfoReceived;
    /**
     * Built from the device info report. Position handlers call toString() on it, which is
     * possible only because deviceInfoReceived makes them wait for that report.
     */
    protected PenSerial penSerial = null;
    /**
     * Taken from the device info report and passed to onNewSession.
     */
    private int vendorId;
    private int productId;

    private static final byte DEVICE_POSITION_REPORT_ID        = (byte)0x0e;
    private static final byte NO_POSITION_REPORT_ID            = (byte)0x0f;
    private static final byte DEVICE_REQUEST_REPORT_ID         = (byte)0x0d;

    private static final byte ZERO_REPORT_ID                   = (byte)0x00;
    private static final byte ACK_REQUEST_REPORT_ID            = (byte)0x01;


    private static final byte DEVICE_EVENT_CTS                = (byte)0x5;
    private static final byte DEVICE_EVENT_BT_DISCONNECTED    = (byte)0x6;
    private static final byte DEVICE_EVENT_BATTERY_STATUS     = (byte)0x7;
    private static final byte DEVICE_EVENT_REMAINING_BATTERY  = (byte)0x0f;
    private static final byte DEVICE_EVENT_MEMORY_FILL_LEVEL  = (byte)0x10;
    private static final byte DEVICE_EVENT_ERASE_MEMORY       = (byte)0x11;
    private static final byte DEVICE_EVENT_HOVER_MODE         = (byte)0x12;

    /**
     * Holds one reusable array per payload size. parseInputData copies each report into the array
     * for its size before calling HidHandleMessage, so the contents are overwritten by the next
     * report of that size and must not be kept beyond the call.
     */
    protected Hashtable<Integer,byte[]> m_readBuffers = new Hashtable<Integer, byte[]>();

    public byte m_battery_info=0;

    /**
     * Listener given to penConnectReq. Every on* callback and connection-state notification
     * dereferences it, so penConnectReq must run before the reader thread starts or a disconnect
     * is requested.
     */
    private OnPenDataListener dataListener = null;
    /**
     * Last absolute X and Y from a multi-coordinate report. Relative entries add their signed
     * offsets to these, and the values persist from one report to the next.
     */
    private int baseX = 0;
    private int baseY = 0;

    /**
     * Declared seven-argument BluetoothSocket constructor, looked up by reflection once when the
     * class loads. It is null when the lookup fails, and both socket factory methods then throw
     * NoSuchMethodException.
     */
    private static final Constructor<?> socketConstructor;
    static {
        socketConstructor = getAccessibleConstructor(BluetoothSocket.class,
                new Class[] {Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, BluetoothDevice.class, Integer.TYPE, ParcelUuid.class });
    }

    /**
     * Output goes to the control socket and input comes from the interrupt socket.
     * penDisconnectReq nulls both, and sendDataViaBluetooth silently skips writes while the output
     * stream is null.
     */
    protected InputStream mInputstream = null;
    protected OutputStream mOutputstream = null;

    protected BluetoothSocket m_interruptSocket = null;
    protected BluetoothSocket m_controlSocket = null;

    /**
     * Loop condition of run(). It is volatile because penDisconnectReq and OnDisconnected clear it
     * from other threads; initialize and initState set it true again.
     */
    protected volatile boolean m_runflag = true;
    /**
     * When false, setupConnection first tries the secure control socket; when true, it goes
     * straight to the insecure one.
     */
    protected boolean m_secureflag = false;
    protected BluetoothDevice m_bluetooth_device = null;
    protected boolean m_bConnected = false;
    /**
     * Monitor for pause and resume: run() waits on it while paused, and onResume notifies it.
     */
    protected Object m_pauseLock = null;
    private static final String TAG = "PGHidManager";

    /**
     * Low three bits of the last raw X and Y. They are split off before the rest is passed to
     * patPhysical2Logical, then recombined into the coordinate given to onCoord.
     */
    public int frac_x;
    public int frac_y;

    /**
     * Outputs of patPhysical2Logical: the packed page id and the in-page coordinates, all zero
     * after a failed conversion. HidHandleMessage reads them right after each call.
     */
    public long oullPage;
    public int ousLogicalX;
    public int ousLogicalY;

    /**
     * Looks up the constructor with exactly these parameter types and forces it accessible. Any
     * reflection failure is swallowed and reported as null.
     */
    private static Constructor<?> getAccessibleConstructor(Class<?> clazz, Class<?>[] types) {
        try {
            Constructor<?> localConstructor = clazz.getDeclaredConstructor(types);
            if (!localConstructor.isAccessible()) localConstructor.setAccessible(true);
            return localConstructor;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void destroy() {
    }

    /**
     * Only records the cancellation in the inherited mbConnReqCancelled flag; no socket is closed
     * here, so any reaction is left to the code that reads that flag.
     */
    @Override
    public void penCancelReq() {
        LOG.d(TAG, "HID:CONNECT:DEBUG - penCancelReq() - do nothing");
        mbConnReqCancelled = true;
    }

    @Override
    public void penClearMemory() {

    }

    @Override
    public boolean penConfirmSleepNotification(boolean confirm) {
        return false;
    }

    /**
     * Resets per-connection state for the ADP_601 type, resolves the address through the default
     * adapter, stores the listener, and starts connecting on a new thread so the caller is not
     * blocked. getRemoteDevice throws IllegalArgumentException for a malformed address, and
     * getDefaultAdapter returns null on a device without Bluetooth.
     */
    @Override
    public void penConnectReq(String stBTAddress, OnPenDataListener listener, boolean bSecureConnection, int nChallengeCode) {
        LOG.d(TAG, "HID:CONNECT ..... penConnectReq() to " + stBTAddress);
        initialize(PGPen.PEN_TYPE.ADP_601);

        m_bluetooth_device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(stBTAddress);

        this.dataListener = listener;

        // Cleared before the thread starts, so a cancellation left from an earlier attempt does
        // not carry into this one.
        mbConnReqCancelled = false;
        Thread thread = new Thread(new HidConnectRunnable(this));
        thread.start();
        LOG.d(TAG, "HID:CONNECT ..... ..... ReqBTConnect() ended");
    }

    /**
     * Tears the connection down in a fixed order: stop flag, control output stream and socket,
     * interrupt socket, then the references are nulled. It always ends by reporting a disconnect
     * with REASON_SOCKET_ERROR, also for a normal disconnect or a call from notifyError. It can
     * run when nothing is open, because each close is null-checked and its exception ignored.
     */
    @Override
    public void penDisconnectReq() {
        LOG.i(TAG, "HID:CONNECT - HidDisconnectReq");

        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
        }

        // Cleared before the sockets close. When the reader's blocked read then fails, run() finds
        // the flag down and leaves its loop instead of retrying.
        m_runflag = false;

        if (m_controlSocket != null) {
            if (mOutputstream != null) {
                try {
                    mOutputstream.close();
                } catch (IOException e) {
                }
                mOutputstream = null;
            }

            try {
                m_controlSocket.close();
            } catch (IOException e) {
            }

        }

        if( m_interruptSocket != null ) {
            try {
                m_interruptSocket.close();
            }
            catch(Exception ex){
                LOG.e(TAG, "[SDK_601]stop] exception:" + ex.getMessage());
            }
        }

        m_controlSocket = null;
        m_interruptSocket = null;

        mInputstream = null;

        m_bConnected = false;
        OnDisconnected(PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_SOCKET_ERROR);
    }

    @Override
    public boolean penGetConnectionSleepTimeout() {
        return false;
    }

    @Override
    public boolean penGetIdleSleepControl() {
        return false;
    }

    @Override
    public boolean penGetMemoryUsed() {
        return false;
    }

    @Override
    public boolean penGetNoConnectionAlarm() {
        return false;
    }

    @Override
    public boolean penGetSleepNotificationStatus() {
        return false;
    }

    @Override
    public boolean penGetSoundStatus() {
        return false;
    }

    @Override
    public boolean penPauseStream() {
        return false;
    }

    /**
     * Sends the same three-byte pen-info request as the Bluetooth branch of sendPenInfoRequest,
     * whatever the pen type. It relies on outputBuffer, which the constructor allocates.
     */
    @Override
    public synchronized boolean penPenInfoReq() {
        outputBuffer[0] = 0x52;
        outputBuffer[1] = OUTPUT_REPORT_ID_20;
        outputBuffer[2] = 0;
        sendDataViaBluetooth(outputBuffer, 0, 3);
        return true;
    }

    @Override
    public boolean penResumeStream() {
        return false;
    }

    @Override
    public boolean penSetConnectionSleepTimeout(boolean enable, short timeout) {
        return false;
    }

    @Override
    public boolean penSetHoverMode(byte hover) {
        return false;
    }

    @Override
    public boolean penSetIdleSleepControl(boolean enable, short sleepTimer) {
        return false;
    }

    @Override
    public boolean penSetNoConnectionAlarm(boolean enable) {
        return false;
    }

    @Override
    public boolean penSetOpMode(byte opmode) {
        return false;
    }

    @Override
    public boolean penSetSleepNotificationControl(boolean enable) {
        return false;
    }

    @Override
    public boolean penSetSoundControl(byte event, boolean enable) {
        return false;
    }

    @Override
    protected void sendHostMessage(byte[] buf, byte reportID) {

    }

    /**
     * Called by run() after repeated read failures; any error is handled as a full disconnect.
     */
    protected void notifyError(Exception ex) {
        LOG.e(TAG, "[Disconnect] notifyError() - error " + ex.getMessage());
        penDisconnectReq();
    }

    /**
     * Creates the shared instance on first use and returns it afterwards; the constructor does not
     * keep the context.
     */
    public static PGHIDManager GetInstance(Context context) {
        if(mInstance == null) {
            mInstance = new PGHIDManager(context);
        }
        return mInstance;
    }

    /**
     * Allocates the static output buffer, replacing any buffer an earlier instance used, and
     * prepares pause state.
     */
    public PGHIDManager(Context context) {
        LOG.d(TAG, "[SDK_601]HidBluetoothCollector] start");
        outputBuffer = new byte[5];
        initState();
    }

    private static final byte DEVICE_EVENT_DEVICE_STARTED     = 0x01;

    /**
     * Reads four bytes little-endian: {0x01, 0x02, 0x00, 0x00} gives 513. A null array, or one
     * whose length is not exactly four, gives 0.
     */
    public static long toint(byte[] buf) {
        long val = 0;
        if ((buf == null) || (buf.length != 4))
            return val;

        // assembled as a signed 32-bit int, then widened to long
        val |= (0x000000ff & buf[3]) << 24;
        val |= (0x000000ff & buf[2]) << 16;
        val |= (0x000000ff & buf[1]) << 8;
        val |= (0x000000ff & buf[0]) << 0;

        return val;
    }

    /**
     * Decodes one report payload whose id parseInputData has already stripped. startAt shifts
     * every field by one byte for TDN_101 and PGD_601; parseInputData always passes ADP_601, so
     * its fields start at index 0. Events go out through the on* callbacks, sequence bytes are
     * checked against seqNumber, and CTS, ack, pen-info and reset replies are sent from here.
     * Exceptions, including the thrown "Abnormal USB State", propagate to the caller.
     */
    protected void HidHandleMessage(PGPen.PEN_TYPE type, byte inputReportId, byte reportId, byte[] buf) throws Exception {
        int i = 0;
        byte startAt = 0;
        byte[] Int4 = new byte[4];
        byte[] pendata = new byte[25];
        int posXRaw = 0, posYRaw = 0; /* RAW x, y */
        long tmpPosX = 0, tmpPosY = 0;
        byte fsr = 0;
        byte nPackets = 0;
        byte seq = 0;

        print_buffer(type, inputReportId, reportId, buf);

        // startAt stays 0 for any other pen type as well.
        if( type == PGPen.PEN_TYPE.ADP_601 ) {
            startAt = 0;
        }
        else if ( type == PGPen.PEN_TYPE.TDN_101 || type == PGPen.PEN_TYPE.PGD_601) {
            startAt = 1;
        }

        switch (reportId) {
            // The event payload is two bytes (report size 3 minus the id): an event code at
            // startAt and, for remaining battery, the level right after it.
            case DEVICE_EVENT_REPORT_ID:
                LOG.d(TAG, "[HidHandleMessage] DEVICE_EVENT_REPORT " + buf[startAt]);

                switch (buf[startAt]) {
                    case DEVICE_EVENT_DEVICE_STARTED:
                        LOG.d(TAG, "[HidHandleMessage] DEVICE_EVENT_DEVICE_STARTED Received");
                        break;
                    case DEVICE_EVENT_CTS:
                        LOG.d(TAG, "[HidHandleMessage] DEVICE_EVENT_CTS_RECEIVED Received");
                        break;
                    case DEVICE_EVENT_BT_DISCONNECTED:
                        LOG.d(TAG, "[HidHandleMessage] DEVICE_EVENT_BT_DISCONNECTED Received");
                        break;
                    case DEVICE_EVENT_BATTERY_STATUS:
                        LOG.d(TAG, "[HidHandleMessage] DEVICE_EVENT_BATTERY_STATUS Received");
                        break;
                    case DEVICE_EVENT_REMAINING_BATTERY:
                        // This log line runs before the assignment below, so it shows the previous
                        // level.
                        LOG.d(TAG, "[HidHandleMessage] DEVICE_EVENT_REMAINING_BATTERY_CAPACITY Received : " + m_battery_per);
                        // Stored in the public m_battery_per field, then pushed to the listener.
                        m_battery_per = (byte)buf[startAt + 1];
                        onBatteryStatus(m_battery_per);
                        break;
                    case DEVICE_EVENT_MEMORY_FILL_LEVEL:
                        LOG.d(TAG, "[HidHandleMessage] DEVICE_EVENT_MEMORY_FILL_LEVELReceived");
                        break;
                    case DEVICE_EVENT_ERASE_MEMORY:
                        LOG.d(TAG, "[HidHandleMessage] DEVICE_EVENT_ERASE_MEMORY_REPORY Received");
                        break;
                    case DEVICE_EVENT_HOVER_MODE:
                        Log.d(TAG,"[HidHandleMessage] DEVICE_EVENT_HOVER_MODE_REPLY Received");

                        break;
                    case 0x13:
                        LOG.d(TAG, "[HidHandleMessage] DEVICE_EVENT_OPERATION_MODE_STATUS Received");
                        break;
                    default:
                        LOG.d(TAG, "[HidHandleMessage] Unknown DEVICE_EVENT Received (" + buf[0] + ")");
                        break;
                }

                break;
            // The info payload is 24 bytes (report size 25 minus the id); with startAt 0, the
            // highest index read, 23, is its last byte.
            case DEVICE_INFO_REPORT_ID:
                Log.e(TAG, "[HidHandleMessage] DEVICE_INFO_REPORT#1");
                deviceInfoReceived = true;

                // The serial is eight bytes at startAt+2 to startAt+9, least significant first, so
                // bytes 01 00 00 00 00 00 00 00 give 1. Masking each byte with 0xFFL keeps its
                // sign bit from spreading into the higher bytes.
                long serial = ( (buf[startAt+ 2] &0xFFL) |
                        ( (buf[startAt+ 3] &0xFFL) <<8) |
                        ( (buf[startAt+ 4] &0xFFL) <<16) |
                        ( (buf[startAt+ 5] &0xFFL) <<24) |
                        ( (buf[startAt+ 6] &0xFFL) <<32) |
                        ( (buf[startAt+ 7] &0xFFL) <<40) |
                        ( (buf[startAt+ 8] &0xFFL) <<48) |
                        ( (buf[startAt+ 9] &0xFFL) <<56) );
                penSerial = new PenSerial(serial);

                // Copies the serial string's characters at indices 0-2, 4-6, 8-10 and 12-13,
                // skipping 3, 7 and 11. The string needs at least 14 characters; otherwise charAt
                // throws and parseInputData drops the rest of the read.
                pendata[0] = (byte) penSerial.toString().charAt(0);
                pendata[1] = (byte) penSerial.toString().charAt(1);
                pendata[2] = (byte) penSerial.toString().charAt(2);
                pendata[3] = (byte) penSerial.toString().charAt(4);
                pendata[4] = (byte) penSerial.toString().charAt(5);
                pendata[5] = (byte) penSerial.toString().charAt(6);
                pendata[6] = (byte) penSerial.toString().charAt(8);
                pendata[7] = (byte) penSerial.toString().charAt(9);
                pendata[8] = (byte) penSerial.toString().charAt(10);
                pendata[9] = (byte) penSerial.toString().charAt(12);
                pendata[10] = (byte) penSerial.toString().charAt(13);
                pendata[11] = buf[startAt+ 10];
                pendata[12] = buf[startAt+ 11];
                pendata[13] = buf[12];
                pendata[14] = buf[13];
                pendata[15] = buf[startAt+19];
                pendata[16] = buf[startAt+18];

                pendata[17] = buf[startAt+17];
                pendata[18] = buf[startAt+16];

                pendata[19] = buf[startAt+15];
                pendata[20] = buf[startAt+14];

                // Vendor and product ids are 16-bit little-endian at startAt+20 and startAt+22,
                // e.g. bytes 0x34 0x12 give 0x1234.
                int V_vendor_id = (buf[20+ startAt] & 0xFF)   | ((buf[startAt+ 21] & 0xFF) << 8);
                int V_product_id = (buf[startAt+ 22] & 0xFF)   | ((buf[startAt+ 23] & 0xFF) << 8);

                vendorId = V_vendor_id;
                productId = V_product_id;

                long currentTimeMillis = System.currentTimeMillis();

                Log.d(TAG, "[HidHandleMessage] onNewSession:INPUT_REPORT_ID_DEVICE_INFO_REPORT");
                Log.d(TAG, "[HidHandleMessage] onNewSession: vid = "+V_vendor_id +" : pid = "+ V_product_id+" : serial = "+penSerial.toString());

                // Announces the pen to the listener and marks the session, so position reports do
                // not announce it again.
                onNewSession(currentTimeMillis, vendorId, productId, penSerial.toString());
                m_bNewSession=true;
                break;

            // The request payload is three bytes: a sub-id at startAt and up to two parameters.
            // Sub-id 0 is request-to-send and sub-id 1 an application-level ack request; other
            // sub-ids are ignored.
            case DEVICE_REQUEST_REPORT_ID:
                Log.e(TAG, "[HidHandleMessage] INPUT_REPORT_ID_DEVICE_REQUEST");
                byte reqsubid = buf[0+startAt];
                if (reqsubid == 0 ) { 		/* Request to send */
                    Log.d(TAG, "[HidHandleMessage] INPUT_REPORT_ID_DEVICE_REQUEST_ID_REQUEST_TO_SEND");
                    byte data0 = buf[1+startAt];
                    Log.d(TAG, "[HidHandleMessage:Startup] Got RTS: #Param1(Next Sequence Num) : "+ ByteUtils.UNSIGNED16(data0));
                    // Each request-to-send replaces the host's count with the pen's, which is how
                    // the host gets back in step after a run of mismatches.
                    resetSeqNumber(data0);

                    // Until info arrives, each request-to-send spends one retry on a pen-info
                    // request instead of answering with CTS. Starting from 10, that allows eleven
                    // requests (10 down to 0) before the count reaches -1; the next
                    // request-to-send then resets it and throws. An exception from sending a
                    // request is only logged and still uses up a retry.
                    if(deviceInfoReceived == false && retryCount >= 0) {
                        Log.d(TAG, "[HidHandleMessage:Startup] Request PenInfo sent.....");
                        try {
                            sendPenInfoRequest();
                        }
                        catch(Exception ex) {
                            Log.e(TAG, "[HidHandleMessage:Startup] Exception @ request PenInfo " + ex.getMessage());
                        }
                        retryCount--;
                    }
                    else if( retryCount < 0 ) {
                        Log.e(TAG, "[HidHandleMessage:Startup] Max retry to send PenInfo request...something problem in usb port");
                        retryCount = 10;
                        throw new Exception("Abnormal USB State");
                    }
                    else {
                        // Reached only when device info has been received and retryCount is not
                        // negative, so CTS is sent only in this state.
                        Log.d(TAG, "[HidHandleMessage:Startup] CTS sent.....");
                        sendCts(buf);
                    }
                }
                else if (reqsubid == 1) { 	/* Application level ACK */
                    byte data0 = buf[1+startAt];
                    byte data1 = buf[2+startAt];
                    LOG.d(TAG, "[HidHandleMessage:Seq] ACK REQUEST - First: " + ByteUtils.UNSIGNED16(data0) + " Last: " + ByteUtils.UNSIGNED16(data1) + " Next: " + ByteUtils.UNSIGNED16(seqNumber));
                    // The last accepted number is one below the next expected one, with byte wrap
                    // (next 0x00 gives current 0xFF). Example: after accepting 9, seqNumber is 10,
                    // so a request whose last is 9 gets an ack (code 2), while one whose last is
                    // 12 gets a NACK (code 3).
                    byte currentSequence = (byte)(seqNumber - 1);
                    LOG.d(TAG, "[HidHandleMessage:Seq] Current Sequence : " + ByteUtils.UNSIGNED16(currentSequence));

                    boolean bAck = true;

                    if (forceAck == false) {
                        if( currentSequence != data1 ) // current sequence differs from the last requested one: packets were lost, so NACK to request resending
                        {
                            LOG.e(TAG, "[HidHandleMessage:Seq:Control] !!!!!! Set NACK : CurrentSeq: " + ByteUtils.UNSIGNED16(currentSequence) + " NextSeq: " + ByteUtils.UNSIGNED16(seqNumber) +  " LastSeq: "+ ByteUtils.UNSIGNED16(data1));
                            bAck = false;
                        }
                    }

                    // Before info arrives, the reply is always a NACK paired with another pen-info
                    // request; this branch does not use up retryCount.
                    if (deviceInfoReceived == false) {
                        Log.e(TAG, "[HidHandleMessage:Startup] Request PenInfo sent.....");
                        sendPenInfoRequest();
                        Log.e(TAG, "[HidHandleMessage:Startup] Request HostSeqAck sent.....");
                        sendHostSeqAck(false, data1);
                    } else {
                        Log.e(TAG, "[HidHandleMessage:Startup] Request HostSeqAck sent.....");
                        sendHostSeqAck(bAck, data1);
                    }

                    // This limit check fires only if request-to-send handling has already driven
                    // retryCount below zero.
                    if( retryCount < 0 ) {
                        Log.e(TAG, "[HidHandleMessage:Startup] Max retry to send PenInfo request...something problem in usb port");
                        retryCount = 10;
                        throw new Exception("Abnormal USB State");
                    }

                }

                break;
            // The single position payload is ten bytes from startAt: X and Y as 32-bit
            // little-endian values, then the raw force and the sequence byte.
            case DEVICE_POSITION_REPORT_ID:
                // Without device info, the position is not decoded and a reset report is requested
                // instead.
                if( deviceInfoReceived == false ) {
                    Log.e(TAG, "[HidHandleMessage] Request PenInfo sent.....");
                    sendResetReport();
                    break;
                }
                Int4[0] = buf[0+startAt];
                Int4[1] = buf[1+startAt];
                Int4[2] = buf[2+startAt];
                Int4[3] = buf[3+startAt];
                posXRaw = (int)toint(Int4);
                Int4[0] = buf[4+startAt];
                Int4[1] = buf[5+startAt];
                Int4[2] = buf[6+startAt];
                Int4[3] = buf[7+startAt];
                posYRaw = (int)toint(Int4);

                // The raw values are read as unsigned 32-bit: the low three bits are the fraction,
                // and the rest is the physical pattern position. Example: raw X 27 gives frac_x 3
                // and physical X 3.
                tmpPosX = toUnsigned32(posXRaw);
                tmpPosY = toUnsigned32(posYRaw);

                frac_x = (int) (tmpPosX & 7);
                frac_y = (int) (tmpPosY & 7);
                // On success this fills oullPage, ousLogicalX and ousLogicalY; on failure the
                // report is only logged and the sequence is not checked or advanced.
                int nStatus = patPhysical2Logical(tmpPosX>>3, tmpPosY>>3, 0);
                if (nStatus<0) {
                    LOG.e(TAG, "[HidHandleMessage] Not supported pattern-1");
                }
                else {
                    // Force goes through utilForceAdjust, so the listener sees the adjusted scale,
                    // not the raw byte.
                    fsr = utilForceAdjust(buf[8+startAt]);
                    seq = buf[9+startAt];
                    LOG.e(TAG, "[HidHandleMessage] SR - DUMP Length: " + buf.length + ":" + getHexString(buf, 0, buf.length));
                    LOG.d(TAG, "[HidHandleMessage] SR - X:" + (ousLogicalX <<3) + " Y:" + (ousLogicalY <<3) + " FSR:" + fsr + " SEQ:" + ByteUtils.UNSIGNED16(seq));
                    // A mismatch leaves seqNumber where it is, and the coordinate is dropped below
                    // unless forceAck is set.
                    discardEvent = isSeqMismatched(seq);
                    {
                        String strLog = "";
                        LOG.d(TAG, "[HidHandleMessage:CMLog] bTimetoSendNewSession ?? " + m_bNewSession);
                        // Announces the pen once per session from the position path too, using the
                        // ids stored from the info report.
                        if( !m_bNewSession )
                        {
                            LOG.d(TAG, "[HidHandleMessage:CMLog] onNewSession:INPUT_REPORT_ID_DEVICE_POSITION");
                            onNewSession(System.currentTimeMillis(), vendorId, productId, penSerial.toString());
                            m_bNewSession=true;
                            strLog = "[HidHandleMessage:CMLog] onNewSession: vid = "+vendorId +" : pid = "+ productId+" : serial = "+penSerial.toString();
                        }
                        else {
                            strLog = "[HidHandleMessage:CMLog] Don't send NewSession since bTimetoSendNewSession is false";
                        }
                        LOG.d(TAG, strLog);
                    }
                    if (discardEvent == false || forceAck == true) {
                        // The coordinate sent is the in-page logical position shifted left three
                        // bits, with the fraction restored in the low bits: logical X 40 and frac
                        // 3 give 323. onCoord then subtracts 255 before the listener sees it.
                        onCoord(System.currentTimeMillis(), oullPage, (short) ((ousLogicalX << 3) | frac_x), (short) ((ousLogicalY << 3) | frac_y), fsr, seq);
                        incrementSeqNumber();
                    }
                    else {
                        LOG.i(TAG, "[HidHandleMessage] SR - onCoord()::Discard event");
                    }

                }

                break;
            // The no-position payload is two bytes: a status code, with 0 to 6 known, and the
            // sequence byte.
            case NO_POSITION_REPORT_ID:
            {
                LOG.d(TAG, "[HidHandleMessage] NO POSITION REPORT <<<<< " + getHexString(buf, 0, 1) + getHexString(buf, 1, 2));
                boolean isMalformedPacket = false;
                byte status = (byte)buf[0+startAt];
                seq = (byte) buf[1+startAt];

                if (status == 0) //DECODE FAILED
                {
                    LOG.e(TAG, "[HidHandleMessage] SR - DECODE FAILED - SEQ:" + ByteUtils.UNSIGNED16(seq));
                }
                else if (status == 1) // LOCKED SEGMENT
                {
                    LOG.e(TAG, "[HidHandleMessage] SR - LOCKED SEGMENT - SEQ:" + ByteUtils.UNSIGNED16(seq));
                }
                else if (status == 2)// NON ANOTO PAPER
                {
                    LOG.e(TAG, "[HidHandleMessage] SR - NON ANOTO PAPER - SEQ:" + ByteUtils.UNSIGNED16(seq));
                }
                else if (status == 3)//FRAME SKIPPED
                {
                    LOG.e(TAG, "[HidHandleMessage] SR - FRAME SKIPPED - SEQ:" + ByteUtils.UNSIGNED16(seq));
                }
                else if (status == 4)// CAMERA RESTARTED
                {
                    LOG.e(TAG, "[HidHandleMessage] SR - CAMERA RESTARTED - SEQ:" + ByteUtils.UNSIGNED16(seq));
                }
                else if (status == 5)// PEN DOWN...
                {
                    LOG.d(TAG, "[HidHandleMessage] SR - PEN DOWN - SEQ:" + ByteUtils.UNSIGNED16(seq));
                }
                else if (status == 6)// PEN UP...
                {
                    LOG.d(TAG, "[HidHandleMessage] SR - PEN UP - SEQ:" + ByteUtils.UNSIGNED16(seq));
                }
                else
                {
                    LOG.d(TAG, "[HidHandleMessage] SR - Unknown - SEQ:" + ByteUtils.UNSIGNED16(seq));
                    // An unknown status is treated as malformed: it gets no callback, but
                    // seqNumber still advances whether or not the sequence matched.
                    isMalformedPacket = true;
                }

                discardEvent = isSeqMismatched(seq);

                if( isMalformedPacket ) {
                    Log.e(TAG, "[HidHandleMessage] SR - Invalid Packet so skipped!!!!!!!!!!!!");
                    incrementSeqNumber();
                }
                else {
                    // Accepted statuses 0-4 go to onNoCoord with the status as the reason; 5 and 6
                    // become pen-down and pen-up, but only once a session was announced. Every
                    // accepted status advances seqNumber.
                    if (discardEvent == false || forceAck == true) {
                        if (status == 0) {
                            onNoCoord((short) 0, seq);
                        } else if (status == 1) {
                            onNoCoord((short) 1, seq);
                        } else if (status == 2) {
                            onNoCoord((short) 2, seq);
                        } else if (status == 3) {
                            onNoCoord((short) 3, seq);
                        } else if (status == 4) {
                            onNoCoord((short) 4, seq);
                        } else if (status == 5) {
                            if(m_bNewSession) {
                                onPendown(seq);
                            }
                        } else if (status == 6) {
                            if(m_bNewSession) {
                                onPenup(seq);
                            }
                        }
                        incrementSeqNumber();
                    } else {
                        // On a mismatch the listener still gets a pen-up, so a stroke in progress
                        // is ended even though the event itself is dropped.
                        onPenup(seq);
                        LOG.i(TAG, "[HidHandleMessage] SR - onNoCoord()::Discard event");
                    }
                }

            }
            break;
            // The multi-position payload (34 bytes) starts with a count byte, followed by
            // back-to-back entries, each led by its own id. A position entry is 11 bytes (id, X,
            // Y, force, sequence), and a no-position entry is 3 bytes (id, status, sequence).
            case MULTI_POSITION_REPORT_ID:
            {
                // Multi Report ID 11
                i = 1 + startAt;

                // Startup case....
                if( deviceInfoReceived == false ) {
                    Log.e(TAG, "[HidHandleMessage] Request PenInfo sent.....");
                    sendResetReport();
                    break;
                }

                // byte 0 -- number of bytes in report
                nPackets = buf[startAt];
                // The count and the buffer length together bound the walk. Example: with count 23,
                // a position entry then a no-position entry move i from 1 to 12 to 15, and parsing
                // goes on while i is below 23. A count byte of 0x80 or more is negative, which
                // makes the limit negative, so no entry is read.
                int limit = Math.min(nPackets, buf.length);
                // status of the last no-position sub report
                byte status = 0;

                while (i < limit)	{
                    switch (buf[i]) {
                        case DEVICE_POSITION_REPORT_ID:
                            // When an entry would run past the buffer, the walk stops instead of
                            // reading out of range.
                            if (i + 11 > buf.length) {
                                i = limit;
                                break;
                            }
                            i++;
                            Int4[0] = buf[i++];		// retrieve absolute X
                            Int4[1] = buf[i++];
                            Int4[2] = buf[i++];
                            Int4[3] = buf[i++];
                            posXRaw = (int)toint(Int4);
                            Int4[0] = buf[i++];		// retrieve absolute Y
                            Int4[1] = buf[i++];
                            Int4[2] = buf[i++];
                            Int4[3] = buf[i++];
                            posYRaw = (int)toint(Int4);

                            tmpPosX = toUnsigned32(posXRaw);
                            tmpPosY = toUnsigned32(posYRaw);

                            frac_x = (int) (tmpPosX & 7);
                            frac_y = (int) (tmpPosY & 7);
                            // An unsupported segment returns from the whole method, so later
                            // entries in this report are not processed.
                            if (patPhysical2Logical(tmpPosX >> 3, tmpPosY >> 3, 0) < 0) {
                                LOG.e(TAG, "[HidHandleMessage] Not supported pattern-2");
                                return;
                            }
                            fsr = utilForceAdjust(buf[i++]);
                            seq = buf[i++];
                            discardEvent = isSeqMismatched(seq);
                            LOG.d(TAG, "[HidHandleMessage] bTimetoSendNewSession ???? " + m_bNewSession);
                            if( !m_bNewSession ) {
                                LOG.d(TAG, "[HidHandleMessage] onNewSession()- INPUT_REPORT_ID_DEVICE_POSITION");
                                LOG.d(TAG, "[HidHandleMessage] onNewSession: vid = "+vendorId +" : pid = "+ productId+" : serial = "+penSerial.toString());
                                // This path announces the session with vendor and product 0,
                                // unlike the single-position path.
                                onNewSession(System.currentTimeMillis(), 0, 0, penSerial.toString());
                                m_bNewSession=true;
                            }
                            else {
                                LOG.d(TAG, "[HidHandleMessage] Don't send NewSession since bTimetoSendNewSession is false");
                            }
                            LOG.e(TAG, "[HidHandleMessage] MR - X: " + (ousLogicalX << 3) + " Y:" + (ousLogicalY << 3) + " FSR: " + fsr + ".............................. SEQ: " + ByteUtils.UNSIGNED16(seq));
                            if (discardEvent == false || forceAck == true) {
                                onCoord(System.currentTimeMillis(), oullPage, (short) ((ousLogicalX << 3) | frac_x), (short) ((ousLogicalY << 3) | frac_y), fsr, seq);
                                incrementSeqNumber();
                            }
                            else {
                                LOG.i(TAG, "[HidHandleMessage] MR - onCoord()::Discard event");
                            }
                            break;

                        case NO_POSITION_REPORT_ID:
                            LOG.d(TAG, "[HidHandleMessage] MULTI_REPORT::DEVICE_NON_POSTITION REPORT ID");
                            if (i + 3 > buf.length) {
                                i = limit;
                                break;
                            }
                            i++;
                            // Only the low five bits carry the status here, e.g. 0x25 reads as 5,
                            // pen down.
                            status = (byte) (buf[i++] & 0x1F);
                            seq = buf[i++];
                            discardEvent = isSeqMismatched(seq);
                            if (discardEvent == false || forceAck == true) {
                                if (status == 0) {
                                    LOG.d(TAG, "[HidHandleMessage] MR - DECODE FAILED - SEQ:" + ByteUtils.UNSIGNED16(seq));
                                    onNoCoord((short) 0, seq);
                                } else if (status == 1) {
                                    LOG.d(TAG, "[HidHandleMessage] MR - LOCKED SEGMENT - SEQ:" + ByteUtils.UNSIGNED16(seq));
                                    onNoCoord((short) 1, seq);
                                } else if (status == 2) {
                                    LOG.d(TAG, "[HidHandleMessage] MR - NON ANOTO PAPER - SEQ:" + ByteUtils.UNSIGNED16(seq));
                                    onNoCoord((short) 2, seq);
                                } else if (status == 3) {
                                    LOG.d(TAG, "[HidHandleMessage] MR - FRAME SKIPPED - SEQ:" + ByteUtils.UNSIGNED16(seq));
                                    onNoCoord((short) 3, seq);
                                } else if (status == 4) {
                                    LOG.d(TAG, "[HidHandleMessage] MR - CAMERA RESTARTED - SEQ:" + ByteUtils.UNSIGNED16(seq));
                                    onNoCoord((short) 4, seq);
                                } else if (status == 5) {
                                    LOG.d(TAG, "[HidHandleMessage] MR - pen down - SEQ:" + ByteUtils.UNSIGNED16(seq));
                                    if(m_bNewSession) {
                                        onPendown(seq);
                                    }
                                } else if (status == 6) {
                                    LOG.d(TAG, "[HidHandleMessage] MR - pen up - SEQ:" + ByteUtils.UNSIGNED16(seq));
                                    if(m_bNewSession) {
                                        onPenup(seq);
                                    }
                                }
                                incrementSeqNumber();
                            }
                            else {
                                LOG.i(TAG, "[HidHandleMessage] MR - onNoCoord()::Discard event");
                            }
                            break;

                        // An unknown entry id advances i by the count byte. Because i is at least
                        // 1, this always reaches the limit and ends the walk, and seqNumber still
                        // advances once.
                        default:
                            Log.e(TAG, "[HidHandleMessage] +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
                            Log.e(TAG, "[HidHandleMessage] MULTI_REPORT::UNKNOWN ID : " + buf[i] + " PacketSize: " + nPackets);
                            Log.e(TAG, "[HidHandleMessage] Input Data dump :" + getHexString(buf, 0, limit));
                            Log.e(TAG, "[HidHandleMessage] +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
                            i += nPackets;
                            incrementSeqNumber();
                            break;
                    }	// end...switch
                    // in case of OOM error....
                    Thread.sleep(1);
                }	// end of while(i<nPackets))
            }
            break;

            // The multi-coordinate payload (45 bytes) has a count byte at 1+startAt and two more
            // header bytes, so entries start at 4+startAt and are typed by their top three bits.
            // Type 0x80 takes 2 bytes, 0x20 is a 10-byte absolute point and 0x40 a 6-byte relative
            // point. Unlike report 0x0B, no sequence check is made and seqNumber never advances.
            case MULTI_COORD_REPORT_ID:
            {
                // Multi Report ID 12
                i = 1 + startAt;
                nPackets = buf[i];	// retrieve # rptIDs
                int limit = Math.min(nPackets, buf.length);
                i += 3;	// skip the length byte and two header bytes

                while (i < limit)	{
                    byte typedata = (byte) (buf[i] & 0x00E0);	// strip off 3 msb
                    // Only status 6 in the low five bits produces a pen-up, always with sequence
                    // 0; the entry takes two bytes either way.
                    if (typedata == (byte) 0x80) {	// pen up
                        switch ((byte) (buf[i] & 0x001F)) {
                            case 6:
                                onPenup((byte) 0x00);
                                break;

                            default:
                                break;
                        }
                        i += 2;
                    }
                    else if (typedata == 0x20) {	// absolute position
                        // An absolute entry needs ten bytes from i; if fewer remain, the walk
                        // ends.
                        if (i + 10 > buf.length) {
                            break;
                        }
                        // The type byte's low five bits double as the force, e.g. 0x2A gives 10;
                        // here the force does not pass through utilForceAdjust.
                        fsr = (byte) (buf[i++] & 0x001F);	// retrieve PenForce
                        Int4[0] = buf[i++];		// retrieve absolute X
                        Int4[1] = buf[i++];
                        Int4[2] = buf[i++];
                        Int4[3] = buf[i++];
                        // The absolute point becomes the base for following relative entries, in
                        // this report and in later ones, because baseX and baseY are fields.
                        baseX = (int)toint(Int4);	// Base X for relative
                        Int4[0] = buf[i++];		// retrieve absolute Y
                        Int4[1] = buf[i++];
                        Int4[2] = buf[i++];
                        Int4[3] = buf[i++];
                        baseY = (int)toint(Int4);	// Base Y for relative
                        seq = buf[i++];	// retrieve seq #

                        tmpPosX = toUnsigned32(baseX);
                        tmpPosY = toUnsigned32(baseY);

                        frac_x = (int) (tmpPosX & 7);
                        frac_y = (int) (tmpPosY & 7);
                        if (patPhysical2Logical(tmpPosX>>3, tmpPosY>>3, 0) < 0) {
                            LOG.e(TAG, "[HidHandleMessage] Not supported pattern-3");
                            return;
                        }
                        onCoord(System.currentTimeMillis(), oullPage,(short) ((ousLogicalX << 3) | frac_x), (short) ((ousLogicalY << 3) | frac_y), fsr, seq);
                    }
                    else if (typedata == 0x40) {	// position relative to the last absolute one
                        if (i + 6 > buf.length) {
                            break;
                        }
                        fsr = (byte) (buf[i++] & 0x001F);	// retrieve PenForce
                        Int4[0] = buf[i++];		// retrieve relative X
                        Int4[1] = buf[i++];
                        Int4[2] = 0;
                        Int4[3] = 0;
                        // Offsets are signed 16-bit little-endian values: bytes 0xFE 0xFF give
                        // 65534 from toint, which the short cast turns into -2.
                        short x = (short) toint(Int4);
                        Int4[0] = buf[i++];		// retrieve relative Y
                        Int4[1] = buf[i++];
                        Int4[2] = 0;
                        Int4[3] = 0;
                        short y = (short) toint(Int4);
                        seq = buf[i++];	// retrieve seq #

                        // The base is read as unsigned before the signed offset is added. Example:
                        // base X 1000 plus offset -2 gives raw 998, that is frac 6 and physical
                        // position 124.
                        tmpPosX = toUnsigned32(baseX) + x;
                        tmpPosY = toUnsigned32(baseY) + y;

                        frac_x = (int) (tmpPosX & 7);
                        frac_y = (int) (tmpPosY & 7);
                        if (patPhysical2Logical(tmpPosX>>3, tmpPosY>>3, 0) < 0) {
                            LOG.e(TAG, "[HidHandleMessage] Not supported pattern-4");
                            return;
                        }
                        onCoord(System.currentTimeMillis(), oullPage,(short) ((ousLogicalX << 3) | frac_x), (short) ((ousLogicalY << 3) | frac_y), fsr, seq);
                    }
                    else {
                        // This break leaves the while loop rather than a switch, so everything
                        // after an unknown entry type is ignored.
                        break;
                    }

                    // in case of OOM error....
                    Thread.sleep(1);
                }	// end of while
            }
            break;

            // parseInputData only passes ids that have a case above, so this branch just logs ids
            // coming from other callers.
            default:
                Log.e(TAG, "[HidHandleMessage] Invalid HID Report type" + " =========================>" + inputReportId);
                Thread.sleep(1);
                break;

        }


    }
    /**
     * Pause flag that run() reads under m_pauseLock; onPause sets it, and onResume and initState
     * clear it.
     */
    private boolean paused = false;
    /**
     * Page layout for a segment group: page count, page width and page height. The constructor
     * ignores its arguments, so every field starts at 0 and is assigned afterwards.
     */
    public class SegmentSzie
    {
        int pages=0;
        int pageWidth=0;
        int pageHeight=0;

        SegmentSzie(int pages, int pageWidth, int pageHeight)
        {

        }
    }

    /**
     * Only entries 0 to 31 are ever filled; every other index stays null, which setPageLayout
     * treats as having no layout.
     */
    SegmentSzie segmentSizes[] = new SegmentSzie[100];
    /**
     * Rows of {exclusive upper bound on segment % 48, page count, page size}, in ascending order
     * of bound. setPageLayout takes the first row whose bound exceeds the remainder; since the
     * last bound is 48 and the remainder is at most 47, some row always matches.
     */
    private static final short pageLayoutTable[][] = { {29,108,1064},{31,108,422},{33,108,776},{37,108,1465},{41,108,2044},{46,139,4031},{48,128,8192} };
    /**
     * Maps each segment index below its length of 192 entries to an index into segmentSizes;
     * setPageLayout uses it only for those segments.
     */
    private static final byte  pageSizeTable[]={
            1,22,19,24,21,18,32,25,22,32,
            32,32,32,14,5,28,15,10,5,28,
            7,2,2,31,0,11,18,6,6,27,
            17,13,8,20,12,2,16,29,12,30,
            9,18,3,20,23,18,18,18,2,32,
            2,5,2,28,2,32,32,32,32,32,
            26,5,28,32,32,32,32,32,32,32,
            28,28,2,2,5,5,32,32,32,32,
            32,2,2,2,2,2,2,2,2,2,
            2,5,5,5,5,5,4,32,32,32,
            32,32,32,32,32,32,32,32,32,32,
            26,5,28,32,32,32,32,32,32,32,
            32,32,32,32,32,32,32,32,32,32,
            32,32,32,32,32,32,32,32,32,32,
            32,32,32,32,2,2,2,2,2,2,
            2,2,2,2,28,28,28,28,28,28,
            28,28,31,31,31,31,31,31,2,2,
            2,2,2,32,32,32,32,32,32,32,
            32,32,32,32,32,32,32,32,32,32,
            32,32 };

    /**
     * Fills segmentSizes entries 0 to 31 with the same values that setPageLayout writes on every
     * call.
     */
    private void initSegmentSizes() {
        for(int j = 0 ;j< 32;j++){
            segmentSizes[j]=new SegmentSzie(0,0,0);
        }

        segmentSizes[ 0].pages = 40;  segmentSizes[ 0].pageWidth = 2700; segmentSizes[ 0].pageHeight = 2700;
        segmentSizes[ 1].pages = 64;  segmentSizes[ 1].pageWidth = 8192; segmentSizes[ 1].pageHeight = 8192;
        segmentSizes[ 2].pages = 256; segmentSizes[ 2].pageWidth = 1330; segmentSizes[ 2].pageHeight = 2389;
        segmentSizes[ 3].pages = 256; segmentSizes[ 3].pageWidth = 1092; segmentSizes[ 3].pageHeight = 2065;
        segmentSizes[ 4].pages = 2517;segmentSizes[ 4].pageWidth = 1666; segmentSizes[ 4].pageHeight = 1621;
        segmentSizes[ 5].pages = 32;  segmentSizes[ 5].pageWidth = 2164; segmentSizes[ 5].pageHeight = 2852;
        segmentSizes[ 6].pages = 128; segmentSizes[ 6].pageWidth = 958;  segmentSizes[ 6].pageHeight = 2065;
        segmentSizes[ 7].pages = 1024;segmentSizes[ 7].pageWidth = 558;  segmentSizes[ 7].pageHeight = 357;
        segmentSizes[ 8].pages = 32;  segmentSizes[ 8].pageWidth = 708;  segmentSizes[ 8].pageHeight = 916;
        segmentSizes[ 9].pages = 32;  segmentSizes[ 9].pageWidth = 1344; segmentSizes[ 9].pageHeight = 2399;
        segmentSizes[10].pages = 256; segmentSizes[10].pageWidth = 1354; segmentSizes[10].pageHeight = 1202;
        segmentSizes[11].pages = 256; segmentSizes[11].pageWidth = 1213; segmentSizes[11].pageHeight = 1070;
        segmentSizes[12].pages = 32;  segmentSizes[12].pageWidth = 822;  segmentSizes[12].pageHeight = 1070;
        segmentSizes[13].pages = 256; segmentSizes[13].pageWidth = 708;  segmentSizes[13].pageHeight = 916;
        segmentSizes[14].pages = 32;  segmentSizes[14].pageWidth = 404;  segmentSizes[14].pageHeight = 1004;
        segmentSizes[15].pages = 128; segmentSizes[15].pageWidth = 908;  segmentSizes[15].pageHeight = 1584;
        segmentSizes[16].pages = 16;  segmentSizes[16].pageWidth = 431;  segmentSizes[16].pageHeight = 555;
        segmentSizes[17].pages = 128; segmentSizes[17].pageWidth = 1895; segmentSizes[17].pageHeight = 1566;
        segmentSizes[18].pages = 512; segmentSizes[18].pageWidth = 8192; segmentSizes[18].pageHeight = 8192;
        segmentSizes[19].pages = 32;  segmentSizes[19].pageWidth = 798;  segmentSizes[19].pageHeight = 1046;
        segmentSizes[20].pages = 256; segmentSizes[20].pageWidth = 1344; segmentSizes[20].pageHeight = 2346;
        segmentSizes[21].pages = 1024;segmentSizes[21].pageWidth = 512;  segmentSizes[21].pageHeight = 512;
        segmentSizes[22].pages = 3114;segmentSizes[22].pageWidth = 2693; segmentSizes[22].pageHeight = 2226;
        segmentSizes[23].pages = 256; segmentSizes[23].pageWidth = 1344; segmentSizes[23].pageHeight = 2345;
        segmentSizes[24].pages = 32;  segmentSizes[24].pageWidth = 1202; segmentSizes[24].pageHeight = 1354;
        segmentSizes[25].pages = 128; segmentSizes[25].pageWidth = 1068; segmentSizes[25].pageHeight = 3077;
        segmentSizes[26].pages = 256; segmentSizes[26].pageWidth = 1330; segmentSizes[26].pageHeight = 2601;
        segmentSizes[27].pages = 32;  segmentSizes[27].pageWidth = 1770; segmentSizes[27].pageHeight = 2709;
        segmentSizes[28].pages = 32;  segmentSizes[28].pageWidth = 4264; segmentSizes[28].pageHeight = 4952;
        segmentSizes[29].pages = 32;  segmentSizes[29].pageWidth = 916;  segmentSizes[29].pageHeight = 1783;
        segmentSizes[30].pages = 32;  segmentSizes[30].pageWidth = 1092; segmentSizes[30].pageHeight = 2065;
        segmentSizes[31].pages = 10;  segmentSizes[31].pageWidth = 3064; segmentSizes[31].pageHeight = 4864;
    }

    /**
     * Chooses the page layout for a segment and writes it to olNbrPages, olPageWidth and
     * olPageHeight, which are reset to 0 at the start of each call. Only sub-block 0 is accepted.
     * Segments 0-191 go through pageSizeTable and segmentSizes, 192-287 use fixed ranges, and
     * 1152-2255 use pageLayoutTable by segment % 48. Any other segment, or a table entry with no
     * layout, returns false.
     */
    private boolean setPageLayout(int subBlock, int segment) {
        olNbrPages = 0;
        olPageWidth = 0;
        olPageHeight = 0;
        int i = 0;
        int mod = 0;
        if(subBlock == 0){
            if(segment < pageSizeTable.length) {
                int pageSizeIndex = pageSizeTable[segment];
                // The 32 entries are rebuilt on every call before the lookup, so segmentSizes
                // holds these values at this point.
                for(int j = 0 ;j< 32;j++){
                    segmentSizes[j]=new SegmentSzie(0,0,0);

                }

                segmentSizes[ 0].pages = 40;  segmentSizes[ 0].pageWidth = 2700; segmentSizes[ 0].pageHeight = 2700;
                segmentSizes[ 1].pages = 64;  segmentSizes[ 1].pageWidth = 8192; segmentSizes[ 1].pageHeight = 8192;
                segmentSizes[ 2].pages = 256; segmentSizes[ 2].pageWidth = 1330; segmentSizes[ 2].pageHeight = 2389;
                segmentSizes[ 3].pages = 256; segmentSizes[ 3].pageWidth = 1092; segmentSizes[ 3].pageHeight = 2065;
                segmentSizes[ 4].pages = 2517;segmentSizes[ 4].pageWidth = 1666; segmentSizes[ 4].pageHeight = 1621;
                segmentSizes[ 5].pages = 32;  segmentSizes[ 5].pageWidth = 2164; segmentSizes[ 5].pageHeight = 2852;
                segmentSizes[ 6].pages = 128; segmentSizes[ 6].pageWidth = 958;  segmentSizes[ 6].pageHeight = 2065;
                segmentSizes[ 7].pages = 1024;segmentSizes[ 7].pageWidth = 558;  segmentSizes[ 7].pageHeight = 357;
                segmentSizes[ 8].pages = 32;  segmentSizes[ 8].pageWidth = 708;  segmentSizes[ 8].pageHeight = 916;
                segmentSizes[ 9].pages = 32;  segmentSizes[ 9].pageWidth = 1344; segmentSizes[ 9].pageHeight = 2399;
                segmentSizes[10].pages = 256; segmentSizes[10].pageWidth = 1354; segmentSizes[10].pageHeight = 1202;
                segmentSizes[11].pages = 256; segmentSizes[11].pageWidth = 1213; segmentSizes[11].pageHeight = 1070;
                segmentSizes[12].pages = 32;  segmentSizes[12].pageWidth = 822;  segmentSizes[12].pageHeight = 1070;
                segmentSizes[13].pages = 256; segmentSizes[13].pageWidth = 708;  segmentSizes[13].pageHeight = 916;
                segmentSizes[14].pages = 32;  segmentSizes[14].pageWidth = 404;  segmentSizes[14].pageHeight = 1004;
                segmentSizes[15].pages = 128; segmentSizes[15].pageWidth = 908;  segmentSizes[15].pageHeight = 1584;
                segmentSizes[16].pages = 16;  segmentSizes[16].pageWidth = 431;  segmentSizes[16].pageHeight = 555;
                segmentSizes[17].pages = 128; segmentSizes[17].pageWidth = 1895; segmentSizes[17].pageHeight = 1566;
                segmentSizes[18].pages = 512; segmentSizes[18].pageWidth = 8192; segmentSizes[18].pageHeight = 8192;
                segmentSizes[19].pages = 32;  segmentSizes[19].pageWidth = 798;  segmentSizes[19].pageHeight = 1046;
                segmentSizes[20].pages = 256; segmentSizes[20].pageWidth = 1344; segmentSizes[20].pageHeight = 2346;
                segmentSizes[21].pages = 1024;segmentSizes[21].pageWidth = 512;  segmentSizes[21].pageHeight = 512;
                segmentSizes[22].pages = 3114;segmentSizes[22].pageWidth = 2693; segmentSizes[22].pageHeight = 2226;
                segmentSizes[23].pages = 256; segmentSizes[23].pageWidth = 1344; segmentSizes[23].pageHeight = 2345;
                segmentSizes[24].pages = 32;  segmentSizes[24].pageWidth = 1202; segmentSizes[24].pageHeight = 1354;
                segmentSizes[25].pages = 128; segmentSizes[25].pageWidth = 1068; segmentSizes[25].pageHeight = 3077;
                segmentSizes[26].pages = 256; segmentSizes[26].pageWidth = 1330; segmentSizes[26].pageHeight = 2601;
                segmentSizes[27].pages = 32;  segmentSizes[27].pageWidth = 1770; segmentSizes[27].pageHeight = 2709;
                segmentSizes[28].pages = 32;  segmentSizes[28].pageWidth = 4264; segmentSizes[28].pageHeight = 4952;
                segmentSizes[29].pages = 32;  segmentSizes[29].pageWidth = 916;  segmentSizes[29].pageHeight = 1783;
                segmentSizes[30].pages = 32;  segmentSizes[30].pageWidth = 1092; segmentSizes[30].pageHeight = 2065;
                segmentSizes[31].pages = 10;  segmentSizes[31].pageWidth = 3064; segmentSizes[31].pageHeight = 4864;

                // index 32 in the table marks a segment without a layout
                if(segmentSizes[pageSizeIndex] != null && segmentSizes[pageSizeIndex].pages > 0) {
                    olNbrPages =  segmentSizes[pageSizeIndex].pages;
                    olPageWidth = segmentSizes[pageSizeIndex].pageWidth;
                    olPageHeight =  segmentSizes[pageSizeIndex].pageHeight;
                }
                else {
                    return false;
                }
            }
            else if(segment >= 192 && segment < 288) {
                // Ranges 48 apart share a layout: 192-215 with 240-263, 216-227 with 264-275, and
                // 228-239 with 276-287.
                if((segment >= 192 && segment <= 215) || (segment >= 240 && segment <= 263) ){
                    olNbrPages = 256;
                    olPageWidth = 1330;
                    olPageHeight = 2389;
                }
                else if((segment >= 216 && segment <= 227) || (segment >= 264 && segment <= 275)){
                    olNbrPages = 32;
                    olPageWidth = 4264;
                    olPageHeight = 4952;
                }
                else if((segment >= 228 && segment <= 239) || (segment >= 276 && segment <= 287)){
                    olNbrPages = 32;
                    olPageWidth = 2164;
                    olPageHeight = 2852;
                }
            }
            else if(segment >= 1152 && segment < 2256) {
                // segment % 48 is the segment's column in a 48-wide grid, because
                // patPhysical2Logical builds the index as row*48+column. Example: segment 1160
                // leaves 8, which is below 29, so the first row gives 108 pages.
                mod = (segment % 48);
                for (i = 0; i < 7; i += 1)
                {
                    if (mod < pageLayoutTable[i][0])
                    {
                        olNbrPages = pageLayoutTable[i][1];
                        olPageWidth = pageLayoutTable[i][2];
                        olPageHeight = pageLayoutTable[i][2];
                        break;
                    }
                }
            }
            else {
                return false;
            }
        }
        else if(subBlock > 0){
            return false;
        }
        else {
            return false;
        }
        return true;
    }
    /**
     * Splits a physical pattern position into segment, page and in-page offset. The bits above bit
     * 23 of X and Y pick the segment column and row, and the low 23 bits are offsets inside the
     * segment. Pages stack vertically by page height, while horizontally they are grouped into
     * blocks of olNbrPages pages. Returns 0 and fills oullPage, ousLogicalX and ousLogicalY, or
     * returns -2 with all three zeroed when setPageLayout rejects the segment.
     */
    public int  patPhysical2Logical( long iulX, long iulY, long mode)
    {
        long iul2bitX = (iulX >> 23);
        long iul2bitY = (iulY >> 23);
        long iulSegIdx = (iul2bitY * 48 + iul2bitX);
        long was_ul_x = iulX & 0x7FFFFF;
        long was_ul_y = iulY & 0x7FFFFF;

        long was_page,was_pages_x,was_block,was_page_y,was_page_x;
        int ui_page_width,ui_page_height,ui_xl,ui_yl;
        boolean bSegOK = false;
        bSegOK = setPageLayout((int)mode, (int)iulSegIdx);

        if(bSegOK)
        {
            was_pages_x = olNbrPages;
            ui_page_width = olPageWidth;
            ui_page_height = olPageHeight;

            // Example with segment 192 (row 4, column 0), which has 256 pages of 1330 by 2389. X
            // offset 3000 and Y offset 5000 give page_y 2, page_x 0, block 0, page 3000 and ui_xl
            // 2, hence logical X 340 and logical Y 222.
            was_page_y =  (was_ul_y / ui_page_height); // calculate y offset
            was_page_x =  (was_ul_x / (was_pages_x * ui_page_width)); // calculate x offset
            was_block =  (was_pages_x * was_page_x); // block size
            was_page =  (was_ul_x - was_block * ui_page_width);  // page remainder
            ui_xl = ((int) (was_page / ui_page_width));
            ui_yl = ((int) (was_page_y));
            oullPage = 0;
            // Packs mode at bit 52, segment at bit 40, page row at bit 24, block at bit 12 and
            // page in block at bit 0; the example above gives (192 << 40) | (2 << 24) | 2.
            oullPage = (mode << 52) | (iulSegIdx << 40) | (was_page_y << 24) | (was_page_x << 12) | ui_xl;
            ousLogicalX = ((int)  (was_page - (ui_page_width * (ui_xl))));
            ousLogicalY = ((int) (was_ul_y - (ui_page_height * (ui_yl))));

            return 0;
        }
        else{
            oullPage = 0;
            ousLogicalX = 0;
            ousLogicalY = 0;
        }
        return -2;
    }



    /**
     * Hook called first for every report. It is empty here and non-final, so a subclass can
     * inspect the payload.
     */
    public void print_buffer(PGPen.PEN_TYPE type, byte inputReportId, byte reportId, byte[] buf) throws Exception
    {
    }

    /**
     * Splits one raw read into reports and returns how many trailing bytes were left unparsed for
     * the next read. A report starts with 0xA1 or 0xB1, followed by an id whose payload length is
     * its table size minus one; other leading bytes are skipped one at a time. Example: A1 0E plus
     * ten payload bytes (12 bytes) parses fully and returns 0. With only eight payload bytes, it
     * returns 10: the header plus the partial payload.
     */
    protected int parseInputData(byte inputBuffer[], int len) {
        int pos = 0;
        boolean found = true;
        Hashtable<Byte, Integer> supportedReportCodes = getSupportedReportCodes();
        LOG.d(TAG, "[parseInputData] #### input length : "+ len);

        LOG.d(TAG, "[parseInputData] #### Input Data dump :" + getHexString(inputBuffer, 0, len));

        // Two bytes or fewer cannot hold a header, an id and a payload, so they are handed back
        // whole.
        if( len <= 2 ) {
            LOG.e(TAG, "[parseInputData] #### just return remaining data less than 2");
            return len;
        }

        LOG.d(TAG, "[parseInputData] #### -------------------------------------------");

        do {

            byte inputReportId = inputBuffer[pos++];
            byte id = 0;
            int nByteNeeded = 0;
            byte[] buffer;

            len--;

            switch(inputReportId) {
                // HID report headers
                case (byte) 0xA1:
                case (byte) 0xB1:
                    if (len < 1) {
                        // header incomplete, keep it for the next read
                        len += 1;
                        found = false;
                        break;
                    }
                    id = inputBuffer[pos++];
                    len--;

                    LOG.d(TAG, "[parseInputData] #### report id : "+ ByteUtils.UNSIGNED16(id));
                    if(supportedReportCodes.containsKey(id)) {

                        nByteNeeded = supportedReportCodes.get(id);
                        nByteNeeded = nByteNeeded-1;
                        LOG.d(TAG, "[parseInputData] #### needed Bytes : "+nByteNeeded);

                        // The check against the array length keeps a len that overstates the
                        // buffer from causing an out-of-range copy.
                        if (len < nByteNeeded || pos + nByteNeeded > inputBuffer.length) {
                            // report incomplete, keep it with its header for the next read
                            len += 2;
                            found = false;
                            break;
                        }

                        Integer size = Integer.valueOf(nByteNeeded);

                        if( ! m_readBuffers.containsKey(size)) {
                            m_readBuffers.put(size, new byte[size]);
                        }
                        buffer = m_readBuffers.get(size);
                        System.arraycopy(inputBuffer, pos, buffer, 0, nByteNeeded);

                        try {
                            LOG.d(TAG, "[parseInputData] #### HidHandleMessage : "+ ByteUtils.UNSIGNED16(inputReportId)+" ReportId:"+ByteUtils.UNSIGNED16(id) );
                            LOG.d(TAG, "[parseInputData] #### buffer dump :" + getHexString(buffer, 0, nByteNeeded));
                            // Always decoded as ADP_601, so startAt is 0 for every report parsed
                            // here.
                            HidHandleMessage( PGPen.PEN_TYPE.ADP_601, inputReportId, id, buffer );
                            len -= nByteNeeded;
                            pos += nByteNeeded;
                        }
                        catch(Exception ex) {
                            Log.e(TAG, "[parseInputData] #### HidHandleMessage:exception:" + ex.getMessage());
                            // Any exception from decoding, including "Abnormal USB State", drops
                            // the rest of this read and stops here. It never reaches run(), so it
                            // never counts toward MAX_RETRY.
                            len = 0;
                            found = false;
                        }
                    }
                    else {
                        Log.e(TAG, "[parseInputData] #### remain data may be padding : remained: "+len);
                        // in case when incorrect reportid comes
                        // avoids infinite recursive calls with same data
                        len = 0;
                    }
                    break;
                default:
                    // not a report header, skip this byte
                    break;
            }
        } while(len > 0 && found == true);
        // len always equals the number of bytes after the last consumed one, so run() can take the
        // tail from the end of what it read.
        return len;
    }

    /**
     * Opens the control channel, first with a secure socket unless m_secureflag is set, falling
     * back to an insecure one. The interrupt channel is then opened in whichever mode the control
     * channel ended up using. Output goes through the control socket and input comes from the
     * interrupt socket. Failures of the insecure control attempt, the interrupt socket or its
     * stream are rethrown, so the method either returns true or throws.
     */
    protected boolean setupConnection() throws Exception {
        Log.d(TAG, "HID:CONNECT ..... setupConnection() entered ~~~~~~~~~~~~~~~~");

        boolean bSucceed = false;
        if (!m_secureflag) {
            try {
                Log.e(TAG, "HID:CONNECT ..... 1) try to connect to  == HIDP_CONTROL_CHANNEL == with secure mode");
                Log.d(TAG, "HID:CONNECT ..... ..... createLCAPSocket()");
                m_controlSocket = createLCAPSocket(0x11); // control

                Log.d(TAG, "HID:CONNECT ..... ..... connect()");
                m_controlSocket.connect();
                // Recorded so that the interrupt channel later uses the secure factory as well.
                bSucceed = true;
            } catch (Exception e) {
                Log.e(TAG, "HID:CONNECT ..... ..... exception-1:" + e.getMessage());
                closeSocket(m_controlSocket);
                m_controlSocket = null;
                bSucceed = false;
            }
        }

        if (m_controlSocket == null) {
            try {
                Log.e(TAG, "HID:CONNECT ..... 2) try to connect to  == HIDP_CONTROL_CHANNEL == with non-secure mode");

                Log.d(TAG, "HID:CONNECT ..... ..... createInsecureLCAPSocket()");
                m_controlSocket = createInsecureLCAPSocket(0x11); // control

                Log.d(TAG, "HID:CONNECT ..... ..... connect()");
                m_controlSocket.connect();
            } catch (Exception e) {
                Log.e(TAG, "HID:CONNECT ..... ..... exception-2:" + e.getMessage());
                closeSocket(m_controlSocket);
                m_controlSocket = null;
                throw e;
            }
        }

        Log.e(TAG, "HID:CONNECT ..... 3) getOutputStream to HIDP_CONTROL_CHANNEL");
        mOutputstream = null;
        mOutputstream = m_controlSocket.getOutputStream();
        if(mOutputstream == null) {
            Log.e(TAG, "HID:CONNECT ..... ..... outputstream is null ");
        }

        Log.e(TAG, "HID:CONNECT ..... 4) try to createInsecureLCAPSocket of == HIDP_INTERRUPT_CHANNEL ==");
        try {
            Log.d(TAG, "HID:CONNECT ..... ..... createLCAPSocket()");
            if (bSucceed)
                m_interruptSocket = createLCAPSocket(0x13);
            else
                m_interruptSocket = createInsecureLCAPSocket(0x13);

            Log.d(TAG, "HID:CONNECT ..... ..... connect()");
            m_interruptSocket.connect();
        } catch (Exception e){
            Log.e(TAG, "HID:CONNECT ..... ..... exception-3:" + e.getMessage());
            throw e;
        }

        Log.e(TAG, "HID:CONNECT ..... 5) getInputStream to interrupt HIDP_INTERRUPT_CHANNEL");
        try {
            mInputstream = m_interruptSocket.getInputStream();
            if(mInputstream == null) {
                Log.e(TAG, "HID:CONNECT ..... .....  m_input is null ");
            }
        }
        catch(IOException e) {
            Log.e(TAG, "HID:CONNECT ..... ..... exception-4:" + e.getMessage());
            throw e;
        }
        // Re-enables the run loop and clears pause, undoing the state a previous disconnect left
        // behind.
        initState();

        Log.e(TAG, "HID:CONNECT ..... setupConnection() leaved ~~~~~~~~~~~~~~~~");
        return true;
    }

    /**
     * Null-tolerant close used when a connect attempt fails; close errors are ignored because the
     * socket is discarded anyway.
     */
    private static void closeSocket(BluetoothSocket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
        }
    }

    protected void usbWriteReport(byte[] writeBuffer, int length){

    }

    /**
     * Maps the raw force byte onto a reversed scale: 160 minus the value read through
     * ByteUtils.UNSIGNED16, times 0.7875, rounded half up. Raw 0 gives 126, raw 80 gives 63 and
     * raw 159 gives 1, while anything above 0x9F gives 0.
     */
    protected byte utilForceAdjust(byte rawValue) {
        final int FSR_MAX                = 160;
        short value = ByteUtils.UNSIGNED16(rawValue);

        if (value > 0x9F)	{
            return 0;
        }
        else	{
            return (byte)(int)((float)((FSR_MAX - value) * 0.7875) + 0.5);
        }
    }

    /**
     * Reports the connection and starts the reader thread on this object. Call it only after
     * setupConnection has set the input stream, because run() reads from it at once; the priority
     * is raised only after start.
     */
    public int onConnected() {
        LOG.d(TAG, "HID:CONNECT - onConnected()");
        dataListener.onConnectState(PenCommand.PEN_CONNECT_STATE.STATE_CONNECTED, PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_NONE);

        // create thread to read HID messages
        Thread thread = new Thread(this);
        thread.start();
        thread.setPriority(Thread.MAX_PRIORITY);

        return 0;
    }

    public int onBatteryStatus(byte i) {
        LOG.d(TAG, "HID:CONNECT - onBatteryStatusUpdated() "+i);
        dataListener.onBatteryStatus(i);
        return 0;
    }

    /**
     * Forwards the failure reason to the listener; sockets and flags are left untouched.
     */
    @Override
    public void OnConnectFailed(PenCommand.PEN_CONNECT_FAILURE_CODE i) {
        LOG.d(TAG, "HID:CONNECT - onConnectFailed() " + i.toString());
        dataListener.onConnectState(PenCommand.PEN_CONNECT_STATE.STATE_CONNECT_FAILED, i);
    }

    /**
     * Tells the listener and clears the run flag, so the reader loop ends at its next check.
     */
    @Override
    public void OnDisconnected(PenCommand.PEN_CONNECT_FAILURE_CODE i) {
        LOG.d(TAG, "HID:CONNECT - onDisconnected()");
        dataListener.onConnectState(PenCommand.PEN_CONNECT_STATE.STATE_DISCONNECTED, i);

        m_runflag = false;
    }

    /**
     * Subtracts 255 from both coordinates and passes false as the last argument, so 323 reaches
     * the listener as 68. The subtraction is done in int and cast back to short, so inputs below
     * 255 arrive negative.
     */
    public int onCoord(long nTimeStam, long lIID, short usLX, short usLY, byte nFSR, byte nSEQ) {
        LOG.i(TAG, "[SDK_601]onCoord]" + " T:" + nTimeStam + " P: "+ lIID + " X: "+usLX+" Y: "+usLY + " F: "+nFSR);
        dataListener.onCoord(nTimeStam, lIID, (short)(usLX-255), (short)(usLY-255), nFSR, nSEQ,  false);
        return 0;
    }

    /**
     * Pass-through to the listener; the reason is the 0-4 status code from a no-position report.
     */
    public int onNoCoord(short usReason, byte nSEQ) {
        LOG.d(TAG, "[SDK_601]onNoCoord]");
        dataListener.onNoCoord(usReason, nSEQ);
        return 0;
    }

    public int onPendown(byte nSEQ) {
        LOG.d(TAG, "[SDK_601]onPendown]");
        dataListener.onPendown(nSEQ);
        return 0;
    }

    public int onPenup(byte nSEQ) {
        LOG.d(TAG, "[SDK_601]onPenup]");
        dataListener.onPenup(nSEQ);
        return 0;
    }

    /**
     * Forwards pen info to the listener with the ids cast to short, so ids above 0x7FFF arrive
     * negative, together with a fixed "unknown" string and 0.
     */
    public int onNewSession(long nTimeStam, int m_nVID, int m_nPID, String m_bPEN_REVForPenCommand) {
        LOG.d(TAG, "[SDK_601]onNewSession]");

        LOG.d(TAG, "[SDK_601]onNewSession] nTimeStam = "+nTimeStam+" : vid = "+m_nVID +" : pid = "+ m_nPID+" : serial = "+m_bPEN_REVForPenCommand );
        dataListener.onPenInfo(nTimeStam, (short)m_nVID, (short)m_nPID, m_bPEN_REVForPenCommand, "unknown", (byte) 0);
        return 0;
    }

    /**
     * Writes a slice of the buffer to the control channel and flushes it. It does nothing while
     * the output stream is null, and it prints and swallows an IOException, so senders cannot tell
     * whether a report went out.
     */
    protected void sendDataViaBluetooth(byte[] buf, int off, int len) {
        try {
            LOG.d(TAG, "[SDK_601]onSendBluetoothData] data:"+ buf.toString());

            if(mOutputstream == null)
                return;

            mOutputstream.write(buf, off, len);
            mOutputstream.flush();

        } catch (IOException e1) {
            e1.printStackTrace();
            Log.d(TAG, "[SDK_601]onSendBluetoothData] Error:"+ buf.toString());
        }
    }

    /**
     * Clears the pause flag under the lock and wakes one thread waiting on it, which lets run()
     * continue reading.
     */
    protected void onResume() {
        synchronized (m_pauseLock) {
            paused = false;
            Log.d(TAG, "[AIDL] onResume() - pause flag --> " + paused);
            m_pauseLock.notify();
            Log.d(TAG, "[AIDL] ..... m_pauseLock");
        }
    }

    /**
     * Sets the flag under the lock. run() checks it only before each read, so a read that is
     * already blocked completes first.
     */
    protected void onPause() {
        synchronized (m_pauseLock) {
            paused = true;
            Log.d(TAG, "[AIDL] onPause() - pause flag --> " + paused);
        }
    }

    /**
     * Reader loop: waits while paused, reads into the 96-byte buffer after any leftover bytes,
     * lets parseInputData consume whole reports, and moves the unparsed tail to the front for the
     * next read. Each successful read resets the failure count, and more than MAX_RETRY
     * consecutive exceptions disconnect through notifyError.
     */
    @Override
    public void run() {
        byte[] tmpBuf = new byte[96];
        int nLength = 0;

        LOG.e(TAG, "[AIDL:Thread] run() - start thread");

        int count = 0;
        while(m_runflag) {
            try {
                synchronized (m_pauseLock) {
                    while (paused) {
                        try {
                            Log.e(TAG, "[AIDL] #### wait for m_pauseLock.................");
                            m_pauseLock.wait();
                            Log.e(TAG, "[AIDL] #### got m_pauseLock .....................");
                        } catch (Exception e) {
                            Log.e(TAG, "[AIDL] #### wait:exception:" + e.getMessage());
                        }
                    }
                }

                // Checked after waking, so a disconnect during a pause ends the thread without
                // another read.
                if( m_runflag == false ) {
                    break;
                }

                // unparsed bytes from the previous read stay at the start of the buffer
                int nRead = mInputstream.read(tmpBuf, nLength, tmpBuf.length - nLength) + nLength;
                // A successful read resets the failure count, so only consecutive exceptions can
                // reach MAX_RETRY.
                count = 0;

                LOG.d(TAG, "[AIDL] #### ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                LOG.d(TAG, "[AIDL] #### parseInputData start: read " + nRead);
                nLength = parseInputData(tmpBuf, nRead);
                LOG.d(TAG, "[AIDL] #### parseInputData end: unparsed " + nLength);
                LOG.d(TAG, "[AIDL] #### ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");

                if (nLength < 0)
                    nLength = 0;

                // A tail of 86 bytes or more is dropped, so every read has at least 11 free bytes
                // in the 96-byte buffer.
                if( nLength >= 86 )
                    nLength = 0;

                // Moves the last nLength bytes to the front, e.g. with nRead 40 and nLength 10,
                // bytes 30 to 39 move to 0 to 9. When nothing was consumed, the tail is already in
                // place.
                if( nLength > 0 && nRead != nLength ) {
                    System.arraycopy(tmpBuf, nRead - nLength, tmpBuf, 0, nLength);
                }
            } catch (Exception e) {
                count++;
                if (count > MAX_RETRY) {
                    Log.e(TAG, "[AIDL] #### exception:" + e.getMessage());
                    notifyError(e);
                    m_runflag = false;
                }
            }
        }
        LOG.e(TAG, "[AIDL] run() - exited thread");
    }

    /**
     * Formats buffer from st up to but not including end as two lowercase hex digits and a space
     * per byte, e.g. {0x0A, 0xFF} gives "0a ff "; end must not exceed the array length.
     */
    public String getHexString(byte[] buffer, int st, int end){
        StringBuilder strbld= new StringBuilder();

        for (int i = st; i < end; i ++){
            if ((buffer[i] & 0xff) < 16){
                strbld.append("0");
            }
            strbld.append(Integer.toHexString((buffer[i] & 0xff)));
            strbld.append(" ");
        }
        return strbld.toString();
    }

    /**
     * Builds an unconnected L2CAP socket (type 3, as L2CAP_SOCKET_TYPE notes) for the stored
     * device and the given PSM through the reflected constructor. It passes -1 as the second
     * argument, false for both booleans and no UUID. An exception thrown inside the constructor is
     * unwrapped from InvocationTargetException; m_bluetooth_device must already be set by
     * penConnectReq.
     */
    public BluetoothSocket createInsecureLCAPSocket(int paramInt) throws Exception {
        if (socketConstructor == null) {
            throw new NoSuchMethodException("new BluetoothSocket");
        }
        try {
            return (BluetoothSocket) socketConstructor.newInstance(Integer.valueOf(3), Integer.valueOf(-1), Boolean.valueOf(false), Boolean.valueOf(false), this.m_bluetooth_device, Integer.valueOf(paramInt), null);
        } catch (InvocationTargetException localInvocationTargetException) {
            if ((localInvocationTargetException.getCause() instanceof Exception)) {
                throw ((Exception) localInvocationTargetException.getCause());
            }
            throw localInvocationTargetException;
        }
    }

    /**
     * Same as createInsecureLCAPSocket, except that both boolean arguments are true;
     * setupConnection tries this variant first.
     */
    public BluetoothSocket createLCAPSocket(int paramInt) throws Exception {
        if (socketConstructor == null) {
            throw new NoSuchMethodException("new BluetoothSocket");
        }
        try {
            return (BluetoothSocket) socketConstructor.newInstance(Integer.valueOf(3), Integer.valueOf(-1), Boolean.valueOf(true), Boolean.valueOf(true), this.m_bluetooth_device, Integer.valueOf(paramInt), null);
        } catch (InvocationTargetException localInvocationTargetException) {
            if ((localInvocationTargetException.getCause() instanceof Exception)) {
                throw ((Exception) localInvocationTargetException.getCause());
            }
            throw localInvocationTargetException;
        }
    }

    /**
     * Filled lazily by getSupportedReportCodes and then reused for the object's lifetime.
     */
    private Hashtable<Byte, Integer> reportCodeSizes = null;
    /**
     * Last remaining-battery level from a device event report.
     */
    public byte m_battery_per = 0;
    /**
     * Selects the output format: ADP_601 writes over Bluetooth with the 0x52 prefix, while TDN_101
     * and PGD_601 go through usbWriteReport without it. Set by initialize.
     */
    protected PEN_TYPE m_penType = PEN_TYPE.UNKNOWN_PEN;
    /**
     * Outputs of setPageLayout for the current segment, reset to 0 at the start of each call.
     */
    public int olNbrPages = 0;
    public int olPageWidth = 0;
    public int olPageHeight = 0;

    /**
     * Builds the id-to-size table on first use. Because sizes include the id byte, parseInputData
     * copies size minus one bytes, and an id missing from the table ends parsing of the current
     * read.
     */
    protected Hashtable<Byte, Integer> getSupportedReportCodes() {

        if(reportCodeSizes == null) {
            // key : report id
            // value : report size including report id
            reportCodeSizes = new Hashtable<Byte, Integer>();
            reportCodeSizes.put(MULTI_POSITION_REPORT_ID, 35);
            reportCodeSizes.put(DEVICE_EVENT_REPORT_ID,3);
            reportCodeSizes.put(DEVICE_INFO_REPORT_ID, 25);
            reportCodeSizes.put(DEVICE_REQUEST_REPORT_ID,4);
            reportCodeSizes.put(DEVICE_POSITION_REPORT_ID,11);
            reportCodeSizes.put(NO_POSITION_REPORT_ID,3);
            reportCodeSizes.put(MULTI_COORD_REPORT_ID,46);
        }

        return reportCodeSizes;
    }


    /**
     * Resets per-connection state before a new connect: device info, discard flag, session flag,
     * run flag and retry budget. seqNumber is left as it is, to be set by the pen's next
     * request-to-send.
     */
    public void initialize(PEN_TYPE pentype) {
        m_penType = pentype;

        deviceInfoReceived = false;
        discardEvent = false;
        m_bNewSession=false;
        m_runflag = true;
        retryCount = 10;
    }

    public boolean isRunning() {
        return m_runflag;
    }

    /**
     * Answers an ack request: code 2 acknowledges up to seq and code 3 asks for a resend, while
     * forceAck forces code 2. ADP_601 sends 0x52, 0x14, code, seq over Bluetooth; TDN_101 and
     * PGD_601 send 0x14, code, seq through usbWriteReport; any other type sends nothing.
     */
    private synchronized void sendHostSeqAck(boolean bAck, byte seq) throws IOException {
        LOG.d(TAG, "[SDK_601]outputReportHostSeqAck][CYH] ACK RESPONSE - Ack: " + bAck +" seq: "+ ByteUtils.UNSIGNED16(seq));

        if( m_penType == PEN_TYPE.ADP_601 ) {
            outputBuffer[0] = 0x52;
            outputBuffer[1] = OUTPUT_REPORT_ID_20;
            if (forceAck) {
                outputBuffer[2] = 2; // always ack
            } else {
                if (bAck) {
                    outputBuffer[2] = 2;
                } else {
                    outputBuffer[2] = 3;
                }
            }
            outputBuffer[3] = seq;
            sendDataViaBluetooth(outputBuffer, 0, 4);
        }
        else if( m_penType == PEN_TYPE.TDN_101 || m_penType== PEN_TYPE.PGD_601) {
            outputBuffer[0] = OUTPUT_REPORT_ID_20;
            if (forceAck) {
                outputBuffer[1] = 2;	// always ack
            }
            else {
                if (bAck) {
                    outputBuffer[1] = 2;
                }
                else {
                    outputBuffer[1] = 3;
                }
            }
            outputBuffer[2] = seq;
            usbWriteReport(outputBuffer, 3);
        }
    }

    /**
     * Answers a request-to-send once pen info is known. The Bluetooth form is 0x52, 0x14, 1, 2 and
     * the USB form is 0x14, 1, 0; readBuffer is used only for logging.
     */
    private synchronized void sendCts(byte[] readBuffer) throws IOException {
        LOG.d(TAG, "[SDK_601] outputReportCts] SEND CTS....."+getHexString(readBuffer, 1, 2));

        if( m_penType == PEN_TYPE.ADP_601 ) {
            LOG.d(TAG, "[SDK_601]outputReportCts] SEND CTS....."+getHexString(readBuffer, 1, 2));
            outputBuffer[0] = 0x52;
            outputBuffer[1] = OUTPUT_REPORT_ID_20;
            outputBuffer[2] = 1;
            outputBuffer[3] = 2;
            LOG.d(TAG, "[SDK_601] outputReportCts] SEND CTS for PEN_TYPE_ADP_601");
            sendDataViaBluetooth(outputBuffer, 0, 4);
        }
        else if( m_penType == PEN_TYPE.TDN_101 || m_penType== PEN_TYPE.PGD_601) {
            outputBuffer[0] = OUTPUT_REPORT_ID_20;
            outputBuffer[1] = 1;
            outputBuffer[2] = 0;
            usbWriteReport(outputBuffer, 3);
            LOG.d(TAG, "[SDK_601] outputReportCts] SEND CTS for PEN_TYPE_USB");
        }
    }

    /**
     * Same shape as sendCts, but with 5 as the last Bluetooth byte and 2 as the last USB byte.
     */
    private synchronized void sendPgcCts(byte[] readBuffer) throws IOException {
        LOG.d(TAG, "[SDK_601]outputReportCts] SEND PGC CTS....."+getHexString(readBuffer, 1, 2));

        if( m_penType == PEN_TYPE.ADP_601 ) {
            Log.d(TAG, "[SDK_601]outputReportCts] SEND PGC CTS....."+getHexString(readBuffer, 1, 2));
            outputBuffer[0] = 0x52;
            outputBuffer[1] = OUTPUT_REPORT_ID_20;
            outputBuffer[2] = 1;
            outputBuffer[3] = 5;
            sendDataViaBluetooth(outputBuffer, 0, 4);
        }
        else if( m_penType == PEN_TYPE.TDN_101 || m_penType== PEN_TYPE.PGD_601) {
            outputBuffer[0] = OUTPUT_REPORT_ID_20;
            outputBuffer[1] = 1;
            outputBuffer[2] = 2;
            usbWriteReport(outputBuffer, 3);
        }
    }


    /**
     * Asks the pen for its device info report, sending 0x52, 0x14, 0 over Bluetooth or 0x14, 0
     * over USB; the DEVICE_INFO case in HidHandleMessage handles the reply.
     */
    private synchronized void sendPenInfoRequest() throws IOException {
        LOG.d(TAG, "[SDK_601]outputReportPenInfo] PENINFO REQ.....");

        if( m_penType == PEN_TYPE.ADP_601 ) {
            outputBuffer[0] = 0x52;
            outputBuffer[1] = OUTPUT_REPORT_ID_20;
            outputBuffer[2] = 0;
            sendDataViaBluetooth(outputBuffer, 0, 3);
        }
        else  if( m_penType == PEN_TYPE.TDN_101 || m_penType== PEN_TYPE.PGD_601) {
            outputBuffer[0] = OUTPUT_REPORT_ID_20;
            outputBuffer[1] = 0;
            usbWriteReport(outputBuffer,2);
        }

    }
    /**
     * Always returns true. An IOException is printed, and sendDataViaBluetooth already swallows
     * write errors, so the result does not reflect delivery.
     */
    @Override
    public boolean penBatteryInfoReq() {
        try {
            outputReportBatteryInfo();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Requests battery information with sub-command 4, over Bluetooth for ADP_601 or through
     * usbWriteReport for PGD_601. TDN_101 only logs, and other types send nothing.
     */
    public synchronized void outputReportBatteryInfo() throws IOException{
        LOG.d(TAG, "[SDK_601]outputReportBatteryInfo] BATTERY INFO REQ.....");
        if( m_penType == PEN_TYPE.ADP_601 ) {
            outputBuffer[0] = 0x52;
            outputBuffer[1] = OUTPUT_REPORT_ID_20;
            outputBuffer[2] = 4;
            sendDataViaBluetooth(outputBuffer, 0, 3);
        }
        else if( m_penType == PEN_TYPE.PGD_601) {
            outputBuffer[0] = OUTPUT_REPORT_ID_20;
            outputBuffer[1] = 4;
            usbWriteReport(outputBuffer,2);
        }
        else if (m_penType == PEN_TYPE.TDN_101) {
            // the USB pen does not report battery information
            Log.d(TAG, "[SDK_601]outputReportBatteryInfo] USB pen doesn't have this feature!!!");
        }
    }

    /**
     * Writes a reset output report through usbWriteReport for TDN_101 and PGD_601; other pen types
     * send nothing.
     */
    private synchronized void sendResetReport() throws IOException {
        Log.d(TAG, "[SDK_601]outputReportReset] Reset Start");
        if( m_penType == PEN_TYPE.TDN_101 || m_penType== PEN_TYPE.PGD_601) {
            outputBuffer[0] = OUTPUT_REPORT_ID_20;
            outputBuffer[1] = 1;
            outputBuffer[2] = 1;
            outputBuffer[3] = 0;
            usbWriteReport(outputBuffer,3);
        }
    }
}
