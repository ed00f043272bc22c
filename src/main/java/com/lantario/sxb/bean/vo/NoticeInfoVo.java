/*
 * Carries one record with mixed field types. Most numeric fields are primitive int, which default
 * to 0 and can never be null, while id, edid, schoolid, searchText and utype are declared as
 * Object and accept a value of any type. Only the implicit no-argument constructor exists, so each
 * field is filled one setter at a time. Getters and setters pass values straight through without
 * validation.
 */
package com.lantario.sxb.bean.vo;

public class NoticeInfoVo {

    /**
     * Typed Object, so callers must cast the result of getId, and a wrong cast fails only at
     * runtime with ClassCastException.
     */
    private Object id;
    /**
     * Primitive int, so an unset mid reads as 0 and cannot be told apart from a real 0.
     */
    private int mid;
    private String mtitle;
    private String mcontxt;
    private String mpicpath;
    private String mpath;
    private int msize;
    private String msuffix;
    private String mvtxt;
    private int mtid;
    private int morder;
    private int mcount;
    private int mtype;
    private int publiced;
    /**
     * Object here, unlike the Integer edid in NewsVo and NoticeVo, so values must be converted
     * when copied between these classes.
     */
    private Object edid;
    private Object schoolid;
    private int createid;
    /**
     * An int holds at most 2147483647, so larger values cannot be stored in this field.
     */
    private int createtime;
    /**
     * Object lets a search value of any type be stored, and it is null by default, unlike the int
     * fields.
     */
    private Object searchText;  //list搜索使用
    private Object utype; //列表信息的哪种用户
    private String mtname; //类型的名称
    /**
     * Defaults to 0 when never set, so any ordering on this field treats unset records as having
     * sort 0.
     */
    private int sort;  //列表排序用

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getMtitle() {
        return mtitle;
    }

    public void setMtitle(String mtitle) {
        this.mtitle = mtitle;
    }

    public String getMcontxt() {
        return mcontxt;
    }

    public void setMcontxt(String mcontxt) {
        this.mcontxt = mcontxt;
    }

    public String getMpicpath() {
        return mpicpath;
    }

    public void setMpicpath(String mpicpath) {
        this.mpicpath = mpicpath;
    }

    public String getMpath() {
        return mpath;
    }

    public void setMpath(String mpath) {
        this.mpath = mpath;
    }

    public int getMsize() {
        return msize;
    }

    public void setMsize(int msize) {
        this.msize = msize;
    }

    public String getMsuffix() {
        return msuffix;
    }

    public void setMsuffix(String msuffix) {
        this.msuffix = msuffix;
    }

    public String getMvtxt() {
        return mvtxt;
    }

    public void setMvtxt(String mvtxt) {
        this.mvtxt = mvtxt;
    }

    public int getMtid() {
        return mtid;
    }

    public void setMtid(int mtid) {
        this.mtid = mtid;
    }

    public int getMorder() {
        return morder;
    }

    public void setMorder(int morder) {
        this.morder = morder;
    }

    public int getMcount() {
        return mcount;
    }

    public void setMcount(int mcount) {
        this.mcount = mcount;
    }

    public int getMtype() {
        return mtype;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    public int getPubliced() {
        return publiced;
    }

    public void setPubliced(int publiced) {
        this.publiced = publiced;
    }

    public Object getEdid() {
        return edid;
    }

    public void setEdid(Object edid) {
        this.edid = edid;
    }

    public Object getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(Object schoolid) {
        this.schoolid = schoolid;
    }

    public int getCreateid() {
        return createid;
    }

    public void setCreateid(int createid) {
        this.createid = createid;
    }

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public Object getSearchText() {
        return searchText;
    }

    public void setSearchText(Object searchText) {
        this.searchText = searchText;
    }

    public Object getUtype() {
        return utype;
    }

    public void setUtype(Object utype) {
        this.utype = utype;
    }

    public String getMtname() {
        return mtname;
    }

    public void setMtname(String mtname) {
        this.mtname = mtname;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
