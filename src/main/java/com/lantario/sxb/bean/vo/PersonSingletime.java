/*
 * Holds int time values and double rate values for one studentid and questionid pair. All fields
 * are primitives that default to 0 or 0.0, and each is set independently. No value here is
 * computed from another, so avgcosttime and mincosttime hold whatever the caller stores and need
 * not relate to costtime.
 */
package com.lantario.sxb.bean.vo;

public class PersonSingletime {

    private int studentid;

    private int questionid;

    /**
     * An int, so the value has no fractional part and cannot exceed the int range.
     */
    private int costtime;

    /**
     * A 0.0 here cannot be told apart from an unset value, since primitives cannot be null.
     */
    private double maxscorerate;

    private double avgscorerate;

    private int ptqorder;

    private double stuscorerate;

    private int avgcosttime;

    private int mincosttime;

    public int getMincosttime() {
        return mincosttime;
    }

    public void setMincosttime(int mincosttime) {
        this.mincosttime = mincosttime;
    }

    public int getAvgcosttime() {
        return avgcosttime;
    }

    public void setAvgcosttime(int avgcosttime) {
        this.avgcosttime = avgcosttime;
    }

    public int getStudentid() {
        return studentid;
    }

    public void setStudentid(int studentid) {
        this.studentid = studentid;
    }

    public int getQuestionid() {
        return questionid;
    }

    public void setQuestionid(int questionid) {
        this.questionid = questionid;
    }

    public int getCosttime() {
        return costtime;
    }

    public void setCosttime(int costtime) {
        this.costtime = costtime;
    }

    public double getMaxscorerate() {
        return maxscorerate;
    }

    public void setMaxscorerate(double maxscorerate) {
        this.maxscorerate = maxscorerate;
    }

    public double getAvgscorerate() {
        return avgscorerate;
    }

    public void setAvgscorerate(double avgscorerate) {
        this.avgscorerate = avgscorerate;
    }

    public int getPtqorder() {
        return ptqorder;
    }

    public void setPtqorder(int ptqorder) {
        this.ptqorder = ptqorder;
    }

    public double getStuscorerate() {
        return stuscorerate;
    }

    public void setStuscorerate(double stuscorerate) {
        this.stuscorerate = stuscorerate;
    }
}
