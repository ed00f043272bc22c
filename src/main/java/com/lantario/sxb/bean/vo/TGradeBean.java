/*
 * Holds one grade row with its name, order, subject and version ids and names, handler and
 * handletime, subversion and a classname, plus a list of TGradeVersionBean entries. TGradeBeanOut
 * and TGradeVo each wrap a list of these beans.
 */
package com.lantario.sxb.bean.vo;

import java.util.ArrayList;
import java.util.List;

public class TGradeBean {

    private Integer gradeid;
    private String gradename;
    private Integer gradeorder;
    private Integer subjectid;
    private Integer versionid;
    private String handler;
    /**
     * handletime is a String, not a date type, so it holds whatever text the setter received.
     */
    private String handletime;
    private String subjectname;
    private String versionname;
    /**
     * subversion sits beside versionid and versionname; all three are independent fields with no
     * consistency check between them.
     */
    private Integer subversion;
    /**
     * The only initialized field: it starts as an empty list so callers can add to
     * getGradeVersionList() at once, while every other field is null until set.
     */
    private List<TGradeVersionBean> gradeVersionList = new ArrayList<>(); // 年级版本数据
    private String classname;// 班级名字
    public List<TGradeVersionBean> getGradeVersionList() {
        return gradeVersionList;
    }

    /**
     * Stores the given reference as is, so a null argument makes getGradeVersionList() return
     * null.
     */
    public void setGradeVersionList(List<TGradeVersionBean> gradeVersionList) {
        this.gradeVersionList = gradeVersionList;
    }
    public Integer getSubversion() {
        return subversion;
    }

    public void setSubversion(Integer subversion) {
        this.subversion = subversion;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }
    public Integer getGradeid() {
        return gradeid;
    }

    public void setGradeid(Integer gradeid) {
        this.gradeid = gradeid;
    }

    public String getGradename() {
        return gradename;
    }

    public void setGradename(String gradename) {
        this.gradename = gradename;
    }

    public Integer getGradeorder() {
        return gradeorder;
    }

    public void setGradeorder(Integer gradeorder) {
        this.gradeorder = gradeorder;
    }

    public Integer getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(Integer subjectid) {
        this.subjectid = subjectid;
    }

    public Integer getVersionid() {
        return versionid;
    }

    public void setVersionid(Integer versionid) {
        this.versionid = versionid;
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

    public String getSubjectname() {
        return subjectname;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }
}
