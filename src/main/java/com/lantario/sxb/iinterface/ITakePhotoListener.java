package com.lantario.sxb.iinterface;

/**
 * 调用拍照或者照片
 */

public interface ITakePhotoListener {
    /**
     * 调用相册
     */
    void picture();

    /**
     * 调用相机
     */
    void camera();
}
