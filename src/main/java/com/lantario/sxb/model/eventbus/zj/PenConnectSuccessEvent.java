/*
 * Carries one pen name from sender to receiver; the no-argument constructor leaves that name null.
 */
package com.lantario.sxb.model.eventbus.zj;

public class PenConnectSuccessEvent {

    public String getPenname() {
        return penname;
    }

    public void setPenname(String penname) {
        this.penname = penname;
    }
    String penname;
    public PenConnectSuccessEvent(String penname)
    {
        this.penname = penname;
    }
    public PenConnectSuccessEvent() {

    }
}
