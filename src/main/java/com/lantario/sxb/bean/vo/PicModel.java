/*
 * Wraps a single String picJson, stored as given with no JSON parsing or validation.
 */
package com.lantario.sxb.bean.vo;

public class PicModel {

    String picJson;

    public PicModel(){}
    public PicModel(String picJson){
        this.picJson = picJson;
    }

    public String getPicJson() {
        return picJson;
    }

    public void setPicJson(String picJson) {
        this.picJson = picJson;
    }
}
