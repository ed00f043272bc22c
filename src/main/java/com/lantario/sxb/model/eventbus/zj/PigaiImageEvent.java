/*
 * Carries one image to a listener, as a file path, a Bitmap or both, together with a type code and
 * an index tag. Field initializers run before each constructor body. The three-argument
 * constructor therefore leaves indexTag at 0, and the no-argument constructor leaves path and
 * bitmap null with type 1.
 */
package com.lantario.sxb.model.eventbus.zj;

import android.graphics.Bitmap;

/**
 * @类描述 : 获取题目 答案 答案分析的图片地址存储
 */

public class PigaiImageEvent {

    private String imagePath = null;

    public PigaiImageEvent() {
    }

    public PigaiImageEvent(String imagePath, Bitmap imageBitmap,int type) {
        this.imagePath = imagePath;
        this.imageBitmap = imageBitmap;
        this.type = type;
    }

    public PigaiImageEvent(String imagePath, Bitmap imageBitmap, int type, int indexTag) {
        this.imagePath = imagePath;
        this.imageBitmap = imageBitmap;
        this.type = type;
        this.indexTag = indexTag;
    }

    private Bitmap imageBitmap = null;
    /**
     * 1:题目
     * 2:答案
     * 3:答案分析
     */
    private int type = 1;


    /**
     * Stays 0 unless the four-argument constructor or setIndexTag sets it.
     */
    private int indexTag = 0;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndexTag() {
        return indexTag;
    }

    public void setIndexTag(int indexTag) {
        this.indexTag = indexTag;
    }
}
