/*
 * Holds one record as a flat mutable bean of identifiers, order and status codes, an answer
 * string, and timing and score numbers. Each field sits behind a plain getter and setter with no
 * checks or derived values.
 */
package com.lantario.sxb.bean.vo;

public class TQuestionBrushBean {
    /**
     * Every field except qbid and answerjson is a primitive int, so a new instance reports 0 for
     * them and an unset value cannot be told apart from a real zero.
     */
    private int id;
    /**
     * The only boxed Integer field, so getQbid may return null; assigning that to an int unboxes
     * it and throws NullPointerException.
     */
    private Integer qbid;
    private int questionid;
    private int qbpid;
    private int batchnum;
    private int qborder;
    private int qbtype;
    private int qbstatus;
    /**
     * Kept as raw text: nothing in this class parses or checks it, and whatever string is set
     * comes back unchanged, null included.
     */
    private String answerjson;
    private int studentid;
    private int checkresult;
    private int costtime;
    /**
     * An int, so it can only hold values from -2147483648 to 2147483647.
     */
    private int createtime;
    private int qscore;
    private int questionpid;
    private int ctype;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getQbid() {
        return qbid;
    }

    public void setQbid(Integer qbid) {
        this.qbid = qbid;
    }

    public int getQuestionid() {
        return questionid;
    }

    public void setQuestionid(int questionid) {
        this.questionid = questionid;
    }

    public int getQbpid() {
        return qbpid;
    }

    public void setQbpid(int qbpid) {
        this.qbpid = qbpid;
    }

    public int getBatchnum() {
        return batchnum;
    }

    public void setBatchnum(int batchnum) {
        this.batchnum = batchnum;
    }

    public int getQborder() {
        return qborder;
    }

    public void setQborder(int qborder) {
        this.qborder = qborder;
    }

    public int getQbtype() {
        return qbtype;
    }

    public void setQbtype(int qbtype) {
        this.qbtype = qbtype;
    }

    public String getAnswerjson() {
        return answerjson;
    }

    public void setAnswerjson(String answerjson) {
        this.answerjson = answerjson;
    }

    public int getQbstatus() {
        return qbstatus;
    }

    public void setQbstatus(int qbstatus) {
        this.qbstatus = qbstatus;
    }

    public int getStudentid() {
        return studentid;
    }

    public void setStudentid(int studentid) {
        this.studentid = studentid;
    }

    public int getCheckresult() {
        return checkresult;
    }

    public void setCheckresult(int checkresult) {
        this.checkresult = checkresult;
    }

    public int getCosttime() {
        return costtime;
    }

    public void setCosttime(int costtime) {
        this.costtime = costtime;
    }

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public int getQscore() {
        return qscore;
    }

    public void setQscore(int qscore) {
        this.qscore = qscore;
    }

    public int getQuestionpid() {
        return questionpid;
    }

    public void setQuestionpid(int questionpid) {
        this.questionpid = questionpid;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }
}
