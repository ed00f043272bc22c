/*
 * Relays each battery reading from the SDK to the stream listener of the PenBLEManager given at
 * construction, after logging it.
 */
package com.minobex.digitalpen.connect;

import com.rallavio.sdk.pen.PenCommand;
import com.minobex.digitalpen.common.LogUtil;

final class BatteryInfoForwarder implements PenCommand.OnBatteryInfoListener {
	private PenBLEManager manager;

	BatteryInfoForwarder(PenBLEManager lockedInstance) {
		this.manager = lockedInstance;
	}

	@Override
	public final void onResponse(int remainBattery) {
		LogUtil.d("TEST:BR - onBatteryInfo():" + remainBattery);
		// The listener is read at each call; if none is set yet, the reading is only logged.
		if (this.manager.mOnPenStreamListener != null) {
			this.manager.mOnPenStreamListener
					.onRemainBattery(remainBattery);
		}
	}

	@Override
	public final void onTimeout() {
	}
}
