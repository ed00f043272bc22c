// Stand-in for the pen library's OnPenDataListener, written from this app's callers (PenManager,
// PenDataAdapter): what a pen interface reports from the pen.
package com.rallavio.lib.streaming;

import com.rallavio.sdk.pen.PenCommand;

public interface OnPenDataListener {
    int onConnectState(PenCommand.PEN_CONNECT_STATE state, PenCommand.PEN_CONNECT_FAILURE_CODE code);

    int onPenInfo(long serial, short vid, short pid, String name, String firmware, byte mode);

    int onCoord(long timeStamp, long pageAddress, short x, short y, byte pressure, byte idx, boolean hover);

    int onPendown(byte tipSwitch);

    int onPenup(byte tipSwitch);

    int onNoCoord(short idx, byte reason);

    int onBatteryStatus(int level);

    int onMemoryUsed(int used);

    int onMemoryCleared();

    int onPenModeChanged(short mode);

    int onSoundStatus(byte soundType, byte isEnable);

    int OnHoverModeChanged(byte hoverMode);

    int OnSleepNotification();

    int OnSleepNotificationError();

    int OnSleepNotificationStatus(boolean enable);

    int onConnectionAlarmStatus(boolean enable);

    int onSleepConnectStatus(byte mode, short time);

    int onSleepIdleStatus(byte mode, short time);

    int onStreamPaused();

    int onStreamResumed();
}
