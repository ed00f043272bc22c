/*
 * Holds one link row pairing a schoolid with an uptypeid, keyed by suid, plus creator id and time.
 * SSchool keeps only an uptypename string for this relation, and nothing here turns an uptypeid
 * into that name.
 */
package com.lantario.sxb.bean.vo;

/**
 * 学校对应关联
 */
public class SSchoolUptype {
    private Integer  suid;               //数据库主键
    private Integer  schoolid;           //学校ID
    private Integer  uptypeid;           //关联ID
    private Integer  createid;           //创建者ID
    private Integer  createtime;         //创建时间

    public Integer getSuid() {
        return suid;
    }

    public void setSuid(Integer suid) {
        this.suid = suid;
    }

    public Integer getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(Integer schoolid) {
        this.schoolid = schoolid;
    }

    public Integer getUptypeid() {
        return uptypeid;
    }

    public void setUptypeid(Integer uptypeid) {
        this.uptypeid = uptypeid;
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
