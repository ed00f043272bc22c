package com.lantario.sxb.bean.vo;

/**
 * A school's region: the parent region's name and the region's own name.
 */
public class SRegion {
    private String regionpname;
    private String regionname;

    public String getRegionpname() {
        return regionpname;
    }

    public void setRegionpname(String regionpname) {
        this.regionpname = regionpname;
    }

    public String getRegionname() {
        return regionname;
    }

    public void setRegionname(String regionname) {
        this.regionname = regionname;
    }
}
