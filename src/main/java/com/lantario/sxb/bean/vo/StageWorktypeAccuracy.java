/*
 * Holds per-question-type score figures: accuracy values, score rates, a question count, type id
 * and name, and summed question and student scores.
 */
package com.lantario.sxb.bean.vo;

public class StageWorktypeAccuracy {

    /**
     * The three accuracy fields are boxed Double and read as null until set, while the rate and
     * score fields below are primitives that read as 0.
     */
    private Double averageAccuracy;
    private Double highAccuracy;
    private Double userAccuracy;
    //平均得分率
    private double avgqtyperate;
    //最高得分率
    private double maxqtyperate;

    public Double getUserAccuracy() {
        return userAccuracy;
    }

    public void setUserAccuracy(Double userAccuracy) {
        this.userAccuracy = userAccuracy;
    }

    public double getAvgqtyperate() {
        return avgqtyperate;
    }

    public void setAvgqtyperate(double avgqtyperate) {
        this.avgqtyperate = avgqtyperate;
    }

    private int qnum;

    private String qtypename;

    private int  qtypeid;

    public int getQnum() {
        return qnum;
    }

    public void setQnum(int qnum) {
        this.qnum = qnum;
    }

    public String getQtypename() {
        return qtypename;
    }

    public void setQtypename(String qtypename) {
        this.qtypename = qtypename;
    }

    public int getQtypeid() {
        return qtypeid;
    }

    public void setQtypeid(int qtypeid) {
        this.qtypeid = qtypeid;
    }

    /**
     * sumqscore is declared further down, which Java allows; field position does not affect these
     * accessors.
     */
    public int getSumqscore() {
        return sumqscore;
    }

    public void setSumqscore(int sumqscore) {
        this.sumqscore = sumqscore;
    }

    private int  sumqscore;

    private int sumstuscore;
    //题型
    private Integer  typetextid;
    //题型名称
    private String typetextname;

    public double getMaxqtyperate() {
        return maxqtyperate;
    }

    public void setMaxqtyperate(double maxqtyperate) {
        this.maxqtyperate = maxqtyperate;
    }

    /**
     * Paired with sumqscore; both are int sums, and no ratio between them is computed in this
     * class.
     */
    public int getSumstuscore() {
        return sumstuscore;
    }

    public void setSumstuscore(int sumstuscore) {
        this.sumstuscore = sumstuscore;
    }
}
