/*
 * A drawing view that records freehand pen and eraser strokes into an offscreen ARGB bitmap and
 * shows that bitmap in onDraw. Each touch stroke becomes a path plus paint in pathHistoryModel,
 * whose stepEnd marks the last visible stroke, so back and next only move that marker and drawAll
 * repaints strokes 0..stepEnd over the background colour and initBitmap. In class mode the move
 * points of each stroke are scaled by DisplayUtils sizes and handed to SocketManager when the
 * finger lifts. reDraw takes such scaled points, scales them back and replays them as a new stroke
 * through the same history rules.
 */
package com.lantario.sxb.widget.image

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.lantario.sxb.bean.vo.ClassOnlineUser
import com.lantario.sxb.bean.vo.PointVo
import com.lantario.sxb.socket.SocketManager
import com.lantario.sxb.utils.DisplayUtils

class CaogaoImageView : View {

    //画线
    private var m_paint: Paint? = null
    //橡皮檫
    private var m_eraserPaint: Paint? = null

    var mPenColor = Color.RED
    var backgroudColor: Int? = null
    private var m_matrix: Matrix? = null
    //是否是班级上课
    private var m_is_class = false

    private var m_canvas: Canvas? = null
    /**
     * Created once, in the first onSizeChanged, so getBitmap and onDraw need a layout pass before
     * they are called.
     */
    var m_bitmap: Bitmap? = null
    //图片真实宽度
    var widthPX: Int = 0
    //图片真实高度
    var heightPX: Int = 0
    //老师点的坐标
    private val mPoints: MutableList<PointVo> = mutableListOf()
    //当前页数
    private var mCurrentUseFragmentNum: Int = 0
    //笔-1  其他-橡皮檫
    var inputMode: Int = 1
    //画笔默认宽度
    var m_strokeWidth = 4f

    var pathHistoryModel: PathHistoryModel = PathHistoryModel(mutableListOf(), -1)
    /**
     * The stroke being drawn now; it is also the last entry in pathHistoryModel.lines while the
     * touch lasts.
     */
    var pathModel: PathModel = PathModel()

    private var m_online_users: List<ClassOnlineUser>? = null

    var initBitmap: Bitmap? = null

    constructor(context: Context):super(context){
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        initView()
    }


    /**
     * Must be set before a stroke ends while setIsClass(true) is in effect, since the up handler
     * dereferences this list with !!.
     */
    fun setOnlineUsers(onlineUsers: List<ClassOnlineUser>){
        m_online_users = onlineUsers
    }

    fun setIsClass(isClass:Boolean){
        m_is_class = isClass
    }

    fun setCurrentNum(num: Int){
        mCurrentUseFragmentNum = num
    }
    fun setPenColor(color:Int){
        mPenColor = color;
        // Only strokes started after this call get the new colour, because each pen stroke takes
        // its own copy of m_paint when it begins.
        m_paint?.color = mPenColor
    }

    fun setStrokeWidth(strokeWidth: Float){
        m_strokeWidth = strokeWidth
        m_paint?.strokeWidth = strokeWidth
    }

    fun initBackgroundColor(color: Int){
        backgroudColor = color;
        // Setting the colour replaces the alpha of 0 with the colour's own alpha, and SRC then
        // paints the background colour along eraser strokes instead of clearing them.
        m_eraserPaint?.color = color
        m_eraserPaint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        // Only the background and initBitmap are repainted here; recorded strokes reappear on the
        // next drawAll.
        clearCanvas()
    }

    fun initBitmap(btimap: Bitmap){
        initBitmap = btimap
        clearCanvas()
    }

    fun clearAll(){
        mPoints?.clear()
        clearCanvas()
        // With the list empty, stepEnd becomes -1, so drawLines paints no strokes until a new one
        // is added.
        pathHistoryModel.lines.removeAll(pathHistoryModel.lines)
        pathHistoryModel.setStepEnd(pathHistoryModel.lines.size-1)
        invalidate()
    }

    fun back(){
        // drawAll repaints only when the history reports that stepEnd moved, so undo past the
        // first stroke or redo past the last leaves the canvas untouched.
        if (pathHistoryModel.back()){
            drawAll()
        }
    }

    fun next(){
        if (pathHistoryModel.next()){
            drawAll()
        }
    }
    //初始化
    private fun initView() {
        //缩放
        m_matrix = Matrix()
        //画笔
        m_paint = Paint()
        m_paint?.run {
            strokeWidth = m_strokeWidth    //画笔大小
            isAntiAlias = true //抗锯齿
            isFilterBitmap = true
            isDither = true
            flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG //防抖动
            style = Paint.Style.STROKE //路径（空心）
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            color = mPenColor
        }

        //橡皮檫
        m_eraserPaint = Paint()
        m_eraserPaint?.run {
            // With DST_IN and a source alpha of 0, the destination keeps none of its alpha along
            // the stroke, so erasing makes those pixels transparent.
            alpha = 0
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            isAntiAlias = true
            isDither = true
            //路径（空心）
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeWidth = 50f
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The null check keeps the first bitmap through later size changes, so widthPX and
        // heightPX hold the size from the first layout.
        if (m_bitmap == null) {
            widthPX = w
            heightPX = h
            m_bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            m_canvas = Canvas(m_bitmap as Bitmap)
            m_canvas?.drawColor(0)
            clearCanvas()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawBitmap(m_bitmap!!, m_matrix, m_paint)
    }

    var lastX:Float = 0F
    var lastY:Float = 0F
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when(event?.action){
            MotionEvent.ACTION_DOWN -> {
                pathModel = PathModel()
                pathModel.path.moveTo(event!!.x,event!!.y)


                if (pathHistoryModel.lines.size-1 > pathHistoryModel.stepEnd){
                    val models= mutableListOf<PathModel>()
                    for (i in 0 .. pathHistoryModel.stepEnd){
                        models.add(pathHistoryModel.lines[i])
                    }
                    pathHistoryModel.lines.removeAll(pathHistoryModel.lines)
                    pathHistoryModel.lines.addAll(models)
                }
               pathHistoryModel.lines.add(pathModel)
               pathHistoryModel.setStepEnd(pathHistoryModel.lines.size-1)
               // The stroke keeps its own copy of the pen paint, so a later setPenColor or
               // setStrokeWidth does not recolour or resize earlier pen strokes on the next
               // drawAll.
               if (inputMode == 1){
                   pathModel.paint = m_paint?.let { Paint(it) }
               }else{
                   // The eraser paint is shared, not copied, so a later initBackgroundColor
                   // changes how every earlier eraser stroke is painted on the next drawAll.
                   pathModel.paint = m_eraserPaint
               }



                lastX = event!!.x
                lastY = event!!.y
                // A zero-length line puts a dot at the touch-down point even if the finger never
                // moves.
                m_canvas?.drawLine(lastX,lastY,lastX,lastY,pathModel.paint)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                val point = PointVo()
                // Coordinates are divided by the DisplayUtils sizes before sending, for example x
                // 540 over a width of 1080 gives 0.5; the down point is not added, only move
                // points.
                point.x = event!!.x.toDouble() / DisplayUtils.getWidthPx()
                point.y = event!!.y.toDouble() / DisplayUtils.getHeightPx()
                mPoints.add(point)

                pathModel.path.lineTo(event.x,event.y)
                m_canvas?.drawLine(lastX,lastY,event!!.x,event!!.y,pathModel.paint)
                invalidate()
                lastX = event!!.x
                lastY = event!!.y
            }
            MotionEvent.ACTION_UP -> {

                // The per-segment lines drawn during the move are replaced by a full repaint of
                // the stored history, including the finished path.
                drawAll()

                if (m_is_class){
                    SocketManager.teacherSendPic(m_online_users!!,mCurrentUseFragmentNum,mPoints)
                }
                // Emptied after each stroke, so the next stroke starts with no points.
                mPoints.clear()
            }
        }
        return true
    }
    //按坐标点重绘一条路径
    fun reDraw(points: List<PointVo>) {
        // Points must be non-empty, as the first one is read for moveTo; each x and y is
        // multiplied by the DisplayUtils sizes, so 0.5 on a width of 1080 maps back to 540, and
        // the current inputMode picks the paint.
        pathModel = PathModel()
        pathModel.path.moveTo(points[0].x!!.toFloat() * DisplayUtils.getWidthPx(),points[0].y!!.toFloat() * DisplayUtils.getHeightPx())

        if (pathHistoryModel.lines.size-1 > pathHistoryModel.stepEnd){
            val models= mutableListOf<PathModel>()
            for (i in 0 .. pathHistoryModel.stepEnd) {
                models.add(pathHistoryModel.lines[i])
            }
            pathHistoryModel.lines.removeAll(pathHistoryModel.lines)
            pathHistoryModel.lines.addAll(models)
        }
        pathHistoryModel.lines.add(pathModel)
        pathHistoryModel.setStepEnd(pathHistoryModel.lines.size-1)
        if (inputMode == 1){
            pathModel.paint = m_paint?.let { Paint(it) }
        }else{
            pathModel.paint = m_eraserPaint
        }


        lastX = points[0].x!!.toFloat() * DisplayUtils.getWidthPx()
        lastY = points[0].y!!.toFloat() * DisplayUtils.getHeightPx()
        m_canvas?.drawLine(lastX,lastY,lastX, lastY,pathModel.paint)
        invalidate()
        // The loop starts at index 0, so its first segment goes from the start point to itself
        // before following the rest.
        for (i in points.indices) {
            val x = points[i].x!! * DisplayUtils.getWidthPx()
            val y = points[i].y!! * DisplayUtils.getHeightPx()
            pathModel.path.lineTo(x!!.toFloat(),y!!.toFloat())
            m_canvas?.drawLine(lastX,lastY,x!!.toFloat(),y!!.toFloat(),pathModel.paint)
            invalidate()
            lastX = x!!.toFloat()
            lastY = y!!.toFloat()
        }
        drawAll()
    }

    private fun drawLines(canvas: Canvas?, pathHistoryModel: PathHistoryModel){
        var models = pathHistoryModel.lines
        //stepEnd不能超出路径列表范围
        if (pathHistoryModel.stepEnd > models.size - 1){
            pathHistoryModel.stepEnd = models.size - 1;
        }
        if (canvas != null){
            // A stepEnd of -1 makes the range 0..-1 empty, so no paths are painted.
            for (i in 0 .. pathHistoryModel.stepEnd){
                canvas.drawPath(models[i].path , models[i].paint)
            }
        }
    }

    private fun clearCanvas(){
        val paint = Paint()
        //PorterDuff.Mode.CLEAR清空画布
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.CLEAR))

        // CLEAR sets every pixel of the bitmap to transparent before the background is rebuilt.
        m_canvas?.drawPaint(paint)
        //还原画笔属性，如果下面不重新设置xfermode的话画笔会一直处于PorterDuff.Mode.CLEAR状态
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC))

        if (backgroudColor != null){
            // ADD onto fully transparent pixels leaves just the background colour.
            m_canvas?.drawColor(backgroudColor!!,PorterDuff.Mode.ADD)
        }

        if (initBitmap != null){
            // The view's own transform matrix positions the starting image, drawn over the
            // background and under all strokes.
            m_canvas?.drawBitmap(initBitmap!!, getMatrix(), m_paint)
        }
        invalidate()
    }

    /**
     * Clears the bitmap and repaints background, initBitmap and strokes 0..stepEnd, so undo, redo
     * and erasing are all shown from the stored history.
     */
    private fun drawAll(){
        clearCanvas()
        drawLines(m_canvas,pathHistoryModel)
        invalidate()
    }

    /**
     * Throws if called before the view's first onSizeChanged, because m_bitmap is still null then.
     */
    fun getBitmap():Bitmap{
        return m_bitmap!!
    }
}
