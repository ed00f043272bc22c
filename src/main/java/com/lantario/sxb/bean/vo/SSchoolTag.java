/*
 * Holds one link row pairing a schoolid with a tagid, keyed by stid, plus creator id and time.
 * SSchool exposes its tags as STag objects rather than these links, and this class does not
 * resolve a tagid into an STag.
 */
package com.lantario.sxb.bean.vo;

/**
 * 学校对应标签
 */
public class SSchoolTag {
    private Integer   stid;          //数据库主键
    private Integer   schoolid;      //学校ID
    private Integer   tagid;         //标签ID
    private Integer   createid;      //创建者ID
    private Integer   createtime;    //创建时间

    public Integer getStid() {
        return stid;
    }

    public void setStid(Integer stid) {
        this.stid = stid;
    }

    public Integer getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(Integer schoolid) {
        this.schoolid = schoolid;
    }

    public Integer getTagid() {
        return tagid;
    }

    public void setTagid(Integer tagid) {
        this.tagid = tagid;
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
