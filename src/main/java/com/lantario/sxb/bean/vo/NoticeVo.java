/*
 * Holds one notice record plus the people it belongs to in two forms: a single String in users and
 * a List of TUserBean in noticeUsers. The two are set independently, and this class does not keep
 * them in agreement. All numeric fields are Integer, so each may be null. The full constructor
 * assigns all seventeen fields in declaration order, and the no-argument constructor leaves
 * everything null.
 */
package com.lantario.sxb.bean.vo;

import java.util.List;

public class NoticeVo {

    private Integer nid;
    private String ntitle;
    private Integer nclass;
    private Integer ntype;
    private Integer nlevel;
    private Integer nstate;
    private Integer edid;
    private Integer schoolid;
    private Integer createid;
    private Integer createtime;
    private String ncontent;
    private String ncontxt;

    /**
     * A single String, separate from noticeUsers; neither is derived from the other here.
     */
    private String users;//所属人员
    private Integer usertype;//所属人员类别
    private String createname;
    /**
     * The list reference given to the setter or constructor is stored as is, so later changes made
     * through the caller's reference show up here too.
     */
    private List<TUserBean> noticeUsers;

    private Integer gid;//班级id

    public Integer getNid() {
        return nid;
    }

    public void setNid(Integer nid) {
        this.nid = nid;
    }

    public String getNtitle() {
        return ntitle;
    }

    public void setNtitle(String ntitle) {
        this.ntitle = ntitle;
    }

    public Integer getNclass() {
        return nclass;
    }

    public void setNclass(Integer nclass) {
        this.nclass = nclass;
    }

    public Integer getNtype() {
        return ntype;
    }

    public void setNtype(Integer ntype) {
        this.ntype = ntype;
    }

    public Integer getNlevel() {
        return nlevel;
    }

    public void setNlevel(Integer nlevel) {
        this.nlevel = nlevel;
    }

    public Integer getNstate() {
        return nstate;
    }

    public void setNstate(Integer nstate) {
        this.nstate = nstate;
    }

    public Integer getEdid() {
        return edid;
    }

    public void setEdid(Integer edid) {
        this.edid = edid;
    }

    public Integer getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(Integer schoolid) {
        this.schoolid = schoolid;
    }

    public Integer getCreateid() {
        return createid;
    }

    public void setCreateid(Integer createid) {
        this.createid = createid;
    }

    public Integer getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Integer createtime) {
        this.createtime = createtime;
    }

    public String getNcontent() {
        return ncontent;
    }

    public void setNcontent(String ncontent) {
        this.ncontent = ncontent;
    }

    public String getNcontxt() {
        return ncontxt;
    }

    public void setNcontxt(String ncontxt) {
        this.ncontxt = ncontxt;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public Integer getUsertype() {
        return usertype;
    }

    public void setUsertype(Integer usertype) {
        this.usertype = usertype;
    }

    public String getCreatename() {
        return createname;
    }

    public void setCreatename(String createname) {
        this.createname = createname;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that modifies it changes this
     * object's state; returns null if never set.
     */
    public List<TUserBean> getNoticeUsers() {
        return noticeUsers;
    }

    public void setNoticeUsers(List<TUserBean> noticeUsers) {
        this.noticeUsers = noticeUsers;
    }

    public Integer getGid() {
        return gid;
    }

    public void setGid(Integer gid) {
        this.gid = gid;
    }

    /**
     * Declared explicitly because the seventeen-argument constructor below removes Java's implicit
     * no-argument constructor.
     */
    public NoticeVo() {

    }

    /**
     * Parameters are positional and many share the type Integer. Swapping two of them, for example
     * edid and schoolid, still compiles but stores the values in the wrong fields.
     */
    public NoticeVo(Integer nid, String ntitle, Integer nclass, Integer ntype,
                    Integer nlevel, Integer nstate, Integer edid, Integer schoolid,
                    Integer createid, Integer createtime, String ncontent, String ncontxt,
                    String users, Integer usertype, String createname, List<TUserBean> noticeUsers, Integer gid) {
        this.nid = nid;
        this.ntitle = ntitle;
        this.nclass = nclass;
        this.ntype = ntype;
        this.nlevel = nlevel;
        this.nstate = nstate;
        this.edid = edid;
        this.schoolid = schoolid;
        this.createid = createid;
        this.createtime = createtime;
        this.ncontent = ncontent;
        this.ncontxt = ncontxt;
        this.users = users;
        this.usertype = usertype;
        this.createname = createname;
        this.noticeUsers = noticeUsers;
        this.gid = gid;
    }
}
