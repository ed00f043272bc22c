/*
 * Generic wrapper pairing a target string with a payload of any type T. The target starts as an
 * empty string, and the payload starts as null.
 */
package com.lantario.sxb.bean.eventbus.zj;

public class PushObjEvent<T>{

    private String target = "";//类指定
    private T obj;

    public PushObjEvent() {
    }

    public PushObjEvent(String target, T obj) {
        this.target = target;
        this.obj = obj;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }
}
