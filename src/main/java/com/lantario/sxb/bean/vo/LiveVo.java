package com.lantario.sxb.bean.vo;

import java.util.List;

/**
 * One page of recorded lessons (videoStudent list): the total count and the page's lessons.
 */
public class LiveVo {
    private int size;
    private List<LiveVoInnerBean> list;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<LiveVoInnerBean> getList() {
        return list;
    }

    public void setList(List<LiveVoInnerBean> list) {
        this.list = list;
    }
}
