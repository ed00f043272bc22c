/*
 * Holds a parent and a child question index as boxed Integers, both null after the no-argument
 * constructor.
 */
package com.lantario.sxb.model.eventbus.zj;

/**
 * Description: 题目页面切换返回题目index
 */

public class QuesIndexChangeEvent {


    public Integer getSonIndex() {
        return sonIndex;
    }

    public void setSonIndex(Integer sonIndex) {
        this.sonIndex = sonIndex;
    }

    public Integer getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(Integer parentIndex) {
        this.parentIndex = parentIndex;
    }

    private Integer sonIndex;
    private Integer parentIndex;
    public QuesIndexChangeEvent() {

    }
    /**
     * Arguments come parent first and then son, the reverse of the getter order above.
     */
    public QuesIndexChangeEvent(Integer pidx,Integer sidx)
    {
        parentIndex  = pidx;
        sonIndex = sidx;
    }

}
