/*
 * Holds the answers for one questionid as three nested lists of strings. Each list starts as an
 * empty ArrayList, so on a new instance the getters return an empty list instead of null. The
 * setters replace the list reference, so passing null makes the matching getter return null
 * afterwards.
 */
package com.lantario.sxb.bean.vo;

import java.util.ArrayList;
import java.util.List;

public class QuestionAnswer {
    private String questionid;  //题号
    /**
     * The outer and inner lists are independent; nothing here keeps answers, answerstext and
     * criticizes the same length.
     */
    private List<List<String>> answers = new ArrayList<List<String>>(); //作答结果
    private List<List<String>> answerstext = new ArrayList<List<String>>(); //识别结果文本，识别后使用
    private List<List<String>> criticizes = new ArrayList<List<String>>(); //点评

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public List<List<String>> getAnswers() {
        return answers;
    }

    public void setAnswers(List<List<String>> answers) {
        this.answers = answers;
    }

    public List<List<String>> getAnswerstext() {
        return answerstext;
    }

    public void setAnswerstext(List<List<String>> answerstext) {
        this.answerstext = answerstext;
    }

    public List<List<String>> getCriticizes() {
        return criticizes;
    }

    public void setCriticizes(List<List<String>> criticizes) {
        this.criticizes = criticizes;
    }

    @Override
    public String toString() {
        // Relies on List.toString, so the nested lists print in bracket form, such as [[A, B],
        // [C]].
        return "QuestionAnswer{" +
                "questionid='" + questionid + '\'' +
                ", answers=" + answers +
                ", answerstext=" + answerstext +
                ", criticizes=" + criticizes +
                '}';
    }
}
