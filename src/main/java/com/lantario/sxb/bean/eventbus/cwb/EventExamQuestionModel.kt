/*
 * Holds a mutable list of TQuestionBean items, starting as an empty ArrayList.
 */
package com.lantario.sxb.bean.eventbus.cwb

import com.lantario.sxb.bean.vo.TQuestionBean

class EventExamQuestionModel {
    var data: List<TQuestionBean> = ArrayList()
}
