/*
 * Describes a subject entry with class, level and ordering identifiers, handler details, a list of
 * grades and a selection flag. Its constructor gives the list and the flag non-null starting
 * values.
 */
package com.lantario.sxb.bean.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 学科Bean
 */

public class TSubjectBean {

    private Integer classid;
    private Integer subjectid;
    private Integer levelid;
    private String levelname;
    private String subjectname;
    private Integer subjectorder;
    private String handler;
    private String handletime;

    /**
     * A raw List, so elements are not type-checked: anything can be added, and getGrades yields
     * elements as Object that callers must cast.
     */
    private List grades;

    private Boolean slected;

    public Boolean getSlected() {
        return slected;
    }

    public void setSlected(Boolean slected) {
        this.slected = slected;
    }

    /**
     * Starts grades as an empty ArrayList and slected as false so that a newly built bean never
     * returns null from either getter. setGrades or setSlected can still store null afterwards,
     * and setGrades replaces the list rather than adding to it.
     */
    public TSubjectBean() {
        this.grades = new ArrayList();
        slected = false;
    }


    public Integer getClassid() {
        return classid;
    }

    public void setClassid(Integer classid) {
        this.classid = classid;
    }

    public List getGrades() {
        return grades;
    }

    public void setGrades(List grades) {
        this.grades = grades;
    }

    public Integer getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(Integer subjectid) {
        this.subjectid = subjectid;
    }

    public Integer getLevelid() {
        return levelid;
    }

    public void setLevelid(Integer levelid) {
        this.levelid = levelid;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public Integer getSubjectorder() {
        return subjectorder;
    }

    public void setSubjectorder(Integer subjectorder) {
        this.subjectorder = subjectorder;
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

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }
}
