package com.lantario.sxb.bean.eventbus.zj;

/**
 * Asks the screen on top to show or hide its progress dialog. type says what it is about (2 is the
 * pen's connection); showType 1 shows the dialog with msg, 0 and 2 hide it.
 */
public class ProgressDialogEvent {
    public int type;
    public int showType;
    public String msg;

    public ProgressDialogEvent() {
    }

    public ProgressDialogEvent(int type, int showType, String msg) {
        this.type = type;
        this.showType = showType;
        this.msg = msg;
    }
}
