/*
 * Represents a logged-in user as a serializable bean. It holds login details, profile and contact
 * fields, school and related identifiers with their state codes, creation and lock fields, and a
 * token. Every field has a plain getter and setter, and no method checks, derives or hides any
 * value, so what a caller sets is exactly what the next reader gets.
 */
package com.lantario.sxb.bean.vo;

import java.io.Serializable;

/**
 * 登录用户Bean
 */

public class TUserBean implements Serializable {

    /**
     * The primitive int fields (userid, usertype, userstate, schoolid, createid, edid, edstate,
     * schoolstate) start at 0 and can never be null, so an unset id reads as 0 rather than as
     * missing.
     */
    private int userid;
    private String loginname;
    /**
     * Because the class is Serializable and declares no transient field, loginpwd and token are
     * written along with every other field whenever an instance is serialized. getLoginpwd returns
     * the stored string exactly as set.
     */
    private String loginpwd;
    private String username;
    private String userbirthday;
    private String userphone;
    /**
     * Typed as Object, as are createtime, parentname, parentphone, lockid, locktime, comm,
     * createname and directorid, so it keeps whatever value is set. Readers must test the runtime
     * type before casting, and a wrong cast throws ClassCastException.
     */
    private Object cardid;
    private String headpic;
    private int usertype;
    private int userstate;
    private int schoolid;
    private int createid;
    /**
     * Serialization also writes these Object fields, so it fails with NotSerializableException if
     * any of them holds a value whose class is not serializable.
     */
    private Object createtime;
    private Object parentname;
    private Object parentphone;
    private int edid;
    private Object lockid;
    private Object locktime;
    private Object comm;
    private int edstate;
    private String edname;
    private int schoolstate;
    private String schoolname;
    private Object createname;
    private Object directorid;
    /**
     * Changes only through setToken; the bean neither creates nor checks it, and it stays null
     * until set.
     */
    private String token;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getLoginpwd() {
        return loginpwd;
    }

    public void setLoginpwd(String loginpwd) {
        this.loginpwd = loginpwd;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserbirthday() {
        return userbirthday;
    }

    public void setUserbirthday(String userbirthday) {
        this.userbirthday = userbirthday;
    }

    public String getUserphone() {
        return userphone;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }

    public Object getCardid() {
        return cardid;
    }

    public void setCardid(Object cardid) {
        this.cardid = cardid;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public int getUserstate() {
        return userstate;
    }

    public void setUserstate(int userstate) {
        this.userstate = userstate;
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

    public Object getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Object createtime) {
        this.createtime = createtime;
    }

    public Object getParentname() {
        return parentname;
    }

    public void setParentname(Object parentname) {
        this.parentname = parentname;
    }

    public Object getParentphone() {
        return parentphone;
    }

    public void setParentphone(Object parentphone) {
        this.parentphone = parentphone;
    }

    public int getEdid() {
        return edid;
    }

    public void setEdid(int edid) {
        this.edid = edid;
    }

    public Object getLockid() {
        return lockid;
    }

    public void setLockid(Object lockid) {
        this.lockid = lockid;
    }

    public Object getLocktime() {
        return locktime;
    }

    public void setLocktime(Object locktime) {
        this.locktime = locktime;
    }

    public Object getComm() {
        return comm;
    }

    public void setComm(Object comm) {
        this.comm = comm;
    }

    public int getEdstate() {
        return edstate;
    }

    public void setEdstate(int edstate) {
        this.edstate = edstate;
    }

    public String getEdname() {
        return edname;
    }

    public void setEdname(String edname) {
        this.edname = edname;
    }

    public int getSchoolstate() {
        return schoolstate;
    }

    public void setSchoolstate(int schoolstate) {
        this.schoolstate = schoolstate;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public Object getCreatename() {
        return createname;
    }

    public void setCreatename(Object createname) {
        this.createname = createname;
    }

    public Object getDirectorid() {
        return directorid;
    }

    public void setDirectorid(Object directorid) {
        this.directorid = directorid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
