package com.lantario.sxb.bean.vo;

/**
 * One pushed message of the history list. pushtype is a number as text (above 200 gets the second
 * icon); pushcontenturl is a page path on the API host; createtime is a date-time text.
 */
public class TPushHistoryBean {
    private String pushtitle;
    private String pushtype;
    private String pushcontenturl;
    private String createtime;

    public String getPushtitle() {
        return pushtitle;
    }

    public void setPushtitle(String pushtitle) {
        this.pushtitle = pushtitle;
    }

    public String getPushtype() {
        return pushtype;
    }

    public void setPushtype(String pushtype) {
        this.pushtype = pushtype;
    }

    public String getPushcontenturl() {
        return pushcontenturl;
    }

    public void setPushcontenturl(String pushcontenturl) {
        this.pushcontenturl = pushcontenturl;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
