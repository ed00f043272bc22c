/*
 * Plain data holder: every field is read and written only through its getter and setter, with no
 * checks or conversion.
 */
package com.lantario.sxb.bean.vo;

import java.util.List;

/**
 * One page of the student's exams (examGroupStudent/getExamByStu): the total count and the page.
 */
public class ExamReccordVo {
    /**
     * Defaults to 0 when the reply has no total.
     */
    private int total;
    /**
     * Null until set, so callers must handle a missing list apart from an empty one.
     */
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One exam: esstate 3 is waiting, 4 is under way; starttime and endtime are unix seconds.
     */
    public static class ListBean {
        /**
         * Primitive int, so an absent id reads as 0 rather than null.
         */
        private int epsid;
        private String examname;
        private String subjectname;
        /**
         * Values other than 3 and 4 have no meaning given here, and an unset state reads as 0.
         */
        private int esstate;
        /**
         * Both times are held as text although they are unix seconds, so callers parse them and
         * multiply by 1000 to get Java milliseconds. For example, "60" parses to 60 and becomes
         * 60000.
         */
        private String starttime;
        private String endtime;

        public int getEpsid() {
            return epsid;
        }

        public void setEpsid(int epsid) {
            this.epsid = epsid;
        }

        public String getExamname() {
            return examname;
        }

        public void setExamname(String examname) {
            this.examname = examname;
        }

        public String getSubjectname() {
            return subjectname;
        }

        public void setSubjectname(String subjectname) {
            this.subjectname = subjectname;
        }

        public int getEsstate() {
            return esstate;
        }

        public void setEsstate(int esstate) {
            this.esstate = esstate;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }
    }

}
