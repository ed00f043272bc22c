/*
 * Carries one subject of an exam as a data bean whose getters and setters store and return each
 * value unchanged. Counters, ids and times are primitive int fields that read 0 until set. Values
 * whose sample shapes differ, such as arrays for id, qknum and epsid or a boolean for checked, are
 * held as Object so any parsed form fits. Callers reading those Object getters must check and cast
 * the value themselves.
 */
package com.lantario.sxb.bean.vo;

public class ExamSubjectVo {


    /**
     * id : [2,27,13]
     * esid : 1
     * examid : 2
     * subjectid : 1
     * epid : 1
     * starttime : 12134565
     * endtime : 12134565
     * esstate : 1
     * totalnum : 100
     * commitnum : 80
     * checknum : 80
     * createtime : 1472918200
     * createid : 1
     * qknum : [2,3,4,5]
     * examname : 期中考试
     * subjectname : 数学
     * checked : true
     * rateOfProgress : 0.2
     * epsid : [13]
     * examMarkBeans : []
     */

    private Object id;
    /**
     * The int fields below default to 0, so an absent value cannot be told apart from a real zero.
     */
    private int esid;
    private int examid;
    private int subjectid;
    private int epid;
    /**
     * Times are stored as int. That holds second-scale values such as 1472918200 from the sample
     * but tops out at 2147483647, so a millisecond value like 1472918200000 would not fit.
     */
    private int starttime;
    private int endtime;
    private int esstate;
    private int totalnum;
    private int commitnum;
    private int checknum;
    private int createtime;
    private int createid;
    /**
     * The sample shows qknum as an array like [2,3,4,5] and examname and subjectname as text. All
     * three are typed Object, so each stored value keeps whatever type the parser produced.
     */
    private Object qknum;
    private Object examname;
    private Object subjectname;
    /**
     * checked is shown as true in the sample but is typed Object, so it may hold a Boolean or
     * another parsed form. Test its type rather than treating it as a primitive boolean.
     */
    private Object checked;
    /**
     * rateOfProgress is a primitive double that reads 0.0 until set; the sample carries 0.2.
     */
    private double rateOfProgress;
    private Object epsid;
    private Object examMarkBeans;
    /**
     * These five values do not appear in the sample above and are typed Object, so they stay null
     * unless the source supplies them.
     */
    private Object checkGradeNum;
    private Object noCheckNum;
    private Object myCheck;
    private Object checkOf;
    private Object myCheckOf;

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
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

    public Object getQknum() {
        return qknum;
    }

    public void setQknum(Object qknum) {
        this.qknum = qknum;
    }

    public Object getExamname() {
        return examname;
    }

    public void setExamname(Object examname) {
        this.examname = examname;
    }

    public Object getSubjectname() {
        return subjectname;
    }

    public void setSubjectname(Object subjectname) {
        this.subjectname = subjectname;
    }

    public Object getChecked() {
        return checked;
    }

    public void setChecked(Object checked) {
        this.checked = checked;
    }

    public double getRateOfProgress() {
        return rateOfProgress;
    }

    public void setRateOfProgress(double rateOfProgress) {
        this.rateOfProgress = rateOfProgress;
    }

    public Object getEpsid() {
        return epsid;
    }

    public void setEpsid(Object epsid) {
        this.epsid = epsid;
    }

    public Object getExamMarkBeans() {
        return examMarkBeans;
    }

    public void setExamMarkBeans(Object examMarkBeans) {
        this.examMarkBeans = examMarkBeans;
    }

    public Object getCheckGradeNum() {
        return checkGradeNum;
    }

    public void setCheckGradeNum(Object checkGradeNum) {
        this.checkGradeNum = checkGradeNum;
    }

    public Object getNoCheckNum() {
        return noCheckNum;
    }

    public void setNoCheckNum(Object noCheckNum) {
        this.noCheckNum = noCheckNum;
    }

    public Object getMyCheck() {
        return myCheck;
    }

    public void setMyCheck(Object myCheck) {
        this.myCheck = myCheck;
    }

    public Object getCheckOf() {
        return checkOf;
    }

    public void setCheckOf(Object checkOf) {
        this.checkOf = checkOf;
    }

    public Object getMyCheckOf() {
        return myCheckOf;
    }

    public void setMyCheckOf(Object myCheckOf) {
        this.myCheckOf = myCheckOf;
    }
}
