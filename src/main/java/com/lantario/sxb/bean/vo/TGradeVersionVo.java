/*
 * Wraps a list of TGradeVersionBean under a versions property, null until setVersions is called;
 * TGradeVersionVo2 has the same shape.
 */
package com.lantario.sxb.bean.vo;

import java.util.List;

public class TGradeVersionVo {

    private List<TGradeVersionBean> versions;

    public List<TGradeVersionBean> getVersions() {
        return versions;
    }

    public void setVersions(List<TGradeVersionBean> versions) {
        this.versions = versions;
    }

}
