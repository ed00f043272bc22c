/*
 * Runs an Android bound service that reads fixed 21-byte reports from a USB pen device, turns them
 * into pen and device-info callbacks, and sends fixed command reports back. A client binds,
 * receives the single MyBind instance, sets a listener, then passes in an open connection and
 * endpoints through readHIDData. A reader thread pulls reports by blocking bulk transfer, by a
 * queued UsbRequest, or by replaying a saved log, and posts each one to a HandlerThread. That
 * handler thread decodes reports by their second byte and also performs every outgoing bulk write,
 * so decoding and sending run one after another on one looper. onDestroy queues a disconnect
 * command, stops both threads, then releases the interface and closes the connection.
 */
package com.minobex.lib102.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.minobex.lib102.callback.OnPenStreamListener;
import com.minobex.lib102.util.FileIOUtils;
import com.minobex.lib102.util.LogUtils;
import com.minobex.lib102.util.Util;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class HIDService extends Service {
    public final static String TAG = "HIDservice_tag";
    private MyBind myBind;
    private UsbDevice mUsbDevice;
    private UsbDeviceConnection mDeviceConnection;
    private UsbManager mUsbManager;
    private UsbInterface mInterface;
    private UsbEndpoint mUsbEndpointIn;
    private UsbEndpoint mUsbEndpointOut;
    /**
     * Receive buffer sized to one report (SENDLENGTH); bulk reads fill it in place and are cloned
     * before posting, because the next transfer overwrites it while the handler may still be
     * decoding the previous one.
     */
    private byte[] readData = new byte[21];
    private String receiveMessage;
    private int currentEvent;
    private boolean isFirst = true;
    private boolean isAll;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once per service, so every onBind returns the same binder; its constructor also
        // starts the handler thread that all sends and decoding depend on.
        myBind = new MyBind();
        LogUtils.file(TAG, "onCreate:HIDService ");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return myBind;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myBind != null) {
            // Only queues the disconnect write on the handler; it runs before the connection is
            // closed below because quitSafely still delivers messages already due and join waits
            // for that. It also calls the listener, so one must have been set.
            myBind.disConnectPenCmd();
            if (myBind.readHIDThread != null) {
                // The reader loop checks the interrupt flag at the top of each pass, so it leaves
                // only after the read in progress returns.
                myBind.readHIDThread.interrupt();
            }
        }

        try {
            if (myBind != null) {
                myBind.handlerThread.quitSafely();
                // Waiting for the looper thread to finish guarantees no queued send or decode is
                // still using mDeviceConnection when it is closed next.
                myBind.handlerThread.join();
            }
        } catch (Exception e) {

        }
        // The interface is released before close, and mInterface is nulled so a second release is
        // not attempted.
        if (mDeviceConnection != null) {
            if (mInterface != null) {
                mDeviceConnection.releaseInterface(mInterface);
                mInterface = null;
            }
            mDeviceConnection.close();
        }

        if (mUsbDevice != null) {
            mUsbDevice = null;
        }
        if (mUsbManager != null) {
            mUsbManager = null;
        }

    }

    /**
     * Client-facing API and owner of both worker threads plus all decoding state: the
     * pending-point buffers, the confirmed page address and the report counters. Because one
     * handler thread does every decode, that state is touched from that thread only.
     */
    public class MyBind extends Binder {
        static final int MAXLENGTH = 64;
        /**
         * Length of every report written and read; commands are built at this size and reads
         * request exactly this many bytes.
         */
        static final int SENDLENGTH = 21;
        private boolean sequenceStatus = true;
        private byte[] lastData;
        private byte[] localBuffer;
        static final int READ_TYPE_FILE = 101;
        static final int READ_TYPE_MESSAGE_BULK = 103;
        static final int READ_TYPE_REQUEST = 102;
        /**
         * Selects the reader thread's source; it is assigned only here, so the blocking bulk path
         * is the one used.
         */
        private int readType = READ_TYPE_MESSAGE_BULK;
        private int lastEvent;
        private int lastX = -1;
        private int lastY = -1;
        private String lastPaperAddres = "0.0.0.0";
        private int lastStrokeNum = -1;
        private int currentState = -25;
        /**
         * These four lists are parallel: index i in each describes one pending point, and they are
         * always added to and removed from together, so their sizes stay equal.
         */
        private ArrayList<Integer> lastXList = new ArrayList<>(4);
        private ArrayList<Integer> lastYList = new ArrayList<>(4);
        private ArrayList<Integer> lastForceList = new ArrayList<>(4);
        private ArrayList<String> lastAddresList = new ArrayList<>(4);

        private byte currentSequence;
        private int controlCode;
        private String controlTransferMessage;

        /**
         * allCount counts every coordinate report handled and errorCount each rejected point;
         * neither is ever reset.
         */
        private long allCount;
        private long errorCount;

        private ArrayList<Byte> arrayAllList;
        private byte[] sendBuffer;
        private int allListSize;
        private ByteBuffer byteBuffer;
        private UsbRequest usbRequest;
        private boolean hoverMode;
        private boolean isPenDown;
        private OnPenStreamListener onPenStreamListener;
        private Handler handler ;
        public Thread readHIDThread;
        static final int HANDLE_MESSAGE = 1;
        static final int SEND_MESSAGE_REQUEST = 2;
        static final int SEND_MESSAGE_BULK = 3;
        public HandlerThread handlerThread = new HandlerThread("handlerThread");

        MyBind() {

            // The thread must be started first because getLooper returns null for a thread that is
            // not alive.
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    byte[] buff;
                    switch (msg.what) {
                        case SEND_MESSAGE_REQUEST:
                            buff = (byte[]) msg.obj;
                            // put throws BufferOverflowException if the payload is longer than
                            // SENDLENGTH; the queue result is only logged and the request is never
                            // waited on here.
                            ByteBuffer byteBuffer = ByteBuffer.allocate(SENDLENGTH);
                            UsbRequest usbRequest = new UsbRequest();
                            byteBuffer.put(buff);
                            usbRequest.initialize(mDeviceConnection, mUsbEndpointOut);
                            boolean queue = usbRequest.queue(byteBuffer, SENDLENGTH);
                            LogUtils.file(TAG, "SendDataToDevice: " + (queue) + "        SendDataToDevice: " + Util.byteArrayToHexString(buff));
                            break;
                        case SEND_MESSAGE_BULK:
                            buff = (byte[]) msg.obj;
                            if (mDeviceConnection != null) {
                                // Writes exactly SENDLENGTH bytes with a 66 ms timeout; ret is the
                                // byte count or negative on failure and is only logged. Commands
                                // handled before readHIDData has stored a connection are dropped
                                // without being sent.
                                int ret = mDeviceConnection.bulkTransfer(mUsbEndpointOut, buff, SENDLENGTH, 66);
                                LogUtils.file(TAG, "SEND_MESSAGE_BULK ret: " + ret + "        sendMessage: " + Util.byteArrayToHexString(buff));
                            }
                            break;
                        case HANDLE_MESSAGE:
                            buff = (byte[]) msg.obj;
                            handleHIDData(buff);
                            break;
                    }
                }
            };
        }

        public void setOninitListener(OnPenStreamListener onPenStreamListener) {
            this.onPenStreamListener = onPenStreamListener;
        }

        private synchronized void handleHIDData(byte[] buff) {
            // Every report whose first byte is 2 fires onConnect(1), not only the first one
            // received.
            if (buff[0] == 2) {
                onPenStreamListener.onConnect(1);
            }
            // Report kind is buff[1]; values not matched below are ignored. The listener is called
            // without a null check, so it must be set before reading starts.
            switch (buff[1]) {

                // pen down
                case -26:
                    // Reset happens before coordHandle so a new stroke must confirm its page
                    // address again from scratch.
                    lastEvent = -26;
                    lastX = -1;
                    lastY = -1;
                    lastPaperAddres = "0.0.0.0";
                    lastAddresList.clear();
                    lastXList.clear();
                    lastYList.clear();
                    lastForceList.clear();
                    LogUtils.file(TAG, "PEN102_DOWN_MESSAGE onPendown: ");
                    coordHandle(-26, buff);
                    break;
                // pen up
                case -25:
                    lastEvent = -25;
                    // Unlike pen down, the point is handled before the reset, so a final point on
                    // the stroke's confirmed page is still reported with -25.
                    coordHandle(-25, buff);
                    lastX = -1;
                    lastY = -1;
                    lastPaperAddres = "0.0.0.0";
                    lastAddresList.clear();
                    lastXList.clear();
                    lastYList.clear();
                    lastForceList.clear();
                    LogUtils.file(TAG, "PEN102_UP_MESSAGE onPenup: ");
                    break;
                // coordinate
                case -114:
                    lastEvent = -114;
                    coordHandle(-114, buff);
                    break;

                // sequence number
                case -63:
                    lastEvent = -63;
                    // Bytes 4 to 10 and 11 to 17 each become seven chars, one per byte; a negative
                    // byte sign-extends, so for example byte -1 becomes char 0xFFFF. The two
                    // halves are joined without a separator into 14 chars.
                    byte offset = 5;
                    byte sequence0 = buff[4];
                    byte sequence1 = buff[offset++];
                    byte sequence2 = buff[offset++];
                    byte sequence3 = buff[offset++];
                    byte sequence4 = buff[offset++];
                    byte sequence5 = buff[offset++];
                    byte sequence6 = buff[offset++];
                    char[] chars0 = {(char) sequence0, (char) sequence1, (char) sequence2, (char) sequence3, (char) sequence4, (char) sequence5, (char) sequence6};
                    String sequenceString0 = String.valueOf(chars0);

                    byte sequence12 = buff[offset++];
                    byte sequence13 = buff[offset++];
                    byte sequence14 = buff[offset++];
                    byte sequence15 = buff[offset++];
                    byte sequence16 = buff[offset++];
                    byte sequence17 = buff[offset++];
                    byte sequence18 = buff[offset++];
                    char[] chars1 = {(char) sequence12, (char) sequence13, (char) sequence14, (char) sequence15, (char) sequence16, (char) sequence17, (char) sequence18};
                    String sequenceString1 = String.valueOf(chars1);
                    LogUtils.file(TAG, "PEN102_SEQUENCE_NUMBER_MESSAGE: " + sequenceString0 + sequenceString1);
                    onPenStreamListener.onSequenceNumber(sequenceString0 + sequenceString1);
                    break;

                // software version
                case -62:
                    lastEvent = -62;
                    // Same scheme as the sequence number: bytes 4 to 9 and 10 to 15 become two
                    // six-char strings, reported joined by "/".
                    byte offset0 = 5;
                    byte wareVersion0 = buff[4];
                    byte wareVersion1 = buff[offset0++];
                    byte wareVersion2 = buff[offset0++];
                    byte wareVersion3 = buff[offset0++];
                    byte wareVersion4 = buff[offset0++];
                    byte wareVersion5 = buff[offset0++];
                    char[] wareVersion0s = {(char) wareVersion0, (char) wareVersion1, (char) wareVersion2, (char) wareVersion3, (char) wareVersion4, (char) wareVersion5};
                    String wareVersion0String = String.valueOf(wareVersion0s);
                    byte wareVersion6 = buff[offset0++];
                    byte wareVersion7 = buff[offset0++];
                    byte wareVersion8 = buff[offset0++];
                    byte wareVersion9 = buff[offset0++];
                    byte wareVersion10 = buff[offset0++];
                    byte wareVersion11 = buff[offset0++];
                    char[] wareVersion1s = {(char) wareVersion6, (char) wareVersion7, (char) wareVersion8, (char) wareVersion9, (char) wareVersion10, (char) wareVersion11};
                    String wareVersion1String = String.valueOf(wareVersion1s);
                    LogUtils.file(TAG, "WareVersion: " + wareVersion0String + "/" + wareVersion1String);
                    onPenStreamListener.onWareVersion(wareVersion0String + "/" + wareVersion1String);
                    break;

            }
        }


        /**
         * Report layout: buff[4] frame, buff[5] stroke and buff[6] force as signed bytes (above
         * 127 reads negative), buff[7..10] and buff[11..14] the page address halves, buff[15..16]
         * x and buff[17..18] y. Output goes only through onCoordDraw.
         */
        private void coordHandle(int msg, byte[] buff) {
            allCount++;
            byte offset = 5;
            int frameNum = buff[4];
            int strokeNum = buff[offset++];
            int forceNum = buff[offset++];
            byte paperAddressHigh0 = buff[offset++];
            byte paperAddressHigh1 = buff[offset++];
            byte paperAddressHigh2 = buff[offset++];
            byte paperAddressHigh3 = buff[offset++];
            byte paperAddressLow0 = buff[offset++];
            byte paperAddressLow1 = buff[offset++];
            byte paperAddressLow2 = buff[offset++];
            byte paperAddressLow3 = buff[offset++];

            // the page address arrives little-endian; reverse it into a big-endian buffer
            ByteBuffer paperAddressByteBuffer = ByteBuffer.allocate(16);
            paperAddressByteBuffer.put(paperAddressLow3).put(paperAddressLow2).put(paperAddressLow1).put(paperAddressLow0).put(paperAddressHigh3).put(paperAddressHigh2).put(paperAddressHigh1).put(paperAddressHigh0);
            long paperAddressLong = paperAddressByteBuffer.getLong(0);
            short paperAddress0 = paperAddressByteBuffer.getShort(0);
            short paperAddress1 = paperAddressByteBuffer.getShort(2);
            short paperAddress2 = paperAddressByteBuffer.getShort(4);
            short paperAddress3 = paperAddressByteBuffer.getShort(6);
            String pageAddres = String.format("%s.%s.%s.%s", String.valueOf(paperAddress3), String.valueOf(paperAddress2), String.valueOf(paperAddress1), String.valueOf(paperAddress0));

            // x and y arrive low byte first; for example 0x10 0x27 gives 0x2710 = 10000 as a
            // signed short.
            ByteBuffer byteBuffer = ByteBuffer.allocate(4);
            byte x0 = buff[offset++];
            byte x1 = buff[offset++];
            byte y0 = buff[offset++];
            byte y1 = buff[offset++];
            byteBuffer.put(x1);
            byteBuffer.put(x0);
            byteBuffer.put(y1);
            byteBuffer.put(y0);
            short x = byteBuffer.getShort(0);
            short y = byteBuffer.getShort(2);
            LogUtils.file(TAG, "PEN102_COODINAT_MESSAGE     x=" + x + "   y=" + y + "   paperAddresLong===》" + paperAddressLong + "   frameNum: ==" + frameNum + "    strokeNum===" + strokeNum + "   forceNum===" + forceNum + "    pageAddres==" + pageAddres);
            if (paperAddressLong == 0) {
                LogUtils.file(TAG, " 0 ignore x=" + x + "   y=" + y + "  frameNum: ==" + frameNum + "    strokeNum===" + strokeNum + "   forceNum===" + forceNum + "    pageAddres==" + pageAddres);
                errorCount++;
                return;
            }

            // until the page address is confirmed by four equal samples, points are buffered
            if (lastPaperAddres.equals("0.0.0.0")) {
                if (paperAddressLong != 0) {
                    lastAddresList.add(pageAddres);
                    lastXList.add((int) x);
                    lastYList.add((int) y);
                    lastForceList.add(forceNum);
                    LogUtils.file(TAG, "add list x=" + x + "   y=" + y);
                }

                // Confirmation is tested only at exactly four entries. If the four differ, the
                // else branch below removes the oldest, leaving three, so the next point refills
                // to four: in effect a sliding window over the last four addresses.
                if (lastAddresList.size() == 4) {
                    String last0 = lastAddresList.get(0);
                    String last1 = lastAddresList.get(1);
                    String last2 = lastAddresList.get(2);
                    String last3 = lastAddresList.get(3);
                    if (last0.equals(last1) && last1.equals(last2) && last2.equals(last3)) {
                        lastPaperAddres = pageAddres;
                    }
                }

                int size = lastAddresList.size();
                if (size >= 4) {
                    // True only when the page was confirmed in this very call, since confirmation
                    // sets lastPaperAddres to the current address; otherwise it still holds the
                    // sentinel, which never equals a real address.
                    if (lastPaperAddres.equals(pageAddres)) {
                        // the first buffered point drawn in this call is reported as pen down
                        boolean first = true;
                        // size is read before the loop because each remove shrinks the lists;
                        // taking index 0 each time flushes the points in arrival order. Points
                        // with x or y not above zero are dropped, and the first kept one is
                        // reported as -26 whatever msg is.
                        for (int i = 0; i < size; i++) {
                            String removeLastPaperAddres = lastAddresList.remove(0);
                            int removeLastX = lastXList.remove(0);
                            int removeLastY = lastYList.remove(0);
                            int removeLastForce = lastForceList.remove(0);
                            if (removeLastX > 0 && removeLastY > 0) {
                                if (first) {
                                    onPenStreamListener.onCoordDraw(-26, removeLastPaperAddres, removeLastX, removeLastY, removeLastForce);
                                    first = false;
                                } else {
                                    onPenStreamListener.onCoordDraw(-114, removeLastPaperAddres, removeLastX, removeLastY, removeLastForce);
                                }
                                lastX = removeLastX;
                                lastY = removeLastY;
                                LogUtils.file(TAG, "remove onCoord: x===" + removeLastX + "   y====" + removeLastY);
                            } else {
                                LogUtils.file(TAG, "< 0 ignore x=" + removeLastX + "   y=" + removeLastY + "  frameNum: ==" + frameNum + "    strokeNum===" + strokeNum + "   forceNum===" + removeLastForce + "    pageAddres==" + removeLastPaperAddres);
                                errorCount++;
                            }
                        }
                    } else {
                        lastAddresList.remove(0);
                        lastXList.remove(0);
                        lastYList.remove(0);
                        lastForceList.remove(0);
                        LogUtils.file(TAG, "remove ignore x=" + x + "   y=" + y + "  frameNum: ==" + frameNum + "    strokeNum===" + strokeNum + "   forceNum===" + forceNum + "    pageAddres==" + pageAddres);
                        errorCount++;
                    }
                }
            } else {
                // After confirmation each point passes straight through with its own event code,
                // so a pen up is reported as -25. Points carrying any other page address are
                // rejected until the next pen down or up clears the confirmation.
                if (lastPaperAddres.equals(pageAddres)) {
                    if (x > 0 && y > 0) {
                        onPenStreamListener.onCoordDraw(msg, pageAddres, x, y, forceNum);
                        LogUtils.file(TAG, "equals onCoord: x===" + x + "   y====" + y);
                    } else {
                        LogUtils.file(TAG, "< 0 ignore x=" + x + "   y=" + y + "  frameNum: ==" + frameNum + "    strokeNum===" + strokeNum + "   forceNum===" + forceNum + "    pageAddres==" + pageAddres);
                        errorCount++;
                    }
                } else {
                    LogUtils.file(TAG, "!equals ignore x=" + x + "   y=" + y + "  frameNum: ==" + frameNum + "    strokeNum===" + strokeNum + "   forceNum===" + forceNum + "    pageAddres==" + pageAddres);
                    errorCount++;
                }
            }

            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(6);
            numberFormat.format((float) (allCount - errorCount) / allCount * 100);

        }

        /**
         * Stores the connection and endpoints in the service fields that the send handler also
         * reads, so commands can only go out after this call. Each call starts a new reader thread
         * and overwrites readHIDThread.
         */
        void readHIDData(UsbDeviceConnection mDeviceConnection, final UsbEndpoint epOut, final UsbEndpoint epIn) {
            HIDService.this.mDeviceConnection = mDeviceConnection;
            mUsbEndpointOut = epOut;
            mUsbEndpointIn = epIn;
            if (HIDService.this.mDeviceConnection == null) {
                LogUtils.file(TAG, "UsbRequest: 请检查USB设备连接");
                return;
            }

            arrayAllList = new ArrayList<>();
            readHIDThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // In request mode one UsbRequest on epIn with a 21-byte buffer is created
                    // once, then queued again on every pass.
                    if (readType == READ_TYPE_REQUEST) {
                        if (HIDService.this.mDeviceConnection != null) {
                            usbRequest = new UsbRequest();
                            usbRequest.initialize(HIDService.this.mDeviceConnection, epIn);
                            byteBuffer = ByteBuffer.allocate(SENDLENGTH);
                        }
                    }
                    while (!Thread.currentThread().isInterrupted()) {
                        // usbRequest stays null in bulk mode, so queuing happens only in request
                        // mode.
                        if (usbRequest != null) {
                            usbRequest.queue(byteBuffer, SENDLENGTH);
                        }
                        if (readType == READ_TYPE_REQUEST && HIDService.this.mDeviceConnection != null) {
                            // requestWait blocks until any request on this connection completes;
                            // only a completion of our own request is posted.
                            UsbRequest request = HIDService.this.mDeviceConnection.requestWait();
                            if (request == usbRequest) {
                                HIDService.this.readData = byteBuffer.array();
                                LogUtils.file(TAG, "read usbRequest: " + Util.byteArrayToHexString(readData));
                                Message handleMessage = Message.obtain();
                                handleMessage.what = HANDLE_MESSAGE;
                                handleMessage.obj = readData;
                                handler.sendMessage(handleMessage);
                            }
                            continue;
                        } else if (readType == READ_TYPE_MESSAGE_BULK && HIDService.this.mDeviceConnection != null) {
                            // A timeout of 0 blocks until data arrives; only reads returning a
                            // positive length are posted.
                            int len = HIDService.this.mDeviceConnection.bulkTransfer(epIn, readData, SENDLENGTH, 0);
                            if (len > 0) {
                                LogUtils.file(TAG, "read bulkTransfer: " + Util.byteArrayToHexString(readData));
                                Message handleMessage = Message.obtain();
                                handleMessage.what = HANDLE_MESSAGE;
                                handleMessage.obj = readData.clone();
                                handler.sendMessage(handleMessage);
                            }
                            continue;

                        } else if (readType == READ_TYPE_FILE) {
                            // File mode replays a saved log from external storage: lines
                            // containing the request marker are converted back into report bytes
                            // and posted, then the thread returns after the whole file. If the
                            // read gives null or no lines, the loop reads it again on the next
                            // pass.
                            List<String> currentList = FileIOUtils.readFile2List(new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "minobex_102" + File.separator + "log-11-29-17-53.txt"));
                            if (currentList != null && currentList.size() > 0) {
                                int lineNo = 1;
                                for (String currentCodeSrc : currentList) {
                                    StringBuilder stringBuilder = new StringBuilder(currentCodeSrc);
                                    if (stringBuilder.indexOf("read usbRequest:") != -1) {
                                        // in a logged line the hex payload starts at column 48
                                        currentCodeSrc = stringBuilder.substring(48);
                                        LogUtils.file(TAG, "read READ_TYPE_FILE:  lineNo" + lineNo + "read substring: " + currentCodeSrc);
                                        // Spaces between hex pairs are removed so Util.toByteArray
                                        // receives one continuous hex string.
                                        currentCodeSrc = currentCodeSrc.replaceAll(" ", "");
                                        byte[] currentCode = Util.toByteArray(currentCodeSrc);
                                        readData = currentCode;
                                        Message handleMessage = Message.obtain();
                                        handleMessage.what = HANDLE_MESSAGE;
                                        handleMessage.obj = readData;
                                        handler.sendMessage(handleMessage);
                                    }
                                    lineNo++;
                                    try {
                                        // A 2 ms gap between lines paces the posted reports; an
                                        // interrupt caught here clears the flag and the replay
                                        // goes on to the end of the file.
                                        Thread.sleep(2);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                return;
                            }
                        }
                    }
                }
            });
            readHIDThread.start();
        }

        /**
         * Builds a 21-byte command: byte 0 is 2, byte 1 and bytes 4 to 5 take one fixed set of
         * values per mode, and the rest stay zero. It is written later on the handler thread, not
         * within this call.
         */
        public void setHoverMode(boolean hoverModeSwitch) {
            this.hoverMode = hoverModeSwitch;
            byte[] sendHover = new byte[SENDLENGTH];
            sendHover[0] = 0x2;
            if (hoverMode) {
                sendHover[1] = (byte) 0x0C;
            } else {
                sendHover[1] = (byte) 0x0B;
            }
            sendHover[2] = 0x0;
            sendHover[3] = 0x0;
            if (!hoverMode) {
                sendHover[4] = 0x59;
                sendHover[5] = (byte) 0x99;
            } else {
                sendHover[4] = (byte) 0xC9;
                sendHover[5] = 0x1C;
            }

            LogUtils.file(TAG, "get102PenCood: send");
            LogUtils.file(TAG, "get102PenCood: " + Util.byteArrayToHexString(sendHover));
            Message handleMessage = Message.obtain();
            handleMessage.obj = sendHover;
            handleMessage.what = SEND_MESSAGE_BULK;
            handler.sendMessage(handleMessage);
        }

        /**
         * Same framing with its own byte 1 and bytes 4 to 5; any answer comes back through the
         * reader thread and handleHIDData, not through this call.
         */
        public void getSequenceNumber() {
            byte[] sendHover = new byte[SENDLENGTH];
            sendHover[0] = 0x2;
            sendHover[1] = (byte) 0x41;
            sendHover[2] = 0x0;
            sendHover[3] = 0x0;
            sendHover[4] = 0x35;
            sendHover[5] = 0x43;

            LogUtils.file(TAG, "getSequenceNumber: send");
            Message handleMessage = Message.obtain();
            handleMessage.obj = sendHover;
            handleMessage.what = SEND_MESSAGE_BULK;
            handler.sendMessage(handleMessage);
        }

        /**
         * Same framing again; any answer arrives asynchronously through handleHIDData and the
         * listener.
         */
        public void getSoftwareVersion() {
            byte[] sendHover = new byte[SENDLENGTH];
            sendHover[0] = 0x2;
            sendHover[1] = (byte) 0x42;
            sendHover[2] = 0x0;
            sendHover[3] = 0x0;
            sendHover[4] = 0x65;
            sendHover[5] = 0x1a;

            LogUtils.file(TAG, "getSoftwareVersion: send");
            Message handleMessage = Message.obtain();
            handleMessage.obj = sendHover;
            handleMessage.what = SEND_MESSAGE_BULK;
            handler.sendMessage(handleMessage);
        }

        private void disConnectPenCmd() {
            byte[] disconnectBytes = new byte[SENDLENGTH];
            disconnectBytes[0] = 0x2;
            disconnectBytes[1] = (byte) 0x55;
            disconnectBytes[2] = 0x0;
            disconnectBytes[3] = 0x0;
            disconnectBytes[4] = (byte) 0x96;
            disconnectBytes[5] = (byte) 0xDC;
            LogUtils.file(TAG, "disConnectPenCmd: send");
            Message handleMessage = Message.obtain();
            handleMessage.obj = disconnectBytes;
            handleMessage.what = SEND_MESSAGE_BULK;
            handler.sendMessage(handleMessage);
            // The listener hears disConnect(3) as soon as the command is queued, before the
            // handler thread has written it to the device.
            onPenStreamListener.disConnect(3);
        }
    }
}
