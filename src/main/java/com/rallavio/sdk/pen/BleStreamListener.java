/*
 * Passes callbacks from the BLE pen stream to the listeners registered on PenManager. Coordinates,
 * pen-down and pen-up go to penStreamListener, memory fill level to memoryUsedListener, and
 * battery level to batteryInfoListener; a new session sets the manager's session flag. Each
 * forward is skipped when its listener is null, and the disconnect, no-coordinate and sound
 * callbacks do nothing.
 */
package com.rallavio.sdk.pen;

import android.util.Log;

import com.rallavio.lib.streaming.ble.OnBLEPenStreamListener;

final class BleStreamListener
        implements OnBLEPenStreamListener
{
	final PenManager manager;
	
   BleStreamListener(final PenManager paramPenManager)
	{
		this.manager = paramPenManager;
		
	}
   
   	@Override
   	public final int onCoord(final long paramLong1, final long paramLong2, final short paramShort1, final short paramShort2, final byte paramByte1, final byte paramByte2)
   	{
		Log.d("PenManager", new StringBuilder().append("coord x: ").append(paramShort1).append("coord y: ").append(paramShort2).append("pageAddress: ").append(paramLong2).toString());
		if (manager.penStreamListener != null)
		{
			// True is appended as the last argument after the six values received here.
			manager.penStreamListener.onCoord(paramLong1, paramLong2, paramShort1, paramShort2, paramByte1, paramByte2, true);
		}
		return 0;
	}
   	
	@Override
	public final int onDisconnected()
	{
		return 0;
	}
	
	@Override
	public final int onMemoryFillLevel(int paramInt)
	{
		if (manager.memoryUsedListener != null)
		{
			manager.memoryUsedListener.onResponse(paramInt);
		}
		// This and onRemainBattery return 1, while the other callbacks return 0; the value goes
		// back to the stream library.
		return 1;
	}
	
	
	@Override
	public final int onNewSession(final long param1, final int param2, final int param3, final long param4, final int param5)
	{
		// The session's own values are dropped; only the fact that one began is recorded.
		manager.setNewSession(true);
		return 0;
	}	
	
	@Override
	public final int onNoCoord(final int paramInt)
	{
		return 0;
	}
	
	@Override
	public final int onPendown(byte paramByte)
	{
		if (this.manager.penStreamListener != null)
		{
			this.manager.penStreamListener.onPendown(paramByte);
		}
		return 0;
	}
	
	@Override
	public final int onPenup(byte paramByte)
	{
		if (this.manager.penStreamListener != null)
		{
			this.manager.penStreamListener.onPenup(paramByte);
		}
		return 0;
	}
	
	@Override
	public final int onRemainBattery(int paramInt)
	{
		if (this.manager.batteryInfoListener != null)
		{
			this.manager.batteryInfoListener.onResponse(paramInt);
		}
		return 1;
	}
	
	@Override
	public final int onSoundCtrol(byte paramByte1, byte paramByte2)
	{
		return 0;
	}
	
}
