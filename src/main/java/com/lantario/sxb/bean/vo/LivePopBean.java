package com.lantario.sxb.bean.vo;

/**
 * One entry of the recorded-lessons filter: the watch state sent to the server (-1 all) and its
 * label.
 */
public class LivePopBean {
    private int state;
    private String title;

    public LivePopBean(int state, String title) {
        this.state = state;
        this.title = title;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }
}
