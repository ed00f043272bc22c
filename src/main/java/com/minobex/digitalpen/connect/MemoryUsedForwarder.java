/*
 * Passes the pen's reported memory use, a percentage, from the SDK to the PenBLEManager's stream
 * listener as a fill level, logging it first.
 */
package com.minobex.digitalpen.connect;

import com.rallavio.sdk.pen.PenCommand;
import com.minobex.digitalpen.common.LogUtil;

final class MemoryUsedForwarder implements PenCommand.OnMemoryUsedListener {
	private PenBLEManager manager;

	MemoryUsedForwarder(PenBLEManager pm) {
		this.manager = pm;
	}

	@Override
	public final void onResponse(int percentage) {
		LogUtil.d("<----- onMemoryUsed() used? " + percentage + " %");
		// With no listener set, the value is only logged.
		if (this.manager.mOnPenStreamListener != null) {
			this.manager.mOnPenStreamListener.onMemoryFillLevel(percentage);
		}
	}

	@Override
	public final void onTimeout() {
	}
}
