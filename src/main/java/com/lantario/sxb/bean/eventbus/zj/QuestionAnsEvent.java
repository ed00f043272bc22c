/*
 * Holds two level numbers and a selected answer string, with a toString that prints all three.
 */
package com.lantario.sxb.bean.eventbus.zj;

public class QuestionAnsEvent {
    private int leavel1Num=0;
    /**
     * Starts at 1 while the first level starts at 0 and selectAns starts empty. A fresh event
     * therefore prints QuestionAnsEvent{leavel1Num=0, leavel2Num=1, selectAns=''}.
     */
    private int leavel2Num=1;
    private String selectAns="";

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
        return "QuestionAnsEvent{" +
                "leavel1Num=" + leavel1Num +
                ", leavel2Num=" + leavel2Num +
                ", selectAns='" + selectAns + '\'' +
                '}';
    }
}
