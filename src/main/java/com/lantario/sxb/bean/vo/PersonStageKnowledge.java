/*
 * Holds a pointid and pointname along with aggregate rate and score fields; every value is set
 * directly and none is computed from the others.
 */
package com.lantario.sxb.bean.vo;

public class PersonStageKnowledge {

    /*知识点id*/
    private Integer pointid;
    /*知识点名称*/
    private String pointname;
    /*平均得分率*/
    private double avgpointrate;
    /*满分率*/
    private double maxpointrate;
    /*本次平均成绩率*/
    private String pointaccuracy;
    /*考试题目数量*/
    private int qnum;
    /*知识点总分*/
    private int sumqscore;

    /**
     * An int that defaults to 0 and is never checked against sumqscore, so a value larger than
     * sumqscore is stored as given.
     */
    private int sumstuscore;

    public Integer getPointid() {
        return pointid;
    }

    public void setPointid(Integer pointid) {
        this.pointid = pointid;
    }

    public String getPointname() {
        return pointname;
    }

    public void setPointname(String pointname) {
        this.pointname = pointname;
    }

    public int getQnum() {
        return qnum;
    }

    public void setQnum(int qnum) {
        this.qnum = qnum;
    }

    /**
     * Returns the stored int; it is not summed from qnum or any other field here.
     */
    public int getSumqscore() {
        return sumqscore;
    }

    public void setSumqscore(int sumqscore) {
        this.sumqscore = sumqscore;
    }

    public double getAvgpointrate() {
        return avgpointrate;
    }

    public void setAvgpointrate(double avgpointrate) {
        this.avgpointrate = avgpointrate;
    }

    public double getMaxpointrate() {
        return maxpointrate;
    }

    public void setMaxpointrate(double maxpointrate) {
        this.maxpointrate = maxpointrate;
    }

    public int getSumstuscore() {
        return sumstuscore;
    }

    public void setSumstuscore(int sumstuscore) {
        this.sumstuscore = sumstuscore;
    }
}
