// Stand-in for the pen library's PGPenInterface, written from this app's callers (PenManager and
// the transports PGHIDManager and PGSPPInterface that extend it): the base of a pen transport.
// It keeps the data listener and the connection flags the transports share, reports connection
// states to the listener, and frames a host message as {parameter id, value 1, value 2} for the
// transport's sendHostMessage. A command a transport does not override is not supported (false).
package com.rallavio.lib.streaming;

import com.rallavio.lib.log.LOG;
import com.rallavio.lib.util.PGUtils;
import com.rallavio.sdk.pen.PenCommand;

public abstract class PGPenInterface {

    public enum NOTIFY_CONNECTION {
        NC_CONNECT_STATE
    }

    public enum HostMessageParamId {
        HOST_PARAMID_PEN_INFO_REQ,
        HOST_PARAMID_BAT_INFO_REQ,
        HOST_PARAMID_MEM_INFO_REQ,
        HOST_PARAMID_ERASE_MEM_REQ,
        HOST_PARAMID_FLOW_CTRL_REQ,
        HOST_PARAMID_HOVER_ENABLE_REQ,
        HOST_PARAMID_OP_MODE_REQ,
        HOST_PARAMID_SOUND_CONTROL_REQ,
        HOST_PARAMID_IDLE_SLEEP_CONTROL_REQ,
        HOST_PARAMID_CONNECTION_SLEEP_CONTROL_REQ,
        HOST_PARAMID_NOCONNECTION_ERROR_NOTI_REQ,
        HOST_PARAMID_SLEEP_NOTI_CONTROL_REQ
    }

    public enum DevMessageParamId {
        RHC_DEV_UNKNOWN
    }

    /** The argument of NC_CONNECT_STATE. */
    public class NotifyConnectStateArgs {
        public final PenCommand.PEN_CONNECT_STATE state;
        public final PenCommand.PEN_CONNECT_FAILURE_CODE code;

        public NotifyConnectStateArgs(PenCommand.PEN_CONNECT_STATE state, PenCommand.PEN_CONNECT_FAILURE_CODE code) {
            this.state = state;
            this.code = code;
        }
    }

    protected PGUtils m_Utils = new PGUtils();
    protected OnPenDataListener mOnPenDataListener;
    public volatile boolean mbConnReqCancelled;
    protected boolean mbGotPenInfo;
    protected boolean mbGotRTS;
    protected boolean mbCTSSent;
    protected boolean mbRestSeq;
    protected boolean mbCTSParamPaused;
    protected boolean bACK;
    protected byte mPenMode;
    protected boolean mDummyTest;
    protected int mDummyDelayMs;

    public void registerListener(OnPenDataListener listener) {
        mOnPenDataListener = listener;
    }

    public void setDummytest(boolean test, int delayMs) {
        mDummyTest = test;
        mDummyDelayMs = delayMs;
    }

    /** Passes a connection state to the data listener. */
    public void NotifyConnection(NOTIFY_CONNECTION what, Object arg) {
        OnPenDataListener listener = mOnPenDataListener;
        if (what == NOTIFY_CONNECTION.NC_CONNECT_STATE && listener != null && arg instanceof NotifyConnectStateArgs) {
            NotifyConnectStateArgs a = (NotifyConnectStateArgs) arg;
            listener.onConnectState(a.state, a.code);
        }
    }

    protected boolean HandlerHostMessage(HostMessageParamId id, byte value1, byte value2) {
        byte[] msg = {(byte) id.ordinal(), value1, value2};
        sendHostMessage(msg, (byte) msg.length);
        return true;
    }

    protected abstract void sendHostMessage(byte[] msg, byte len);

    /**
     * Checks a frame that starts at offset: 0xfe, type, length, data, checksum. The checksum is the
     * byte sum of type, length and data (the framing PenBLEManager.checkCRCBLEPacket checks).
     */
    protected boolean checkCRCBLEPacket(byte[] data, int offset) {
        int end = offset + 3 + data[offset + 2];
        byte sum = 0;
        for (int i = offset + 1; i < end; i++) sum += data[i];
        return sum == data[end];
    }

    /** A streaming frame: this stand-in does not decode the pen's coordinate frames; it logs them. */
    protected void parserStreamingPacket(byte[] msg) {
        LOG.d("PGPenInterface", "streaming frame of " + msg.length + " bytes not decoded");
    }

    public DevMessageParamId GetSctCommand(byte b) {
        return DevMessageParamId.RHC_DEV_UNKNOWN;
    }

    public abstract void penConnectReq(String address, OnPenDataListener listener, boolean secure, int maxTry);

    public abstract void penDisconnectReq();

    public abstract void penCancelReq();

    public void destroy() {
        penCancelReq();
    }

    protected void OnConnectFailed(PenCommand.PEN_CONNECT_FAILURE_CODE code) {
        NotifyConnection(NOTIFY_CONNECTION.NC_CONNECT_STATE, new NotifyConnectStateArgs(PenCommand.PEN_CONNECT_STATE.STATE_CONNECT_FAILED, code));
    }

    protected void OnDisconnected(PenCommand.PEN_CONNECT_FAILURE_CODE code) {
        NotifyConnection(NOTIFY_CONNECTION.NC_CONNECT_STATE, new NotifyConnectStateArgs(PenCommand.PEN_CONNECT_STATE.STATE_DISCONNECTED, code));
    }

    /** A new session starts with the pen's information. */
    public boolean penNewSessionReq() {
        return penPenInfoReq();
    }

    public boolean penPenInfoReq() {
        return false;
    }

    public boolean penBatteryInfoReq() {
        return false;
    }

    public boolean penGetMemoryUsed() {
        return false;
    }

    public void penClearMemory() {
    }

    public boolean penPauseStream() {
        return false;
    }

    public boolean penResumeStream() {
        return false;
    }

    public boolean penSetHoverMode(byte hover) {
        return false;
    }

    public boolean penSetOpMode(byte mode) {
        return false;
    }

    public boolean penSetSoundControl(byte event, boolean enable) {
        return false;
    }

    public boolean penGetSoundStatus() {
        return false;
    }

    public boolean penSetIdleSleepControl(boolean enable, short minutes) {
        return false;
    }

    public boolean penGetIdleSleepControl() {
        return false;
    }

    public boolean penSetConnectionSleepTimeout(boolean enable, short timeout) {
        return false;
    }

    public boolean penGetConnectionSleepTimeout() {
        return false;
    }

    public boolean penSetNoConnectionAlarm(boolean enable) {
        return false;
    }

    public boolean penGetNoConnectionAlarm() {
        return false;
    }

    public boolean penSetSleepNotificationControl(boolean enable) {
        return false;
    }

    public boolean penGetSleepNotificationStatus() {
        return false;
    }

    public boolean penConfirmSleepNotification(boolean confirm) {
        return false;
    }
}
