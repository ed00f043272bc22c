package com.lantario.sxb.bean.vo;

/**
 * The newest app version on the server (app/getNewAppVersionOne). versioncode is compared with the
 * installed version code; versionpath is the APK's path under BaseConfig.baseALiUrl; versioncomm is the
 * change note shown in the update dialog.
 */
public class TAppversionBean {
    private Integer versioncode;
    private String versionname;
    private String versionpath;
    private String versioncomm;

    public Integer getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(Integer versioncode) {
        this.versioncode = versioncode;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public String getVersionpath() {
        return versionpath;
    }

    public void setVersionpath(String versionpath) {
        this.versionpath = versionpath;
    }

    public String getVersioncomm() {
        return versioncomm;
    }

    public void setVersioncomm(String versioncomm) {
        this.versioncomm = versioncomm;
    }
}
