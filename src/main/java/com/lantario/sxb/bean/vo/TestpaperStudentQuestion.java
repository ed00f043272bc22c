/*
 * Carries one student's record for one question of a test paper: who answered, the answer given,
 * timing, scoring and checking state, rendered HTML and a nested QuestionAnswer. It is a mutable
 * bean whose methods each read or write only their own field, so every value stays exactly as the
 * caller last set it and nothing is derived or checked.
 */
package com.lantario.sxb.bean.vo;

public class TestpaperStudentQuestion {

    /**
     * Primitive int, so it reads 0 until set; every other numeric field is boxed and reads null
     * instead, and unboxing one of those unset (for example int c = getChecked()) throws
     * NullPointerException.
     */
    private int corrected;
    private Integer studentnum;
    private Integer userid;
    private String nickname;
    private String questionid;
    /**
     * score and userscore are separate fields; no code here relates userscore to score or keeps it
     * within any range.
     */
    private Double score;
    private String useranswer;
    private Integer answered;
    private Integer paperuserid;
    private Integer costminutes;
    private Double accuracy;
    private Integer checked;
    private Double userscore;
    /**
     * Kept as a String; no parsing or format check happens here.
     */
    private String checktime;
    private String docHtml;
    /**
     * A String, so if callers compare these values as text, "10" orders before "9".
     */
    private String topicNumber;
    private Integer userquestionid;
    /**
     * setAns stores the reference given and getAns returns that same object, so changes made
     * through it are seen by every holder of this bean.
     */
    private QuestionAnswer ans;
    private String slurl;
    private String username;

    public int getCorrected() {
        return corrected;
    }

    public void setCorrected(int corrected) {
        this.corrected = corrected;
    }

    public Integer getStudentnum() {
        return studentnum;
    }

    public void setStudentnum(Integer studentnum) {
        this.studentnum = studentnum;
    }

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Integer getChecked() {
        return checked;
    }

    public void setChecked(Integer checked) {
        this.checked = checked;
    }

    public String getChecktime() {
        return checktime;
    }

    public void setChecktime(String checktime) {
        this.checktime = checktime;
    }

    public String getDocHtml() {
        return docHtml;
    }

    public void setDocHtml(String docHtml) {
        this.docHtml = docHtml;
    }

    public Integer getUserquestionid() {
        return userquestionid;
    }

    public void setUserquestionid(Integer userquestionid) {
        this.userquestionid = userquestionid;
    }

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Double getUserscore() {
        return userscore;
    }

    public void setUserscore(Double userscore) {
        this.userscore = userscore;
    }

    public String getUseranswer() {
        return useranswer;
    }

    public void setUseranswer(String useranswer) {
        this.useranswer = useranswer;
    }

    public Integer getAnswered() {
        return answered;
    }

    public void setAnswered(Integer answered) {
        this.answered = answered;
    }

    public Integer getPaperuserid() {
        return paperuserid;
    }

    public void setPaperuserid(Integer paperuserid) {
        this.paperuserid = paperuserid;
    }

    public Integer getCostminutes() {
        return costminutes;
    }

    public void setCostminutes(Integer costminutes) {
        this.costminutes = costminutes;
    }

    public Double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Double accuracy) {
        this.accuracy = accuracy;
    }

    public String getTopicNumber() {
        return topicNumber;
    }

    public void setTopicNumber(String topicNumber) {
        this.topicNumber = topicNumber;
    }

    public QuestionAnswer getAns() {
        return ans;
    }

    public void setAns(QuestionAnswer ans) {
        this.ans = ans;
    }

    public String getSlurl() {
        return slurl;
    }

    public void setSlurl(String slurl) {
        this.slurl = slurl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
