/*
 * Draws a countdown ring: a blue stroked arc spins while its sweep shrinks from nearly a full
 * circle to nothing over the time passed to start. At zero both animations are cancelled, the arc
 * turns green and regrows over two seconds, and the completion listener runs. Each animator writes
 * the sweep angle, which onDraw reads through drawArc, and reset restores the initial angles and
 * paint.
 */
package com.lantario.sxb.widget

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

class TimeListenView : View {
    private var centerX = 0f
    private var centerY = 0f

    private var listener : () -> Unit = {}

    private lateinit var mArcPaint: Paint
    private var startAngle = -90f
    /**
     * Current sweep in degrees, drawn clockwise from startAngle; 270 shows a three-quarter ring
     * before any animation starts.
     */
    private var mIncludedAngle = 270f
    private val mStrokeWith = 8f
    private var rotate : RotateAnimation? = null
    private var progressAnim : ValueAnimator? = null

    constructor(context: Context) : super(context) {
        initPaint()
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        initPaint()
    }

    constructor(context: Context, attr: AttributeSet, def: Int) : super(context, attr, def) {
        initPaint()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        centerX = (width / 2).toFloat()
        centerY = (height / 2).toFloat()
        drawArc(canvas)
    }

    private fun initPaint() {
        mArcPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mArcPaint.isAntiAlias = true
        mArcPaint.color = Color.parseColor("#0099FF")
        mArcPaint.alpha = 255
        mArcPaint.strokeJoin = Paint.Join.ROUND
        mArcPaint.strokeCap = Paint.Cap.ROUND
        mArcPaint.style = Paint.Style.STROKE
        mArcPaint.strokeWidth = dp2px(mStrokeWith)
    }

    private fun setAnimation(time : Long) {
        rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        var lir = LinearInterpolator()
        rotate?.run {
            interpolator = lir
            // The whole view turns once per quarter of the countdown; for example, a 20000 ms
            // countdown spins once every 5000 ms.
            duration = time / 4
            repeatCount = Animation.INFINITE
            fillAfter = false
        }
        startAnimation(rotate)

        progressAnim = ValueAnimator.ofFloat(0f, 360f)
        progressAnim?.apply {
            duration = time  //控制动画时间
            setTarget(mIncludedAngle)
            addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
                mIncludedAngle = 360 - animation.animatedValue as Float
                if(mIncludedAngle > 355){
                    mIncludedAngle = 355f
                }
                postInvalidate()

                // Completion only fires when the sweep equals exactly 0f, which is 360 minus the
                // animator's end value.
                if(mIncludedAngle == 0f){
                    this.cancel()
                    rotate?.cancel()
                    mArcPaint.color = Color.parseColor("#3BA354")
                    startStopAnim()
                    listener.invoke()
                }
            })
        }
        progressAnim?.start()
    }

    internal fun startStopAnim() {
        val anim = ValueAnimator.ofFloat(0f, 360f)
        anim.duration = 2000  //控制动画时间
        anim.setTarget(startAngle)
        anim.addUpdateListener { animation ->
            mIncludedAngle = animation.animatedValue as Float
            postInvalidate()
        }
        anim.start()
    }

    private fun drawArc(canvas: Canvas?) {
        // Insets the arc by 5dp plus the stroke width in unconverted units; for example, at
        // density 2 that is 10 + 8 = 18px from each edge.
        val padding = dp2px(5f) + mStrokeWith
        val f = RectF(padding, padding, width - padding, height - padding)
        canvas?.drawArc(f, startAngle, mIncludedAngle, false, mArcPaint)
    }

    private fun dp2px(dp: Float): Float {
        // Uses the system display density rather than the view's context, so 8dp at density 3
        // gives a 24px stroke.
        val scale = Resources.getSystem().displayMetrics.density
        return dp * scale
    }

    fun start(time : Long){
        setAnimation(time)
    }

    fun addCompleteListener(l: () -> Unit){
        this.listener = l
    }

    fun reset(){
        startAngle = -90f
        mIncludedAngle = 270f
        // Rebuilding the paint restores the blue color after completion switched it to green; the
        // completion listener is kept.
        initPaint()
        postInvalidate()
        rotate?.cancel()
        rotate?.reset()
        progressAnim?.cancel()
    }
}
