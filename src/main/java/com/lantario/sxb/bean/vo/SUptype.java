/*
 * Holds one uptype record: its id, name, schoollevel, createid and createtime, each behind a plain
 * getter and setter, all boxed so unset fields read as null.
 */
package com.lantario.sxb.bean.vo;

public class SUptype {

    private Integer uptypeid;

    private String uptypename;

    private Integer schoollevel;

    private Integer createid;

    /**
     * Stored as an Integer here, whereas TColumnArticleBean keeps its createtime as a String.
     */
    private Integer createtime;

    public Integer getUptypeid() {
        return uptypeid;
    }

    public void setUptypeid(Integer uptypeid) {
        this.uptypeid = uptypeid;
    }

    public String getUptypename() {
        return uptypename;
    }

    public void setUptypename(String uptypename) {
        this.uptypename = uptypename;
    }

    public Integer getSchoollevel() {
        return schoollevel;
    }

    public void setSchoollevel(Integer schoollevel) {
        this.schoollevel = schoollevel;
    }

    public Integer getCreateid() {
        return createid;
    }

    public void setCreateid(Integer createid) {
        this.createid = createid;
    }

    public Integer getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Integer createtime) {
        this.createtime = createtime;
    }
}
