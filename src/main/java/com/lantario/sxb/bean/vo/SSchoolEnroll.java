/*
 * Holds one school's enrollment details as string and Integer fields with plain getters and
 * setters; an SSchool refers to one of these through its enroll field. The schoolid here is stored
 * separately, and neither class keeps it equal to the owning school's id. Every field, kstcb and
 * zstcs included, stays null until set.
 */
package com.lantario.sxb.bean.vo;

/**
 * 学校招生简介信息
 */
public class SSchoolEnroll {
    private Integer  enrollid;        //招生简介ID
    private Integer  schoolid;        //学校ID
    /**
     * charges, phone, webaddr and email are free-form strings stored as given; this class checks
     * no format.
     */
    private String   charges;         //收费标准
    private String   kstcb;
    private String   zstcs;
    private String   phone;           //电话
    private String   webaddr;        //招生网址
    private String   email;          //邮箱
    private Integer  createid;        //创建者ID
    /**
     * createtime is an Integer, as in the other beans here, and is stored without conversion.
     */
    private Integer  createtime;      //创建时间
    /**
     * enrollcontent and enrollprocess are independent text fields; neither is derived from the
     * other.
     */
    private String   enrollcontent;     //招生详情
    private String   enrollprocess;      //招生流程

    public Integer getEnrollid() {
        return enrollid;
    }

    public void setEnrollid(Integer enrollid) {
        this.enrollid = enrollid;
    }

    public Integer getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(Integer schoolid) {
        this.schoolid = schoolid;
    }

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public String getKstcb() {
        return kstcb;
    }

    public void setKstcb(String kstcb) {
        this.kstcb = kstcb;
    }

    public String getZstcs() {
        return zstcs;
    }

    public void setZstcs(String zstcs) {
        this.zstcs = zstcs;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWebaddr() {
        return webaddr;
    }

    public void setWebaddr(String webaddr) {
        this.webaddr = webaddr;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getEnrollcontent() {
        return enrollcontent;
    }

    public void setEnrollcontent(String enrollcontent) {
        this.enrollcontent = enrollcontent;
    }

    public String getEnrollprocess() {
        return enrollprocess;
    }

    public void setEnrollprocess(String enrollprocess) {
        this.enrollprocess = enrollprocess;
    }
}
