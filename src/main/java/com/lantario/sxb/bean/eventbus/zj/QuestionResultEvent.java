/*
 * Bundles the outcome of a practice round. It holds a TQuestionBrushBean result and two pairs of
 * lists: TQuestionBean with QuestionAnswer, and NewTQuestionBean with String answers. It also
 * holds a current index, a source name and a comment text. Everything is mutable through setters
 * and the class checks nothing between fields.
 */
package com.lantario.sxb.bean.eventbus.zj;

import com.lantario.sxb.bean.vo.NewTQuestionBean;
import com.lantario.sxb.bean.vo.QuestionAnswer;
import com.lantario.sxb.bean.vo.TQuestionBean;
import com.lantario.sxb.bean.vo.TQuestionBrushBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习完成后，显示结果
 */
public class QuestionResultEvent {
    /**
     * Null until setResult is called.
     */
    private TQuestionBrushBean result;
    /**
     * Every list starts as an empty ArrayList, so getters return non-null lists unless null is
     * passed in through a setter or the constructor.
     */
    List<TQuestionBean>questionList=new ArrayList<>();
    List<QuestionAnswer>answerList=new ArrayList<>();
    List<NewTQuestionBean>newQuestionList=new ArrayList<>();
    List<String>newQAnswerList=new ArrayList<>();
    /**
     * Starts at 0. It is not checked against any list size, so an index past a list's end fails
     * only when someone reads that list.
     */
    int currentIndex=0;

    /**
     * Both strings start empty rather than null.
     */
    private String sourcename = "";	//练习来源
    private String criticize = "";	//评语

    public QuestionResultEvent() {
    }

    /**
     * Stores the caller's list references directly, so later changes to those lists show through
     * this event. The two new-style lists stay empty.
     */
    public QuestionResultEvent(List<TQuestionBean> questionList, List<QuestionAnswer> answerList) {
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
}
