/*
 * Holds identifiers and rate values in two parallel sets of fields. The primitive doubles
 * pointrate, avgpointrate and maxpointrate default to 0.0, while the Double fields userAccuracy,
 * averageAccuracy and highAccuracy default to null. Nothing here links or converts between the two
 * sets, so each caller fills whichever set it uses.
 */
package com.lantario.sxb.bean.vo;

public class PersonSingleaccuracy {

    /**
     * Primitive int IDs such as this one read as 0 when unset.
     */
    private int studentid;

    private int pointid;

    private double pointrate;

    private int groupid;

    private String pointname;

    private int pspid;

    private int paperid;

    private double avgpointrate;

    private double maxpointrate;

    /**
     * Integer rather than int, so, unlike pointid, it can be null when no value is set.
     */
    private Integer typetextid;

    private String typetextname;

    /**
     * A Double wrapper, so unboxing it while it is null throws NullPointerException, whereas the
     * primitive rate fields above read 0.0 instead.
     */
    private Double userAccuracy;

    private Double averageAccuracy;

    private Double highAccuracy;

    public Integer getTypetextid() {
        return typetextid;
    }

    public void setTypetextid(Integer typetextid) {
        this.typetextid = typetextid;
    }

    public String getTypetextname() {
        return typetextname;
    }

    public void setTypetextname(String typetextname) {
        this.typetextname = typetextname;
    }

    public Double getUserAccuracy() {
        return userAccuracy;
    }

    public void setUserAccuracy(Double userAccuracy) {
        this.userAccuracy = userAccuracy;
    }

    public Double getAverageAccuracy() {
        return averageAccuracy;
    }

    public void setAverageAccuracy(Double averageAccuracy) {
        this.averageAccuracy = averageAccuracy;
    }

    public Double getHighAccuracy() {
        return highAccuracy;
    }

    public void setHighAccuracy(Double highAccuracy) {
        this.highAccuracy = highAccuracy;
    }

    public int getStudentid() {
        return studentid;
    }

    public void setStudentid(int studentid) {
        this.studentid = studentid;
    }

    public int getPointid() {
        return pointid;
    }

    public void setPointid(int pointid) {
        this.pointid = pointid;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public String getPointname() {
        return pointname;
    }

    public void setPointname(String pointname) {
        this.pointname = pointname;
    }

    public int getPspid() {
        return pspid;
    }

    public void setPspid(int pspid) {
        this.pspid = pspid;
    }

    public double getAvgpointrate() {
        return avgpointrate;
    }

    public void setAvgpointrate(double avgpointrate) {
        this.avgpointrate = avgpointrate;
    }

    public double getMaxpointrate() {
        return maxpointrate;
    }

    public void setMaxpointrate(double maxpointrate) {
        this.maxpointrate = maxpointrate;
    }

    public int getPaperid() {
        return paperid;
    }

    public void setPaperid(int paperid) {
        this.paperid = paperid;
    }

    public double getPointrate() {
        return pointrate;
    }

    public void setPointrate(double pointrate) {
        this.pointrate = pointrate;
    }
}
