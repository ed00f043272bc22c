package com.lantario.sxb.bean.vo;

import android.os.Bundle;

/**
 * One page of a tab pager: the fragment class to create, its arguments and the tab's title.
 */
public class ZJTabInfo {
    private Class<?> clazz;
    private Bundle args;
    private String title;

    public ZJTabInfo(Class<?> clazz, Bundle args, String title) {
        this.clazz = clazz;
        this.args = args;
        this.title = title;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public Bundle getArgs() {
        return args;
    }

    public String getTitle() {
        return title;
    }
}
