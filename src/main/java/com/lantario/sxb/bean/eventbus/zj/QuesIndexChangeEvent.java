/*
 * Holds a parent and a child index as boxed Integers. Both are null after the no-argument
 * constructor.
 */
package com.lantario.sxb.bean.eventbus.zj;

/**
 * 题组题目下标辅助下发，同时标记当前为显示哪一道题，如：   3(1)
 */

public class QuesIndexChangeEvent {
    private  Integer parentIndex;
    /**
     * Reading this into an int before it is set throws NullPointerException.
     */
    private  Integer sonIndex;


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

    public QuesIndexChangeEvent() {
    }

    public QuesIndexChangeEvent(Integer parentIndex, Integer sonIndex) {
        this.parentIndex = parentIndex;
        this.sonIndex = sonIndex;
    }

}
