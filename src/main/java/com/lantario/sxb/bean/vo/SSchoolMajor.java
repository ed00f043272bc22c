/*
 * Holds one major of a school and can form a tree, with pid pointing to a parent major and
 * sonMajors holding children of the same type. The class only stores both links. Nothing ties a
 * child's pid to the parent whose sonMajors contains it, so whoever builds the tree must keep them
 * consistent.
 */
package com.lantario.sxb.bean.vo;

import java.util.List;

/**
 * 学校专业实体类
 */
public class SSchoolMajor {
    private Integer majorid;         //专业ID
    private Integer schoolid;        //学校ID
    private String  majorname;       //专业名称
    private Integer majororder;      //专业排序
    /**
     * A null pid is simply stored; the class gives root entries no special handling.
     */
    private Integer pid;        //父专业ID
    private Integer fined;
    private Integer createid;       //创建者
    /**
     * special is an Integer, so besides flag values it may be null or any other number.
     */
    private Integer special;        //是否特殊标识
    private Integer createtime;     //创建时间
    /**
     * Null until set, so a recursive walk must treat null like an empty list; a major placed among
     * its own descendants would make such a walk never end.
     */
    private List<SSchoolMajor> sonMajors;   //子专业列表

    public Integer getMajorid() {
        return majorid;
    }

    public void setMajorid(Integer majorid) {
        this.majorid = majorid;
    }

    public Integer getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(Integer schoolid) {
        this.schoolid = schoolid;
    }

    public String getMajorname() {
        return majorname;
    }

    public void setMajorname(String majorname) {
        this.majorname = majorname;
    }

    public Integer getMajororder() {
        return majororder;
    }

    public void setMajororder(Integer majororder) {
        this.majororder = majororder;
    }

    public Integer getPid() {
        return pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public Integer getFined() {
        return fined;
    }

    public void setFined(Integer fined) {
        this.fined = fined;
    }

    public Integer getSpecial() {
        return special;
    }

    public void setSpecial(Integer special) {
        this.special = special;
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

    public List<SSchoolMajor> getSonMajors() {
        return sonMajors;
    }

    public void setSonMajors(List<SSchoolMajor> sonMajors) {
        this.sonMajors = sonMajors;
    }
}
