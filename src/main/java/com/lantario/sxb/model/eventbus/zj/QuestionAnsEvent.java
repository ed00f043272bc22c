/*
 * Carries a selected answer with two level numbers, which start at 0, 1 and an empty string and
 * are all printed by toString.
 */
package com.lantario.sxb.model.eventbus.zj;

public class QuestionAnsEvent {

    /**
      * 一级标志
     * */
    private int leavel1Num = 0;
    /**
     * 二级标志（默认为1级为常用，大部分为1级）
     * */
    private int leavel2Num = 1;

    //选中的答案
    private String selectAns = "";

    public int getLeavel1Num() {
        return leavel1Num;
    }

    public void setLeavel1Num(int leavel1Num) {
        this.leavel1Num = leavel1Num;
    }

    public int getLeavel2Num() {
        return leavel2Num;
    }

    public void setLeavel2Num(int leavel2Num) {
        this.leavel2Num = leavel2Num;
    }

    public String getSelectAns() {
        return selectAns;
    }

    public void setSelectAns(String selectAns) {
        this.selectAns = selectAns;
    }

    @Override
    public String toString() {
        // With the defaults this yields QuestionAnsEvent{leavel1Num=0, leavel2Num=1,
        // selectAns=''}, with the answer wrapped in single quotes.
        return "QuestionAnsEvent{" +
                "leavel1Num=" + leavel1Num +
                ", leavel2Num=" + leavel2Num +
                ", selectAns='" + selectAns + '\'' +
                '}';
    }
}
