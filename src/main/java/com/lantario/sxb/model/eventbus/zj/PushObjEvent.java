/*
 * Generic event that pairs a target string with a payload of any type T; target starts as a
 * non-null string and obj as null until set.
 */
package com.lantario.sxb.model.eventbus.zj;

/**
 * @类描述 : EventBus Obj 推送
 */
public class PushObjEvent<T> {

    public PushObjEvent() {
    }

    public PushObjEvent(String target, T obj) {
        this.target = target;
        this.obj = obj;
    }

    private String target = "";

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

    private T obj;


}
