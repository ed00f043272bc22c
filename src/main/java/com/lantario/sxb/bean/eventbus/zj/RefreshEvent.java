package com.lantario.sxb.bean.eventbus.zj;

/**
 * Asks the screen named by pagename (its class's simple name) to reload its list.
 */
public class RefreshEvent {
    private String pagename;

    public RefreshEvent(String pagename) {
        this.pagename = pagename;
    }

    public String getPagename() {
        return pagename;
    }
}
