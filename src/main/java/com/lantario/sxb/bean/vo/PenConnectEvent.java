/*
 * Describes a pen connection change with a connection flag, a type code and an address. The
 * constructors set the flag and optionally the address, but none of them sets type.
 */
package com.lantario.sxb.bean.vo;

public class PenConnectEvent {
    /*** 类型:1 正常;2 异常挂断 */
    int type = 0;
    /*** 笔连接状态 */
    boolean penState = false;
    /*** 笔蓝牙的MAC地址 */
    String penAddress = null;

    /**
     * Leaves type at 0, which is neither of the two values listed for it, with penState false and
     * penAddress null.
     */
    public PenConnectEvent() {
    }

    public PenConnectEvent(boolean piState) {
        this.penState = piState;
    }

    public PenConnectEvent(boolean piState, String address) {
        this.penState = piState;
        this.penAddress = address;
    }

    public boolean isPenState() {
        return penState;
    }

    public void setPenState(boolean penState) {
        this.penState = penState;
    }

    public String getPenAddress() {
        return penAddress;
    }

    public void setPenAddress(String penAddress) {
        this.penAddress = penAddress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Overwrites only the address and returns this same instance so calls can be chained. penState
     * and type are left unchanged, so this call does not flip the connection flag.
     */
    public PenConnectEvent connectPen(String penAddress) {
        this.penAddress = penAddress;
        return this;
    }

    @Override
    public String toString() {
        // Wraps penAddress in single quotes, so a null address prints as 'null'.
        return "PenConnectEvent{" +
                "type=" + type +
                ", penState=" + penState +
                ", penAddress='" + penAddress + '\'' +
                '}';
    }
}
