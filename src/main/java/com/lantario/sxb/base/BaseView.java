/*
 * Contract for a screen: loading indicator, toast text, AutoDispose lifecycle binding for streams,
 * and error reporting.
 */
package com.lantario.sxb.base;

import com.uber.autodispose.AutoDisposeConverter;

public interface BaseView {

    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 隐藏加载
     */
    void hideLoading();

    /**
     * 显示吐司信息
     */
    void showToast(String resId);


    /**
     * 生命周期绑定
     */
    <T> AutoDisposeConverter<T> bindAutoDispose();

    void onError(Throwable e);
}
