/*
 * Plain holder whose two fields are boxed Integers, so either is null when unset, and unboxing a
 * null one throws.
 */
package com.lantario.sxb.bean.vo;

/**
 * A school's admission score line for one year.
 */
public class SSchoolScore {
    private Integer year;
    private Integer scoreline;

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getScoreline() {
        return scoreline;
    }

    public void setScoreline(Integer scoreline) {
        this.scoreline = scoreline;
    }
}
