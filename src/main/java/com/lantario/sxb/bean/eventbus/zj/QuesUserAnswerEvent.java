/*
 * Carries one user answer with its type code, parent and child indices, and the number of child
 * questions. The only constructor takes every field, and its argument order puts userAns second,
 * ahead of the indices.
 */
package com.lantario.sxb.bean.eventbus.zj;

public class QuesUserAnswerEvent {
    /**
     * Boxed, so unlike the int indices it can be null.
     */
    public Integer ctype;    //类型
    public int parentIndex;     //父索引
    public int sonIndex;    //子索引
    public String userAns;        //用户答案
    /**
     * Private while the other fields are public, so it can be reached only through its getter and
     * setter.
     */
    private int sonCount;//子题数量

    public QuesUserAnswerEvent(Integer ctype, String userAns, int parentIndex, int sonIndex, int sonCount) {
        this.ctype = ctype;
        this.userAns = userAns;
        this.parentIndex = parentIndex;
        this.sonIndex = sonIndex;
        this.sonCount = sonCount;
    }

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
