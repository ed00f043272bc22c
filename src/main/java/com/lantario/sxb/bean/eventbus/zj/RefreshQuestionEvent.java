/*
 * Marker type with no fields, used only as a signal.
 */
package com.lantario.sxb.bean.eventbus.zj;

public class RefreshQuestionEvent {
}
