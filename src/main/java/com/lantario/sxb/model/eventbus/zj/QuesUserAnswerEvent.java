/*
 * Records one answer a user gave: the question-type code, the answer text, the parent and child
 * question indexes, and the child count. Its only constructor requires all five values. ctype,
 * userAns and both indexes are public fields, so code can change them without the setters.
 */
package com.lantario.sxb.model.eventbus.zj;

/**
 * Description: 用户保存答案数据  单选题 填空题 选择题的处理
 */

public class QuesUserAnswerEvent {

    public int getSonIndex() {
        return sonIndex;
    }

    public void setSonIndex(int sonIndex) {
        this.sonIndex = sonIndex;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    /**
     * 0:单选
     * 1-多选
     * 2-选择
     * 3-填空
     * 4-问答题
     */
    public Integer ctype;
    public String userAns;
    public int parentIndex;
    public int sonIndex;
    private int sonCount;
    /**
     * Parameter order is type, answer, parent, son, count; since parent and son are both int,
     * swapping them still compiles.
     */
    public QuesUserAnswerEvent(Integer ctype, String userAns,int parent, int son,int sonCount) {
        this.ctype = ctype;
        this.userAns = userAns;
        this.parentIndex = parent;
        this.sonIndex = son;
        this.sonCount = sonCount;
    }

    public Integer getCtype() {
        return ctype;
    }

    public void setCtype(Integer ctype) {
        this.ctype = ctype;
    }

    public String getUserAns() {
        return userAns;
    }

    public void setUserAns(String userAns) {
        this.userAns = userAns;
    }

    public int getSonCount() {
        return sonCount;
    }

    public void setSonCount(int sonCount) {
        this.sonCount = sonCount;
    }
}
