package com.lantario.sxb.bean.vo;

/**
 * One tile of a home grid: its label, its local image resource and the code the click handler
 * switches on.
 */
public class AppVo {
    private String name;
    private int imgId;
    private int code;

    public AppVo(String name, int imgId, int code) {
        this.name = name;
        this.imgId = imgId;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public int getImgId() {
        return imgId;
    }

    public int getCode() {
        return code;
    }
}
