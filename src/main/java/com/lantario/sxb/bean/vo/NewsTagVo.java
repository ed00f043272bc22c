/*
 * Holds one news tag's identity, name, usage count and creation details as a bean. Every value is
 * a nullable wrapper or string that stays null until set and is returned as stored.
 */
package com.lantario.sxb.bean.vo;

public class NewsTagVo {

    /**
     * ntagid : 15
     * ntagname : adsffff
     * ntagcount : 1
     * createid : 6
     * createtime : 556789009
     */

    private Integer ntagid;
    private String ntagname;
    private Integer ntagcount;
    private Integer createid;
    /**
     * createtime is an Integer, so it fits values like the sample's 556789009 but nothing above
     * 2147483647.
     */
    private Integer createtime;

    public Integer getNtagid() {
        return ntagid;
    }

    public void setNtagid(Integer ntagid) {
        this.ntagid = ntagid;
    }

    public String getNtagname() {
        return ntagname;
    }

    public void setNtagname(String ntagname) {
        this.ntagname = ntagname;
    }

    public Integer getNtagcount() {
        return ntagcount;
    }

    public void setNtagcount(Integer ntagcount) {
        this.ntagcount = ntagcount;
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
}
