/*
 * Carries one question's data between layers as a mutable bean. It holds the nested question model
 * and answer, paper and subject identifiers, the student's answer and scores, and grading flags.
 * It also holds error-cause and checker details and a list of TestQuestionQuestionBean entries.
 * Each private field has a plain getter and setter, and no method validates or derives anything,
 * so any two fields can disagree and callers must keep them in step. It implements Serializable
 * and Cloneable, and clone shares every referenced object with the original rather than
 * duplicating it.
 */
package com.lantario.sxb.bean.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-static, non-transient field. Serializing an instance
 * therefore succeeds only if the objects held in questionModel, ans and the list's elements are
 * serializable too; otherwise writeObject throws NotSerializableException.
 */
public class TQuestionBean implements Serializable, Cloneable {
    private String topicNumber;
    private String topicNumber2;
    /**
     * Held by reference: setQuestionModel stores the caller's object itself, so later changes the
     * caller makes to that object show through this bean and through any clone of it.
     */
    private TQuestionModel questionModel;
    /**
     * Like the other boxed Integer fields, this starts as null until set; assigning the getter's
     * result to an int unboxes it and throws NullPointerException while it is still null.
     */
    private Integer collect;//是否收藏
    private Integer complexity;//评价难度
    private Integer ctype;
    private String handler;
    private String handletime;
    private Integer subjectid;
    private String subjectname;
    private String paperid;
    private String papertype;
    private String papername;
    /**
     * The three primitive boolean flags start as false and have no null state, unlike the Integer
     * flags checked, answered and corrected, which can be null.
     */
    private boolean selected;//是否勾选练习巩固列表
    private boolean hasSubmit;//是否已经提交练习
    private boolean hasDoubt;//是否提交了练习疑问
    private String useranswer;//用户作答
    /**
     * A clone shares this same answer object with the original, so changing it through one copy
     * changes it for both.
     */
    private QuestionAnswer ans;//答案信息
    /**
     * studentscore and questionscore are set independently, and nothing here keeps the student's
     * score within the question total. scoreText, a String, is not derived from either.
     */
    private Integer studentscore;//学生得分
    private Integer questionscore;//题目总分
    private Integer id;
    private Integer docorder;//在试卷中的序号
    private String testid;//试卷id
    private String docHtml;
    private String questiontypeid;// 题型
    private String sourcename;//题源
    private String ponitnames;//知识点
    private String scoreText;
    /**
     * errorcase/errorcasename and errorcause/errorcausename are two separate id-and-name pairs.
     * Setting one pair leaves the other untouched, so a caller filling one must not expect the
     * other to follow.
     */
    private Integer errorcase;//错误原因id
    private String errorcasename;//错误原因
    private String errorcausename;//错因
    private String knowledgeid;//知识点id
    private Integer errorcause;//错因

    /**
     * A boxed Integer, so it can read null, 0 or another value, and code testing it should handle
     * all three rather than unboxing straight to int.
     */
    private Integer checked;

    private Integer answered;//已回答

    private Integer corrected;//已批改
    private String testType;
    private String typeTextName;
    private Integer typeTextId;
    private Integer scienceOrWord;
    private Integer subjecttype;//理综、文综
    /**
     * The explicit false matches the default for a boolean field. JavaBeans introspection sees the
     * accessors isGenateIndex and setGenateIndex as a property named genateIndex, while the field
     * itself is named isGenateIndex, so field-based and accessor-based mapping see different
     * names.
     */
    private boolean isGenateIndex=false;//是否生成序号
    private Integer checkerid;//审核人ID
    private String checkername;//审核人姓名
    private String checkertime;//质检时间

    public String getErrorcausename() {
        return errorcausename;
    }

    public void setErrorcausename(String errorcausename) {
        this.errorcausename = errorcausename;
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

    public Integer getQuestionscore() {
        return questionscore;
    }

    public void setQuestionscore(Integer questionscore) {
        this.questionscore = questionscore;
    }

    public Integer getStudentscore() {
        return studentscore;
    }

    public void setStudentscore(Integer studentscore) {
        this.studentscore = studentscore;
    }

    /**
     * count, docscore, scount and ccount change only through their setters; none is computed from
     * list, so count does not follow list.size().
     */
    private Integer count;

    private Integer docscore;

    /**
     * Null until setList is called. setList keeps the caller's list and getList returns that same
     * list, so additions through either are visible to both, and to any clone.
     */
    private List<TestQuestionQuestionBean> list;

    private Integer scount;
    private Integer ccount;

    public Integer getDocscore() {
        return docscore;
    }

    public void setDocscore(Integer docscore) {
        this.docscore = docscore;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTestid() {
        return testid;
    }

    public void setTestid(String testid) {
        this.testid = testid;
    }

    public String getDocHtml() {
        return docHtml;
    }

    public void setDocHtml(String docHtml) {
        this.docHtml = docHtml;
    }

    public String getTestType() {
        return testType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public String getTypeTextName() {
        return typeTextName;
    }

    public void setTypeTextName(String typeTextName) {
        this.typeTextName = typeTextName;
    }

    public Integer getTypeTextId() {
        return typeTextId;
    }

    public void setTypeTextId(Integer typeTextId) {
        this.typeTextId = typeTextId;
    }

    public String getScoreText() {
        return scoreText;
    }

    public void setScoreText(String scoreText) {
        this.scoreText = scoreText;
    }

    public String getTopicNumber() {
        return topicNumber;
    }

    public void setTopicNumber(String topicNumber) {
        this.topicNumber = topicNumber;
    }

    public String getTopicNumber2() {
        return topicNumber2;
    }

    public void setTopicNumber2(String topicNumber2) {
        this.topicNumber2 = topicNumber2;
    }

    public Integer getHandlerid() {
        return handlerid;
    }

    public void setHandlerid(Integer handlerid) {
        this.handlerid = handlerid;
    }

    /**
     * Declared after its accessors, which Java allows because field scope covers the whole class.
     * It is kept apart from handler and handletime, and setting one of the three does not set the
     * others.
     */
    private Integer handlerid;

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

    public Integer getDocorder() {
        return docorder;
    }

    public void setDocorder(Integer docorder) {
        this.docorder = docorder;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getPaperid() {
        return paperid;
    }

    public void setPaperid(String paperid) {
        this.paperid = paperid;
    }

    public String getPapertype() {
        return papertype;
    }

    public void setPapertype(String papertype) {
        this.papertype = papertype;
    }

    public String getPapername() {
        return papername;
    }

    public void setPapername(String papername) {
        this.papername = papername;
    }

    public List<TestQuestionQuestionBean> getList() {
        return list;
    }

    public void setList(List<TestQuestionQuestionBean> list) {
        this.list = list;
    }

    public Integer getCollect() {
        return collect;
    }

    public void setCollect(Integer collect) {
        this.collect = collect;
    }

    public String getQuestiontypeid() {
        return questiontypeid;
    }

    public void setQuestiontypeid(String questiontypeid) {
        this.questiontypeid = questiontypeid;
    }

    public String getSourcename() {
        return sourcename;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }

    public String getPonitnames() {
        return ponitnames;
    }

    public void setPonitnames(String ponitnames) {
        this.ponitnames = ponitnames;
    }

    public Integer getErrornum() {
        return errornum;
    }

    public void setErrornum(Integer errornum) {
        this.errornum = errornum;
    }

    /**
     * Null until setErrornum is called; nothing counts it from other fields.
     */
    private  Integer errornum;//错题数量

    public Integer getCtype() {
        return ctype;
    }

    public void setCtype(Integer ctype) {
        this.ctype = ctype;
    }

    public Integer getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(Integer subjectid) {
        this.subjectid = subjectid;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public TQuestionModel getQuestionModel() {
        return questionModel;
    }

    public void setQuestionModel(TQuestionModel questionModel) {
        this.questionModel = questionModel;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Introspection maps isHasSubmit and setHasSubmit to a property named hasSubmit, and likewise
     * isHasDoubt to hasDoubt.
     */
    public boolean isHasSubmit() {
        return hasSubmit;
    }

    public void setHasSubmit(boolean hasSubmit) {
        this.hasSubmit = hasSubmit;
    }

    public boolean isHasDoubt() {
        return hasDoubt;
    }

    public void setHasDoubt(boolean hasDoubt) {
        this.hasDoubt = hasDoubt;
    }

    public String getUseranswer() {
        return useranswer;
    }

    public void setUseranswer(String useranswer) {
        this.useranswer = useranswer;
    }

    public QuestionAnswer getAns() {
        return ans;
    }

    public void setAns(QuestionAnswer ans) {
        this.ans = ans;
    }

    public Integer getComplexity() {
        return complexity;
    }

    public void setComplexity(Integer complexity) {
        this.complexity = complexity;
    }

    public Integer getAnswered() {
        return answered;
    }

    public void setAnswered(Integer answered) {
        this.answered = answered;
    }

    public Integer getCorrected() {
        return corrected;
    }

    public void setCorrected(Integer corrected) {
        this.corrected = corrected;
    }

    public Integer getChecked() {
        return checked;
    }

    public void setChecked(Integer checked) {
        this.checked = checked;
    }

    public Integer getScount() {
        return scount;
    }

    public void setScount(Integer scount) {
        this.scount = scount;
    }

    public Integer getCcount() {
        return ccount;
    }

    public void setCcount(Integer ccount) {
        this.ccount = ccount;
    }
    public Integer getScienceOrWord() {
        return scienceOrWord;
    }

    public void setScienceOrWord(Integer scienceOrWord) {
        this.scienceOrWord = scienceOrWord;
    }


    public Integer getSubjecttype() {
        return subjecttype;
    }

    public void setSubjecttype(Integer subjecttype) {
        this.subjecttype = subjecttype;
    }

    public boolean isGenateIndex() {
        return isGenateIndex;
    }

    public void setGenateIndex(boolean genateIndex) {
        isGenateIndex = genateIndex;
    }

    public Integer getCheckerid() {
        return checkerid;
    }

    public void setCheckerid(Integer checkerid) {
        this.checkerid = checkerid;
    }

    public String getCheckername() {
        return checkername;
    }

    public void setCheckername(String checkername) {
        this.checkername = checkername;
    }

    public String getCheckertime() {
        return checkertime;
    }

    public void setCheckertime(String checkertime) {
        this.checkertime = checkertime;
    }

    public String getKnowledgeid() {
        return knowledgeid;
    }

    public void setKnowledgeid(String knowledgeid) {
        this.knowledgeid = knowledgeid;
    }

    public Integer getErrorcause() {
        return errorcause;
    }

    public void setErrorcause(Integer errorcause) {
        this.errorcause = errorcause;
    }

    /**
     * Object.clone makes a shallow field-by-field copy. With b = (TQuestionBean) a.clone(),
     * calling b.getList().add(x) also adds x to a.getList(), because both fields point to one
     * list; give the copy its own list with setList(new ArrayList<>(...)) when it must be
     * independent. The Integer and String fields are immutable, so sharing them is harmless. Since
     * this class implements Cloneable, super.clone does not throw CloneNotSupportedException here,
     * and callers must cast the returned Object.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
