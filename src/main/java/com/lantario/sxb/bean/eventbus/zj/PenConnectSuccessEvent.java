/*
 * Carries the name of a pen that connected. The no-argument constructor leaves that name null.
 */
package com.lantario.sxb.bean.eventbus.zj;

public class PenConnectSuccessEvent {
    String penname;

    public String getPenname() {
        return penname;
    }

    public void setPenname(String penname) {
        this.penname = penname;
    }

    public PenConnectSuccessEvent(String penname) {
        this.penname = penname;
    }

    public PenConnectSuccessEvent() {
    }
}
