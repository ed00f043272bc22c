/*
 * Pairs one String stem with a List of option strings; the list is stored and returned by
 * reference and is null until set.
 */
package com.lantario.sxb.bean.vo;

import java.util.List;

public class OptionVo {
    private String sqstem; //题干
    private List<String> sqoptions; //选项

    public String getSqstem() {
        return sqstem;
    }

    public void setSqstem(String sqstem) {
        this.sqstem = sqstem;
    }

    public List<String> getSqoptions() {
        return sqoptions;
    }

    public void setSqoptions(List<String> sqoptions) {
        this.sqoptions = sqoptions;
    }
}
