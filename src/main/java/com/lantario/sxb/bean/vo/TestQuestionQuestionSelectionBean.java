/*
 * Holds one selectable option of a question as a serializable value object: identifiers tying it
 * to a paper, a test and a question, its position, and its content both as plain text and as HTML.
 * Access is only through paired getters and setters, with no validation or derived values.
 */
package com.lantario.sxb.bean.vo;

import java.io.Serializable;

public class TestQuestionQuestionSelectionBean implements Serializable{

    private String paperid;
    private String testid;
    private String questionquestionid;
    /**
     * Boxed Integer, so an order that was never set reads as null rather than 0; sorting or
     * unboxing code has to handle that case.
     */
    private Integer selectionOrder;
    private String selectionid; //选项Id
    /**
     * Text and HTML forms are stored independently; setting one never changes the other.
     */
    private String selectionText;
    private String selectionHTML;

    public String getPaperid() {
        return paperid;
    }

    public void setPaperid(String paperid) {
        this.paperid = paperid;
    }

    public String getTestid() {
        return testid;
    }

    public void setTestid(String testid) {
        this.testid = testid;
    }

    public String getQuestionquestionid() {
        return questionquestionid;
    }

    public void setQuestionquestionid(String questionquestionid) {
        this.questionquestionid = questionquestionid;
    }

    public Integer getSelectionOrder() {
        return selectionOrder;
    }

    public void setSelectionOrder(Integer selectionOrder) {
        this.selectionOrder = selectionOrder;
    }

    public String getSelectionid() {
        return selectionid;
    }

    public void setSelectionid(String selectionid) {
        this.selectionid = selectionid;
    }

    public String getSelectionText() {
        return selectionText;
    }

    public void setSelectionText(String selectionText) {
        this.selectionText = selectionText;
    }

    public String getSelectionHTML() {
        return selectionHTML;
    }

    public void setSelectionHTML(String selectionHTML) {
        this.selectionHTML = selectionHTML;
    }

}
