/*
 * Holds one video record, with its file, timing, ownership and state values, as a plain data bean
 * where each getter returns the field and each setter overwrites it. Five fields are typed Object,
 * several of them null in the sample. The rest are int, reading 0 when unset, or String, reading
 * null. Nothing is validated or derived, so any agreement between related values such as starttime
 * and stoptime, or pointids and pointnames, is left to whoever fills the bean.
 */
package com.lantario.sxb.bean.vo;

public class LiveVoInnerBean {

    /**
     * vid : 38
     * vname : hjk55555vh
     * subjectid : 1
     * lsbid : 2
     * directorid : 2
     * vtime : 200
     * vsize : 100
     * vpath : vpath3
     * vpicpath : vpicpath2
     * starttime : 1488942080
     * stoptime : 1488942080
     * vcontext : vcontexmmt3
     * vcount : 44
     * vbufx : 5666
     * vtype : null
     * edid : 17
     * schoolid : 33
     * createid : 99
     * createtime : 1123123889
     * vstate : 88
     * deletetime : 1527887232
     * vsid : 2
     * groupid : 1
     * userid : 4
     * vsstate : 88
     * vstime : 34234
     * vscreatetime : 1531652351
     * createname : 我
     * pointids : null
     * pointnames : muuhikjk
     */

    private String directorname;
    /**
     * directorname, declared above, is not in the sample and stays null unless the source supplies
     * it.
     */
    private int vid;
    private String vname;
    private int subjectid;
    private int lsbid;
    private int directorid;
    /**
     * vtime and vsize are plain ints (200 and 100 in the sample); no unit is applied or converted
     * here.
     */
    private int vtime;
    private int vsize;
    private String vpath;
    /**
     * vpicpath is typed Object although the sample shows a string, so callers must check its type
     * before using it as a path.
     */
    private Object vpicpath;
    /**
     * starttime and stoptime are equal in the sample (1488942080), and no ordering between them is
     * enforced.
     */
    private int starttime;
    private int stoptime;
    private String vcontext;
    private int vcount;
    private int vbufx;
    /**
     * vtype is null in the sample; being Object, it keeps null or any parsed value as given.
     */
    private Object vtype;
    private int edid;
    private int schoolid;
    private int createid;
    private int createtime;
    /**
     * vstate and deletetime are typed Object even though the sample shows numbers (88 and
     * 1527887232), so a numeric comparison needs a cast or conversion first.
     */
    private Object vstate;
    private Object deletetime;
    private int vsid;
    private int groupid;
    private int userid;
    /**
     * vsstate, vstime and vscreatetime are separate ints from vstate and createtime above. The
     * sample gives vsstate 88 as a number, while vstate is stored as Object.
     */
    private int vsstate;
    private int vstime;
    private int vscreatetime;
    private String createname;
    /**
     * pointids is typed Object and null in the sample, while pointnames is a String. This bean
     * never keeps the two in step.
     */
    private Object pointids;
    private String pointnames;

    public String getDirectorname() {
        return directorname;
    }

    public void setDirectorname(String directorname) {
        this.directorname = directorname;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public int getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(int subjectid) {
        this.subjectid = subjectid;
    }

    public int getLsbid() {
        return lsbid;
    }

    public void setLsbid(int lsbid) {
        this.lsbid = lsbid;
    }

    public int getDirectorid() {
        return directorid;
    }

    public void setDirectorid(int directorid) {
        this.directorid = directorid;
    }

    public int getVtime() {
        return vtime;
    }

    public void setVtime(int vtime) {
        this.vtime = vtime;
    }

    public int getVsize() {
        return vsize;
    }

    public void setVsize(int vsize) {
        this.vsize = vsize;
    }

    public String getVpath() {
        return vpath;
    }

    public void setVpath(String vpath) {
        this.vpath = vpath;
    }

    public Object getVpicpath() {
        return vpicpath;
    }

    public void setVpicpath(Object vpicpath) {
        this.vpicpath = vpicpath;
    }

    public int getStarttime() {
        return starttime;
    }

    public void setStarttime(int starttime) {
        this.starttime = starttime;
    }

    public int getStoptime() {
        return stoptime;
    }

    public void setStoptime(int stoptime) {
        this.stoptime = stoptime;
    }

    public String getVcontext() {
        return vcontext;
    }

    public void setVcontext(String vcontext) {
        this.vcontext = vcontext;
    }

    public int getVcount() {
        return vcount;
    }

    public void setVcount(int vcount) {
        this.vcount = vcount;
    }

    public int getVbufx() {
        return vbufx;
    }

    public void setVbufx(int vbufx) {
        this.vbufx = vbufx;
    }

    public Object getVtype() {
        return vtype;
    }

    public void setVtype(Object vtype) {
        this.vtype = vtype;
    }

    public int getEdid() {
        return edid;
    }

    public void setEdid(int edid) {
        this.edid = edid;
    }

    public int getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(int schoolid) {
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

    public Object getVstate() {
        return vstate;
    }

    public void setVstate(Object vstate) {
        this.vstate = vstate;
    }

    public Object getDeletetime() {
        return deletetime;
    }

    public void setDeletetime(Object deletetime) {
        this.deletetime = deletetime;
    }

    public int getVsid() {
        return vsid;
    }

    public void setVsid(int vsid) {
        this.vsid = vsid;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getVsstate() {
        return vsstate;
    }

    public void setVsstate(int vsstate) {
        this.vsstate = vsstate;
    }

    public int getVstime() {
        return vstime;
    }

    public void setVstime(int vstime) {
        this.vstime = vstime;
    }

    public int getVscreatetime() {
        return vscreatetime;
    }

    public void setVscreatetime(int vscreatetime) {
        this.vscreatetime = vscreatetime;
    }

    public String getCreatename() {
        return createname;
    }

    public void setCreatename(String createname) {
        this.createname = createname;
    }

    public Object getPointids() {
        return pointids;
    }

    public void setPointids(Object pointids) {
        this.pointids = pointids;
    }

    public String getPointnames() {
        return pointnames;
    }

    public void setPointnames(String pointnames) {
        this.pointnames = pointnames;
    }
}
