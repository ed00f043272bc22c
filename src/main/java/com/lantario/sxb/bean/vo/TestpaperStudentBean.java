/*
 * Plain holder: the outer object pairs a count with its ListBean rows. Each row gathers a paper's
 * ids, state flags, names, rate and times. All are read and written only through getters and
 * setters, with no checks.
 */
package com.lantario.sxb.bean.vo;

import java.util.List;

/**
 * One page of the student's homework papers: the rows on it and their count.
 */
public class TestpaperStudentBean {
    private int size;
    /**
     * Null until set, which callers must tell apart from an empty page.
     */
    private List<ListBean> list;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One homework paper of the student: psstate 0 is not submitted, 1 submitted; pschecked 1 is
     * marked; correctrate is a fraction (0.85); starttime and stoptime are unix seconds.
     */
    public static class ListBean {
        private int psid;
        private int paperid;
        private int groupid;
        /**
         * psstate and pschecked are separate ints. A submitted paper that is not yet marked has
         * psstate 1 and pschecked 0. Because both are primitives, an unset row reads 0 and 0, so
         * it looks not submitted and not marked.
         */
        private int psstate;
        private int pschecked;
        private String papername;
        private String subjectname;
        private int papernum;
        /**
         * Fraction, not percent: 0.85 shows as 85% once multiplied by 100. An unset rate reads as
         * 0.0.
         */
        private double correctrate;
        /**
         * Unix seconds kept as text, so they must be parsed and multiplied by 1000 for Java
         * milliseconds. For example, "60" becomes 60000.
         */
        private String starttime;
        private String stoptime;

        public int getPsid() {
            return psid;
        }

        public void setPsid(int psid) {
            this.psid = psid;
        }

        public int getPaperid() {
            return paperid;
        }

        public void setPaperid(int paperid) {
            this.paperid = paperid;
        }

        public int getGroupid() {
            return groupid;
        }

        public void setGroupid(int groupid) {
            this.groupid = groupid;
        }

        public int getPsstate() {
            return psstate;
        }

        public void setPsstate(int psstate) {
            this.psstate = psstate;
        }

        public int getPschecked() {
            return pschecked;
        }

        public void setPschecked(int pschecked) {
            this.pschecked = pschecked;
        }

        public String getPapername() {
            return papername;
        }

        public void setPapername(String papername) {
            this.papername = papername;
        }

        public String getSubjectname() {
            return subjectname;
        }

        public void setSubjectname(String subjectname) {
            this.subjectname = subjectname;
        }

        public int getPapernum() {
            return papernum;
        }

        public void setPapernum(int papernum) {
            this.papernum = papernum;
        }

        public double getCorrectrate() {
            return correctrate;
        }

        public void setCorrectrate(double correctrate) {
            this.correctrate = correctrate;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getStoptime() {
            return stoptime;
        }

        public void setStoptime(String stoptime) {
            this.stoptime = stoptime;
        }
    }

}
