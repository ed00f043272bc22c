/*
 * A drawing surface that replays strokes given as lists of scaled points onto an offscreen bitmap,
 * which onDraw copies to the screen. reDraw turns each point list into a PathModel, appends it to
 * pathHistoryModel and rebuilds the bitmap with drawAll. drawAll first resets the bitmap to the
 * optional background color and initial image in clearCanvas, then draws the recorded paths up to
 * stepEnd. back and next move that index and redraw. The bitmap exists only after the first
 * onSizeChanged, and the paints only after initView, so the canvas steps are skipped until both
 * are set.
 */
package com.lantario.sxb.widget.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View

import com.lantario.sxb.bean.vo.ClassOnlineUser
import com.lantario.sxb.bean.vo.PointVo
import com.lantario.sxb.utils.DisplayUtils

open class CaogaoImageTransparentView : View {
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private var m_online_users: List<ClassOnlineUser>? = null

    fun setOnlineUsers(onlineUsers: List<ClassOnlineUser>) {
        m_online_users = onlineUsers
    }

    private var mCurrentUseFragmentNum = 0

    fun setCurrentNum(num: Int) {
        mCurrentUseFragmentNum = num
    }

    /**
     * 设定画笔颜色
     */
    var mPenColor = Color.RED

    /**
     * 点位集合
     */
    private val mPoints: MutableList<PointVo> = ArrayList()

    /**
     * 输入模式
     */
    var inputMode = 1

    /**
     * Created once, on the first onSizeChanged; later size changes keep this bitmap and do not
     * update widthPX or heightPX.
     */
    var m_bitmap: Bitmap? = null
    private var m_canvas: Canvas? = null
    private var m_matrix: Matrix? = null
    private var m_paint: Paint? = null
    private var m_eraserPaint: Paint? = null

    var m_strokeWidth = 4f

    var widthPX = 0
    var heightPX = 0

    /**
     * Only later strokes take the new color, because reDraw gives each pen stroke its own copy of
     * m_paint.
     */
    fun setPenColor(color: Int) {
        mPenColor = color
        if (m_paint != null) {
            m_paint!!.color = mPenColor
        }
    }

    /**
     * The eraser keeps its fixed width of 50, so this only affects pen strokes.
     */
    fun setStrokeWidth(strokeWidth: Float) {
        m_strokeWidth = strokeWidth
        if (m_paint != null) {
            m_paint!!.strokeWidth = m_strokeWidth
        }
    }

    var backgroudColor: Int? = null
    var initBitmap: Bitmap? = null

    /**
     * clearCanvas wipes the bitmap without replaying the history, so strokes already drawn stay
     * hidden until the next drawAll.
     */
    fun initBackgroundColor(color: Int) {
        backgroudColor = color
        if (m_eraserPaint != null) {
            m_eraserPaint!!.setColor(color)
        }
        if (m_eraserPaint != null) {
            // The eraser switches from DST_IN to SRC with the background color, so it paints that
            // color instead of clearing.
            m_eraserPaint!!.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC))
        }
        clearCanvas()
    }

    fun initBitmap(btimap: Bitmap) {
        initBitmap = btimap
        clearCanvas()
    }

    fun clearAll() {
        mPoints.clear()
        clearCanvas()
        pathHistoryModel.lines.removeAll(pathHistoryModel.lines)
        // With the list empty this sets stepEnd to -1, the value drawLines treats as nothing to
        // draw.
        pathHistoryModel.stepEnd = pathHistoryModel.lines.size - 1
        invalidate()
    }

    fun back() {
        // The bitmap is rebuilt only when the history model reports a change.
        if (pathHistoryModel.back()) {
            drawAll()
        }
    }

    fun next() {
        if (pathHistoryModel.next()) {
            drawAll()
        }
    }

    // 历史线条路径的集合，用来撤销，恢复
    var pathHistoryModel = PathHistoryModel(ArrayList(), -1)
    var pathModel = PathModel()
    private fun initView() {
        m_matrix = Matrix()
        m_paint = Paint()
        if (m_paint != null) {
            m_paint!!.strokeWidth = m_strokeWidth
            m_paint!!.isAntiAlias = true
            m_paint!!.isFilterBitmap = true
            m_paint!!.isDither = true
            m_paint!!.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
            m_paint!!.style = Paint.Style.STROKE
            m_paint!!.strokeJoin = Paint.Join.ROUND
            m_paint!!.setStrokeCap(Paint.Cap.ROUND)
            m_paint!!.color = mPenColor
        }

        // DST_IN keeps the existing pixels scaled by this paint's alpha, and the alpha is 0, so
        // eraser strokes clear pixels to transparent until initBackgroundColor changes the mode.
        m_eraserPaint = Paint()
        if (m_eraserPaint != null) {
            m_eraserPaint!!.alpha = 0
        }
        if (m_eraserPaint != null) {
            m_eraserPaint!!.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }
        if (m_eraserPaint != null) {
            m_eraserPaint!!.isAntiAlias = true
        }
        if (m_eraserPaint != null) {
            m_eraserPaint!!.isDither = true
        }
        if (m_eraserPaint != null) {
            m_eraserPaint!!.style = Paint.Style.STROKE
        }
        if (m_eraserPaint != null) {
            m_eraserPaint!!.strokeJoin = Paint.Join.ROUND
        }
        if (m_eraserPaint != null) {
            m_eraserPaint!!.strokeWidth = 50f
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (m_bitmap == null) {
            widthPX = w
            heightPX = h
            m_bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            m_canvas = Canvas(m_bitmap!!)
            if (m_canvas != null) {
                m_canvas!!.drawColor(Color.TRANSPARENT)
            }
            clearCanvas()
        }
    }

    /**
     * The bitmap is drawn through m_matrix, which is never changed after initView and so stays the
     * identity matrix.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawBitmap(m_bitmap!!, m_matrix!!, m_paint)
    }


    var lastX = 0f
    var lastY = 0f
    /**
     * The list needs at least one point, since points[0] is read. Each coordinate is multiplied by
     * DisplayUtils.getWidthPx() or getHeightPx(), so with a width of 1080 an x of 0.5 maps to 540.
     */
    fun reDraw(points: List<PointVo>) {
        pathModel = PathModel()
        //创建笔的轨迹
        pathModel.path.moveTo(points[0].x.toFloat() * DisplayUtils.getWidthPx(), points[0].y.toFloat() * DisplayUtils.getHeightPx())
        if (pathHistoryModel.lines.size - 1 > pathHistoryModel.stepEnd) {
            //如果有撤销，则删除后面的路径记录
            val temp: MutableList<PathModel> = ArrayList()
            if (pathHistoryModel.stepEnd >= 0) for (i in 0..pathHistoryModel.stepEnd) {
                temp.add(pathHistoryModel.lines[i])
            }
            pathHistoryModel.lines.removeAll(pathHistoryModel.lines)
            pathHistoryModel.lines.addAll(temp)
        }
        pathHistoryModel.lines.add(pathModel)
        pathHistoryModel.stepEnd = pathHistoryModel.lines.size - 1
        if (inputMode == 1) {
            pathModel.paint = Paint(m_paint)
        } else {
            // Eraser strokes share the single eraser paint, so a later initBackgroundColor also
            // changes how the strokes already recorded are replayed.
            pathModel.paint = m_eraserPaint
        }
        //添加路径点，最后重绘整条路径
        lastX = points[0].x.toFloat() * DisplayUtils.getWidthPx()
        lastY = points[0].y.toFloat() * DisplayUtils.getHeightPx()
        if (m_canvas != null) {
            // A zero-length line lets a one-point pen stroke still leave a round dot.
            m_canvas!!.drawLine(lastX, lastY, lastX, lastY, pathModel.paint!!)
        }
        invalidate()
        for (i in points.indices) {
            val x = (points[i].x * DisplayUtils.getWidthPx()).toFloat()
            val y = (points[i].y * DisplayUtils.getHeightPx()).toFloat()
            pathModel.path.lineTo(x, y)
            if (m_canvas != null) {
                m_canvas!!.drawLine(lastX, lastY, x, y, pathModel.paint!!)
            }
            invalidate()
            lastX = x
            lastY = y
        }
        // The bitmap is rebuilt from the history, so the final pixels come from the recorded paths
        // and not from the segments drawn above.
        drawAll()
    }

    private fun drawLines(canvas: Canvas?, pathHistoryModel: PathHistoryModel) {
        val temp = pathHistoryModel.lines
        // stepEnd is clamped to the last index before it is used, so it can never go past the end
        // of the list.
        if (pathHistoryModel.stepEnd > temp.size - 1) {
            pathHistoryModel.stepEnd = temp.size - 1
        }
        if (pathHistoryModel.stepEnd >= 0) for (i in 0..pathHistoryModel.stepEnd) {
            val pathModel = temp[i]
            if (canvas != null) {
                canvas.drawPath(pathModel.path, pathModel.paint!!)
            }
        }
    }

    /**
     * 清空整个画布
     */
    private fun clearCanvas() {
        val BlackPaint = Paint()
        // CLEAR resets every pixel to transparent. Adding the background color to those pixels
        // then leaves exactly that color.
        BlackPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        if (m_canvas != null) {
            m_canvas!!.drawPaint(BlackPaint)
        }
        BlackPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        if (backgroudColor != null) {
            if (m_canvas != null) {
                m_canvas!!.drawColor(backgroudColor!!, PorterDuff.Mode.ADD)
            }
        }
        if (initBitmap != null) {
            if (m_canvas != null) {
                // The initial image is drawn with the view's own transformation matrix from
                // getMatrix(), not with m_matrix.
                m_canvas!!.drawBitmap(initBitmap!!, getMatrix(), m_paint)
            }
        }
        invalidate()
    }

    private fun drawAll() {
        clearCanvas()
        drawLines(m_canvas, pathHistoryModel)
        invalidate()
    }

    /**
     * This returns the same bitmap the view draws into, so later strokes and clears change what
     * the caller holds.
     */
    fun getBitmap(): Bitmap {
        return m_bitmap!!
    }
}
