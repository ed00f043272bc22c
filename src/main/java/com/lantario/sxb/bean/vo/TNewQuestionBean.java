/*
 * Pairs qbpid and questionpid ids with a NewTQuestionBean and a TQuestionBrushBean held in
 * sonQuestionBrushHistory.
 */
package com.lantario.sxb.bean.vo;

public class TNewQuestionBean {
    /**
     * The two ids are primitive int, so an unset id reads 0, while question and
     * sonQuestionBrushHistory stay null until set.
     */
    private int qbpid;//知识点试题id
    private int questionpid;//父试题id
    private NewTQuestionBean question;
    private TQuestionBrushBean sonQuestionBrushHistory;//子试题完成情况

    public TQuestionBrushBean getSonQuestionBrushHistory() {
        return sonQuestionBrushHistory;
    }

    public void setSonQuestionBrushHistory(TQuestionBrushBean sonQuestionBrushHistory) {
        this.sonQuestionBrushHistory = sonQuestionBrushHistory;
    }
    public NewTQuestionBean getQuestion() {
        return question;
    }

    public void setQuestion(NewTQuestionBean question) {
        this.question = question;
    }


    public int getQbpid() {
        return qbpid;
    }

    public void setQbpid(int qbpid) {
        this.qbpid = qbpid;
    }

    public int getQuestionpid() {
        return questionpid;
    }

    public void setQuestionpid(int questionpid) {
        this.questionpid = questionpid;
    }
}
