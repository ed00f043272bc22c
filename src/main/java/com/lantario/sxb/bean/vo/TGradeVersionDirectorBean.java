/*
 * Represents one director entry with its own id, a directorpid, name, code, order, versionid,
 * handler data and gradename, a child list, its knowledge points, and subdirectory and leaf
 * markers. The child list and directorpid field carry the links between entries; this class only
 * stores them and builds nothing from them.
 */
package com.lantario.sxb.bean.vo;

import java.util.ArrayList;
import java.util.List;

public class TGradeVersionDirectorBean {


    private Integer directorid;
    private Integer directorpid;
    private String directorname;
    private String directorcode;
    private Integer directororder;
    private Integer versionid;
    private String handler;
    private String handletime;
    private String gradename;
    /**
     * A raw List, so it accepts elements of any type and readers must cast what they take out; it
     * starts empty, while knowledgePoints starts null.
     */
    private List child = new ArrayList();
    /**
     * Not initialized, so getKnowledgePoints() returns null until setKnowledgePoints is called;
     * check before iterating.
     */
    private List<TKnowledgePointBean> knowledgePoints;
    private Integer subdirectory;
    /**
     * Boxed like subdirectory, so null when unset; STreeItemModel has a leaf field of the same
     * name and type.
     */
    private Integer leaf;
    public Integer getLeaf() {
        return leaf;
    }

    public void setLeaf(Integer leaf) {
        this.leaf = leaf;
    }
    public Integer getDirectorid() {
        return directorid;
    }

    public void setDirectorid(Integer directorid) {
        this.directorid = directorid;
    }

    public Integer getDirectorpid() {
        return directorpid;
    }

    public void setDirectorpid(Integer directorpid) {
        this.directorpid = directorpid;
    }

    public List getChild() {
        return child;
    }

    /**
     * Replaces the list reference, so passing null undoes the empty default.
     */
    public void setChild(List child) {
        this.child = child;
    }
    public Integer getSubdirectory() {
        return subdirectory;
    }

    public void setSubdirectory(Integer subdirectory) {
        this.subdirectory = subdirectory;
    }

    public String getDirectorname() {
        return directorname;
    }

    public void setDirectorname(String directorname) {
        this.directorname = directorname;
    }

    public String getDirectorcode() {
        return directorcode;
    }

    public void setDirectorcode(String directorcode) {
        this.directorcode = directorcode;
    }

    public Integer getDirectororder() {
        return directororder;
    }

    public void setDirectororder(Integer directororder) {
        this.directororder = directororder;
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

    public String getGradename() {
        return gradename;
    }

    public void setGradename(String gradename) {
        this.gradename = gradename;
    }

    public List<TKnowledgePointBean> getKnowledgePoints() {
        return knowledgePoints;
    }

    public void setKnowledgePoints(List<TKnowledgePointBean> knowledgePoints) {
        this.knowledgePoints = knowledgePoints;
    }

}
