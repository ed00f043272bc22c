/*
 * Pairs a weektime string with two Integer counts, bzcount and pgcount, each behind a plain getter
 * and setter; the counts are null until set and are not derived from each other.
 */
package com.lantario.sxb.bean.vo;

public class TeacherWeek {
    private String weektime;

    private Integer bzcount;

    private Integer pgcount;

    public String getWeektime() {
        return weektime;
    }

    public void setWeektime(String weektime) {
        this.weektime = weektime;
    }

    public Integer getBzcount() {
        return bzcount;
    }

    public void setBzcount(Integer bzcount) {
        this.bzcount = bzcount;
    }

    public Integer getPgcount() {
        return pgcount;
    }

    public void setPgcount(Integer pgcount) {
        this.pgcount = pgcount;
    }
}
