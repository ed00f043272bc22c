/*
 * Runs a Bluetooth serial link to a pen. penConnectReq stores the target and listener and starts a
 * connecting runnable on a new thread, and createConnectedThread starts a reader that pulls bytes
 * from the socket input stream. Incoming bytes collect in a static 1024-byte buffer, where
 * parseBTPakcet cuts them into frames (0xfe, type, length, payload, checksum) and routes each
 * valid frame by its type bits to the OTA listener, UsbCommandParsor or the streaming parser.
 * Outgoing data is wrapped in a 0xef frame by the Send2 and send2BluetoothLE methods, and most pen
 * settings go through HandlerHostMessage. Closing the socket ends the reader, which reports a
 * disconnect, and OnDisconnected clears the streams, adapter, listener and handshake flags before
 * the next penConnectReq.
 */
package com.rallavio.lib.streaming.spp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.rallavio.lib.log.LOG;
import com.rallavio.lib.streaming.OnPenDataListener;
import com.rallavio.lib.streaming.PGPenInterface;
import com.rallavio.lib.streaming.ble.ota.OnOTAResponseListener;
import com.rallavio.lib.util.PGUtils;
import com.rallavio.sdk.pen.PenCommand;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;
import java.util.UUID;

public class PGSPPInterface extends PGPenInterface
{
    public static final String   EXTRAS_DEVICE_NAME                     = "DEVICE_NAME";
    public static final String   EXTRAS_DEVICE_ADDRESS                  = "DEVICE_ADDRESS";
    /**
     * Message type codes; shifted left by four they give the type-byte bits that parseBTPakcet
     * tests (0x10 streaming, 0x20 USB command, 0x30 firmware upgrade).
     */
    public static final byte     UMT_NONT                               = 0x00;
    public static final byte     UMT_STREAMING                          = 0x01;
    public static final byte     UMT_USB_COMMAND                        = 0x02;
    public static final byte 	 UMT_FIRMWARE_UPGRADE					= 0x03;
    public static final byte	 UMT_DUT_TEST							= 0x04;
    public static final byte     UMT_DEBUG                              = 0x05;

    private static final boolean D                                      = false;
    private static final UUID    CONFIG_DESCRIPTOR                      = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final String  TAG                                    = "PGSPPInterface";
    /**
     * Number of consecutive parseBTPakcet calls that may end with unparsed bytes pending; the call
     * that pushes the count past 20 discards the whole buffer.
     */
    private static final int     M_RTYTIMEOUT_MAX                       = 20;
    // SPP UUID service 
    static final UUID            MY_UUID                                = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Created by the first GetInstance call; the constructor is public too, and every instance
     * shares the static receive buffer below.
     */
    private static PGSPPInterface mInstance; 

    private static final int     M_DATA_MAX                             = 1024;
    /**
     * Static receive buffer: the first m_datasize bytes are received data not yet consumed as a
     * frame, and the bytes after them are kept zero.
     */
    private static byte[]		 m_data                                 = new byte[M_DATA_MAX];
    private static int           m_datasize                             = 0;
    private static int           m_rtytimeout                           = 0;

    private ConnectedThread      mConnectedThread;
    BluetoothDevice              mConnectDev                            = null;
    BluetoothSocket              mConnectSocket                         = null;
    private IntentFilter         mFilter;

    private InputStream          mInputStream                           = null;
    private OutputStream         mOutputStream                          = null;
    /**
     * Milliseconds that Send2BT and Send2ReliableBluetoothLE sleep after each write, 0x0D being 13
     * ms.
     */
    private byte                 m_BleInterval                          = 0x0D;
    /**
     * Placeholder address; OnDisconnected writes this same value back.
     */
    String                       mTargetBtAddress                       = "00:00:00:00:00:00";
    Context                      m_Context                              = null;
    
    final int BT_STREAMING_MASK     = (UMT_STREAMING   << 4);  //0x10
    final int BT_USB_COMMAND_MASK   = (UMT_USB_COMMAND << 4);  //0x20
    final int BT_OTA_MASK			= (UMT_FIRMWARE_UPGRADE << 4);//0x30
    
    /**
     * Framing overhead per frame: start byte, type byte, length byte and trailing checksum, so a
     * frame carrying n payload bytes is n + 4 long.
     */
    private static final int FORWARD1_CHECKSUM1_TYPE1_LENGTH1 = 4;
	/**
	 * Receives frames whose type byte has both 0x30 bits set; parseBTPakcet and UsbCommandParsor
	 * call it without a null check, so it must be set before such a frame can arrive or the reader
	 * thread throws.
	 */
	private OnOTAResponseListener mOnOTACommandResponseListener = null;

    final short EVENT_PEN_DOWN = 5;
    final short EVENT_PEN_UP   = 6;

    BroadcastReceiver mBroadCastReceiver = new BondingReceiver(this);
    /**
     * True while a reader thread is in its loop; cleared when its read fails or stopThread runs.
     */
    private boolean mbConnectedThreadRun = false;

    BluetoothAdapter mBluetoothAdapter;
    Handler mHandler;
    
    /**
     * Switches on the type byte itself, and only the value 3 does anything, passing the frame to
     * the OTA listener; every other value is ignored.
     */
    private void UsbCommandParsor(byte[] message)
    {
		
    	switch(message[1])
	    {
	    	case 0: //NONT 
	    		break;
	    	case 1: //streaming
	    		break;
	    	case 2: //USB command 
	    		break;
	    	case 3: //OTA
	    		mOnOTACommandResponseListener.onResponseReceived(message);
	    		break;
	    	default:
	    			
	    			break;
	    }
	}

	/**
	 * Lazily creates the shared instance; the context passed on later calls is ignored because the
	 * first instance is returned as is.
	 */
	public static PGSPPInterface GetInstance(Context context){
    	if(mInstance == null)
    		mInstance = new PGSPPInterface(context);
    
    	return mInstance;
    }
    /**
     * new Handler() binds to the calling thread's Looper, so construction must happen on a thread
     * that has one.
     */
    public PGSPPInterface(Context context)
    {
    	m_Context = context; 
    	m_Utils = new PGUtils();
        if (null == mBluetoothAdapter)
        {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        mHandler = new Handler();
    }

    /**
     * Builds a filter for adapter on/off, ACL link up/down and bond state changes and keeps it in
     * mFilter.
     */
    private void addFilter()
    {
        mFilter = new IntentFilter( BluetoothAdapter.ACTION_STATE_CHANGED );
        mFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        mFilter.addAction( BluetoothDevice.ACTION_ACL_DISCONNECTED );
        mFilter.addAction( BluetoothDevice.ACTION_BOND_STATE_CHANGED );
    }

    /**
     * ConnectedThread
     *
     */
    private class ConnectedThread extends Thread
    {
        /**
         * Volatile because stopThread runs on a different thread from the loop that reads it.
         */
        private volatile boolean mbRun = true;

        public void run()
        {
            byte[] buffer = new byte[M_DATA_MAX];
            int bytes;
            mbConnectedThreadRun = true;
            LOG.d(TAG, "SPP:CONNECT:READ THREAD - Running");
            while( mbRun ) {
                try {
                    bytes = mInputStream.read(buffer);
                    if( bytes > 0 ) {
                        // Parsing and every frame callback it triggers run on this reader thread.
                        parseBTPakcet( buffer, bytes );
                    }
                } catch (IOException e) {
                	LOG.e(TAG, "SPP:CONNECT:READ THREAD - EXIT BY EXCEPTION " + e.getMessage() + " nExceptionCount:0");
                	mbRun = false;
                	e.printStackTrace();
                	mbConnectedThreadRun = false;                	
                }                
            }
            
            // Closing the socket makes a blocked read throw, so a deliberate stop is also
            // reported as a disconnect with REASON_SOCKET_ERROR. A reader that has been replaced
            // by a newer one reports nothing.
            boolean bCurrent;
            // Also treats the thread as current when the field is null, which is the state after
            // OnDisconnected, so that path still reports.
            synchronized( PGSPPInterface.this ) { bCurrent = (mConnectedThread == null || mConnectedThread == this); }
            if( bCurrent )
            NotifyConnection(NOTIFY_CONNECTION.NC_CONNECT_STATE, 
                			new NotifyConnectStateArgs(PenCommand.PEN_CONNECT_STATE.STATE_DISCONNECTED, 
                														PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_SOCKET_ERROR));
            LOG.d(TAG, "SPP:CONNECT:THREAD - EXITED" );
            LOG.d(TAG, "SPP:CONNECT:THREAD - ------------------------------------------" );
        }

        /**
         * Write errors are swallowed, so callers get no sign that a write failed.
         */
        public void write(byte[] buffer) {
            try {
                mOutputStream.write(buffer);
            } catch (IOException e) {}
        }

        public void cancel() {
        	 stopThread();
        }
        
        /**
         * Clearing mbRun alone cannot end a read that is already blocked, hence the close after
         * it; the socket field is shared, so this closes whatever socket the outer class holds at
         * that moment and nulls it.
         */
        public void stopThread() {
            mbRun = false;
       	 	mbConnectedThreadRun = false;
       	 	try {
                if( mConnectSocket != null )
                {
                    mConnectSocket.close();
                    mConnectSocket  = null;
                }
            }
            catch( IOException e ) { e.printStackTrace(); }
        }
    }

    /**
     * Closes and forgets the current socket; the disconnect report then comes from the reader
     * thread when its read fails.
     */
    private void closeSocket() {
        try {
            if( mConnectSocket != null )
            {
                mConnectSocket.close();
                mConnectSocket  = null;
            }
            mConnectSocket  = null;
        }
        catch( IOException e ) { e.printStackTrace(); }
    }


    /**
     * Appends a chunk to the static buffer and extracts every complete frame it can; whether a
     * frame is valid is decided by checkCRCBLEPacket.
     */
    private void parseBTPakcet( byte[] packet, int size )
    {
		// append the received bytes to the pending buffer
        if( size > M_DATA_MAX - m_datasize )
        {
            // not enough room left: drop the pending bytes
            m_rtytimeout = 0;
            m_datasize   = 0;
            Arrays.fill( m_data, 0, M_DATA_MAX, (byte)0 );
            if( size > M_DATA_MAX ) return;
        }
        System.arraycopy( packet, 0, m_data, m_datasize, size );
        m_datasize += size;
        int i = 0;
        while( i < m_datasize )
        {
        	int nPacketSize = 0;
            // A frame start needs 0xfe, a readable length byte, a non-negative length (the byte is
            // signed, so lengths run from 0 to 127) and all length + 4 bytes present; otherwise
            // the bytes are incomplete or not a frame start.
            if( (m_data[i] == (byte)0xfe) && (i + 2 < m_datasize) && (m_data[i + 2] >= 0)
                && ((m_datasize - i) >= (FORWARD1_CHECKSUM1_TYPE1_LENGTH1 + m_data[i + 2])) )
            {
                // When the check fails, nPacketSize stays 0, so only the start byte is stepped
                // over and the scan moves on by one.
                if( checkCRCBLEPacket( m_data, i ) )
                {
                	nPacketSize = m_data[i + 2] + FORWARD1_CHECKSUM1_TYPE1_LENGTH1;
                	byte[] msg = new byte[nPacketSize];
                	
                	System.arraycopy( m_data, i, msg, 0, nPacketSize);
                    
                	// Order matters: 0x30 contains both the 0x20 and 0x10 bits, so it must be
                	// tested first. For example, type 0x31 goes to OTA, 0x21 to UsbCommandParsor
                	// and 0x11 to streaming; a type with neither bit is removed but not delivered.
                	if( (msg[1] & 0x30) == 0x30 )
                    {
						mOnOTACommandResponseListener.onResponseReceived(msg);
                    }
                    else if( (msg[1] & 0x20) == 0x20 )
                    {
                        UsbCommandParsor( msg );
                    }
                    else if( (msg[1] & 0x10) == 0x10 )
                    {
                        parserStreamingPacket( msg );
                    }
                }
            }
            // remove parsed packet and scan again from the same offset
            if( nPacketSize > 0 )
            {
                // Closes the gap left by the frame and zeroes the freed tail. Example: with 20
                // bytes held, an 8-byte frame at offset 3 leaves 12; the 9 bytes from offset 11
                // move to offset 3 and offsets 12 to 19 are zeroed. i stays put, so a frame that
                // followed directly is tested at once.
                m_datasize -= nPacketSize;
                System.arraycopy( m_data, (i + nPacketSize), m_data, i, m_datasize-i );
                Arrays.fill(m_data, m_datasize, (m_datasize+nPacketSize), (byte)0 );
            }
            else
            {
                i++;
            }
        }
        // Bytes that never formed a frame are not removed by the scan, so they stay and are
        // rescanned with the next chunk; the counter ends that after the 21st consecutive call
        // that finishes with bytes left.
        if( m_datasize > 0 )
        {
            if( ++m_rtytimeout > M_RTYTIMEOUT_MAX)
            {
                // reset buffer       	
                m_rtytimeout = 0;
                m_datasize   = 0;
                Arrays.fill( m_data, 0, M_DATA_MAX, (byte)0 );
            }
        }
        else
        {
            m_rtytimeout = 0;
        }
    }

    /**
     * Polls m_WriteSync every millisecond and gives up after 100 polls, about 100 ms; returns true
     * as soon as the flag is set.
     */
    private boolean waitWriteComplete()
    {
        int i = 0 ;
        while (!m_WriteSync)
        {
            if( i++ == 100 ) return false;
            try {
				Thread.sleep( 1 );
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }
        return true;
    }

    /**
     * Stores both streams even when only one was obtained, and returns true only when both exist.
     */
    boolean openSocketStream( BluetoothSocket s )
    {
        InputStream tmpIn  = null;
        try {
            tmpIn  = s.getInputStream();
        } catch (IOException e) { e.printStackTrace(); }
        
        OutputStream tmpOut = null;
        try {
            tmpOut = s.getOutputStream();
        } catch (IOException e) { }
        
        mInputStream  = tmpIn;
        mOutputStream = tmpOut;
        return (mInputStream != null) && (mOutputStream != null);
    }
    
    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    /**
     * Removes any existing bond first, waits 100 ms, then starts bonding and confirms the pairing
     * request; a SecurityException from the confirmation is printed and ignored.
     */
    public void pairDevice(BluetoothDevice device)
    {
    	unPairDevice(device);
    	
        try
        {
        	Thread.sleep(100);
        }catch(InterruptedException e)
        {
        	e.printStackTrace();
        }
    	
    	device.createBond();
    	
    	try {
    		device.setPairingConfirmation(true);
    	} catch( SecurityException e ) { e.printStackTrace(); }
    }
    
    /**
     * removeBond is not public BluetoothDevice API, so it is looked up by reflection; any failure,
     * including its absence, is ignored.
     */
    public void unPairDevice(BluetoothDevice device)
    {
    	
        try {
            Method m = device.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {}
    }

    /**
     * Maps a device message parameter id to its enum constant.
     * @param b
     * @return
     */
    @Override
    public DevMessageParamId GetSctCommand(byte b)
    {
        // Uses the byte as an ordinal. Because byte is signed, 0x80 to 0xFF are negative, and
        // those or any index past the last constant throw and map to RHC_DEV_UNKNOWN; for example,
        // (byte)0xFF is -1.
        try { return DevMessageParamId.values()[b];
        } catch (Exception e) { return DevMessageParamId.RHC_DEV_UNKNOWN; }
    }
    @Override
    public void destroy() { penCancelReq(); }
    /**
     * These requests differ only in parameter id and the two argument bytes; for FLOW_CTRL, 1
     * resumes and 0 pauses.
     */
    @Override
    public boolean penBatteryInfoReq() { return HandlerHostMessage( HostMessageParamId.HOST_PARAMID_BAT_INFO_REQ, (byte)0x00, (byte)0x00 ); }
    @Override
    public boolean penResumeStream() { return HandlerHostMessage( HostMessageParamId.HOST_PARAMID_FLOW_CTRL_REQ, (byte)0x01, (byte)0x00 ); }
    @Override
    public boolean penPenInfoReq() { return HandlerHostMessage( HostMessageParamId.HOST_PARAMID_PEN_INFO_REQ, (byte)0x00, (byte)0x00); }
    @Override
    public boolean penPauseStream() { return HandlerHostMessage( HostMessageParamId.HOST_PARAMID_FLOW_CTRL_REQ, (byte)0x00, (byte)0x00 ); }
    @Override
    public void penDisconnectReq() { closeSocket(); }
    @Override
    public boolean penGetIdleSleepControl() { return HandlerHostMessage( HostMessageParamId.HOST_PARAMID_IDLE_SLEEP_CONTROL_REQ, (byte) 0x00, (byte) 0x00 ); }
    @Override
    public boolean penGetSoundStatus() { return HandlerHostMessage( HostMessageParamId.HOST_PARAMID_SOUND_CONTROL_REQ, (byte)0x00, (byte)0x00 ); }
    @Override
    public boolean penGetNoConnectionAlarm() { return HandlerHostMessage( HostMessageParamId.HOST_PARAMID_NOCONNECTION_ERROR_NOTI_REQ, (byte)0x00, (byte)0x00 ); }
    @Override
    public boolean penGetConnectionSleepTimeout() { return HandlerHostMessage( HostMessageParamId.HOST_PARAMID_CONNECTION_SLEEP_CONTROL_REQ, (byte) 0x00, (byte) 0x00 ); }
    @Override
    public boolean penGetMemoryUsed() { return HandlerHostMessage( HostMessageParamId.HOST_PARAMID_MEM_INFO_REQ, (byte)0x00, (byte)0x00 ); }
    /**
     * Sleep notification uses sub-command 0 to confirm, 1 to set and 2 to query, with the second
     * byte carrying 1 for true.
     */
    @Override
    public boolean penConfirmSleepNotification(boolean bSleep) { return HandlerHostMessage( HostMessageParamId.HOST_PARAMID_SLEEP_NOTI_CONTROL_REQ, (byte)0x00, bSleep ? (byte)1 : (byte)0 ); }
    @Override
    public boolean penGetSleepNotificationStatus() { return HandlerHostMessage( HostMessageParamId.HOST_PARAMID_SLEEP_NOTI_CONTROL_REQ, (byte)2, (byte)0x00 ); }
    @Override
    public boolean penSetSleepNotificationControl( boolean bSleep ) { return HandlerHostMessage( HostMessageParamId.HOST_PARAMID_SLEEP_NOTI_CONTROL_REQ, (byte)1, bSleep ? (byte)1 : (byte)0 ); } // true >> 1
    @Override
    public void penClearMemory() { HandlerHostMessage( HostMessageParamId.HOST_PARAMID_ERASE_MEM_REQ, (byte)0x00, (byte)0x00 ); }

	@Override
	public void penCancelReq() 
	{
		// Set before the socket is closed; penConnectReq clears it again for the next attempt.
		mbConnReqCancelled = true;
		closeSocket();

	}
	/**
	 * Calls the listener directly rather than through NotifyConnection, and does nothing when no
	 * listener is registered.
	 */
	protected void OnConnected()
	{
        if( mOnPenDataListener != null )
        {
            mOnPenDataListener.onConnectState( PenCommand.PEN_CONNECT_STATE.STATE_CONNECTED, PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_NONE );
        }
	}
	@Override
	protected void OnConnectFailed(PenCommand.PEN_CONNECT_FAILURE_CODE reasone) 
	{
		// Only resets the handshake flags; the failure reason is not used here.
		mbGotPenInfo = false;
		mbGotRTS = false;
		mbCTSSent = false;
	}

	/**
	 * Synchronized on this, like OnDisconnected and the reader's current-thread check.
	 */
	public synchronized void OnBonding(PenCommand.PEN_CONNECT_FAILURE_CODE errorCode)
	{
        NotifyConnection(NOTIFY_CONNECTION.NC_CONNECT_STATE, new NotifyConnectStateArgs(PenCommand.PEN_CONNECT_STATE.STATE_BONDING, errorCode ));
	}

	@Override
	public synchronized void OnDisconnected( PenCommand.PEN_CONNECT_FAILURE_CODE reasone )
	{
		LOG.e(TAG, "SPP:PROTOCOL:    | <----------onDisc |                   |  ");
		LOG.e(TAG, "SPP:CONNECT:STATE ------------------------------------------");
		LOG.e(TAG, "SPP:CONNECT:STATE - onDisconnected, Reasone: "+reasone);
		LOG.e(TAG, "SPP:CONNECT:STATE ------------------------------------------");

		LOG.d(TAG, "SPP:CONNECT:DISC - close connectDevice");
		
		if( mConnectDev != null )
		{
			mConnectDev = null;
		}
		
		// With the streams null, the send methods skip their write, since each checks
		// mOutputStream first.
		mInputStream    = null;
		mOutputStream   = null;
		
		// The adapter reference is dropped here. penConnectReq and IsBonded fetch it again when
		// they find it null.
		if( mBluetoothAdapter != null )
		{
			mBluetoothAdapter = null;
		}
		mTargetBtAddress = "00:00:00:00:00:00";
		// With the listener gone, OnConnected stays silent until penConnectReq registers a new
		// one.
		mOnPenDataListener = null;
		// Clearing this lets a reader that exits later still pass its current-thread check and
		// report.
		mConnectedThread = null;
		mbGotPenInfo = false;
		mbGotRTS = false;
		mbCTSSent = false;
	}
	/**
	 * Example: payload 10 02 with length 2 gives ef 00 02 10 02 14, the checksum being the byte
	 * sum of type, length and payload, wrapping at 256. The length is stored in one byte, so only
	 * its low 8 bits go out, and write errors are swallowed.
	 */
	void Send2BT( byte[] msg, int length )
	{
        byte[] tx = new byte[length + FORWARD1_CHECKSUM1_TYPE1_LENGTH1];
        byte checksum = 0;
        tx[0] = (byte) 0xef;
        tx[1] = (byte) 0x00;
        tx[2] = (byte) length;
        System.arraycopy(msg, 0, tx, 0 + 3, length);
        
        int i = 1;
        while (i < (tx.length - 1))
            checksum += tx[i++];
        tx[tx.length - 1] = checksum;
        
		if( mOutputStream != null ) try{ mOutputStream.write( tx ); } catch( Exception e ) {}
		//* BLE 인 경우 약간의 텀이 필요함
		try {
			Thread.sleep( m_BleInterval );
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same framing as Send2BT, but with type byte 0x01, followed by the same sleep.
	 */
	void Send2ReliableBluetoothLE(byte[] msg, int length)
	{
        byte[] tx = new byte[length + FORWARD1_CHECKSUM1_TYPE1_LENGTH1];
        byte checksum = 0;
        tx[0] = (byte) 0xef;
        tx[1] = (byte) 0x01;
        tx[2] = (byte) length;
        System.arraycopy(msg, 0, tx, 0 + 3, length);
        
        int i = 1;
        while (i < (tx.length - 1))
            checksum += tx[i++];
        tx[tx.length - 1] = checksum;
        
		if( mOutputStream != null ) try{ mOutputStream.write( tx ); } catch( Exception e ) {}
		//* BLE 인 경우 약간의 텀이 필요함
		try {
			Thread.sleep( m_BleInterval );
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Prefixes the payload with 0x10 and its length, then sends it as a type 0x01 frame with the
	 * post-write sleep; sendHostMessage builds the same bytes without the sleep.
	 */
	public void SendHostCommand(byte[] msg, byte uLen)
	{
        byte[] tx = new byte[uLen + 2];
        tx[0] = 0x10;
        tx[1] = uLen;
        for( int i=0; i<uLen; i++ ) tx[i+2] = (byte)msg[i];
        // BLE 이므로
        Send2ReliableBluetoothLE( tx, tx.length );  
	}
    /**
     * Set only after a successful write in SendOTA2BLE, and read by waitWriteComplete.
     */
    private boolean m_WriteSync;
    /**
     * True only when the write completes without an exception; a missing stream or failed write
     * leaves the flag false, so waitWriteComplete waits out its 100 polls and the result is false.
     */
    public boolean SendOTA2BLE(byte[] msg, int length )
    {
        byte[] tx = new byte[length + FORWARD1_CHECKSUM1_TYPE1_LENGTH1];
        byte checksum = 0;
        tx[0] = (byte) 0xef;
        tx[1] = (byte) 0x01;
        tx[2] = (byte) length;
        System.arraycopy(msg, 0, tx, 0 + 3, length);
        
        int i = 1;
        while (i < (tx.length - 1))
            checksum += tx[i++];
        tx[tx.length - 1] = checksum;
        
        m_WriteSync = false;

    	if( mOutputStream != null ) try{ mOutputStream.write( tx ); m_WriteSync = true; } catch( Exception e ) {}
        if( waitWriteComplete() ) return true;
        
        return false;
    }
    /**
     * Writes the same type 0x01 frame with no sleep and no wait; write errors are swallowed.
     */
    public boolean send2BluetoothLE( byte[] message, int nLength, int nTimeOut )
	{
		// frame: 0xef, type, length, payload, checksum of bytes 1 .. n-2
        byte[] tx = new byte[nLength + FORWARD1_CHECKSUM1_TYPE1_LENGTH1]; // header + payload + checksum
        byte checksum = 0;
        tx[0] = (byte) 0xef;
        tx[1] = (byte) 0x01;
        tx[2] = (byte) nLength;
        System.arraycopy(message, 0, tx, 0 + 3, nLength);
        
        int i = 1;
        while (i < (tx.length - 1))
            checksum += tx[i++];
        tx[tx.length - 1] = checksum;

    	if( mOutputStream != null ) try{ mOutputStream.write( tx ); } catch( Exception e ) {}
        
        return false;
	}
    @Override
    public void sendHostMessage(byte[] msg, byte uLen)
    {
        byte[] tx = new byte[uLen + 2];
        tx[0] = 0x10;
        tx[1] = uLen;

        for( int i=0; i<uLen; i++ ) tx[i+2] = msg[i];

        send2BluetoothLE(tx, uLen + 2, 0);
    }
    /**
     * Sends param1, 0, param2 and param3 as the frame payload, without the 0x10 host-message
     * prefix.
     */
    public void sendUsbCommand(byte param1, byte param2, byte param3)
    {
        byte [] msg = new byte[] { param1, 0x00, param2, param3 };
        send2BluetoothLE( msg, msg.length, 0 );
    }

    /**
     * IDLE Sleep 처리 유/무
     */
    @Override
    public boolean penSetIdleSleepControl(boolean bEnable, short sTimeoutMin)
    {
        // 0x11 enables and 0x10 disables; the timeout is cast to a byte, so only its low 8 bits
        // are sent, e.g. 300 minutes goes out as 44.
        byte cmd = (byte) ((bEnable) ? 0x11 : 0x10);
        return HandlerHostMessage( HostMessageParamId.HOST_PARAMID_IDLE_SLEEP_CONTROL_REQ, cmd, (byte) (sTimeoutMin) );
    }

    /**
     * Sound Control of Pen
     */
    @Override
    public boolean penSetSoundControl(byte param, boolean bEnable)
    {
        return HandlerHostMessage( HostMessageParamId.HOST_PARAMID_SOUND_CONTROL_REQ, param, bEnable ? (byte) 1 : (byte) 0 ); // true >> 1
    }

    /**
     * No Connection Alaram
     */
    @Override
    public boolean penSetNoConnectionAlarm(boolean bEnable)
    {
        // Same 0x11/0x10 encoding, with the second byte fixed at 0.
        byte cmd = (byte) ((bEnable) ? 0x11 : 0x10);
        return HandlerHostMessage( HostMessageParamId.HOST_PARAMID_NOCONNECTION_ERROR_NOTI_REQ, cmd, (byte) (0x00) );
    }

    /**
     * Connection Sleep Timeout
     */
    @Override
    public boolean penSetConnectionSleepTimeout(boolean bEnable, short sTimeout)
    {
        // Same encoding as idle sleep; sTimeout is also cut to its low 8 bits.
        byte cmd = (byte) ((bEnable) ? 0x11 : 0x10);
        return HandlerHostMessage( HostMessageParamId.HOST_PARAMID_CONNECTION_SLEEP_CONTROL_REQ, cmd, (byte) (sTimeout) );
    }

    /**
     * Hover mode on/off
     */
    @Override
    public boolean penSetHoverMode(byte mode)
    {
        // Any mode other than 1 is sent as 0.
        byte cmd = (byte) ((mode == 1) ? 0x01 : 0x00);
        return HandlerHostMessage( HostMessageParamId.HOST_PARAMID_HOVER_ENABLE_REQ, cmd, (byte) 0x00 );
    }
	@Override
	public boolean penSetOpMode(byte opMode) 
	{
		// Only modes 0, 1 and 7 are sent; others return false at once. Mode 0 also sets mbRestSeq
		// and bACK, and mode 7 records mPenMode. Each send is followed by a 300 ms sleep, and true
		// is returned whatever HandlerHostMessage returned.
		if( opMode == 0 ) 
		{
			HandlerHostMessage( HostMessageParamId.HOST_PARAMID_OP_MODE_REQ, opMode, (byte)0x00 );
			mbRestSeq = true; bACK = true;
		}
		else if( opMode == 1 )
		{
			HandlerHostMessage( HostMessageParamId.HOST_PARAMID_OP_MODE_REQ, opMode, (byte)0x00 );
		}
		else if( opMode == 7 )
		{
			HandlerHostMessage( HostMessageParamId.HOST_PARAMID_OP_MODE_REQ, opMode, (byte)0x00 );
			mPenMode = 7;
		}
		else return false;
		
		// delay
		try {
            Thread.sleep( 300 );
		} catch (InterruptedException e) {
			e.printStackTrace();
		} 
		return true;
	}
	@Override
	public void penConnectReq(String address,
			OnPenDataListener listener, boolean bGetSCTData, int nMaxTry) 
	{
        /*
        비동기 연결 관련해서 BT 연결 기능은 별도 스레드로 분리하고 
        스레드의 종료는 모듈 내부의 강제 종료가 아니라 자연종료 내지는 기타 사유로 종료되도록 해야한다
        스레드 생성 후 즉시 종료하도록 한다.
         */
        if( mBluetoothAdapter == null )
        {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

		mTargetBtAddress = address;
		mOnPenDataListener	= listener;
		mbGotPenInfo 		= false;
		mbCTSSent			= false;
		mbGotRTS			= false;
    	mbCTSParamPaused	= bGetSCTData;
		mbConnReqCancelled  = false;
        mMaxRetry 			= nMaxTry;
        // Returns at once; each call starts a new thread, but every such thread runs the same
        // mConnectingRunnable instance.
        new Thread(mConnectingRunnable).start();
	}
	boolean mbBondRunnableExit = false;

    /**
     * One runnable shared by all connection threads that penConnectReq starts.
     */
    private Runnable mConnectingRunnable = new ConnectRunnable(this);
	/**
	 * Matches with contains, so the argument matches when it includes a bonded device's address
	 * anywhere, not only when the two are equal.
	 */
	public boolean IsBonded( String address )
	{
		if( mBluetoothAdapter == null )
		{
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
		if (pairedDevices.size() > 0)
		{
			for( BluetoothDevice device : pairedDevices )
			{
				if( address.contains( device.getAddress() ) ) return true;
			}
		}
    	
    	return false;
	}
	
	/**
	 * Synchronized so replacing the reader and the exiting reader's current-thread check cannot
	 * interleave. The old reader's cancel closes the socket held in mConnectSocket at that moment
	 * and clears the field; the new reader reads mInputStream, which openSocketStream must have
	 * set first.
	 */
	final synchronized void createConnectedThread( )
	{
		if( mConnectedThread != null ) { mConnectedThread.cancel(); mConnectedThread = null; }
		mConnectedThread = new ConnectedThread();
        mConnectedThread.setPriority( Thread.MAX_PRIORITY );
		mConnectedThread.start();
	}
	/**
	 * Maximum connection attempts, replaced by nMaxTry on each penConnectReq.
	 */
	int mMaxRetry = 1;
    
	public void setOTACommandResponseListener(OnOTAResponseListener listener)
	{
		mOnOTACommandResponseListener = listener;
	}
}
