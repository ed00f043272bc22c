package com.lantario.sxb.bean.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A question's content: its type (ctype), stem (docHtml, HTML), source, answer and analysis parts
 * (HTML), choice options, sub-questions of a composite question (questions), whether it has been
 * marked (corrected), its index among the questions on screen (indexTag) and the remark images
 * drawn on its answer areas (relative paths, one per area).
 */
public class TQuestionModel implements Serializable {
    private Integer ctype;
    private String docHtml;
    private String sourcename;
    private List<String> answers;
    private List<String> analyzes;
    private List<QuestionOption> options;
    private List<TQuestionModel> questions;
    private Integer corrected;
    private int indexTag;
    private List<String> remarkImageURL;

    public Integer getCtype() {
        return ctype;
    }

    public void setCtype(Integer ctype) {
        this.ctype = ctype;
    }

    public String getDocHtml() {
        return docHtml;
    }

    public void setDocHtml(String docHtml) {
        this.docHtml = docHtml;
    }

    public String getSourcename() {
        return sourcename;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    public List<String> getAnalyzes() {
        return analyzes;
    }

    public void setAnalyzes(List<String> analyzes) {
        this.analyzes = analyzes;
    }

    public List<QuestionOption> getOptions() {
        return options;
    }

    public void setOptions(List<QuestionOption> options) {
        this.options = options;
    }

    public List<TQuestionModel> getQuestions() {
        return questions;
    }

    public void setQuestions(List<TQuestionModel> questions) {
        this.questions = questions;
    }

    public Integer getCorrected() {
        return corrected;
    }

    public void setCorrected(Integer corrected) {
        this.corrected = corrected;
    }

    public int getIndexTag() {
        return indexTag;
    }

    public void setIndexTag(int indexTag) {
        this.indexTag = indexTag;
    }

    public List<String> getRemarkImageURL() {
        return remarkImageURL;
    }

    public void setRemarkImageURL(List<String> remarkImageURL) {
        this.remarkImageURL = remarkImageURL;
    }
}
