package com.lantario.sxb.iinterface;

/**
 * 二次确认
 */
public interface ICommonCallback {
    /**
     * 确定回调
     */
    void sure();
}
