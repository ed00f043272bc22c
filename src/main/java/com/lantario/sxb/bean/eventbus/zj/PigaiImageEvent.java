/*
 * Carries an image either as a file path or as an in-memory Bitmap, plus an int type and an index
 * tag. Any field can be replaced later through setters.
 */
package com.lantario.sxb.bean.eventbus.zj;

import android.graphics.Bitmap;

/**
 * 图片
 */
public class PigaiImageEvent {
    private String imagePath=null;//图片路径
    /**
     * Stores the caller's Bitmap reference as given. This class neither copies nor recycles it.
     */
    private Bitmap imageBitmap=null;//本地图片
    /**
     * Defaults to 1 when the no-argument constructor is used.
     */
    private int type=1;

    /**
     * Stays 0 unless set through the four-argument constructor or the setter. The three-argument
     * constructor leaves it at 0.
     */
    private int indexTag=0;


    public PigaiImageEvent() {
    }

    public PigaiImageEvent(String imagePath, Bitmap imageBitmap, int type) {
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
