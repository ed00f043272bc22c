/*
 * Data-free marker event; receivers act on its type alone.
 */
package com.lantario.sxb.model.eventbus.zj;

public class PracticeCompleteEvent {
    public PracticeCompleteEvent() {
    }
}
