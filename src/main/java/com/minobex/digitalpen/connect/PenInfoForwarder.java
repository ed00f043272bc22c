/*
 * Takes the pen description the SDK returns for an info request and logs its fields. When a
 * pen-info listener is set on the PenBLEManager, it then hands name, serial, ids, address and
 * firmware version to that listener.
 */
package com.minobex.digitalpen.connect;

import com.rallavio.sdk.pen.PGPen;
import com.rallavio.sdk.pen.PenCommand;
import com.minobex.digitalpen.common.LogUtil;

final class PenInfoForwarder implements PenCommand.OnPenInfoListener {
	private PenBLEManager manager;

	PenInfoForwarder(PenBLEManager pm) {
		this.manager = pm;
	}

	@Override
	public final void onResponse(PGPen pen) {
		LogUtil.d("<----- onResponse() PenInfo? \n     PenName   : " + pen.mName
				+ "\n     PenID     : " + pen.mSerial
				+ "\n     PenPID    : " + (int) pen.mPid
				+ "\n     PenVID    : " + (int) pen.mVid
				+ "\n     PenType   : " + pen.mPenType
				+ "\n     PenAddress: " + pen.mBtAddress
				+ "\n     PenFWVer  : " + pen.mFirmwareVer
				+ "\n");

		if (this.manager.mPenInfoListener != null) {
			// The type argument is the fixed ADP_611 ordinal; the pen's own mPenType appears only
			// in the log.
			this.manager.mPenInfoListener.getPenInfo(pen.mName, pen.mSerial, pen.mPid, pen.mVid,
					PGPen.PEN_TYPE.ADP_611.ordinal(), pen.mBtAddress,
					pen.mFirmwareVer);
		}
	}

	@Override
	public final void onTimeout() {
	}
}
