package com.lantario.sxb.bean.vo;

/**
 * The JSON extra of a pushed notification. type picks the screen MyReceiver opens (10 news, 20
 * homework, 21 homework statistics, 30 recorded lessons, 40 settings); id is the news id for type 10
 * and subjectid the subject for type 21.
 */
public class JPushVo {
    private String type;
    private int id;
    private String subjectid;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }
}
