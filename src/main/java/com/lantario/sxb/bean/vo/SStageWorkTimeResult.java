/*
 * Carries a result made of two parts: a list of ListStageCosttimeBean entries and one
 * StageCosttimeBean, each a plain holder with getters and setters. Nothing here computes or
 * cross-checks values, so the summary's mincosttime and the entries' fields agree only if whoever
 * fills them makes them agree.
 */
package com.lantario.sxb.bean.vo;

import java.util.List;

public class SStageWorkTimeResult {

    /**
     * Null until set; a reader must check it before iterating.
     */
    private List<ListStageCosttimeBean> listStageCosttime;

    private StageCosttimeBean stageCosttime;

    public StageCosttimeBean getStageCosttime() {
        return stageCosttime;
    }

    public void setStageCosttime(StageCosttimeBean stageCosttime) {
        this.stageCosttime = stageCosttime;
    }

    public List<ListStageCosttimeBean> getListStageCosttime() {
        return listStageCosttime;
    }

    public void setListStageCosttime(List<ListStageCosttimeBean> listStageCosttime) {
        this.listStageCosttime = listStageCosttime;
    }

    public static class ListStageCosttimeBean {

        /**
         * Primitive fields default to 0, so an unset value reads the same as a real zero, unlike
         * the boxed Integer fields in the other beans of this package.
         */
        private int costtimetotal;
        /**
         * A double while its neighbours are int, so it can hold a fraction; it is stored as given,
         * not worked out from costtimetotal or any count.
         */
        private double avgcosttime;
        private int mincosttime;
        /**
         * Kept as a raw String; nothing here parses it.
         */
        private String time;

        public int getCosttimetotal() {
            return costtimetotal;
        }

        public void setCosttimetotal(int costtimetotal) {
            this.costtimetotal = costtimetotal;
        }

        public double getAvgcosttime() {
            return avgcosttime;
        }

        public void setAvgcosttime(double avgcosttime) {
            this.avgcosttime = avgcosttime;
        }

        public int getMincosttime() {
            return mincosttime;
        }

        public void setMincosttime(int mincosttime) {
            this.mincosttime = mincosttime;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    public static class StageCosttimeBean {

        private int lesscount;
        private int morecount;
        private int maxcosttime;
        /**
         * This mincosttime is separate from the one in each list entry; setting either leaves the
         * other unchanged.
         */
        private int mincosttime;

        public int getLesscount() {
            return lesscount;
        }

        public void setLesscount(int lesscount) {
            this.lesscount = lesscount;
        }

        public int getMorecount() {
            return morecount;
        }

        public void setMorecount(int morecount) {
            this.morecount = morecount;
        }

        public int getMaxcosttime() {
            return maxcosttime;
        }

        public void setMaxcosttime(int maxcosttime) {
            this.maxcosttime = maxcosttime;
        }

        public int getMincosttime() {
            return mincosttime;
        }

        public void setMincosttime(int mincosttime) {
            this.mincosttime = mincosttime;
        }
    }
}
