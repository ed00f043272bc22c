/*
 * Holds an addressed message as a bean: who it goes to, who sent it, its type and room, and a
 * nested payload object. Each value is stored and returned unchanged.
 */
package com.lantario.sxb.bean.vo;

import java.util.List;

/**
 * 功  能: 创建房间返回数据的json体类
 */
public class MessageBodyVo<T> {


    /**
     * touser : [1,2]
     * device : net1
     * type : 20015
     * fromuser :
     * bodystr : json字符串
     */
    private List<Integer> touser;
    private String device;
    private Integer type;
    private Integer roomid;
    /**
     * fromuser is a nullable Integer, so an empty sender, as in the sample, can be held as null
     * rather than 0.
     */
    private Integer fromuser;
    private BodyContentVo bodystr;

    /**
     * Returns the stored list itself, so edits through it change this message's recipients. It is
     * null until set.
     */
    public List<Integer> getTouser() {
        return touser;
    }

    public void setTouser(List<Integer> touser) {
        this.touser = touser;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getRoomid() {
        return roomid;
    }

    public void setRoomid(Integer roomid) {
        this.roomid = roomid;
    }

    public Integer getFromuser() {
        return fromuser;
    }

    public void setFromuser(Integer fromuser) {
        this.fromuser = fromuser;
    }

    public BodyContentVo getBodystr() {
        return bodystr;
    }

    public void setBodystr(BodyContentVo bodystr) {
        this.bodystr = bodystr;
    }
}
