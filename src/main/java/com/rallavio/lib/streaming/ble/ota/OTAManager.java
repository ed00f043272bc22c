/*
 * Drives the firmware update exchange with the pen over BLE, taking data from an OTABlockManager.
 * Each incoming frame is handled on a new thread that reads the command at byte 1 and the result
 * at byte 3 and advances a state machine: an init request sends the image size and CRC, an init
 * response starts the block loop, each store response sends the next block or the done request,
 * and a done response reports success or failure. A block goes out as 12-byte data frames followed
 * by a store request carrying the CRC8 of the whole block. initialize must run first, as the
 * constructor does, since every send uses the BLE interface and block manager it sets.
 */
package com.rallavio.lib.streaming.ble.ota;

import android.content.Context;

import com.rallavio.lib.log.LOG;
import com.rallavio.lib.streaming.ble.PGBLEInterface;
import com.rallavio.lib.util.PGUtils;

public class OTAManager {

	public static final byte PG_OTA_HANDLER_RCV_MESSAGE = 1;
	
	final String LOG_TAG = "OTAManager";
	
	private Context context = null;
	private PGUtils utils = null;
	private PGBLEInterface bleInterface = null;
	private OnOTAStateChangeListener stateListener = null;
	private OTABlockManager blockManager = null;
	private OnOTAResponseListener responseListener = new OTAResponseReceiver(this);
	private OTAProcessThread processThread = null;
	
	boolean deinitialized = false;
	/**
	 * Consecutive failed stores for the current block; reset when init is answered and after each
	 * successful store.
	 */
	private int retryCount = 0;
	/**
	 * Set on the init response in whole seconds, so all elapsed times reported are seconds.
	 */
	private long startTime = 0;
	private int blocksSent = 0;
	private final int reserved = 0;
	
	public OTAManager (Context context, OnOTAStateChangeListener stateListener, String fwFileName)
	{
		this.context = context;
		this.stateListener = stateListener;
		initialize(fwFileName);
	}
	
	/**
	 * Only the two success codes give true; every error code, and DONE, which has no case, give
	 * false.
	 */
	private static boolean checkResult(OTAResult result)
	{
		String logStr;

		switch (result)
		{
		case FW_UPGRADE_RESULT_SUCCESS:
			logStr = "OTA::CheckOTAResult] FW_UPGRADE_RESULT_SUCCESS";
			LOG.d("OTAManager", logStr);
			return true;
		case FW_UPGRADE_RESULT_WRITE_SUCCESS:
			logStr = "OTA::CheckOTAResult] FW_UPGRADE_RESULT_WRITE_SUCCESS";
			LOG.d("OTAManager", logStr);
			return true;
		case FW_UPGRADE_RESULT_ERROR:
			logStr = "OTA::CheckOTAResult] FW_UPGRADE_RESULT_ERROR";
			LOG.d("OTAManager", logStr);
			return false;
		case FW_UPGRADE_RESULT_ERROR_STATE:
			logStr = "OTA::CheckOTAResult] FW_UPGRADE_RESULT_ERROR_STATE";
			LOG.d("OTAManager", logStr);
			return false;
		case FW_UPGRADE_RESULT_ERROR_WRITE:
			logStr = "OTA::CheckOTAResult] FW_UPGRADE_RESULT_ERROR_WRITE";
			LOG.d("OTAManager", logStr);
			return false;
		case FW_UPGRADE_RESULT_ERROR_FILE_SIZE:
			logStr = "OTA::CheckOTAResult] FW_UPGRADE_RESULT_ERROR_FILE_SIZE";
			LOG.d("OTAManager", logStr);
			return false;
		case FW_UPGRADE_RESULT_ERROR_FILE_CRC:
			logStr = "OTA::CheckOTAResult] FW_UPGRADE_RESULT_ERROR_FILE_CRC";
			LOG.d("OTAManager", logStr);
			return false;
		case FW_UPGRADE_RESULT_ERROR_BLOCK_CRC:
			logStr = "OTA::CheckOTAResult] FW_UPGRADE_RESULT_ERROR_BLOCK_CRC";
			LOG.d("OTAManager", logStr);
			return false;
		case FW_UPGRADE_RESULT_ERROR_DATA_INVALIED:
			logStr = "OTA::CheckOTAResult] FW_UPGRADE_RESULT_ERROR_DATA_INVALIED";
			LOG.d("OTAManager", logStr);
			return false;
		}
		return false;
	}
	
	/**
	 * Layout is command code, 2 plus data length, a zero byte, CRC8 of the data (0 when none),
	 * then the data; a 12-byte chunk gives a 16-byte frame with byte 1 equal to 14. The length is
	 * held in a byte, so data must stay short.
	 */
	private static byte[] buildPacket(OTACommand command, byte[] data)
	{
		byte dataLength = 0;
		
		if(data != null)
		{
			dataLength += data.length;
		}
		
		byte[] packet = new byte[dataLength+4];
		
		packet[0] = (byte)command.code;
		packet[1] = (byte)(2 + dataLength);
		packet[2] = 0;
		
		if(dataLength > 0)
		{
			packet[3] = PGUtils.crc8(data, dataLength, (byte)0x00);
			System.arraycopy(data, 0, packet, 4, dataLength);
			return packet;
		}
		
		packet[3] = 0;
		return packet;
	}
	
	public enum OTACommand
	{
		FW_UPGRADE_REQ_INIT(0x30),
	    FW_UPGRADE_RSP_INIT(0x31),
	    FW_UPGRADE_REQ_SEND_DATA(0x32),
	    FW_UPGRADE_RSP_SEND_DATA(0x33),
	    FW_UPGRADE_REQ_SEND_DATA_SOTRE(0x34),
	    FW_UPGRADE_RSP_SEND_DATA_SOTRE(0x35),
	    FW_UPGRADE_REQ_DONE(0x36),
	    FW_UPGRADE_RSP_DONE(0x37),
	    FW_UPGRADE_ERROR(0x38);
		
		private OTACommand(int code)
		{
			this.code = code;
		}
		
		private int code = 0;
	}
	
	/**
	 * Takes an ordinal, not a wire code; command codes start at 0x30, so wire values go through
	 * GetIndexFwupgradeStatus first.
	 */
	public OTACommand GetFwUpgradeStatus(int iValue)
	{
	    return OTACommand.values()[iValue];
	}
	
	public int GetIndexFwupgradeStatus(byte InputValue)
	{
		int index = -1;
        for( int i = 0;i< (OTACommand.values().length); i++) {
            if(OTACommand.values()[i].code == InputValue) {
               index = i;
               break;
            }
        }
        return index;
	}

	public int GetIndexOTAResult(byte InputValue)
	{
		int index = -1;
        for( int i = 0;i< (OTAResult.values().length); i++) {
            if(OTAResult.values()[i].code == InputValue) {
               index = i;
               break;
            }
        }
        return index;
	}

	public OTAResult GetOTAResult(int iValue)
	{
	    return OTAResult.values()[iValue];
	}
	
	public enum OTAResult
	{
		FW_UPGRADE_RESULT_SUCCESS(0),
		FW_UPGRADE_RESULT_WRITE_SUCCESS(1),
		FW_UPGRADE_RESULT_ERROR(2),
		FW_UPGRADE_RESULT_ERROR_STATE(3),
		FW_UPGRADE_RESULT_ERROR_WRITE(4),
		FW_UPGRADE_RESULT_ERROR_FILE_SIZE(5),
		FW_UPGRADE_RESULT_ERROR_FILE_CRC(6),
		FW_UPGRADE_RESULT_ERROR_BLOCK_CRC(7),	
		FW_UPGRADE_RESULT_ERROR_DATA_INVALIED(8),
		FW_UPGRADE_RESULT_DONE(9);
		
		private OTAResult(int code)
		{
			this.code = code;
		}
		
		private int code = 0;
	}
	
	public OTAResult OTACommandHandler(byte[] packet)
	{
		if (packet == null || packet.length < 4)
		{
			LOG.e(LOG_TAG, "OTA::OTACommandHandler] invalid packet length");
			return OTAResult.FW_UPGRADE_RESULT_ERROR_DATA_INVALIED;
		}
		
		// Incoming frames carry the command in byte 1 and the result in byte 3, unlike frames from
		// buildPacket, which put the command in byte 0.
		int cmdIndex = GetIndexFwupgradeStatus(packet[1]);
		int resultIndex = GetIndexOTAResult(packet[3]);
		
		if (cmdIndex < 0 || resultIndex < 0)
		{
			LOG.e(LOG_TAG, "OTA::OTACommandHandler] unknown command : " + packet[1] + ", result : " + packet[3]);
			return OTAResult.FW_UPGRADE_RESULT_ERROR_DATA_INVALIED;
		}
		
		OTACommand cmdId = GetFwUpgradeStatus(cmdIndex);
		OTAResult result = GetOTAResult(resultIndex);
				
		switch (cmdId)
		{
		case FW_UPGRADE_RSP_DONE:
		{
			LOG.d(LOG_TAG,"OTA::FW_UPGRADE_RSP_DONE");
			LOG.d(LOG_TAG,"OTA::FW Upgrade Done Time : " + (System.currentTimeMillis()/1000 - startTime));
			if (checkResult(result))
			{
				LOG.d(LOG_TAG,"OTA::FW_UPGRADE_RSP_DONE : Success");
				// A successful done response is returned as DONE so callers can tell a finished
				// upgrade from an ordinary success.
				result = OTAResult.FW_UPGRADE_RESULT_DONE;
				if(stateListener != null)
				{
					stateListener.onOTADone((int)(System.currentTimeMillis()/1000 - startTime));
				}
			}
			else
			{
				LOG.d(LOG_TAG,"OTA::FW_UPGRADE_RSP_DONE : Error");
				if(stateListener != null)
				{
					stateListener.onOTAError();
				}
			}
			break;
		}
		case FW_UPGRADE_REQ_INIT:
		{
			LOG.d(LOG_TAG,"OTA::FW_UPGRADE_REQ_INIT");
			// switch the pen into OTA operation mode
			this.bleInterface.penSetOpMode((byte)7);

			OTA_InitReq();
			break;
		}
		case FW_UPGRADE_RSP_INIT:
		{
			LOG.d(LOG_TAG, "OTA::FW_UPGRADE_RSP_INIT");
			startTime = System.currentTimeMillis()/1000;
			retryCount = 0;
			if (checkResult(result))
			{
				// Order matters: the store request carries the CRC of lastBlock, which only the
				// block send updates.
				OTA_SendBlockReq(false);
				OTA_SendSaveReq();
				
				break;
			}
			LOG.e(LOG_TAG, "OTA::FW_UPGRADE_RSP_INIT : Error");
			if(stateListener != null)
			{
				stateListener.onOTAError();
			}
			
			break;
		}
		case FW_UPGRADE_RSP_SEND_DATA_SOTRE:
		{
			LOG.d(LOG_TAG, "OTA::FW_UPGRADE_RSP_SEND_DATA_SOTRE");
			if (checkResult(result))
			{
				LOG.d(LOG_TAG, "OTA::FW_UPGRADE_RSP_SEND_DATA_SOTRE : Success");

				if(this.blockManager.IsItFinished() == true)
				{
					OTA_SendCompleteReq();
				}
				else
				{
					OTA_SendBlockReq(false);
					OTA_SendSaveReq();
					
					++this.blocksSent;
				}
				
				long totalSize = this.blockManager.GetFileSize();
				
				LOG.d(LOG_TAG,"OTA::1 Block Store Time : " + (System.currentTimeMillis()/1000 - startTime));
				LOG.d(LOG_TAG,"OTA::Total Size : " + totalSize + ", Sended Size :" + this.blockManager.GetSentSize());	
				
				this.retryCount = 0;
				
				if(stateListener != null)
				{
					this.stateListener.onOTATransferred((int)this.blockManager.GetSentSize(), this.blocksSent, (int)(System.currentTimeMillis()/1000 - startTime));
				}
				
				break;
			}
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Post-increment allows retries while the count is 0 to 4, so a block is resent five
			// times and the sixth failure reports an error.
			if(this.retryCount++ < 5)
			{
				OTA_SendBlockReq(true);
				OTA_SendSaveReq();
				break;
			}
			LOG.d(LOG_TAG, "OTA::FW_UPGRADE_RSP_SEND_DATA_SOTRE : Error");
			if(stateListener != null)
			{
				this.stateListener.onOTAError();
			}
			break;
		}
		case FW_UPGRADE_REQ_DONE:
		case FW_UPGRADE_REQ_SEND_DATA:
		case FW_UPGRADE_RSP_SEND_DATA:
		case FW_UPGRADE_ERROR:
		case FW_UPGRADE_REQ_SEND_DATA_SOTRE:
		default:
			break;
		}
		
		return result;
	}
	
	public byte[] OTAInitMessage()
	{
		// Shaped like an incoming frame: 0xFE in byte 0, the init request code in byte 1 and 1 in
		// byte 3, so the handler accepts it.
		byte[] message = {(byte)0xFE, (byte)OTACommand.FW_UPGRADE_REQ_INIT.code, 0x01, 0x01};
		return message;
	}
	
	public void OTAInitMessageProcess()
	{
		OTAMessageProcess(new byte[] {(byte)0xFE, (byte)OTACommand.FW_UPGRADE_REQ_INIT.code, 0x01, 0x01});
	}
	
	public void OTAMessageProcess(byte[] packet)
	{
		// Each frame gets its own thread, so the handler and its retry sleep run off the caller's
		// thread; only the newest thread is kept.
		processThread = new OTAProcessThread(packet);
		processThread.start();
	}
	
	private final class OTAProcessThread extends Thread {
		  public OTAProcessThread(byte[] data) {
		    this.packet = data;
		  }

		  byte[] packet = null;
		  
		  @Override
		  public final void run() {
		    if (packet != null && packet.length >= 4)
		    {
		    	LOG.d(LOG_TAG, "OTA::OTAProcess] command : " + packet[1] + ", result : "+packet[3]);
		    }
		    if (packet != null)
		    {
		    	OTACommandHandler(packet);
		    }
		    LOG.d(LOG_TAG, "OTA::OTAProcess]Exit");
		  }
	}

	private int packetCount = 0;
	
	public void OTA_InitReq()
	{
		// Payload is the image size as four little-endian bytes, then the low two bytes of the
		// file CRC; a 2,000-byte image gives 0xD0, 0x07, 0x00, 0x00.
		byte[] data = new byte[6];

		byte[] packet = buildPacket(OTACommand.FW_UPGRADE_REQ_INIT, data);
		
		long size = this.blockManager.GetFileSize();
		int crc = this.blockManager.GetFileCRC();		
		
		// no firmware file could be prepared: report it instead of sending a negative size
		if(size < 0)
		{
			if(this.stateListener != null)
			{
				this.stateListener.onOTAError();
			}
			return;
		}
		
		byte crcBytes[] = new byte[2];
		
		crcBytes[0] = (byte) ((crc >> 0) & 0xFF);
		crcBytes[1] = (byte) ((crc >> 8) & 0xFF);
		
		packet[4] = (byte) ((size >> 0) & 0xFF);
		packet[5] = (byte) ((size >> 8) & 0xFF);
		packet[6] = (byte) ((size >> 16) & 0xFF);
		packet[7] = (byte) ((size >> 24) & 0xFF);
		
		packet[8] = crcBytes[0];
		packet[9] = crcBytes[1];
		
		// Copied back out of the packet so the CRC8 in byte 3 covers the real values rather than
		// the zeros it was built with.
		System.arraycopy(packet, 4, data, 0, 6);
		packet[3] = PGUtils.crc8(data, 6, (byte)0x00);
		
		this.bleInterface.SendOTA2BLE(packet, packet.length);
		
		LOG.d(LOG_TAG,"OTA::File Size : " + size + ", File Crc : " + this.utils.getHex(crcBytes));
		if(this.stateListener != null)
		{
			// Integer division, so a 2,000-byte image reports 2 blocks although three are sent.
			this.stateListener.onOTAInitailze((int)size, OTABlockManager.BLOCK_SIZE, (int)(size/OTABlockManager.BLOCK_SIZE));
		}
	}

	public void OTA_SendBlockReq(boolean bResend)
	{
		LOG.e(LOG_TAG, "OTA::SendNextBlock() - Enter");
		
		byte[] block;
		
		int offset = 0;
		int size = 0;
		
		// The roll-back plus re-add leaves sentSize unchanged for a resend.
		if(bResend)
		{
			block = this.blockManager.GetLastSentBlockStream();
			size = block.length;
			this.blockManager.RestoreLastSentBlockStream();
			// the block goes out again, so it counts as sent once more
			this.blockManager.sentSize += size;
		}
		else
		{
			block = this.blockManager.GetNextBlockStream();
			if(block == null)
			{
				if(this.stateListener != null)
				{
					this.stateListener.onOTAError();
				}
				return;
			}
			size = block.length;
		}
		
		byte[] data;
		byte[] packet;
		// A 900-byte block becomes 75 data frames; a 200-byte block becomes 16 full pieces plus
		// one of 8 bytes. A failed BLE write reports an error and leaves the rest of the block
		// unsent.
		while(offset < size)
		{
			int chunkSize = Math.min(size - offset, this.blockManager.CHUNK_SIZE);
			data = new byte[chunkSize];
			
			System.arraycopy(block, offset, data, 0, chunkSize);
			packet = buildPacket(OTACommand.FW_UPGRADE_REQ_SEND_DATA, data);
			
			if(this.bleInterface.SendOTA2BLE(packet, packet.length) == false)
			{
				if(this.stateListener != null)
				{
					this.stateListener.onOTAError();
				}
				return;
			}
			
			++ this.packetCount;
			// Stepping by the full chunk size also ends the loop after a short final piece, since
			// offset then passes size.
			offset += this.blockManager.CHUNK_SIZE;
		}
	}

	public void OTA_SendCompleteReq()
	{
		LOG.d(LOG_TAG, "OTA::SendOTADone] Enter");

		byte[] packet = buildPacket(OTACommand.FW_UPGRADE_REQ_DONE, null);
		byte[] data = this.blockManager.GetLastSentBlockStream();

		packet[3] = PGUtils.crc8(data, data.length, (byte)0x00);
		
		this.bleInterface.SendOTA2BLE(packet, packet.length);		
	}

	public void OTA_SendSaveReq()
	{
		byte[] packet = buildPacket(OTACommand.FW_UPGRADE_REQ_SEND_DATA_SOTRE, null);
		byte[] data = this.blockManager.GetLastSentBlockStream();
		// No block has been handed out yet, so there is nothing to confirm and nothing is sent.
		if(data == null)
		{
			return;
		}

		packet[3] = PGUtils.crc8(data, data.length, (byte)0x00);
		
		this.bleInterface.SendOTA2BLE(packet, packet.length);
	}

	public void deintialize()
	{
		// Closes the image stream and stops the BLE interface from delivering further OTA
		// responses to this manager.
		this.blockManager.deinitialize();
		this.bleInterface.setOTACommandResponseListener(null);
		this.deinitialized = true;
	}

	public boolean initialize(String fwFIleName)
	{
		this.bleInterface = PGBLEInterface.GetInstance(this.context);
		this.bleInterface.setOTACommandResponseListener(responseListener);
		
		// The block manager reads, strips and copies the asset right away; a bad asset shows up
		// later as size -1 in OTA_InitReq.
		this.blockManager = new OTABlockManager(this.context, fwFIleName);
		
		this.utils = new PGUtils();
		
		this.packetCount = 0;
		return true;
	}
	
}
