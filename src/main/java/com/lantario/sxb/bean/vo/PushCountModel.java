/*
 * Holds four Integer counters as total and correct pairs, each null until set. Nothing here keeps
 * a correct count at or below its total, or the week counts within the all-time counts.
 */
package com.lantario.sxb.bean.vo;

public class PushCountModel {

    /**
     * These fields have package-private access, so classes in the same package can read and write
     * them without going through the setters.
     */
    Integer allcount;
    Integer allcountCorrect;
    Integer weekcount;
    Integer weekcountCorrect;

    public Integer getAllcount() {
        return allcount;
    }

    public void setAllcount(Integer allcount) {
        this.allcount = allcount;
    }

    public Integer getAllcountCorrect() {
        return allcountCorrect;
    }

    public void setAllcountCorrect(Integer allcountCorrect) {
        this.allcountCorrect = allcountCorrect;
    }

    public Integer getWeekcount() {
        return weekcount;
    }

    public void setWeekcount(Integer weekcount) {
        this.weekcount = weekcount;
    }

    public Integer getWeekcountCorrect() {
        return weekcountCorrect;
    }

    public void setWeekcountCorrect(Integer weekcountCorrect) {
        this.weekcountCorrect = weekcountCorrect;
    }
}
