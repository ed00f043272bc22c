/*
 * Holds one row of a per-student paper report: paper, group and student ids, current and previous
 * score and rank, question counts and timing values. It is a plain mutable bean with paired
 * getters and setters; no method computes or checks any field from another, so each value is
 * whatever the caller assigned.
 */
package com.lantario.sxb.bean.vo;

public class WorkReportBean {

    /**
     * Primitive int fields read 0 until set, so an unset count, score or time cannot be told apart
     * from a real 0.
     */
    private int correctnum;
    private int prerank;
    /**
     * Object-typed fields accept any value; readers must cast, and a cast to the wrong type, such
     * as (String) on an Integer, throws ClassCastException.
     */
    private Object studentname;
    private int studentid;
    private Object subjectid;
    private int rank;
    private Object id;
    private int psid;
    private Object username;
    private int paperid;
    private Object papername;
    private int groupid;
    private int qnum;
    private int paperscore;
    private int userscore;
    /**
     * Stored as given, not computed from rank and prerank: with rank 3 and prerank 5 it stays null
     * until a caller sets it.
     */
    private Object rankChange;
    private int psstate;
    private int pschecked;
    /**
     * costtime is not derived from starttime and stoptime; the three can disagree if the caller
     * sets them inconsistently.
     */
    private int costtime;
    private int starttime;
    private int stoptime;
    /**
     * preuserscore and prerank pair with userscore and rank to describe a previous result
     * alongside the current one.
     */
    private int preuserscore;

    public int getCorrectnum() {
        return correctnum;
    }

    public void setCorrectnum(int correctnum) {
        this.correctnum = correctnum;
    }

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public int getPsid() {
        return psid;
    }

    public void setPsid(int psid) {
        this.psid = psid;
    }

    public int getPaperid() {
        return paperid;
    }

    public void setPaperid(int paperid) {
        this.paperid = paperid;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public int getStudentid() {
        return studentid;
    }

    public void setStudentid(int studentid) {
        this.studentid = studentid;
    }

    public int getPsstate() {
        return psstate;
    }

    public void setPsstate(int psstate) {
        this.psstate = psstate;
    }

    public int getPschecked() {
        return pschecked;
    }

    public void setPschecked(int pschecked) {
        this.pschecked = pschecked;
    }

    public int getStarttime() {
        return starttime;
    }

    public void setStarttime(int starttime) {
        this.starttime = starttime;
    }

    public int getStoptime() {
        return stoptime;
    }

    public void setStoptime(int stoptime) {
        this.stoptime = stoptime;
    }

    public int getCosttime() {
        return costtime;
    }

    public void setCosttime(int costtime) {
        this.costtime = costtime;
    }

    public int getQnum() {
        return qnum;
    }

    public void setQnum(int qnum) {
        this.qnum = qnum;
    }

    public int getPaperscore() {
        return paperscore;
    }

    public void setPaperscore(int paperscore) {
        this.paperscore = paperscore;
    }

    public int getUserscore() {
        return userscore;
    }

    public void setUserscore(int userscore) {
        this.userscore = userscore;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getPrerank() {
        return prerank;
    }

    public void setPrerank(int prerank) {
        this.prerank = prerank;
    }

    public int getPreuserscore() {
        return preuserscore;
    }

    public void setPreuserscore(int preuserscore) {
        this.preuserscore = preuserscore;
    }

    public Object getStudentname() {
        return studentname;
    }

    public void setStudentname(Object studentname) {
        this.studentname = studentname;
    }

    public Object getRankChange() {
        return rankChange;
    }

    public void setRankChange(Object rankChange) {
        this.rankChange = rankChange;
    }

    public Object getPapername() {
        return papername;
    }

    public void setPapername(Object papername) {
        this.papername = papername;
    }

    public Object getUsername() {
        return username;
    }

    public void setUsername(Object username) {
        this.username = username;
    }

    public Object getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(Object subjectid) {
        this.subjectid = subjectid;
    }
}
