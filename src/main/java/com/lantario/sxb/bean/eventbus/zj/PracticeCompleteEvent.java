package com.lantario.sxb.bean.eventbus.zj;

/**
 * 练习完成后，结束练习
 */
public class PracticeCompleteEvent {
}
