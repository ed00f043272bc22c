/*
 * Holds one set of error statistics as counts, rates and a name, each set and read independently
 * with no derivation between them. errorcause and errornum are Integer and can be null, while the
 * other numeric fields are primitives that default to 0 or 0.0.
 */
package com.lantario.sxb.bean.vo;

public class PersonErrorcause {

    private Integer errorcause;

    private Integer errornum;

    /**
     * A double that nothing here computes; it is not derived from errornum or questionnum, so a
     * caller must set it.
     */
    private double errorrate;

    private int errorcase;

    private String errorcasename;

    /**
     * Stored as a single String with no parsing or format check.
     */
    private String qorders;

    private int questionnum;

    private int pointnum;

    /**
     * Like errorrate, set directly rather than computed from errorcasenum, so the two can disagree
     * unless the caller keeps them in step.
     */
    private double errorcaserate;

    private int errorcasenum;

    public Integer getErrorcause() {
        return errorcause;
    }

    public void setErrorcause(Integer errorcause) {
        this.errorcause = errorcause;
    }

    public Integer getErrornum() {
        return errornum;
    }

    public void setErrornum(Integer errornum) {
        this.errornum = errornum;
    }

    public double getErrorcaserate() {
        return errorcaserate;
    }

    public void setErrorcaserate(double errorcaserate) {
        this.errorcaserate = errorcaserate;
    }

    public int getErrorcase() {
        return errorcase;
    }

    public void setErrorcase(int errorcase) {
        this.errorcase = errorcase;
    }

    public String getErrorcasename() {
        return errorcasename;
    }

    public void setErrorcasename(String errorcasename) {
        this.errorcasename = errorcasename;
    }

    public String getQorders() {
        return qorders;
    }

    public void setQorders(String qorders) {
        this.qorders = qorders;
    }

    public int getQuestionnum() {
        return questionnum;
    }

    public void setQuestionnum(int questionnum) {
        this.questionnum = questionnum;
    }

    public int getPointnum() {
        return pointnum;

    }

    public void setPointnum(int pointnum) {
        this.pointnum = pointnum;
    }

    public int getErrorcasenum() {
        return errorcasenum;
    }

    public void setErrorcasenum(int errorcasenum) {
        this.errorcasenum = errorcasenum;
    }

    public double getErrorrate() {
        return errorrate;
    }

    public void setErrorrate(double errorrate) {
        this.errorrate = errorrate;
    }
}
