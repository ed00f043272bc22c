/*
 * Lets the user drag this layout vertically to move a divider between two panes, growing one and
 * shrinking the other by the same distance. Both panes must be set through initWithTopAndBottom
 * first; until then touches are not handled. Each accepted move resizes from the last accepted
 * position, so the deltas stay incremental.
 */
package com.lantario.sxb.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup

open class SpliterLinearLayout : LinearLayoutCompat {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs : AttributeSet?) : super(context, attrs)

    var topLayout : ViewGroup? = null
    var bottomLayout : ViewGroup? = null

    /**
     * Reference point in raw screen pixels; it is left unchanged when a move is rejected, so the
     * next move's delta still counts from the last accepted position.
     */
    var downX = 0
    var downY = 0

    fun initWithTopAndBottom(top : ViewGroup?, bottom : ViewGroup?) {
        topLayout = top
        bottomLayout = bottom
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if(event == null){
            throw NullPointerException()
        }

        if (topLayout == null || bottomLayout == null) {
            return false
        }

        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
        when(event.action){
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
            }
            MotionEvent.ACTION_MOVE -> {
                val theDX = downX - x
                val theDY = y - downY
                // Resize both panes by the drag distance, keeping each taller than 300px
                if (topLayout!!.bottom + theDY > 300 && bottomLayout!!.bottom - bottomLayout!!.top - theDY > 300) {
                    // Example: the top pane is 400px tall and the bottom 500px, with a 50px drag
                    // down: the top becomes 450, this layout shifts 50px down, and the bottom
                    // becomes 450.
                    topLayout!!.layoutParams.height = topLayout!!.bottom-topLayout!!.top + theDY
                    topLayout!!.requestLayout()
                    layout(left, top +theDY, right, bottom+ theDY)

                    bottomLayout!!.layoutParams.height = bottomLayout!!.bottom-bottomLayout!!.top - theDY
                    bottomLayout!!.requestLayout()

                    downX = x
                    downY = y
                }
            }
        }
        return true
    }

}
