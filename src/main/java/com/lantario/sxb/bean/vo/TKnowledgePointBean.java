/*
 * Holds one knowledge point: its id, name, order, code, a pointpid, a subknowledge marker, the
 * directorid and directorname it sits under, subjectid and handler data. The same object also
 * carries per-question figures: a questionid, scoreScale, scoreText, scoreTotal, topicNumber2 and
 * an orders list.
 */
package com.lantario.sxb.bean.vo;

import java.util.ArrayList;
import java.util.List;

public class TKnowledgePointBean {

    private Integer pointid;
    private String pointname;
    private Integer pointorder;
    private Integer directorid;
    private String handler;
    private String handletime;
    private String directorname;
    private Integer subjectid;
    private Integer subknowledge;//是否有子知识点
    private Integer pointpid;
    private String pointcode;
    /**
     * scoreScale is kept as text rather than a number, so anything doing arithmetic with it has to
     * parse it first.
     */
    private String scoreScale;//题目知识点分数占比

    public Integer getSubknowledge() {
        return subknowledge;
    }

    public void setSubknowledge(Integer subknowledge) {
        this.subknowledge = subknowledge;
    }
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

    public Integer getPointorder() {
        return pointorder;
    }

    public void setPointorder(Integer pointorder) {
        this.pointorder = pointorder;
    }

    public Integer getDirectorid() {
        return directorid;
    }

    public void setDirectorid(Integer directorid) {
        this.directorid = directorid;
    }

    public String getHandler() {
        return handler;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public String getHandletime() {
        return handletime;
    }

    public void setHandletime(String handletime) {
        this.handletime = handletime;
    }

    public String getDirectorname() {
        return directorname;
    }

    public void setDirectorname(String directorname) {
        this.directorname = directorname;
    }

    public Integer getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(Integer subjectid) {
        this.subjectid = subjectid;
    }

    public String getPointcode() {
        return pointcode;
    }

    public void setPointcode(String pointcode) {
        this.pointcode = pointcode;
    }

    public Integer getPointpid() {
        return pointpid;
    }

    public void setPointpid(Integer pointpid) {
        this.pointpid = pointpid;
    }
    /**
     * A String, while every other id in this class is an Integer.
     */
    private String questionid;//试题id

    /**
     * Primitive floats, so both read 0 when unset; dividing scoreText by an unset scoreTotal in
     * float arithmetic gives NaN or infinity rather than an exception.
     */
    private float scoreText;//试题知识点积分
    private float scoreTotal;//试题总积分

    /**
     * Primitive int, so an unset total reads 0 rather than null.
     */
    private int topicNumber2;//试题总题量
    /**
     * A raw List started as an empty ArrayList, so getOrders() returns null only if setOrders
     * stored null; elements are untyped and must be cast by the reader.
     */
    private List orders = new ArrayList();

    public int getTopicNumber2() {
        return topicNumber2;
    }

    public void setTopicNumber2(int topicNumber2) {
        this.topicNumber2 = topicNumber2;
    }

    public float getScoreText() {
        return scoreText;
    }

    public void setScoreText(float scoreText) {
        this.scoreText = scoreText;
    }

    public float getScoreTotal() {
        return scoreTotal;
    }

    public void setScoreTotal(float scoreTotal) {
        this.scoreTotal = scoreTotal;
    }

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public List getOrders() {
        return orders;
    }

    /**
     * Replaces the reference instead of copying, so later changes to the caller's list show up
     * here.
     */
    public void setOrders(List orders) {
        this.orders = orders;
    }
    public String getScoreScale() {
        return scoreScale;
    }

    public void setScoreScale(String scoreScale) {
        this.scoreScale = scoreScale;
    }
}
