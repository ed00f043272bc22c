/*
 * Represents one exam question, or a group of them, as a serializable bean that nests its own
 * sub-questions through a list of the same type, so a paper is a tree of these objects. Besides
 * question content and scores, it carries a student's answer, review state and local flags.
 * parentIndex and sonIndex record where an item sits among parent and child questions. The
 * questionBeans field is reachable through two accessor pairs, so both bean properties share one
 * list.
 */
package com.lantario.sxb.bean.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization covers the whole nested tree, so every list assigned to questionBeans must itself
 * be serializable. The serial version is computed by the JVM and changes when fields or methods
 * change.
 */
public class NewTQuestionBean implements Serializable {

    /**
     * Sub-questions, null until set. The list is exposed both as questionBeans and as
     * questiondList, and setting either one replaces the list seen by both.
     */
    private List<NewTQuestionBean> questionBeans;//小题
    private int questionid;//主键ID
    private String qstem;//题干
    private String qoption;//题目选项


    private String qanswer;//题目答案
    private int qlevel;//难度
    private int qtypeid;//题目类型ID
    private String qtypename;//类型中文名称(选择、填空等)
    /**
     * ctype is a raw int with no set of values enforced here. The ExamVo sample shows 100 on a
     * grouped entry and 1030 on a question.
     */
    private int ctype;
    /**
     * 复杂度
     */
    private int complexity;
    private int paperid;
    private int psqid; // 试卷关联的试题的自增id
    private int epsqid; // 试卷关联的试题的自增id
    private int epid;
    private int groupid;
    private int studentid;
    /**
     * ptqscore is the score the paper assigns (20 in the ExamVo sample). It is separate from
     * qscore below (10 there), and neither is derived from the other.
     */
    private int ptqscore; // 试卷里题目所配分数
    private int ptqorder; // 试卷中该题目的题号
    /**
     * starttime and stoptime are nullable Long here, unlike the int times in the exam beans, so
     * they can be null and can hold values above 2147483647.
     */
    private Long starttime;
    private Long stoptime;
    private int count;
    private int qoptioncount;
    private String useranswer;
    /**
     * edid is a String here, whereas LiveVoInnerBean stores a key of the same name as an int.
     */
    private String edid;
    private int answered;//已经答的题数
    private int checked;//是否人工审核
    private int checkresult;//是否审核（整部分是错的,部分对的跟全对都算审核完成）
    private String answerjson;
    private int qscore;
    private int stuscore; // 学生所得分数
    private String qanalyze;
    /**
     * corrected is a nullable Integer, unlike the int counter answered above, so an unset value
     * reads null rather than 0.
     */
    private Integer corrected;//已经批完的题数

    private Integer errorcase;//错题案例
    private String errorcasename;//错题案例中文名称


    /**
     * Defaults to false. The accessor pair isHasSubmit/setHasSubmit presents it as the bean
     * property hasSubmit.
     */
    private boolean isHasSubmit = false; // 是否已经提交到后台

    /**
     * Both indexes start at 0, so an item that was never positioned reads as the first parent and
     * the first child.
     */
    private int parentIndex = 0; // 记录父题位置
    private int sonIndex = 0; // 记录子题位置

    public int getEpid() {
        return epid;
    }

    public void setEpid(int epid) {
        this.epid = epid;
    }

    public int getQscore() {
        return qscore;
    }

    public void setQscore(int qscore) {
        this.qscore = qscore;
    }

    public int getEpsqid() {
        return epsqid;
    }

    public void setEpsqid(int epsqid) {
        this.epsqid = epsqid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getQoptioncount() {
        return qoptioncount;
    }

    public void setQoptioncount(int qoptioncount) {
        this.qoptioncount = qoptioncount;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public int getCheckresult() {
        return checkresult;
    }

    public void setCheckresult(int checkresult) {
        this.checkresult = checkresult;
    }

    public String getAnswerjson() {
        return answerjson;
    }

    public void setAnswerjson(String answerjson) {
        this.answerjson = answerjson;
    }

    /**
     * Returns the same list as getQuestionBeans, so changes made through either accessor are seen
     * by both.
     */
    public List<NewTQuestionBean> getQuestiondList() {
        return questionBeans;
    }

    /**
     * Replaces the shared sub-question list. A later setQuestionBeans call overwrites it again, so
     * the last call wins.
     */
    public void setQuestiondList(List<NewTQuestionBean> questionBeans) {
        this.questionBeans = questionBeans;
    }

    public int getStuscore() {
        return stuscore;
    }

    public void setStuscore(int stuscore) {
        this.stuscore = stuscore;
    }

    public Integer getErrorcase() {
        return errorcase;
    }

    public void setErrorcase(Integer errorcase) {
        this.errorcase = errorcase;
    }

    public String getErrorcasename() {
        return errorcasename;
    }

    public void setErrorcasename(String errorcasename) {
        this.errorcasename = errorcasename;
    }

    public String getQanalyze() {
        return qanalyze;
    }

    public void setQanalyze(String qanalyze) {
        this.qanalyze = qanalyze;
    }

    public Integer getCorrected() {
        return corrected;
    }

    public void setCorrected(Integer corrected) {
        this.corrected = corrected;
    }

    public int getAnswered() {
        return answered;
    }

    public void setAnswered(int answered) {
        this.answered = answered;
    }

    public String getEdid() {
        return edid;
    }

    public void setEdid(String edid) {
        this.edid = edid;
    }

    public String getUseranswer() {
        return useranswer;
    }

    public void setUseranswer(String useranswer) {
        this.useranswer = useranswer;
    }

    public boolean isHasSubmit() {
        return isHasSubmit;
    }

    public void setHasSubmit(boolean hasSubmit) {
        isHasSubmit = hasSubmit;
    }

    public int getQuestionid() {
        return questionid;
    }

    public void setQuestionid(int questionid) {
        this.questionid = questionid;
    }

    public String getQstem() {
        return qstem;
    }

    public void setQstem(String qstem) {
        this.qstem = qstem;
    }

    public String getQoption() {
        return qoption;
    }

    public void setQoption(String qoption) {
        this.qoption = qoption;
    }

    public String getQanswer() {
        return qanswer;
    }

    public void setQanswer(String qanswer) {
        this.qanswer = qanswer;
    }

    public int getQlevel() {
        return qlevel;
    }

    public void setQlevel(int qlevel) {
        this.qlevel = qlevel;
    }

    public int getQtypeid() {
        return qtypeid;
    }

    public void setQtypeid(int qtypeid) {
        this.qtypeid = qtypeid;
    }

    public String getQtypename() {
        return qtypename;
    }

    public void setQtypename(String qtypename) {
        this.qtypename = qtypename;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public int getComplexity() {
        return complexity;
    }

    public void setComplexity(int complexity) {
        this.complexity = complexity;
    }

    public int getPaperid() {
        return paperid;
    }

    public void setPaperid(int paperid) {
        this.paperid = paperid;
    }

    public int getPsqid() {
        return psqid;
    }

    public void setPsqid(int psqid) {
        this.psqid = psqid;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public int getStudentid() {
        return studentid;
    }

    public void setStudentid(int studentid) {
        this.studentid = studentid;
    }

    public int getPtqscore() {
        return ptqscore;
    }

    public void setPtqscore(int ptqscore) {
        this.ptqscore = ptqscore;
    }

    public int getPtqorder() {
        return ptqorder;
    }

    public void setPtqorder(int ptqorder) {
        this.ptqorder = ptqorder;
    }

    public List<NewTQuestionBean> getQuestionBeans() {
        return questionBeans;
    }

    public void setQuestionBeans(List<NewTQuestionBean> questionBeans) {
        this.questionBeans = questionBeans;
    }

    public Long getStarttime() {
        return starttime;
    }

    public void setStarttime(Long starttime) {
        this.starttime = starttime;
    }

    public Long getStoptime() {
        return stoptime;
    }

    public void setStoptime(Long stoptime) {
        this.stoptime = stoptime;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    public int getSonIndex() {
        return sonIndex;
    }

    public void setSonIndex(int sonIndex) {
        this.sonIndex = sonIndex;
    }

}
