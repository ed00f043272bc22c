/*
 * Holds one sub-question of a TestQuestionBean: answer, content and analysis texts, matching
 * hyperlink strings, and two lists of selection beans. Most descriptive fields come as a Text and
 * Hyperlink pair, and the analyze and train parts add separate Data and HTML strings. None of
 * these values is derived from another, so each must be set on its own. Unlike the other beans in
 * this package shown here, it implements Serializable, and every field starts as null.
 */
package com.lantario.sxb.bean.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, including both selection lists, so the
 * runtime list class and each TestQuestionQuestionSelectionBean element must also be serializable
 * or writeObject fails with NotSerializableException.
 */
public class TestQuestionQuestionBean implements Serializable {
    private String questionquestionid;
    /**
     * The field is spelled Testid with a capital T, but its accessors are getTestid and setTestid,
     * so tools that read properties through accessors see it as testid.
     */
    private String Testid;
    /**
     * testCorrect and testCorrectHTML are separate strings; updating one leaves the other as it
     * was.
     */
    private String  testCorrect;
    private String  areaText;
    private String  contentText;
    private String  typeText;
    private String  targetText;
    private String  scoreText;
    private String  complexityText;
    private String  analyzeText;
    private String  kaofaText;
    private String trainText;

    /**
     * testIndex is a String while docOrder below is an Integer; ordering by testIndex as text puts
     * "10" before "2".
     */
    private String testIndex;
    private String  areaHyperlink;
    private String  contentHyperlink;
    private String  typeHyperlink;
    private String  targetHyperlink;
    private String  scoreHyperlink;
    private String  complexityHyperlink;
    private String  analyzeHyperlink;
    private String  trainHyperlink;

    private String bodySubHtml;

    /**
     * The analyze and train parts each keep three related strings: the hyperlink, its Data form
     * and its HTML form. None is computed from another, so after changing analyzeHyperlink a
     * caller must also set analyzeHyperlinkData and analyzeHyperlinkHTML if they are to match.
     */
    private String analyzeHyperlinkData;
    private String analyzeHyperlinkHTML;
    private String trainHyperlinkData;
    private String trainHyperlinkHtml;


    private String testCorrectHTML;


    /**
     * testSelections and selections share an element type but are independent lists; both start
     * null, so iterating either needs a null check.
     */
    private List<TestQuestionQuestionSelectionBean> testSelections;
    private List<TestQuestionQuestionSelectionBean> selections;

    private Integer docOrder;

    public String getAnalyzeHyperlink() {
        return analyzeHyperlink;
    }

    public void setAnalyzeHyperlink(String analyzeHyperlink) {
        this.analyzeHyperlink = analyzeHyperlink;
    }

    public String getAnalyzeText() {
        return analyzeText;
    }

    public void setAnalyzeText(String analyzeText) {
        this.analyzeText = analyzeText;
    }

    public String getAreaHyperlink() {
        return areaHyperlink;
    }

    public void setAreaHyperlink(String areaHyperlink) {
        this.areaHyperlink = areaHyperlink;
    }

    public String getAreaText() {
        return areaText;
    }

    public void setAreaText(String areaText) {
        this.areaText = areaText;
    }

    public String getComplexityHyperlink() {
        return complexityHyperlink;
    }

    public void setComplexityHyperlink(String complexityHyperlink) {
        this.complexityHyperlink = complexityHyperlink;
    }


    public String getComplexityText() {
        return complexityText;
    }

    public void setComplexityText(String complexityText) {
        this.complexityText = complexityText;
    }

    public String getContentHyperlink() {
        return contentHyperlink;
    }

    public void setContentHyperlink(String contentHyperlink) {
        this.contentHyperlink = contentHyperlink;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getKaofaText() {
        return kaofaText;
    }

    public void setKaofaText(String kaofaText) {
        this.kaofaText = kaofaText;
    }

    public String getScoreHyperlink() {
        return scoreHyperlink;
    }

    public void setScoreHyperlink(String scoreHyperlink) {
        this.scoreHyperlink = scoreHyperlink;
    }

    public String getScoreText() {
        return scoreText;
    }

    public void setScoreText(String scoreText) {
        this.scoreText = scoreText;
    }

    public String getTargetHyperlink() {
        return targetHyperlink;
    }

    public void setTargetHyperlink(String targetHyperlink) {
        this.targetHyperlink = targetHyperlink;
    }

    public String getTargetText() {
        return targetText;
    }

    public void setTargetText(String targetText) {
        this.targetText = targetText;
    }

    public String getTestCorrect() {
        return testCorrect;
    }

    public void setTestCorrect(String testCorrect) {
        this.testCorrect = testCorrect;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this bean and anything
     * else holding the same reference.
     */
    public List<TestQuestionQuestionSelectionBean> getTestSelections() {
        return testSelections;
    }

    public void setTestSelections(List<TestQuestionQuestionSelectionBean> testSelections) {
        this.testSelections = testSelections;
    }

    public String getTrainHyperlink() {
        return trainHyperlink;
    }

    public void setTrainHyperlink(String trainHyperlink) {
        this.trainHyperlink = trainHyperlink;
    }

    public String getTrainText() {
        return trainText;
    }

    public void setTrainText(String trainText) {
        this.trainText = trainText;
    }

    public String getTypeHyperlink() {
        return typeHyperlink;
    }

    public void setTypeHyperlink(String typeHyperlink) {
        this.typeHyperlink = typeHyperlink;
    }

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public String getQuestionquestionid() {
        return questionquestionid;
    }

    public void setQuestionquestionid(String questionquestionid) {
        this.questionquestionid = questionquestionid;
    }

    public String getTestid() {
        return Testid;
    }

    /**
     * The parameter testid differs from the field Testid only in case, so the plain assignment
     * reaches the field without a this qualifier.
     */
    public void setTestid(String testid) {
        Testid = testid;
    }

    public String getTestIndex() {
        return testIndex;
    }

    public void setTestIndex(String testIndex) {
        this.testIndex = testIndex;
    }

    public String getBodySubHtml() {
        return bodySubHtml;
    }

    public void setBodySubHtml(String bodySubHtml) {
        this.bodySubHtml = bodySubHtml;
    }

    public String getAnalyzeHyperlinkData() {
        return analyzeHyperlinkData;
    }

    public void setAnalyzeHyperlinkData(String analyzeHyperlinkData) {
        this.analyzeHyperlinkData = analyzeHyperlinkData;
    }

    public String getAnalyzeHyperlinkHTML() {
        return analyzeHyperlinkHTML;
    }

    public void setAnalyzeHyperlinkHTML(String analyzeHyperlinkHTML) {
        this.analyzeHyperlinkHTML = analyzeHyperlinkHTML;
    }

    public String getTrainHyperlinkData() {
        return trainHyperlinkData;
    }

    public void setTrainHyperlinkData(String trainHyperlinkData) {
        this.trainHyperlinkData = trainHyperlinkData;
    }

    public String getTrainHyperlinkHtml() {
        return trainHyperlinkHtml;
    }

    public void setTrainHyperlinkHtml(String trainHyperlinkHtml) {
        this.trainHyperlinkHtml = trainHyperlinkHtml;
    }

    public String getTestCorrectHTML() {
        return testCorrectHTML;
    }

    public void setTestCorrectHTML(String testCorrectHTML) {
        this.testCorrectHTML = testCorrectHTML;
    }

    public List<TestQuestionQuestionSelectionBean> getSelections() {
        return selections;
    }

    public void setSelections(List<TestQuestionQuestionSelectionBean> selections) {
        this.selections = selections;
    }

    /**
     * docOrder is a nullable Integer; reading it before setDocOrder is called returns null, so
     * unboxing it to int throws NullPointerException.
     */
    public Integer getDocOrder() {
        return docOrder;
    }

    public void setDocOrder(Integer docOrder) {
        this.docOrder = docOrder;
    }
}
