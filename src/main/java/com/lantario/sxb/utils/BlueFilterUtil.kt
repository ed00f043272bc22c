/*
 * Turns a blue-filter percentage into an overlay color. The input is clamped to 10–80 and divided
 * by 80 to give a factor. As the factor grows, alpha rises and the three color arguments fall.
 */
package com.lantario.sxb.utils

import android.graphics.Color
import android.support.annotation.ColorInt

/**

 * description：根据百分比转换相应的蓝光过滤颜色

 */
class BlueFilterUtil {
    companion object {

        @ColorInt
        fun getColor(blueFilterPercent:Int):Int{
            var percent = blueFilterPercent
            if (percent < 10) {
                percent = 10
            } else if (percent> 80) {
                percent = 80
            }
            // Example: an input of 40 gives 0.5, so alpha is 90 and the color arguments are 105,
            // 95 and 30, in that order.
            val percentProgress = percent/ 80.0f
            val alpha = (percentProgress * 180).toInt()
            val blue = (200 - percentProgress * 190).toInt()
            val green = (180 - percentProgress * 170).toInt()
            val red = (60 - percentProgress * 60).toInt()
            return Color.argb(alpha, blue, green, red)
        }
    }
}
