/*
 * Groups two flags, an image path, an image URL and a MyStreamingController reference into one
 * value object with getters and setters and no other logic.
 */
package com.lantario.sxb.bean.vo;

import com.lantario.sxb.utils.MyStreamingController;

public class SSwitchAreaVo {
    /**
     * Defaults apply to every field a constructor leaves out: selected is true, isInit false, and
     * the rest null.
     */
    private boolean selected = true;
    private String imagePath = null;
    private String imageUrl = null;
    private boolean isInit = false;
    private MyStreamingController myStreamingController = null;

    public SSwitchAreaVo(){}

    public SSwitchAreaVo(boolean selected, String imagePath,MyStreamingController myStreamingController) {
        this.selected = selected;
        this.imagePath = imagePath;
        this.myStreamingController = myStreamingController;
    }
    /**
     * The only constructor that sets imageUrl; the others leave it null until setImageUrl is
     * called.
     */
    public SSwitchAreaVo(boolean selected, String imagePath,String imageUrl,MyStreamingController myStreamingController) {
        this.selected = selected;
        this.imagePath = imagePath;
        this.imageUrl = imageUrl;
        this.myStreamingController = myStreamingController;
    }
    /**
     * Both leading parameters are booleans, isInit first and selected second, while the other
     * four-argument constructor starts with selected and a String; passing the two flags in the
     * wrong order swaps them with no compile error.
     */
    public SSwitchAreaVo(boolean isInit,boolean selected, String imagePath,MyStreamingController myStreamingController) {
        this.selected = selected;
        this.isInit = isInit;
        this.imagePath = imagePath;
        this.myStreamingController = myStreamingController;
    }
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public MyStreamingController getMyStreamingController() {
        return myStreamingController;
    }

    public void setMyStreamingController(MyStreamingController myStreamingController) {
        this.myStreamingController = myStreamingController;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
