/*
 * Groups four int counters with a list of NewTQuestionBean, and nests a static QuestiondListBean.
 * The nested class uses the same field names as TQuestionBrushBean, but several of them are typed
 * as Object. The outer list is declared as NewTQuestionBean rather than the nested type, so the
 * two are filled separately. No method computes a counter from the list or from the other
 * counters, and every value comes only from its setter.
 */
package com.lantario.sxb.bean.vo;

import java.util.List;

public class TQuestionErrorBean {

    /**
     * These primitive ints start at 0. Nothing here ties weakTrueCount to weakCount,
     * countTotalTrue to countTotal, or any of them to questiondList's size, so whoever sets them
     * must keep them consistent.
     */
    private int weakCount;
    private int countTotal;
    private int countTotalTrue;
    private int weakTrueCount;
    /**
     * Null until setQuestiondList is called. The setter keeps the caller's list itself and the
     * getter returns that same list, so edits made through either are shared.
     */
    private List<NewTQuestionBean> questiondList;

    public int getWeakTrueCount() {
        return weakTrueCount;
    }

    public void setWeakTrueCount(int weakTrueCount) {
        this.weakTrueCount = weakTrueCount;
    }

    public int getCountTotalTrue() {
        return countTotalTrue;
    }

    public void setCountTotalTrue(int countTotalTrue) {
        this.countTotalTrue = countTotalTrue;
    }

    public int getCountTotal() {
        return countTotal;
    }

    public void setCountTotal(int countTotal) {
        this.countTotal = countTotal;
    }

    public int getWeakCount() {
        return weakCount;
    }

    public void setWeakCount(int weakCount) {
        this.weakCount = weakCount;
    }

    public List<NewTQuestionBean> getQuestiondList() {
        return questiondList;
    }

    public void setQuestiondList(List<NewTQuestionBean> questiondList) {
        this.questiondList = questiondList;
    }

    /**
     * Static, so it can be created with new TQuestionErrorBean.QuestiondListBean() without an
     * outer instance, and it reaches none of the outer bean's counters.
     */
    public static class QuestiondListBean {

        /**
         * The Object-typed fields (id, questionid, qbpid, qborder, studentid, questionpid, ctype)
         * accept a value of any type, so readers must check the runtime type before casting or
         * risk ClassCastException. The int fields start at 0 and cannot be null.
         */
        private Object id;
        private int qbid;
        private Object questionid;
        private Object qbpid;
        private int batchnum;
        private Object qborder;
        private int qbtype;
        private int qbstatus;
        /**
         * Stored as a plain String and returned exactly as set; nothing here parses it.
         */
        private String answerjson;
        private Object studentid;
        private int checkresult;
        private int costtime;
        private int createtime;
        private int qscore;
        private Object questionpid;
        private Object ctype;

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public int getQbid() {
            return qbid;
        }

        public void setQbid(int qbid) {
            this.qbid = qbid;
        }

        public Object getQuestionid() {
            return questionid;
        }

        public void setQuestionid(Object questionid) {
            this.questionid = questionid;
        }

        public Object getQbpid() {
            return qbpid;
        }

        public void setQbpid(Object qbpid) {
            this.qbpid = qbpid;
        }

        public int getBatchnum() {
            return batchnum;
        }

        public void setBatchnum(int batchnum) {
            this.batchnum = batchnum;
        }

        public Object getQborder() {
            return qborder;
        }

        public void setQborder(Object qborder) {
            this.qborder = qborder;
        }

        public int getQbtype() {
            return qbtype;
        }

        public void setQbtype(int qbtype) {
            this.qbtype = qbtype;
        }

        public String getAnswerjson() {
            return answerjson;
        }

        public void setAnswerjson(String answerjson) {
            this.answerjson = answerjson;
        }

        public int getQbstatus() {
            return qbstatus;
        }

        public void setQbstatus(int qbstatus) {
            this.qbstatus = qbstatus;
        }

        public Object getStudentid() {
            return studentid;
        }

        public void setStudentid(Object studentid) {
            this.studentid = studentid;
        }

        public int getCheckresult() {
            return checkresult;
        }

        public void setCheckresult(int checkresult) {
            this.checkresult = checkresult;
        }

        public int getCosttime() {
            return costtime;
        }

        public void setCosttime(int costtime) {
            this.costtime = costtime;
        }

        public int getCreatetime() {
            return createtime;
        }

        public void setCreatetime(int createtime) {
            this.createtime = createtime;
        }

        public int getQscore() {
            return qscore;
        }

        public void setQscore(int qscore) {
            this.qscore = qscore;
        }

        public Object getQuestionpid() {
            return questionpid;
        }

        public void setQuestionpid(Object questionpid) {
            this.questionpid = questionpid;
        }

        public Object getCtype() {
            return ctype;
        }

        public void setCtype(Object ctype) {
            this.ctype = ctype;
        }
    }
}
