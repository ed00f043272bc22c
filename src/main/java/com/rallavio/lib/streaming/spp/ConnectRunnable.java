/*
 * Runs one Bluetooth RFCOMM connection sequence to the target address held by sppInterface,
 * retrying up to mMaxRetry times until a socket connects or mbConnReqCancelled becomes true. It
 * shares state through sppInterface's fields: it writes mBluetoothAdapter, mConnectDev and
 * mConnectSocket, and it reads the cancel flag before each attempt. Progress and failures go out
 * through NotifyConnection with NC_CONNECT_STATE. When a socket connects, it is passed to
 * openSocketStream, and createConnectedThread is called only if that returns true.
 */
package com.rallavio.lib.streaming.spp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import com.rallavio.lib.log.LOG;
import com.rallavio.lib.streaming.PGPenInterface.NOTIFY_CONNECTION;
import com.rallavio.sdk.pen.PenCommand.PEN_CONNECT_FAILURE_CODE;
import com.rallavio.sdk.pen.PenCommand.PEN_CONNECT_STATE;

import java.io.IOException;

final class ConnectRunnable implements Runnable
{
	final PGSPPInterface sppInterface;
	
	// Constructor
	ConnectRunnable(PGSPPInterface sppinterface)
	{
		this.sppInterface = sppinterface;
	}

	@Override
	public final void run() 
	{
		LOG.i("ConnectingThread", "SPP:CONNECT - ++++++++++++++++++++++++++++++++++++++++++");
		LOG.i("ConnectingThread", "SPP:CONNECT - Enter connecting thread");
		LOG.i("ConnectingThread", "SPP:CONNECT - ++++++++++++++++++++++++++++++++++++++++++");
		
		BluetoothSocket socket;
		int retry;
		
		// Stays REASON_SOCKET_ERROR unless a connect() IOException message matches one of the
		// substrings checked below; the last matched value is the one reported after every attempt
		// fails.
		PEN_CONNECT_FAILURE_CODE reason = PEN_CONNECT_FAILURE_CODE.REASON_SOCKET_ERROR;
		
		// check bluetooth availability
		if( !(sppInterface.mBluetoothAdapter == null ||
				sppInterface.mTargetBtAddress.equals("00:00:00:00:00:00")) )
		{
			if(sppInterface.mBluetoothAdapter != null && sppInterface.mTargetBtAddress != null)
			{
				// notify UI that bluetooth connection is going on.
				sppInterface.NotifyConnection(NOTIFY_CONNECTION.NC_CONNECT_STATE, 
						  sppInterface.new NotifyConnectStateArgs(
								  				PEN_CONNECT_STATE.STATE_CONNECTING, 
								  				PEN_CONNECT_FAILURE_CODE.REASON_SOCKET_OPENING));
								  				
				// Read once before the loop. With maxRetry 3, attempts are numbered 1, 2 and 3,
				// and a value of 0 or less makes no attempt at all.
				int maxRetry = sppInterface.mMaxRetry;
				retry = 0;
				// Cleared here so that a cancel left from an earlier request does not stop this
				// one. Setting it true ends the loop only at the next check, not during a blocking
				// connect().
				sppInterface.mbConnReqCancelled = false;
				while(retry < maxRetry && sppInterface.mbConnReqCancelled == false)
				{
					retry++;
					
					LOG.e("ConnectingThread", "SPP:CONNECT - ----------------------------------");
					LOG.e("ConnectingThread", "SPP:CONNECT - Try to connect ----------> " + retry);
					LOG.e("ConnectingThread", "SPP:CONNECT - ----------------------------------");
				
					if(retry > 1)
					{
						// if retry connection, check BluetoothAdapter again!!!
						LOG.i("ConnectingThread", "SPP:CONNECT - get BluetoothAdapter againg");
						// From the second attempt on, mBluetoothAdapter is replaced by a fresh
						// getDefaultAdapter() result before the device lookup.
						sppInterface.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					}
							
					sppInterface.mConnectDev = sppInterface.mBluetoothAdapter.getRemoteDevice(sppInterface.mTargetBtAddress);
					LOG.i("ConnectingThread", "SPP:CONNECT - Get remote device address: " + sppInterface.mConnectDev.getAddress());
				
					LOG.i("ConnectingThread", "SPP:CONNECT - ----------------------------------");
					LOG.i("ConnectingThread", "SPP:CONNECT - Check Bonding status");
					
					// Discovery is cancelled and the bond is checked on the first attempt only. An
					// unpaired device ends the run at once with REASON_DEVICE_IS_NOT_PAIRED, and
					// no retries follow.
					if(retry == 1)
					{
						LOG.i("ConnectingThread", "SPP:CONNECT -    Cancel discovery..");
						sppInterface.mBluetoothAdapter.cancelDiscovery();
						
						if(sppInterface.mConnectDev.getBondState() != BluetoothDevice.BOND_BONDED)
						{
							LOG.e("ConnectingThread", "SPP:CONNECT -    device is not paired: return!!!");
							// notify UI that it should be in pairing-mode.
							sppInterface.NotifyConnection(NOTIFY_CONNECTION.NC_CONNECT_STATE, 
														 sppInterface.new NotifyConnectStateArgs(
														 				PEN_CONNECT_STATE.STATE_CONNECT_FAILED, 
														 				PEN_CONNECT_FAILURE_CODE.REASON_DEVICE_IS_NOT_PAIRED));
							return;
						}
					}
					
					// Open RFComm socket
					
					LOG.i("ConnectingThread", "SPP:CONNECT - ----------------------------------");
					LOG.i("ConnectingThread", "SPP:CONNECT - Create RFComm socket");
					
					try 
					{
						// API level 17 and above gets the secure RFCOMM socket; lower levels get
						// the insecure one. Both use MY_UUID.
						if (Build.VERSION.SDK_INT >= 17) 
						{
							LOG.i("ConnectingThread", "SPP:CONNECT -    Create RFComm socket(Secure) for " + sppInterface.mConnectDev.getName());
							socket = sppInterface.mConnectDev.createRfcommSocketToServiceRecord(PGSPPInterface.MY_UUID);
						}
						else 
						{
							LOG.d("ConnectingThread", "SPP:CONNECT -    Create RFComm socket(InSecure) for " + sppInterface.mConnectDev.getName());
							socket = sppInterface.mConnectDev.createInsecureRfcommSocketToServiceRecord(PGSPPInterface.MY_UUID);
						}
						LOG.i("ConnectingThread", "SPP:CONNECT -    RFComme socket for [" + sppInterface.mConnectDev.getName() +"] is created");
					} 
					catch (IOException e) 
					{
						// A creation failure sends STATE_CONNECT_FAILED with REASON_REFUSED even
						// when retries remain. It then skips the one-second wait and goes straight
						// to the next attempt.
						LOG.i("ConnectingThread", "SPP:CONNECT -    Failed to create RFcomm socket, Error of " + e.getMessage());
						
						sppInterface.NotifyConnection(NOTIFY_CONNECTION.NC_CONNECT_STATE, 
												sppInterface.new NotifyConnectStateArgs(
																PEN_CONNECT_STATE.STATE_CONNECT_FAILED, 
																PEN_CONNECT_FAILURE_CODE.REASON_REFUSED));
						
						e.printStackTrace();
						// retry immediately with the next attempt
						continue;
					}
					
					// Connect a device using socket
					
					LOG.i("ConnectingThread", "SPP:CONNECT - ----------------------------------");
					LOG.i("ConnectingThread", "SPP:CONNECT - Connect to RFComm socket");
					
					// The socket is stored before connect() so that the checks after the loop and
					// openSocketStream work on it.
					sppInterface.mConnectSocket = socket;
					 
					try 
					{
						sppInterface.mConnectSocket.connect();
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
						LOG.e("ConnectingThread", "SPP:CONNECT -    +++++++++++++++++++++++++++");
						LOG.e("ConnectingThread", "SPP:CONNECT -    Socket connect error: " + e.getMessage());
						try {
							// A socket closed after a failed connect reports isConnected() as
							// false, so the check below counts the attempt as failed.
							sppInterface.mConnectSocket.close();
						} catch (IOException ce) {
							ce.printStackTrace();
						}
						LOG.e("ConnectingThread", "SPP:CONNECT -    +++++++++++++++++++++++++++");
						
						// Substrings are tried in the order timeout, refused, discovery, and the
						// first match wins. A message matching none leaves the earlier reason in
						// place.
						if(e.getMessage().contains("timeout")){
							reason  = PEN_CONNECT_FAILURE_CODE.REASON_TIMEOUT;
						}else if(e.getMessage().contains("refused")){
							reason = PEN_CONNECT_FAILURE_CODE.REASON_REFUSED;
						}else if(e.getMessage().contains("discovery")){
							reason = PEN_CONNECT_FAILURE_CODE.REASON_SERVICE_DISCOVERY_FAILED;
						}
					}
					
					// A failed attempt sleeps 1000 ms before looping. An interruption is only
					// printed, so retrying goes on.
					if( sppInterface.mConnectSocket == null || sppInterface.mConnectSocket.isConnected() == false )
					{
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					
						continue;
					}
					else
					{
						// succeed to connect
						break;
					}
				}
			}
				
			// After the loop, a socket that exists but is not connected reports
			// STATE_CONNECT_FAILED with the last reason. A null socket falls through to the else
			// branch below, which sends the same notification.
			if( sppInterface.mConnectSocket != null && sppInterface.mConnectSocket.isConnected() == false ) {
				// notify UI that connection is failed.
				sppInterface.NotifyConnection(NOTIFY_CONNECTION.NC_CONNECT_STATE, sppInterface.new NotifyConnectStateArgs(PEN_CONNECT_STATE.STATE_CONNECT_FAILED, reason));
				return;
			}
			
			// open Stream for read/write
			LOG.i("ConnectingThread", "SPP:CONNECT - ----------------------------------");
			LOG.i("ConnectingThread", "SPP:CONNECT - Open RFComm socket Stream");
			
			if(sppInterface.mConnectSocket != null && sppInterface.mConnectSocket.isConnected() == true)
			{	
				LOG.i("ConnectingThread", "SPP:CONNECT -    Succeed to open RFComm Socket stream");
				
				// No further notification is sent from here when openSocketStream returns false.
				if( sppInterface.openSocketStream(sppInterface.mConnectSocket) == true )
				{
					// Create Thread for connected state
					sppInterface.createConnectedThread();
				}
			}else
			{	 
				// notify UI that connection is failed.
				sppInterface.NotifyConnection(NOTIFY_CONNECTION.NC_CONNECT_STATE, sppInterface.new NotifyConnectStateArgs(PEN_CONNECT_STATE.STATE_CONNECT_FAILED, reason));
			}
			
			LOG.i("ConnectingThread", "SPP:CONNECT - Exited connecting thread");
			LOG.i("ConnectingThread", "SPP:CONNECT - ++++++++++++++++++++++++++++++++++++++++++");
		}
		else
		{
			// Reached when the adapter is null or the address equals the fixed string checked
			// above; the failure is reported as REASON_INVALID_ADDRESS.
			LOG.e("ConnectingThread", "SPP:CONNECT - Connect abort due to Bluetooth is nor ready or invalid bt address");
			// notify UI that bluetooth connection is not ready
			sppInterface.NotifyConnection(NOTIFY_CONNECTION.NC_CONNECT_STATE, sppInterface.new NotifyConnectStateArgs( PEN_CONNECT_STATE.STATE_CONNECT_FAILED, PEN_CONNECT_FAILURE_CODE.REASON_INVALID_ADDRESS));
		}
	}
}
