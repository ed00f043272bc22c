/*
 * Holds one environment entry for a school, a path string with its owning school id and creator
 * fields, as a plain bean; SSchool gathers these in its envs list.
 */
package com.lantario.sxb.bean.vo;

/**
 * 学校环境类
 */
public class SSchoolEnv {
    private Integer   envid;         //学校环境ID
    private Integer   schoolid;      //学校ID
    /**
     * Stored as given; SSchool also has its own envpath string, and nothing keeps that string in
     * step with these entries.
     */
    private String    envpath;       //环境路径
    private Integer   createid;      //创建者ID
    private Integer   createtime;    //创建时间

    public Integer getEnvid() {
        return envid;
    }

    public void setEnvid(Integer envid) {
        this.envid = envid;
    }

    public Integer getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(Integer schoolid) {
        this.schoolid = schoolid;
    }

    public String getEnvpath() {
        return envpath;
    }

    public void setEnvpath(String envpath) {
        this.envpath = envpath;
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
