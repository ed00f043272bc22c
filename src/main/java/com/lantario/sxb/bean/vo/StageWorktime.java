/*
 * Carries a workdate string with usertime, shorttime and averagetime values; all are boxed, so
 * each is null until set.
 */
package com.lantario.sxb.bean.vo;

public class StageWorktime {
    private String  workdate;
    private Integer usertime;
    private Integer shorttime;

    /**
     * A Double rather than an Integer like the other two times, so it can hold a fractional value.
     */
    private Double averagetime;


    public String getWorkdate() {
        return workdate;
    }

    public void setWorkdate(String workdate) {
        this.workdate = workdate;
    }

    public Integer getUsertime() {
        return usertime;
    }

    public void setUsertime(Integer usertime) {
        this.usertime = usertime;
    }

    public Integer getShorttime() {
        return shorttime;
    }

    public void setShorttime(Integer shorttime) {
        this.shorttime = shorttime;
    }

    public Double getAveragetime() {
        return averagetime;
    }

    public void setAveragetime(Double averagetime) {
        this.averagetime = averagetime;
    }
}
