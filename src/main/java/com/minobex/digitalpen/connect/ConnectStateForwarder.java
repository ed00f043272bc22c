/*
 * Turns SDK connection-state changes into calls on the PenBLEManager's connect listener. Only two
 * states reach that listener: a successful connection and a failed one. Bonding and disconnection
 * are only logged, and every other state is ignored.
 */
package com.minobex.digitalpen.connect;

import com.rallavio.sdk.pen.PenCommand;
import com.minobex.digitalpen.common.LogUtil;

final class ConnectStateForwarder implements PenCommand.OnConnectStateListener {
	private PenBLEManager manager;

	ConnectStateForwarder(PenBLEManager pm) {
		this.manager = pm;
	}

	@Override
	public final void onConnectState(PenCommand.PEN_CONNECT_STATE state, PenCommand.PEN_CONNECT_FAILURE_CODE code) {
		switch (state) {
        case STATE_BONDING:
            LogUtil.d("TEST:BR - onBonding()");
            break;
        case STATE_LISTENING:
            break;
        case STATE_CONNECTED:
            LogUtil.d("TEST:BR - onConnected()");
            if (this.manager.mOnPenConnectListener != null) {
                // Success is always reported with result 0, whatever the SDK state carried.
                this.manager.mOnPenConnectListener.onConnected(0);
            }
            break;
        case STATE_CONNECT_FAILED:
            LogUtil.d("TEST:BR - onConnected()");
            if (this.manager.mOnPenConnectListener != null) {
                // The failure is passed as the enum's ordinal, so its number depends on the
                // declaration order of PEN_CONNECT_FAILURE_CODE in the SDK.
                this.manager.mOnPenConnectListener.onConnectFailed(code.ordinal());
            }
            break;
        case STATE_CONNECTING:
            break;
        case STATE_DISCONNECTED:
            LogUtil.d("TEST:BR - onDisConnected()");
            break;
        case STATE_DISCONNECTING:
            break;
        case STATE_NONE:
            break;
        case STATE_SCANNING:
            break;
        default:
            break;
		}
	}

	@Override
	public final void onTimeout() {
	}
}
