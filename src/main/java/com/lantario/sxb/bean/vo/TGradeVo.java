/*
 * Wraps a list of TGradeBean as grades, the same shape as TGradeBeanOut, null until set.
 */
package com.lantario.sxb.bean.vo;

import java.util.List;

public class TGradeVo {

    private List<TGradeBean> grades;

    public List<TGradeBean> getGrades() {
        return grades;
    }

    public void setGrades(List<TGradeBean> grades) {
        this.grades = grades;
    }

}
