package com.lantario.sxb.model.eventbus.zj;

/**
 * @类描述 : 消息event回调
 */
public class QuestionErrEvent {


    public QuestionErrEvent() {
    }
}
