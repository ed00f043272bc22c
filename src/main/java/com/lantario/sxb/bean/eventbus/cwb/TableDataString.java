/*
 * Mutable holder for one data string, which stays null until setData is called.
 */
package com.lantario.sxb.bean.eventbus.cwb;

public class TableDataString {
    String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
