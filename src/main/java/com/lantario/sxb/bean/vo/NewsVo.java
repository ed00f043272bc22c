/*
 * Holds one news record as plain mutable fields, each read and written through a matching getter
 * and setter with no checks or conversion. Every field uses a wrapper type, so an instance made by
 * the no-argument constructor reports null for all of them until they are set. Callers must
 * null-check numeric values before unboxing them. The three-argument constructor fills only the
 * title, text and cover fields and leaves the rest null.
 */
package com.lantario.sxb.bean.vo;

public class NewsVo {

    private Integer nid;
    private String ntitle;//标题
    private String ncontent;//正文
    private String ncontxt;//文本
    private String ncover;//封面
    private String nvideo;//视频
    /**
     * Integer rather than int, here and below, so an unset value stays null instead of silently
     * reading as 0.
     */
    private Integer nvsize;
    private String nvsuffix;
    private Integer ntypeid;
    private Integer norder;
    private Integer ncount;
    private Integer nistop;
    private Integer nlevel;
    private Integer edid;
    private Integer schoolid;
    private Integer createid;
    private Integer createtime;
    /**
     * Neither constructor fills this field, so it stays null until setNtypename is called, and
     * nothing here keeps it in step with ntypeid.
     */
    private String ntypename;//文章类型名字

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

    public String getNcover() {
        return ncover;
    }

    public void setNcover(String ncover) {
        this.ncover = ncover;
    }

    public String getNvideo() {
        return nvideo;
    }

    public void setNvideo(String nvideo) {
        this.nvideo = nvideo;
    }

    public Integer getNvsize() {
        return nvsize;
    }

    public void setNvsize(Integer nvsize) {
        this.nvsize = nvsize;
    }

    public String getNvsuffix() {
        return nvsuffix;
    }

    public void setNvsuffix(String nvsuffix) {
        this.nvsuffix = nvsuffix;
    }

    public Integer getNtypeid() {
        return ntypeid;
    }

    public void setNtypeid(Integer ntypeid) {
        this.ntypeid = ntypeid;
    }

    public Integer getNorder() {
        return norder;
    }

    public void setNorder(Integer norder) {
        this.norder = norder;
    }

    public Integer getNcount() {
        return ncount;
    }

    public void setNcount(Integer ncount) {
        this.ncount = ncount;
    }

    public Integer getNistop() {
        return nistop;
    }

    public void setNistop(Integer nistop) {
        this.nistop = nistop;
    }

    public Integer getNlevel() {
        return nlevel;
    }

    public void setNlevel(Integer nlevel) {
        this.nlevel = nlevel;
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

    public String getNtypename() {
        return ntypename;
    }

    public void setNtypename(String ntypename) {
        this.ntypename = ntypename;
    }

    /**
     * Declared explicitly because the three-argument constructor removes Java's implicit
     * no-argument one, which code creating instances without arguments would need.
     */
    public NewsVo(){

    }

    /**
     * Sets only these three fields, leaving nid, ncontent and every numeric field null. Reading
     * one of those numeric fields and unboxing it to int would throw NullPointerException.
     */
    public NewsVo(String ntitle, String ncontxt, String ncover) {
        this.ntitle = ntitle;
        this.ncontxt = ncontxt;
        this.ncover = ncover;
    }
}
