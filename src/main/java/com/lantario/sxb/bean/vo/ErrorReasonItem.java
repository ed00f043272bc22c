package com.lantario.sxb.bean.vo;

/**
 * One choice of the lost-marks reason list: its code (key), its label (value), whether it is
 * ticked, and the free text typed for the "other" choice (key 99).
 */
public class ErrorReasonItem {
    private Integer key;
    private String value;
    private boolean checked;
    private String detail;

    public ErrorReasonItem(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    public Integer getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
