/*
 * Holds shared tag strings and a default blue-filter value of 30, all reached through the
 * companion object.
 */
package com.lantario.sxb.utils

class Constans {

    companion object {
        /**是否不显示答案按钮*/
        val NOT_SHOW_ANSER_BTN = "NOT_SHOW_ANSER_BTN"
        val SHOW_START_BTN = "SHOW_START_BTN"
        val MAKE_WORK = "MAKE_WORK"
        /**蓝光设置键值对Tag*/
        val BLUEFILTER_TAG = "BLUEFILTER_TAG"
        /**默认的蓝光过滤*/
        val DEFAULT_BLUEFILTER = 30
        /**Json*/
        val  JSON = "JSON"
    }
}
