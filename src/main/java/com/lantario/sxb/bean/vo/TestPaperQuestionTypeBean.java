/*
 * Groups a list of TestQuestionBean entries under one set of header fields such as title,
 * ordering, score and count; TestPaperBean keeps instances of it in its listBig. It is a plain
 * mutable bean whose setters store and whose getters return values without checks or copies.
 * Unlike the other fields, questions starts as an empty ArrayList and typeTextName as an empty
 * string, so those two read as non-null until a caller replaces them.
 */
package com.lantario.sxb.bean.vo;

import java.util.ArrayList;
import java.util.List;

public class TestPaperQuestionTypeBean {
    private String papername;
    private String paperid;
    private String  questiontypeid;
    private String textTitle;
    /**
     * docOrder, scoreScale, sumScale, typeorder and similar ordering or count fields are Strings;
     * compared as text, "10" sorts before "9", so callers needing numeric order must parse them
     * first.
     */
    private String docOrder;
    private String scoreScale;
    private Integer style;
    private Integer userid;
    private String type;
    private String typeorder;
    private String sumScale;
    /**
     * questionnum and scoretotal are strings here, whereas TestPaperBean stores its questionnum as
     * an Integer, so copying between the two needs a conversion.
     */
    private String questionnum;
    private String scoretotal;
    private String topicNumber;
    private String handletime;
    private String username;
    private String docBase64;
    private String docHtml;
    /**
     * list is typed to TestQuestionBean while questions below is a raw List; they are separate
     * references, and filling one leaves the other unchanged.
     */
    private List<TestQuestionBean> list;
    /**
     * Created empty so getQuestions can be iterated without a null check, but setQuestions(null)
     * removes that guarantee.
     */
    private List questions = new ArrayList<>();


    private Integer collect;

    private Integer typeTextId; //类别名称Id
    /**
     * Defaults to an empty string rather than null, so concatenating it before setTypeTextName is
     * called adds nothing instead of the text "null".
     */
    private String  typeTextName = "";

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

    public String getSumScale() {
        return sumScale;
    }

    public void setSumScale(String sumScale) {
        this.sumScale = sumScale;
    }

    public String getScoreScale() {
        return scoreScale;
    }

    public void setScoreScale(String scoreScale) {
        this.scoreScale = scoreScale;
    }

    public Integer getStyle() {
        return style;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHandletime() {
        return handletime;
    }

    public void setHandletime(String handletime) {
        this.handletime = handletime;
    }

    /**
     * Returns the live list; items added through this getter land in this bean's own list.
     */
    public List getQuestions() {
        return questions;
    }

    public void setQuestions(List questions) {
        this.questions = questions;
    }

    public String getQuestionnum() {
        return questionnum;
    }

    public void setQuestionnum(String questionnum) {
        this.questionnum = questionnum;
    }

    public String getScoretotal() {
        return scoretotal;
    }

    public void setScoretotal(String scoretotal) {
        this.scoretotal = scoretotal;
    }

    public String getTypeorder() {
        return typeorder;
    }

    public void setTypeorder(String typeorder) {
        this.typeorder = typeorder;
    }

    public Integer getCollect() {
        return collect;
    }

    public void setCollect(Integer collect) {
        this.collect = collect;
    }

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

    public List<TestQuestionBean> getList() {
        return list;
    }

    public void setList(List<TestQuestionBean> list) {
        this.list = list;
    }

    public String getTopicNumber() {
        return topicNumber;
    }

    public void setTopicNumber(String topicNumber) {
        this.topicNumber = topicNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuestiontypeid() {
        return questiontypeid;
    }

    public void setQuestiontypeid(String questiontypeid) {
        this.questiontypeid = questiontypeid;
    }

    public String getPaperid() {
        return paperid;
    }

    public void setPaperid(String paperid) {
        this.paperid = paperid;
    }

    public String getTextTitle() {
        return textTitle;
    }

    public void setTextTitle(String textTitle) {
        this.textTitle = textTitle;
    }

    public String getDocOrder() {
        return docOrder;
    }

    public void setDocOrder(String docOrder) {
        this.docOrder = docOrder;
    }

    public String getPapername() {
        return papername;
    }

    public void setPapername(String papername) {
        this.papername = papername;
    }
}
