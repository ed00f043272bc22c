/*
 * Draws pen strokes, given in the coordinates of one of two SpenArea regions, into one Path scaled
 * to the view's measured size. setSpenArea1 computes the scale factors from area1's bounds, so it
 * must be called after measuring; the same factors are applied to points in area2. penMove maps
 * each point and extends the path, penUp marks that the next point starts a new stroke, and onDraw
 * paints only the path.
 */
package com.lantario.sxb.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import com.lantario.sxb.bean.vo.SpenArea
import com.lantario.sxb.utils.L

/**
 * 笔迹图像重新绘制
 * 暂时不考虑旋转
 */
open class QuestionAreaImageView : AppCompatImageView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var TAG = "QuestionAreaImageView"
    fun setTag(tag: String) {
        TAG = tag
    }

    var isFirst = true
    private var area1: SpenArea? = null
    private var area2: SpenArea? = null
    internal var m_path = Path()
    var selectArea1 = true//表示当前要显示的笔迹点在哪个区域
    private var m_paint: Paint = Paint()
    private var m_canvas: Canvas? = null
    private var blankBitmap: Bitmap? = null


    internal var m_scaleX: Float = 0.toFloat()
    internal var m_scaleY: Float = 0.toFloat()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs on every layout pass, so a new transparent bitmap of the measured size is created
        // and set each time, while the path is kept.
        initView()
    }

    fun setSpenArea1(area: SpenArea) {
        this.area1 = area
        area1?.run {
            val areaWidth = (bottomX - topX)
            val areaHeight = (bottomY - topY)
            // For example, with an area from topX 100 to bottomX 600 and a view 1000 px wide,
            // m_scaleX is 2, so pen x 350 maps to 500.
            m_scaleX = measuredWidth.toFloat() / areaWidth
            m_scaleY = measuredHeight.toFloat() / areaHeight
        }

    }

    fun setSpenArea2(area: SpenArea) {
        this.area2 = area
    }

    fun initView() {

        L.i("this.measuredWidth:$measuredWidth" + "\nthis.measuredHeight:" + measuredHeight)
        blankBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
        m_canvas = Canvas(blankBitmap)
        m_canvas?.drawColor(Color.TRANSPARENT)
        m_paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
        m_paint.isAntiAlias = true
        m_paint.style = Paint.Style.STROKE
        m_paint.strokeJoin = Paint.Join.ROUND
        m_paint.strokeCap = Paint.Cap.ROUND
        m_paint.strokeWidth = 3f
        m_paint.pathEffect = CornerPathEffect(10f)
        m_paint.isDither = true
        m_paint.isLinearText = true
        m_paint.isSubpixelText = true
        m_paint.color = Color.BLACK
        m_paint.isFilterBitmap = true
        setImageBitmap(blankBitmap)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.drawPath(m_path, m_paint)
    }

    /**
     * The next penMove will start a new subpath with moveTo instead of joining the previous
     * stroke.
     */
    fun penUp() {
        isFirst = true
    }

    var lastX: Float = 0f
    var lastY: Float = 0f

    fun penMove(x: Int, y: Int, force: Int, ulPage: String?) {

        area1?.run {
            // A point outside area1 is mapped against area2, so area2 must have been set by then.
            if (isInArea(x, y)) {
                selectArea1 = true
            } else {
                selectArea1 = false
            }
        }

        val endX: Float
        val endY: Float
        if (selectArea1) {
            endX = m_scaleX * (x - area1!!.topX)
            endY = m_scaleY * (y - area1!!.topY)
        } else {
            endX = m_scaleX * (x - area2!!.topX)
            endY = m_scaleY * (y - area2!!.topY)
        }

        // The first point after penUp only positions the path and triggers no redraw.
        if (isFirst) {
            m_path.moveTo(endX, endY)
            isFirst = false
        } else {

            //todo 这个临时解决方法可以防止切换点的时候 有一个横线的过渡
            if (Math.abs(endX - lastX) > 50 || Math.abs(endY - lastY) > 50) {
                // For example, with the last point at (40, 40) and a new one at (120, 45), dx is
                // 80 > 50, so the pen moves without drawing and nothing is invalidated.
                m_path.moveTo(endX, endY)
            } else {
                m_path.lineTo(endX, endY)
                invalidate()
            }

        }
        // Stored even after a moveTo, so the next distance check compares against the latest
        // mapped point, not the last drawn one.
        lastX = endX
        lastY = endY
    }

    fun penDown() {
    }


}
