/*
 * Implements the full pen data callback interface for PenManager, with almost every method doing
 * nothing and returning 0. Only two callbacks act: onConnectState forwards the state and failure
 * code unchanged to the manager's connectStateListener when one is set, and onPenInfo logs the
 * serial, vendor id and product id. Coordinate, pen-up, pen-down, battery, memory, sleep and sound
 * events are all dropped here.
 */
package com.rallavio.sdk.pen;

import com.rallavio.lib.log.LOG;
import com.rallavio.lib.streaming.OnPenDataListener;

final class PenDataAdapter implements OnPenDataListener {

    final PenManager manager;

    PenDataAdapter(PenManager paramPenManager)
    {
        this.manager = paramPenManager;
    }

    @Override
    public final int OnHoverModeChanged(byte paramByte)
    {
        return 0;
    }

    @Override
    public final int OnSleepNotification()
    {
        return 0;
    }

    @Override
    public final int OnSleepNotificationError()
    {
        return 0;
    }

    @Override
    public final int OnSleepNotificationStatus(boolean paramBoolean)
    {
        return 0;
    }

    @Override
    public final int onBatteryStatus(int paramInt)
    {
        // The level is discarded; battery reports that reach batteryInfoListener come through
        // BleStreamListener.onRemainBattery.
        return 0;
    }

    @Override
    public final int onConnectState(PenCommand.PEN_CONNECT_STATE paramPENCONNECTSTATE, PenCommand.PEN_CONNECT_FAILURE_CODE paramPENCONNECTFAILURECODE)
    {
        // A null listener is skipped and 0 is still returned, so the caller cannot tell whether
        // the state was delivered.
        if (this.manager.connectStateListener != null)
        {
            this.manager.connectStateListener.onConnectState(paramPENCONNECTSTATE, paramPENCONNECTFAILURECODE);
        }
        return 0;
    }

    @Override
    public final int onConnectionAlarmStatus(boolean paramBoolean)
    {
        return 0;
    }

    @Override
    public final int onCoord(long paramLong1, long paramLong2, short paramShort1, short paramShort2, byte paramByte1, byte paramByte2, boolean paramBoolean)
    {
        // Coordinates arriving through this interface are dropped; BleStreamListener is where
        // coordinates reach penStreamListener.
        return 0;
    }

    @Override
    public final int onMemoryCleared()
    {
        return 0;
    }

    @Override
    public final int onMemoryUsed(int paramInt)
    {
        return 0;
    }

    @Override
    public final int onNoCoord(short paramShort, byte paramByte)
    {
        return 0;
    }

    @Override
    public final int onPenInfo(long paramLong, short paramShort1, short paramShort2, String paramString1, String paramString2, byte paramByte)
    {
        // Only the serial, vendor id and product id are logged; the long value, the second string
        // and the byte are unused.
        LOG.i("PenManager", "PGSDK:RSP:DEBUG - onPenInfo() - PenSerial: " + paramString1 + " nVid: " + paramShort1 + " nPid: " + paramShort2);
        return 0;
    }

    @Override
    public final int onPenModeChanged(short paramShort)
    {
        return 0;
    }

    @Override
    public final int onPendown(byte paramByte)
    {
        return 0;
    }

    @Override
    public final int onPenup(byte paramByte)
    {
        return 0;
    }

    @Override
    public final int onSleepConnectStatus(byte paramByte, short paramShort)
    {
        return 0;
    }

    @Override
    public final int onSleepIdleStatus(byte paramByte, short paramShort)
    {
        return 0;
    }

    @Override
    public final int onSoundStatus(byte paramByte1, byte paramByte2)
    {
        return 0;
    }

    @Override
    public final int onStreamPaused()
    {
        return 0;
    }

    @Override
    public final int onStreamResumed()
    {
        return 0;
    }
}
