package com.lantario.sxb.bean.eventbus.zj;

/**
 * 显示推送消息
 */
public class PushMsgEvent {
}
