package com.minobex.lib102.callback;

/**
 * Listener for the pen's coordinate stream, connection changes and identification replies.
 */
public interface OnPenStreamListener {
    /**
     * 坐标点返回  @ x轴  @ y轴 @压力
     * @param pX x坐标
     * @param pY y坐标
     * @param pF 力度
     */
    void onCoordDraw(int up_down,String addr, int pX, int pY, int pF);
    /**
     * connect
     */
    void onConnect(int pics);

    /**
     * Counterpart of onConnect; takes the same kind of int argument.
     */
    void disConnect(int pics);

    void onSequenceNumber(String sequenceNumber);

    void onWareVersion(String wareVersion);
}
