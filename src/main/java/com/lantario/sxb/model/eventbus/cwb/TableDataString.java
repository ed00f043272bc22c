/*
 * Mutable holder for one string, which stays null until setData is called.
 */
package com.lantario.sxb.model.eventbus.cwb;

public class TableDataString {
    String data;

    public TableDataString()
    {

    }
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
