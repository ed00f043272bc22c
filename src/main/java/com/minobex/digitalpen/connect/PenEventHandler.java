/*
 * Receives pen events from the remote pen service and hands them to the listeners on the
 * PenServiceManager. Strokes, sessions and disconnects go to the stream listener, and connection
 * results go to the connect listener. Status, flag, code-width and PGC callbacks are dropped or
 * only logged. Neither listener is null-checked, so both must be set before this callback is
 * registered.
 */
package com.minobex.digitalpen.connect;

import com.minobex.digitalpen.common.LogUtil;
import com.minobex.digitalpen.remote.RemotePenEventCallbackStub;

final class PenEventHandler extends RemotePenEventCallbackStub {
	private PenServiceManager manager;
	private String lastNoCoordMessage = "";

	PenEventHandler(PenServiceManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onCoord(long penTipMode, long gpg, int coord_x, int coord_y, int format) {
		// Each coordinate is shifted down by 256 and narrowed to short: 300 becomes 44, 100
		// becomes -156, and 40000 becomes 39744, which wraps to -25792.
		this.manager.mOnPenStreamListener.onCoord(penTipMode, gpg, (short) (coord_x - 256), (short) (coord_y - 256), format);
	}

	@Override
	public final void onPenup() {
		this.manager.mOnPenStreamListener.onPenup();
	}

	@Override
	public final void onPendown() {
		this.manager.mOnPenStreamListener.onPendown();
	}

	// no coord
	@Override
	public final void onNoCoord(int reason) {
		// Reasons 1 to 5 get a named message and any other value gets the unknown text; the raw
		// reason is forwarded either way.
		switch (reason) {
			case 1: {
				this.lastNoCoordMessage = "onNoCoord : STREAM_ERROR_DECODE_FAILED";
				break;
			}
			case 2: {
				this.lastNoCoordMessage = "onNoCoord : STREAM_ERROR_LOCKED_SEGMENT";
				break;
			}
			case 3: {
				this.lastNoCoordMessage = "onNoCoord : STREAM_ERROR_NON_ANOTO_PAPER";
				break;
			}
			case 4: {
				this.lastNoCoordMessage = "onNoCoord : STREAM_ERROR_FRAME_SKIPPED";
				break;
			}
			case 5: {
				this.lastNoCoordMessage = "onNoCoord : STREAM_ERROR_CAMERA_RESTARTED";
				break;
			}
			default: {
				this.lastNoCoordMessage = "onNoCoord : Unkonwn Event";
				break;
			}
		}
		LogUtil.d("##### " + this.lastNoCoordMessage);
		this.manager.mOnPenStreamListener.onNoCoord(reason);
	}

	@Override
	public final void onStatusByte(byte bStatus) {
	}

	@Override
	public final void onCodeValue(int iWidth) {
	}

	@Override
	public final void onNewSession(long sessionNo, int vid,
			int pid, String swVer) {
		LogUtil.d("##### " + "onNewSession : " + "VID: " + vid + " PID: " + pid + " S " + swVer);
		// The listener takes a fifth string, filled here with the constant "0".
		this.manager.mOnPenStreamListener.onNewSession(sessionNo, vid, pid, swVer, "0");
	}

	@Override
	public final void onConnected(int result) {
		LogUtil.d("##### " + "onConnected");
		this.manager.mOnPenConnectListener.onConnected(result);
	}

	@Override
	public final void onDisconnected() {
		LogUtil.d("##### " + "onDisconnected");
		this.manager.mOnPenStreamListener.onDisconnected();
	}

	@Override
	public final void onFlagByte(byte bFlagByte) {
	}

	@Override
	public final void onPGCResult(int result) {
		LogUtil.d("#### " + "onPGCResult() - result : " + result);
	}
}
