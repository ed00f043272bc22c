/*
 * Describes one question-type entry with its type text and id, class, ordering text, comment,
 * score text and handler details. Each value sits behind a plain getter and setter.
 */
package com.lantario.sxb.bean.vo;

public class TSubjectQuestionTypeBean {
    private Integer ctype;
    /**
     * count and selectNum are separate values that change only through their setters; nothing here
     * keeps selectNum within count.
     */
    private Integer count;
    private Integer style;
    private Integer typeTextId;
    private String typeTextName;
    private Integer classid;
    private String classname; //难度
    /**
     * A String, so comparing two values as strings orders them character by character: "10" sorts
     * before "9", and "2" after "10".
     */
    private String typeTextOrder;
    private String typeComm;
    private Integer userid;
    private String username;
    private String handletime;
    private String scoreText;
    /**
     * The only field given a starting value. A new instance returns 0 from getSelectNum, while
     * every other getter returns null until its setter runs; setSelectNum(null) still stores null.
     */
    private  Integer selectNum=0;

    public Integer getCtype() {
        return ctype;
    }

    public void setCtype(Integer ctype) {
        this.ctype = ctype;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getStyle() {
        return style;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public Integer getTypeTextId() {
        return typeTextId;
    }

    public void setTypeTextId(Integer typeTextId) {
        this.typeTextId = typeTextId;
    }

    public String getTypeTextName() {
        return typeTextName;
    }

    public void setTypeTextName(String typeTextName) {
        this.typeTextName = typeTextName;
    }

    public Integer getClassid() {
        return classid;
    }

    public void setClassid(Integer classid) {
        this.classid = classid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getTypeTextOrder() {
        return typeTextOrder;
    }

    public void setTypeTextOrder(String typeTextOrder) {
        this.typeTextOrder = typeTextOrder;
    }

    public String getTypeComm() {
        return typeComm;
    }

    public void setTypeComm(String typeComm) {
        this.typeComm = typeComm;
    }

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHandletime() {
        return handletime;
    }

    public void setHandletime(String handletime) {
        this.handletime = handletime;
    }

    public String getScoreText() {
        return scoreText;
    }

    public void setScoreText(String scoreText) {
        this.scoreText = scoreText;
    }

    public Integer getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(Integer selectNum) {
        this.selectNum = selectNum;
    }
}
