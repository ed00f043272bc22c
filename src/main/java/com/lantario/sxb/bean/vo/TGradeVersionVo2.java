/*
 * Wraps a versions list of TGradeVersionBean, the same single-property shape as TGradeVersionVo,
 * null until set.
 */
package com.lantario.sxb.bean.vo;

import java.util.List;

public class TGradeVersionVo2 {

    private List<TGradeVersionBean> versions;

    public List<TGradeVersionBean> getVersions() {
        return versions;
    }

    public void setVersions(List<TGradeVersionBean> versions) {
        this.versions = versions;
    }

}
