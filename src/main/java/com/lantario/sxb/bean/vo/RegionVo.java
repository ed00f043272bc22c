/*
 * Plain holder of a region's numeric id and display name, set and read only through its getters
 * and setters.
 */
package com.lantario.sxb.bean.vo;

/**
 * One region of the school filter (sregion/list2).
 */
public class RegionVo {
    /**
     * Reads 0 when unset.
     */
    private int regionid;
    private String regionname;

    public int getRegionid() {
        return regionid;
    }

    public void setRegionid(int regionid) {
        this.regionid = regionid;
    }

    public String getRegionname() {
        return regionname;
    }

    public void setRegionname(String regionname) {
        this.regionname = regionname;
    }
}
