/*
 * Bundles question results for a receiver. It holds two pairs of lists, TQuestionBean questions
 * with QuestionAnswer answers and NewTQuestionBean questions with answer strings. It also holds a
 * current position, a source name, a teacher comment and the result of a submitted answer. Every
 * list starts as an empty ArrayList, so getters return non-null lists unless a setter or the
 * constructor is given null.
 */
package com.lantario.sxb.model.eventbus.zj;

import com.lantario.sxb.model.vo.NewTQuestionBean;
import com.lantario.sxb.model.vo.QuestionAnswer;
import com.lantario.sxb.model.vo.TQuestionBean;
import com.lantario.sxb.model.vo.TQuestionBrushBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionResultEvent {

    /**
     * The lists start empty rather than null, so receivers can iterate them without a null check.
     */
    List<TQuestionBean> questionList = new ArrayList<>();
    List<QuestionAnswer> answerList = new ArrayList<>();
    List<NewTQuestionBean> newQuestionList = new ArrayList<>();

    List<String> newQAnswerList = new ArrayList<>();
    /**
     * Starts at 0, and nothing here checks it against the size of any list.
     */
    int currentIndex = 0;
    private String sourcename = "";
    private String criticize = "";//教师点评

    public QuestionResultEvent()
    {

    }
    /**
     * Stores the caller's list references directly, so later changes the caller makes to those
     * lists show through this event. The NewTQuestionBean list and the answer-string list keep
     * their empty defaults.
     */
    public QuestionResultEvent(List<TQuestionBean> questionList,List<QuestionAnswer> answerList) {
        this.questionList = questionList;
        this.answerList = answerList;
    }

    public List<String> getNewQAnswerList() {
        return newQAnswerList;
    }

    public void setNewQAnswerList(List<String> newQAnswerList) {
        this.newQAnswerList = newQAnswerList;
    }

    public List<NewTQuestionBean> getNewQuestionList() {
        return newQuestionList;
    }

    public void setNewQuestionList(List<NewTQuestionBean> newQuestionList) {
        this.newQuestionList = newQuestionList;
    }

    public List<TQuestionBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<TQuestionBean> questionList) {
        this.questionList = questionList;
    }


    public List<QuestionAnswer> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<QuestionAnswer> answerList) {
        this.answerList = answerList;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public String getSourcename() {
        return sourcename;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }

    public String getCriticize() {
        return criticize;
    }

    public void setCriticize(String criticize) {
        this.criticize = criticize;
    }

    public TQuestionBrushBean getResult() {
        return result;
    }

    public void setResult(TQuestionBrushBean result) {
        this.result = result;
    }

    //提交答案的结果
    private TQuestionBrushBean result;

}
