// Stand-in for the pen SDK's SoundStatusHandler, written from this app's callers: relays the pen's
// sound status to PenBLEManager's stream listener, like the other relays beside it.
package com.minobex.digitalpen.connect;

import com.rallavio.sdk.pen.PenCommand;

final class SoundStatusHandler implements PenCommand.OnSoundStatusListener {
    private final PenBLEManager manager;

    SoundStatusHandler(PenBLEManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSoundStatus(byte soundType, byte isEnable) {
        if (manager.mOnPenStreamListener != null) {
            manager.mOnPenStreamListener.onSoundStatus(soundType, isEnable);
        }
    }
}
