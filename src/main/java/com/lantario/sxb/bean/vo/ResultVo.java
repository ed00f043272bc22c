package com.lantario.sxb.bean.vo;

/**
 * The server's reply envelope: code 0 is success, 2 means the login has ended, any other code
 * comes with a message for the user in msg. obj carries the reply's data.
 */
public class ResultVo<T> {
    private int code;
    private String msg;
    private T obj;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }
}
