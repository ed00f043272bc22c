/*
 * Holds one question entry with its ordering, scoring and display fields, plus two lists of
 * TestQuestionQuestionBean children, list and questions, which are stored independently.
 * TestPaperBean and TestPaperQuestionTypeBean both carry lists of this type. Setters store values
 * as given and getters return them as stored; only brotherQuestionList starts non-null, as an
 * empty list.
 */
package com.lantario.sxb.bean.vo;

import java.util.ArrayList;
import java.util.List;

public class TestQuestionBean {
    private String testid;
    private String type;
    /**
     * docorder is an Integer here while TestPaperQuestionTypeBean keeps its docOrder as a String;
     * copying between them needs a conversion such as Integer.valueOf, which throws
     * NumberFormatException on non-numeric text.
     */
    private Integer docorder;
    private Integer typenum;
    private String questiontypeid;
    private String handletime;
    private Integer  handlerid;
    private String typePid;

    private String  topicNumber;

    /**
     * score is text while count and typenum are Integers; no arithmetic happens in this class, so
     * summing scores means parsing each string first.
     */
    private String score;

    private Integer count;


    private String complexityText;
    private String handler;
    private String testType;
    private String typeDocHtml;

    private String questionHtml;
    private String docBase64;
    private String docHtml;
    /**
     * The singular typeTextId and typeTextName sit beside the plural typeTextIds and typeTextNames
     * declared further down; the class does not derive one pair from the other, so both must be
     * filled if both are read.
     */
    private Integer typeTextId;//题型子类ID
    private String typeTextName;// 题型子类名称

    /**
     * list and questions hold the same element type but are separate references; setting one does
     * not fill the other, and both start null.
     */
    private List<TestQuestionQuestionBean> list;

    private List<TestQuestionQuestionBean> questions;

    /**
     * Raw list created empty so callers can add to it through the getter straight away; its
     * element type is not checked at compile time.
     */
    private List brotherQuestionList = new ArrayList();
    public String getTypeTextIds() {
        return typeTextIds;
    }

    public void setTypeTextIds(String typeTextIds) {
        this.typeTextIds = typeTextIds;
    }

    public String getTypeTextNames() {
        return typeTextNames;
    }

    public void setTypeTextNames(String typeTextNames) {
        this.typeTextNames = typeTextNames;
    }

    /**
     * Declared after the accessors that use them; Java allows field declarations anywhere in the
     * class body, so this order has no effect.
     */
    private String typeTextIds;//题型子类ID
    private String typeTextNames;// 题型子类名称
    private Integer collect;

    public String getDocBase64() {
        return docBase64;
    }

    public void setDocBase64(String docBase64) {
        this.docBase64 = docBase64;
    }

    public String getDocHtml() {
        return docHtml;
    }

    public void setDocHtml(String docHtml) {
        this.docHtml = docHtml;
    }

    public List<TestQuestionQuestionBean> getList() {
        return list;
    }

    public void setList(List<TestQuestionQuestionBean> list) {
        this.list = list;
    }

    public String getTestType() {
        return testType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public String getTopicNumber() {
        return topicNumber;
    }

    public void setTopicNumber(String topicNumber) {
        this.topicNumber = topicNumber;
    }

    public String getTestid() {
        return testid;
    }

    public void setTestid(String testid) {
        this.testid = testid;
    }

    public String getQuestionHtml() {
        return questionHtml;
    }

    public void setQuestionHtml(String questionHtml) {
        this.questionHtml = questionHtml;
    }

    public String getTypeDocHtml() {
        return typeDocHtml;
    }

    public void setTypeDocHtml(String typeDocHtml) {
        this.typeDocHtml = typeDocHtml;
    }

    public String getTypePid() {
        return typePid;
    }

    public void setTypePid(String typePid) {
        this.typePid = typePid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getTypeTextId() {
        return typeTextId;
    }

    public void setTypeTextId(Integer typeTextId) {
        this.typeTextId = typeTextId;
    }

    public String getTypeTextName() {
        return typeTextName;
    }

    public void setTypeTextName(String typeTextName) {
        this.typeTextName = typeTextName;
    }

    public String getComplexityText() {
        return complexityText;
    }

    public void setComplexityText(String complexityText) {
        this.complexityText = complexityText;
    }

    public Integer getHandlerid() {
        return handlerid;
    }

    public void setHandlerid(Integer handlerid) {
        this.handlerid = handlerid;
    }

    public String getHandler() {
        return handler;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public String getHandletime() {
        return handletime;
    }

    public void setHandletime(String handletime) {
        this.handletime = handletime;
    }

    public String getQuestiontypeid() {
        return questiontypeid;
    }

    public void setQuestiontypeid(String questiontypeid) {
        this.questiontypeid = questiontypeid;
    }

    public List<TestQuestionQuestionBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<TestQuestionQuestionBean> questions) {
        this.questions = questions;
    }

    public Integer getDocorder() {
        return docorder;
    }

    public void setDocorder(Integer docorder) {
        this.docorder = docorder;
    }

    /**
     * Returns the live list, not a copy, so changes made through the result affect this bean.
     */
    public List getBrotherQuestionList() {
        return brotherQuestionList;
    }

    public void setBrotherQuestionList(List brotherQuestionList) {
        this.brotherQuestionList = brotherQuestionList;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getTypenum() {
        return typenum;
    }

    public void setTypenum(Integer typenum) {
        this.typenum = typenum;
    }

    /**
     * collect is a nullable Integer; unboxing an unset value to int throws NullPointerException.
     */
    public Integer getCollect() {
        return collect;
    }

    public void setCollect(Integer collect) {
        this.collect = collect;
    }
}
