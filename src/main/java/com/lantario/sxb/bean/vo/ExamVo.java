/*
 * Carries one scheduled exam subject, its question list and an optional nested ExamSubjectVo as a
 * data bean whose accessors store and return values unchanged. psqList holds NewTQuestionBean
 * items, and each item may carry its own sub-question list, so the questions of an exam form a
 * tree reached from here. Integer times and counts read 0 until set. id and examMarkBeans are
 * Object and must be cast by the caller.
 */
package com.lantario.sxb.bean.vo;

import java.util.List;

public class ExamVo {

    /**
     * esid : 4637
     * examid : 608
     * subjectid : 10
     * epid : 4
     * starttime : 1497268600
     * endtime : 1497276600
     * stoptime : 1497282000
     * esstate : 1
     * totalnum : 40
     * commitnum : 0
     * checknum : 0
     * createtime : 1497150505
     * createid : 212
     * examname : 测试1
     * subjectname : 数学
     * examcomm : <p>好好考试</p><p>都是闹着玩的</p>
     * examSubjectBean : null
     * psqList : [{"ctype":100,"epsqid":33,"groupid":0,"paperid":0,"psqid":0,"qtypeid":0,"qtypename":"综合题","ptqscore":20,"ptqorder":1},{"childs":[],"complexity":0,"ctype":1030,"epqid":127,"qanswer":"1、2012-08-18 12:04:14.0\n","qlevel":0,"qoption":"","qscore":10,"qstem":"ewaedweasq","qtypeid":11,"qtypename":"计算题"}]
     */


    private List<NewTQuestionBean> psqList;
    private int esid;
    private int examid;
    private int subjectid;
    private int epid;
    private int starttime;
    private int endtime;
    /**
     * stoptime exists here but not in ExamSubjectVo. In the sample it falls 5400 after endtime
     * (1497282000 - 1497276600), and endtime falls 8000 after starttime.
     */
    private int stoptime;
    private int esstate;
    private int totalnum;
    private int commitnum;
    private int checknum;
    private int createtime;
    private int createid;
    private String examname;
    private String subjectname;
    /**
     * examcomm holds markup as text, such as the paragraph tags in the sample, and is stored
     * without escaping or stripping.
     */
    private String examcomm;
    /**
     * examSubjectBean is null in the sample, so callers must check it before reading the nested
     * subject values.
     */
    private ExamSubjectVo examSubjectBean;
    private Object examMarkBeans;
    private double rateOfProgress;
    /**
     * id is typed Object, so it keeps whatever shape the parser produced; the ExamSubjectVo sample
     * shows it as an array.
     */
    private Object id;
    /**
     * epsid is a single int here, while ExamSubjectVo types the same key as Object and shows it as
     * an array like [13]. The two beans therefore accept different shapes for it.
     */
    private int epsid;

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public String getExamcomm() {
        return examcomm;
    }

    public void setExamcomm(String examcomm) {
        this.examcomm = examcomm;
    }

    public ExamSubjectVo getExamSubjectBean() {
        return examSubjectBean;
    }

    public void setExamSubjectBean(ExamSubjectVo examSubjectBean) {
        this.examSubjectBean = examSubjectBean;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this bean. It is null
     * until set, and the sample mixes entries with different ctype values (100 and 1030) in one
     * list.
     */
    public List<NewTQuestionBean> getPsqList() {
        return psqList;
    }

    public void setPsqList(List<NewTQuestionBean> psqList) {
        this.psqList = psqList;
    }

    public int getEpsid() {
        return epsid;
    }

    public int getStoptime() {
        return stoptime;
    }

    public void setStoptime(int stoptime) {
        this.stoptime = stoptime;
    }

    public void setEpsid(int epsid) {
        this.epsid = epsid;
    }

    public String getExamname() {
        return examname;
    }

    public void setExamname(String examname) {
        this.examname = examname;
    }

    public int getEsid() {
        return esid;
    }

    public void setEsid(int esid) {
        this.esid = esid;
    }

    public int getExamid() {
        return examid;
    }

    public void setExamid(int examid) {
        this.examid = examid;
    }

    public int getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(int subjectid) {
        this.subjectid = subjectid;
    }

    public int getEpid() {
        return epid;
    }

    public void setEpid(int epid) {
        this.epid = epid;
    }

    public int getStarttime() {
        return starttime;
    }

    public void setStarttime(int starttime) {
        this.starttime = starttime;
    }

    public int getEndtime() {
        return endtime;
    }

    public void setEndtime(int endtime) {
        this.endtime = endtime;
    }

    public int getEsstate() {
        return esstate;
    }

    public void setEsstate(int esstate) {
        this.esstate = esstate;
    }

    public int getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(int totalnum) {
        this.totalnum = totalnum;
    }

    public int getCommitnum() {
        return commitnum;
    }

    public void setCommitnum(int commitnum) {
        this.commitnum = commitnum;
    }

    public int getChecknum() {
        return checknum;
    }

    public void setChecknum(int checknum) {
        this.checknum = checknum;
    }

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public int getCreateid() {
        return createid;
    }

    public void setCreateid(int createid) {
        this.createid = createid;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public double getRateOfProgress() {
        return rateOfProgress;
    }

    public void setRateOfProgress(double rateOfProgress) {
        this.rateOfProgress = rateOfProgress;
    }

    public Object getExamMarkBeans() {
        return examMarkBeans;
    }

    public void setExamMarkBeans(Object examMarkBeans) {
        this.examMarkBeans = examMarkBeans;
    }


}
