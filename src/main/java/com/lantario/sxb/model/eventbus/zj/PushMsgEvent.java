/*
 * Data-free marker event that holds no message content; receivers act on its type alone.
 */
package com.lantario.sxb.model.eventbus.zj;

/**
 * 接收推送消息
 */

public class PushMsgEvent {

    public PushMsgEvent() {

    }
}
