/*
 * Turns a bundled firmware asset into a streamable image and hands it out in fixed-size blocks for
 * an over-the-air update. On construction the inner FwFile reads the asset, drops its 16-byte
 * header, computes a CRC16 over the rest, writes the rest to a cache file and keeps an input
 * stream on that copy. The outer class reads blocks from that stream and tracks the last block
 * handed out and a running count of bytes sent, which the caller can roll back to resend a block.
 * A failed open leaves the file null, and the size and CRC getters then return -1.
 */
package com.rallavio.lib.streaming.ble.ota;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.rallavio.lib.log.LOG;
import com.rallavio.lib.util.PGUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OTABlockManager {
	/**
	 * Bytes per block read from the stripped image; a 2,000-byte image yields blocks of 900, 900
	 * and 200 bytes, then null.
	 */
	static final int BLOCK_SIZE = 900;
	static final int HEADER_LENGTH = 4;
	static final int CRC_LENGTH = 4;
	
	/**
	 * Piece size for the CRC16 walk, also used by the sender to split a block into packets.
	 */
	static final int CHUNK_SIZE = 12;
	
	final String LOG_TAG = "OTABlockManager";
	
	public OTABlockManager(Context context, String fwFileName)
	{
		this.context = context;

		try
		{
			this.firmwareFile = new FwFile(fwFileName);
			// A false open() and any exception, such as the negative array size from an asset
			// shorter than the header, both leave firmwareFile null, so later getters report -1 or
			// null.
			if(!this.firmwareFile.open())
			{
				this.firmwareFile = null;
			}
		}
		catch(Exception e)
		{
			this.firmwareFile = null;
			LOG.e(LOG_TAG, "OTA::Exeption@Intialize() " + e.getMessage());
		}
		
		this.sentSize = 0;
	}
	
	private Context context = null;
	
	private FwFile firmwareFile = null;
	
	/**
	 * Most recent block handed out, kept so the same bytes can be resent and their CRC sent in
	 * store and done requests.
	 */
	byte lastBlock[] = null;
	
	long sentSize = 0;
	
	int blockCount = 0;
	 
	private void openFile(String fwFileName)
	{
		try
		{
			this.firmwareFile = new FwFile(fwFileName);
			this.firmwareFile.open();
		}
		catch(Exception e)
		{
			LOG.e(LOG_TAG, "OTA::Exeption@Intialize() " + e.getMessage());
		}

		this.sentSize = 0;
	}
	
	public int GetFileCRC()
	{
		if(firmwareFile == null)
		{
			return -1;
		}
		
		return firmwareFile.getCRC();
	}
	
	public long GetFileSize()
	{
		if(firmwareFile == null)
		{
			return -1;
		}
		
		return firmwareFile.getSize();
	}
	
	public byte[] GetLastSentBlockStream()
	{
		return lastBlock;
	}
	
	public byte[] GetNextBlockStream()
	{
		if(firmwareFile == null)
		{
			return null;
		}

		// Only a non-null block replaces lastBlock and adds to sentSize, so at end of stream the
		// previous block stays available.
		byte[] block = firmwareFile.GetNextBlockStream();
		if(block == null)
		{
			return null;
		}
		lastBlock = block;
		sentSize += lastBlock.length;
		return lastBlock;
	}
	
	public long GetSentSize()
	{
		return sentSize;
	}
	
	public boolean IsItFinished()
	{
		if(this.firmwareFile == null)
		{
			return false;
		}
		// Finished once the counted bytes reach the stripped size; with a 2,000-byte image that is
		// after the third block (900+900+200).
		return (sentSize >= this.firmwareFile.getSize()) ? true : false;
	}
	
	public void RestoreLastSentBlockStream()
	{
		// Rolls the count back by one block's length so lastBlock can be sent again; the file
		// stream is not rewound.
		sentSize = sentSize - lastBlock.length;
	}
	
	public void deinitialize()
	{
		if(this.firmwareFile != null)
		{
			this.firmwareFile.close();
			firmwareFile = null;
		}
	}
	
	public class FwFile 
	{
		static final int HEADER_SIZE = 16;
		
		private FileInputStream inputStream = null;

		/**
		 * Converted copy in the app cache directory; createFirmware deletes and recreates it on
		 * each open.
		 */
		private final String tempPath = context.getCacheDir() + "/" + "v023_temp.pg"; //$NON-NLS-1$
		private String firmwarePath = "firmware/V023.pg"; //$NON-NLS-1$
		
		public FwFile(String fwPath)
		{
			this.firmwarePath = "firmware/"+fwPath;
		}
		
		private int crc = 0;
		private int size = 0;
		
		/**
		 * Feeds the whole buffer to PGUtils.crc16Update through a CHUNK_SIZE scratch array,
		 * carrying the CRC forward; a 30-byte buffer goes in as 12, 12 and 6 bytes, and an empty
		 * one returns 0.
		 */
		private static int calculateCrc(byte[] buffer, int offset, int length)
		{
			PGUtils utils = new PGUtils();
			int CRC = 0;
	
			int total = buffer.length;
			int remain = buffer.length;
			int size = buffer.length;
			if (size > 0)
			{
				try
				{
					byte[] unit = new byte[CHUNK_SIZE];
					int offset2 = 0;
					
					
					while(remain - offset2 >= CHUNK_SIZE)
					{
						System.arraycopy(buffer, offset2, unit, 0, CHUNK_SIZE);
						CRC = PGUtils.crc16Update(unit, CHUNK_SIZE, CRC);
						
						offset2 += CHUNK_SIZE;
					}
					if(remain - offset2 > 0)
					{
						System.arraycopy(buffer, offset2, unit, 0, remain - offset2);
						CRC = PGUtils.crc16Update(unit, remain - offset2, CRC);
					}
					
					Log.d("OTABlockManager","OTA::CalculatedFileCRC] File Szie : " + total + ", CRC : " + CRC);
					
					return CRC;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return CRC;
				}
			}
	
			return CRC;
		}
		
		private InputStream openAsset(String path)
		{
			AssetManager assetMgr = context.getResources().getAssets();
			
			if (assetMgr == null)
				return null;
			
			try {
				return assetMgr.open(path);
			} catch (IOException e) {
				LOG.e(LOG_TAG, "OTA::failed to open file of " + path);
				e.printStackTrace();
			}
			return null;
		}
		 private static void closeStream2(InputStream stream) {
				if (stream == null)
					return;
		 
				try {
					LOG.e("OTABlockManager", "OTA::closeStream() ");
					stream.close();
				} catch (Exception ignored) {
				}
			}
			
		public byte[] GetNextBlockStream()
		{
			if(inputStream == null)
			{
				LOG.e(LOG_TAG, "OTA::getSize() - inputStream is null");
				return null;
			}

			// Each call reads at most BLOCK_SIZE bytes and returns a copy trimmed to the count
			// read; end of stream or an I/O error gives null.
			byte[] data = new byte[BLOCK_SIZE];
			byte[] returnData = null;
			int read = 0;
			try {
				read = inputStream.read(data);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			if(read < 0)
			{
				return null;
			}
			returnData = new byte[read];
			System.arraycopy(data, 0, returnData, 0, read);
			return returnData;
		}
		
		public void close()
		{
			if(inputStream == null)
			{
				return;
			}
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public FileInputStream createFirmware(String path)
		{
			FileInputStream returnStream = null;
			
			InputStream inputStream = openAsset(this.firmwarePath);

			File newFile = new File(path);
			
			if(newFile.exists() == false)
			{
				try {
					newFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					closeStream2(inputStream);
					return null;
				}
			}
			else
			{
				try {
					newFile.delete();
					newFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					closeStream2(inputStream);
					return null;
				}
			}
			
			// The total comes from available(), which getSize turns into 0 for a null stream; a
			// total under HEADER_SIZE makes size negative and the allocation below throws, which
			// the outer constructor catches.
			int totalSize = getSize(inputStream);
			size = totalSize - HEADER_SIZE;
			
			byte[] header = new byte[HEADER_SIZE];
			byte[] stripped = new byte[size];
			
			try {
				BufferedInputStream bufStream = new BufferedInputStream(inputStream); 
				bufStream.read(header, 0, HEADER_SIZE);
				bufStream.read(stripped, 0, size);
				bufStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				closeStream2(inputStream);
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				closeStream2(inputStream);
				return null;
			} 
			
			// The CRC covers only the bytes after the header, the same bytes that are streamed
			// out.
			crc = calculateCrc(stripped, 0, CHUNK_SIZE);
			
			try {
				FileOutputStream outputStream = new FileOutputStream(newFile, false);
				try {
					outputStream.write(stripped, 0, stripped.length);
					outputStream.flush();
				} finally {
					outputStream.close();
				}
			
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} 
			try {
				// Reopened for reading so the first block starts right after the header; null here
				// makes open() fail.
				returnStream = new FileInputStream(new File(path));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
			closeStream2(inputStream);
			
			return returnStream;
		}

		public int getCRC()
		{
			return crc;
		}
		
		public int getSize()
		{
			return size;
		}
		
		public int getSize(InputStream inputStream)
		{
			int size = 0;
			
			if(inputStream == null)
			{
				LOG.e(LOG_TAG, "OTA::getSize() - inputStream is null");
				return size;
			}
			
			try {
				size = inputStream.available();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return size;
		}
		
		public boolean open()
		{
			//convert file
			this.inputStream = createFirmware(this.tempPath);
			
			if(this.inputStream == null)
			{
				return false;
			}
			
			return true;
		}
		
	}
}
