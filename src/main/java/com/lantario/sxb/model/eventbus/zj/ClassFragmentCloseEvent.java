/*
 * Data-free marker event; receivers act on its type alone.
 */
package com.lantario.sxb.model.eventbus.zj;

/**
 * 关闭上课界面的fragment 做概念和随堂的关闭
 */
public class ClassFragmentCloseEvent {

    public ClassFragmentCloseEvent() {
    }
}
