/*
 * Holds one student entry of a live classroom's online list as a plain bean. Every value is a
 * nullable wrapper or a string that stays null until its setter runs, and nothing is checked or
 * derived.
 */
package com.lantario.sxb.bean.vo;

/**
 * 功  能: 直播课堂在线学生
 */
public class ClassOnlineUser {


    /**
     * online : 1
     * userid : 1
     * username : 111111
     * headportrait : aaaa
     */

    private Integer onlined;
    private Integer userid;
    private Integer ssouserid;
    private String username;
    private String headportrait;

    /**
     * Exposes the onlined field under the bean property name online, which matches the online key
     * in the sample above. A mapper that reads fields directly sees the name onlined instead.
     */
    public Integer getOnline() {
        return onlined;
    }

    public void setOnline(Integer online) {
        this.onlined = online;
    }

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public Integer getSsouserid() {
        return ssouserid;
    }

    public void setSsouserid(Integer ssouserid) {
        this.ssouserid = ssouserid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadportrait() {
        return headportrait;
    }

    public void setHeadportrait(String headportrait) {
        this.headportrait = headportrait;
    }
}
