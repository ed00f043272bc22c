/*
 * Carries the data of one test paper between layers as a mutable bean with no behavior beyond
 * getters and setters. Every field starts as null and changes only through its setter. Nothing is
 * checked, derived or copied, so a getter hands back exactly the reference last stored. Questions
 * can be attached in two shapes: flat through the TestQuestionBean list, or grouped through the
 * TestPaperQuestionTypeBean list, whose entries hold their own TestQuestionBean lists. Numeric
 * codes such as status, source and type sit beside separate name strings that the caller must keep
 * consistent.
 */
package com.lantario.sxb.bean.vo;

import java.util.List;

public class TestPaperBean {

    private String docpath;
    private String caption;
    /**
     * price is a whole-number Integer while score further down is a String, so a value like 9.5
     * cannot be stored in price without the caller converting it first.
     */
    private Integer price;
    private Integer gradeid;
    private String directorname;
    private String levelname;
    private String areaname;
    private String papername;
    private Integer downloadnum;
    private Integer costtime;
    /**
     * handletime, deletetime and stoptime are plain strings; the bean neither parses nor validates
     * them, so any format, or an empty string, is accepted and returned unchanged.
     */
    private String handletime;
    /**
     * source, type and status are numeric codes whose text labels live in sourcename, typename and
     * statusname; setting a code does not update its name, so a caller that sets only one can
     * later read a stale label.
     */
    private Integer source;
    private Integer type;
    private Integer status;

    private Integer deleter;
    private String deletetime;
    private Integer areaid;

    private String subjectname;

    private String statusname;
    private String sourcename;
    private String typename;
    private String folderclass;
    /**
     * testPaperName is a separate field from papername and the two are not synchronised, so code
     * reading one will not see a value written to the other.
     */
    private String testPaperName; //试题卷名称
    private String handler; //校对人
    private String stoptime;
    private  String comm;
    private  String rejectReason;

    private Integer year;
    /**
     * paperid is a String whereas userid, subjectid and folderid are Integers, so comparing ids
     * across them needs an explicit conversion: the String "12" does not equal the Integer 12.
     */
    private String paperid;
    private String score;
    private Integer userid;

    private Integer subjectid;
    /**
     * questiontypes is a raw List, so the compiler accepts elements of any type and callers must
     * cast on read; a wrong element type shows up only as a ClassCastException at the cast.
     */
    private List questiontypes;
    /**
     * paperjson holds JSON text as one string; the bean does not parse it, and it is not kept in
     * step with the typed list fields.
     */
    private  String  paperjson;

    private Integer synchroquestion;
    private Integer scienceOrWord;


    private Integer folderid;

    private Integer typeid;

    /**
     * areapid sits beside areaid with no link between them in this class; each is set and read on
     * its own.
     */
    private Integer areapid;

    private String collectionid;

    private  String  collectiontypename;

    private  Integer questionnum;

    public String getDocpath() {
        return docpath;
    }

    public void setDocpath(String docpath) {
        this.docpath = docpath;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getGradeid() {
        return gradeid;
    }

    public void setGradeid(Integer gradeid) {
        this.gradeid = gradeid;
    }

    public String getDirectorname() {
        return directorname;
    }

    public void setDirectorname(String directorname) {
        this.directorname = directorname;
    }

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    private String booksCode; //教材版本CODE

    private String booksUnitCode; //教材单元CODE

    private String docHtml;
    private String guidDoc;
    /**
     * list holds questions directly on the paper, while listBig holds them grouped inside
     * TestPaperQuestionTypeBean entries; both start null, so a caller that set only one must
     * null-check the other before iterating.
     */
    private List<TestQuestionBean> list;
    private List<TestPaperQuestionTypeBean> listBig;

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public String getBooksCode() {
        return booksCode;
    }

    public void setBooksCode(String booksCode) {
        this.booksCode = booksCode;
    }

    public String getBooksUnitCode() {
        return booksUnitCode;
    }

    public void setBooksUnitCode(String booksUnitCode) {
        this.booksUnitCode = booksUnitCode;
    }

    public String getGuidDoc() {
        return guidDoc;
    }

    public void setGuidDoc(String guidDoc) {
        this.guidDoc = guidDoc;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this bean's contents.
     */
    public List<TestQuestionBean> getList() {
        return list;
    }

    public void setList(List<TestQuestionBean> list) {
        this.list = list;
    }

    public List<TestPaperQuestionTypeBean> getListBig() {
        return listBig;
    }

    public void setListBig(List<TestPaperQuestionTypeBean> listBig) {
        this.listBig = listBig;
    }

    public String getTestPaperName() {
        return testPaperName;
    }

    public void setTestPaperName(String testPaperName) {
        this.testPaperName = testPaperName;
    }

    public String getPaperid() {
        return paperid;
    }

    public void setPaperid(String paperid) {
        this.paperid = paperid;
    }

    public String getPapername() {
        return papername;
    }

    public void setPapername(String papername) {
        this.papername = papername;
    }

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public Integer getDownloadnum() {
        return downloadnum;
    }

    public void setDownloadnum(Integer downloadnum) {
        this.downloadnum = downloadnum;
    }

    public Integer getCosttime() {
        return costtime;
    }

    public void setCosttime(Integer costtime) {
        this.costtime = costtime;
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

    public String getStoptime() {
        return stoptime;
    }

    public void setStoptime(String stoptime) {
        this.stoptime = stoptime;
    }


    public Integer getFolderid() {
        return folderid;
    }

    public void setFolderid(Integer folderid) {
        this.folderid = folderid;
    }

    public String getFolderclass() {
        return folderclass;
    }

    public void setFolderclass(String folderclass) {
        this.folderclass = folderclass;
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

    /**
     * Holds Base64 text exactly as given; no encoding or decoding happens here, so producing and
     * decoding it is up to the caller.
     */
    private String paperheaderBase64;

    public String getPaperheaderBase64() {
        return paperheaderBase64;
    }

    public void setPaperheaderBase64(String paperheaderBase64) {
        this.paperheaderBase64 = paperheaderBase64;
    }

    public String getDocHtml() {
        return docHtml;
    }

    public void setDocHtml(String docHtml) {
        this.docHtml = docHtml;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getStatusname() {
        return statusname;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public String getComm() {
        return comm;
    }

    public void setComm(String comm) {
        this.comm = comm;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    /**
     * Returned as a raw List; assigning it to a typed List compiles only with an unchecked
     * warning, and element types are not checked until they are used.
     */
    public List getQuestiontypes() {
        return questiontypes;
    }

    public void setQuestiontypes(List questiontypes) {
        this.questiontypes = questiontypes;
    }

    public String getSourcename() {
        return sourcename;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public Integer getTypeid() {
        return typeid;
    }

    public void setTypeid(Integer typeid) {
        this.typeid = typeid;
    }

    public Integer getDeleter() {
        return deleter;
    }

    public void setDeleter(Integer deleter) {
        this.deleter = deleter;
    }

    public String getDeletetime() {
        return deletetime;
    }

    public void setDeletetime(String deletetime) {
        this.deletetime = deletetime;
    }

    public Integer getAreaid() {
        return areaid;
    }

    public void setAreaid(Integer areaid) {
        this.areaid = areaid;
    }

    public String getCollectionid() {
        return collectionid;
    }

    public void setCollectionid(String collectionid) {
        this.collectionid = collectionid;
    }

    public String getCollectiontypename() {
        return collectiontypename;
    }

    public void setCollectiontypename(String collectiontypename) {
        this.collectiontypename = collectiontypename;
    }

    public Integer getQuestionnum() {
        return questionnum;
    }

    public void setQuestionnum(Integer questionnum) {
        this.questionnum = questionnum;
    }

    public Integer getAreapid() {
        return areapid;
    }

    public void setAreapid(Integer areapid) {
        this.areapid = areapid;
    }

    public String getPaperjson() {
        return paperjson;
    }

    public void setPaperjson(String paperjson) {
        this.paperjson = paperjson;
    }

    public Integer getSynchroquestion() {
        return synchroquestion;
    }

    public void setSynchroquestion(Integer synchroquestion) {
        this.synchroquestion = synchroquestion;
    }

    /**
     * synchroquestion and scienceOrWord are nullable Integers; an unset value reads back as null,
     * so unboxing it to int without a check throws NullPointerException.
     */
    public Integer getScienceOrWord() {
        return scienceOrWord;
    }

    public void setScienceOrWord(Integer scienceOrWord) {
        this.scienceOrWord = scienceOrWord;
    }
}
