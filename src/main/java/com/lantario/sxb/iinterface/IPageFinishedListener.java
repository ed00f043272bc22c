/*
 * Single-method callback interface; implementers react in onFinished.
 */
package com.lantario.sxb.iinterface;

/**
 * 页面结束回调
 */

public interface IPageFinishedListener {
    void onFinished();
}
