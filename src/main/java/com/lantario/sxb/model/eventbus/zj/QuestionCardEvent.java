package com.lantario.sxb.model.eventbus.zj;

/**
 * @类描述 : 答题卡事件
 */
public class QuestionCardEvent {


    public QuestionCardEvent() {
    }


}
