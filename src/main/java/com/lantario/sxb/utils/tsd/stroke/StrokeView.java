/*
 * Renders one Stroke onto an Android Canvas, either as paths or as line segments. Construction
 * turns the stroke's points into a Path through ViewHelper and wraps it in a DrawPathUnit with the
 * stroke's colour and a pressure of 2.0. The offset and scale setters only record values. The next
 * onDrawNew(Canvas, int) then calls transformation, which offsets and then scales each unit's
 * original path into a cached display path. The Matrix overload of onDrawNew builds its own path
 * from the original on every call instead of using that cache. All drawing shares one Paint and
 * resets its width, colour and style before use.
 */
package com.lantario.sxb.utils.tsd.stroke;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.lantario.sxb.utils.tsd.view.ImageHelper;
import com.lantario.sxb.utils.tsd.view.ViewHelper;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * 该类在该包中仅仅是为了在编辑和阅读模式下渲染笔迹
 * @ClassName StrokeView
 */
public class StrokeView
{
	
	/**
	 * Raised at construction, and by setters only when a value actually changes. The next
	 * onDrawNew(Canvas, int) then rebuilds the display paths.
	 */
	private boolean m_bTransformation;				// 是否需要重新计算变换
	@SuppressWarnings("unused")
	private boolean m_bDrawRectangle;

	private int m_strokeColor;		// 笔迹颜色

	/**
	 * The two scales are multiplied together: transformation uses m_fPathScale * m_fViewScale,
	 * while line mode uses m_fPathScale * fCorrScale.
	 */
	private float m_fViewScale;							// 笔迹放大比例
	private float m_fPathScale;							// 路径缩放比例

	@SuppressWarnings ("unused")
	private float[] m_arrPositionX;						// 所有 X 坐标
	@SuppressWarnings ("unused")
	private float[] m_arrPositionY;						// 所有 Y 坐标
	@SuppressWarnings ("unused")
	private float[] m_arrPressure;							// 存放压力大小

	private Paint m_paint4Stroke;					// 存放画笔

	private Path m_pathStrokeView; // 路径显示原始的笔迹
	private Path m_pathDisplayStrokeView; // 路径显示放大后的笔迹


	/**
	 * Units drawn in Path mode; initData adds one for a stroke that has points.
	 */
	LinkedList<DrawPathUnit> m_listDrawPathUnit;


	
	/**
	 * Units drawn in Line mode, each holding one segment from (x0, y0) to (x1, y1).
	 */
	LinkedList<DrawLineUnit> m_listDrawLineUnit;

	private RectF m_rectDisplayBoundary; // 显示路径的边界
	
	private DrawType m_eDrawType;
	
	private int m_nOffsetX;
	private int m_nOffsetY;
	
	private boolean m_bHasAudio;
	// 笔迹的起始时间
	private long m_lTime;
    private static final boolean D = false;
    private static final String TAG = "PGStrokeView";
	enum DrawType
	{
		Path,
		Line,
	}

	/**
	 * m_strokeColor stays black here, so onDrawNew(Canvas) draws in black even though the unit
	 * stores stroke.m_color.
	 */
	public StrokeView(Stroke stroke,DrawType eDrawType){
		this.m_eDrawType = eDrawType;
		m_fViewScale = 1.0f;
		m_fPathScale = 1.0f;
		m_listDrawPathUnit = new LinkedList<>();
		m_listDrawLineUnit = new LinkedList<>();
		m_bTransformation = true;
		m_bDrawRectangle = false;
		m_bHasAudio = false;
		m_strokeColor = Color.BLACK;
		m_paint4Stroke = ImageHelper.GetPathPaint();
		initData(stroke);
	}
	
	/**
	 * Uses Path mode and makes the stroke's colour the one onDrawNew(Canvas) passes down.
	 */
	public StrokeView(Stroke stroke)
	{
		this.m_eDrawType = DrawType.Path;
		m_fViewScale = 1.0f;
		m_fPathScale = 1.0f;
		m_listDrawPathUnit = new LinkedList<>();
		m_listDrawLineUnit = new LinkedList<>();
		m_bTransformation = true;
		m_bDrawRectangle = false;
		m_bHasAudio = false;
		m_strokeColor = Color.BLACK;
		m_paint4Stroke = ImageHelper.GetPathPaint();
		m_strokeColor = stroke.m_color;
		initData(stroke);
	}

	public void SetDrawType(DrawType eDrawType){
		this.m_eDrawType = eDrawType;
	}

	/**
	 * 该笔的偏移量
	 * @param nOffsetX
	 * @param nOffsetY
	 */
	public void SetOffset(int nOffsetX, int nOffsetY){
		// Comparing first keeps the cached display paths when the same offset is set again.
		if(m_nOffsetX != nOffsetX || m_nOffsetY != nOffsetY){
			m_nOffsetX = nOffsetX;
			m_nOffsetY = nOffsetY;
			m_bTransformation = true;
		}
	}

	/**
	 * 设置路径的缩放比例
	 * @param pathScale
	 */
	public void SetScalePath(float pathScale){
		if(m_fPathScale != pathScale){
			m_fPathScale = pathScale;
			m_bTransformation = true;
		}
	}

	/**
	 * 设置笔迹的放大比例
	 * @param viewScale
	 */
	public void SetScaleView(float viewScale){
		if(m_fViewScale != viewScale){
			m_fViewScale = viewScale;
			m_bTransformation = true;
		}
	}

	/**
	 * 设置该笔所显示的颜色
	 * @param nColor
	 */
	public void SetColor(int nColor){
		// Changes only the colour stored in each path unit, not m_strokeColor. It shows only when
		// a draw receives Integer.MIN_VALUE, because any other colour overrides the unit's own.
		ListIterator<DrawPathUnit> it = m_listDrawPathUnit.listIterator();
		while(it.hasNext()){
            it.next().setColor(nColor);
		}
	}

	/**
	 * 设置是否绘制矩形
	 * @param bDrawRectangle
	 */
	public void SetDrawRactangle(boolean bDrawRectangle) {
		m_bDrawRectangle = bDrawRectangle;
	}

	/**
	 * 获取起笔时间
	 * @return 起笔时间
	 */
	public long GetTime(){
		return m_lTime;
	}

	/**
	 * 渲染笔迹
	 * @param canvas
	 */
	public void onDrawNew(Canvas canvas){
		onDrawNew(canvas, this.m_strokeColor);
	}

	public void onDrawNew(Canvas canvas,int nColor){
		if(canvas == null){
			return;
		}
		
		// Display paths stay null until this runs. It runs on the first draw and after an offset
		// or scale setter changed a value; until then drawPath skips every unit.
		if(true == m_bTransformation){
			transformation();
		}
		
		switch (this.m_eDrawType) {
		case Path: 
			{
			// The base width is 0.5 + view scale. At scale 1.0 that gives 1.5, and drawPath
			// multiplies it by the unit's pressure of 2.0 to draw a width of 3.0.
			float fLineWidth = 0.5f + this.m_fViewScale;
			ListIterator<DrawPathUnit> it = m_listDrawPathUnit.listIterator();	
			while(it.hasNext()){
				drawPath(canvas, it.next(),null, 0.0f, 0.0f, fLineWidth,nColor);
			}
			}
			break;
		case Line:
			drawLine(canvas, 0.0f, 0.0f, this.m_fViewScale,nColor);
			break;
		default:
			break;
		}
	}

	/**
	 * 渲染笔迹
	 * @param canvas
	 * @param m
	 * @param deltaX
	 * @param deltaY
	 * @param fCorrScale
	 * @param nColor
	 */
	public void onDrawNew(Canvas canvas,Matrix m, float deltaX, float deltaY,float fCorrScale,int nColor){
		// Does not check m_bTransformation. With a non-null Matrix, each unit's original path is
		// offset and transformed in drawPath; with a null Matrix, the cached display path is used.
		if(canvas == null){
			return;
		}
		switch (this.m_eDrawType) {
		case Path:
			{
			ListIterator<DrawPathUnit> it = m_listDrawPathUnit.listIterator();
			float lineWidth = 0.5f + fCorrScale;
			while(it.hasNext()){
				drawPath(canvas, it.next(),m, deltaX, deltaY, lineWidth,nColor);
			}
			}
			break;
		case Line:
			drawLine(canvas, deltaX, deltaY, fCorrScale,nColor);
			break;
		default:
			break;
		}
	}

	// draw strokes
	private void drawPath(Canvas canvas, DrawPathUnit pathUnit, Matrix m,float deltaX, float deltaY,float fCorrScale,int nColor){
		float lineWidth = pathUnit.getPressure() * fCorrScale;
		
		// The Paint is shared, so every property is set again here instead of relying on what an
		// earlier draw left behind.
		m_paint4Stroke.setPathEffect(null);
		m_paint4Stroke.setStrokeWidth(lineWidth);
		// Integer.MIN_VALUE 表示使用路径单元自身的颜色
		m_paint4Stroke.setColor(nColor == Integer.MIN_VALUE ? pathUnit.getColor() : nColor);
		m_paint4Stroke.setDither(true);
		m_paint4Stroke.setAntiAlias(true);
		m_paint4Stroke.setStrokeJoin(Paint.Join.ROUND);
		m_paint4Stroke.setStrokeCap(Paint.Cap.ROUND);
		m_paint4Stroke.setStyle(Paint.Style.STROKE);
				
		RectF rect = new RectF();
		Path pathBuffer = null;
		if(m != null){
			// Works on a copy so that the offset and matrix do not change the stored original
			// path.
			pathBuffer = new Path(pathUnit.getOriginalPath());
			pathBuffer.offset(m_nOffsetX, m_nOffsetY);
			pathBuffer.transform(m);
		}else{
			// The display path stays null until transformation has run, and until then the unit is
			// skipped.
			if(pathUnit.getDisplayPath() == null){
				return;
			}
			pathBuffer = new Path(pathUnit.getDisplayPath());
		}
		
		pathBuffer.computeBounds(rect, false);
		// A negative inset grows the bounds by the line width on each side, so round caps and
		// joins are not clipped. Bounds of 10 to 20 with width 3 become 7 to 23.
		rect.inset(-lineWidth, -lineWidth);

		// save and restore keep the translate and clip from affecting later drawing on the same
		// canvas.
		canvas.save();
		if(deltaX != 0.0f || deltaY != 0.0f){
			canvas.translate(deltaX, deltaY);
		}
		canvas.clipRect(rect);
		canvas.drawPath(pathBuffer, m_paint4Stroke);
		canvas.restore();
	}

	// 渲染线条
	private void drawLine(Canvas canvas, float deltaX, float deltaY,float fCorrScale,int nColor){
		ListIterator<DrawLineUnit> it = m_listDrawLineUnit.listIterator();
		// Each segment's width is fCorrScale / 1.5 times its pressure. A scale of 1.5 with
		// pressure 1.0 gives a width of 1.0.
		float lineWidth = fCorrScale/1.5f;
		canvas.save();
		canvas.translate(deltaX, deltaY);
		m_paint4Stroke.setPathEffect(null);

		m_paint4Stroke.setDither(true);
		m_paint4Stroke.setAntiAlias(true);
		m_paint4Stroke.setStyle(Paint.Style.STROKE);
		m_paint4Stroke.setStrokeJoin(Paint.Join.ROUND);
		m_paint4Stroke.setStrokeCap(Paint.Cap.ROUND);

		// Points are mapped as (coordinate - offset) * m_fPathScale * fCorrScale; the offset is
		// subtracted here, while transformation adds it to paths.
		float fPathScale = m_fPathScale * fCorrScale;
		while(it.hasNext()){
			DrawLineUnit lineUnit = it.next();
			float lineWidth_tmp = lineUnit.getPressure() * lineWidth;
			m_paint4Stroke.setStrokeWidth(lineWidth_tmp);
			// Integer.MIN_VALUE 表示使用线条自身的颜色
			m_paint4Stroke.setColor(nColor == Integer.MIN_VALUE ? lineUnit.getColor():nColor);
			canvas.drawLines(lineUnit.getPts(m_nOffsetX, m_nOffsetY, fPathScale), m_paint4Stroke);
		}
		canvas.restore();
	}

	// 根据偏移和放大比例等得到最新的路径显示路径笔迹
	private void transformation(){
		// The offset is applied before the scale. A point at x=100 with offset 10, path scale 0.5
		// and view scale 2 lands at (100 + 10) * 1.0 = 110.
		float fPathScale = m_fPathScale * m_fViewScale;
		Matrix m = new Matrix();
		m.setScale(fPathScale, fPathScale);
		ListIterator<DrawPathUnit> it = m_listDrawPathUnit.listIterator();
		while(it.hasNext()){
			it.next().transformation(m_nOffsetX, m_nOffsetY,m);
		}
		// m_pathStrokeView is null when the stroke had no points, so the whole-stroke path and its
		// bounds are rebuilt only when it exists.
		if(m_pathStrokeView != null){
			m_pathDisplayStrokeView = new Path();
			m_pathStrokeView.offset(m_nOffsetX, m_nOffsetY,m_pathDisplayStrokeView);
			m_pathDisplayStrokeView.transform(m);
			m_rectDisplayBoundary = new RectF();
			m_pathDisplayStrokeView.computeBounds(m_rectDisplayBoundary, false);
		}

		// Clearing the flag last makes later draws reuse these paths until a setter changes a
		// value.
		m_bTransformation = false;
	}

	private void initData(Stroke stroke){		
		if(m_eDrawType == DrawType.Line){
			m_paint4Stroke.setPathEffect(null);
		}
		
		int nCount = stroke.GetCount();
		
		// An empty stroke leaves no path units and m_lTime at 0, so nothing is drawn.
		if(nCount <= 0){
			return ;
		}

		m_arrPositionX = new float[nCount];
		m_arrPositionY = new float[nCount];
		m_arrPressure = new float[nCount];
		m_lTime = stroke.GetTime();
		for( int i = 0; i < stroke.GetCount(); i++){
			Point pt = stroke.GetPoint(i);
			m_arrPositionX[i] = pt.m_nX;
			m_arrPositionY[i] = pt.m_nY;
			m_arrPressure[i] = pt.m_nForce;
		}

		m_pathStrokeView = ViewHelper.getPathFromStroke(stroke);
		
		// The pressure of 2.0 passed here doubles the width that drawPath computes for this unit.
		m_listDrawPathUnit.add(new DrawPathUnit(m_pathStrokeView,stroke.m_color,2.0));
	}

	class DrawPathUnit{
		Path m_pathOriginal;
		Path m_pathDisplay;
		int m_nColor;
		double m_dPressure;

		public DrawPathUnit(Path path,int nColor,double dPressure){
			// Path.set copies the contours, so later changes to the caller's path do not reach
			// this unit.
			m_pathOriginal = new Path();
			m_pathOriginal.set(path);
			
			m_nColor = nColor;
			m_dPressure = dPressure;
			
		}
		
		public void transformation(int deltaX, int deltaY,Matrix m){
			m_pathDisplay = new Path();
			// offset with a destination writes into m_pathDisplay and leaves m_pathOriginal
			// unchanged, so repeated transformations do not accumulate.
			m_pathOriginal.offset(deltaX, deltaY,m_pathDisplay);
			m_pathDisplay.transform(m);
		}

		public Path getOriginalPath(){
			return m_pathOriginal;
		}
		
		public Path getDisplayPath(){
			return m_pathDisplay;
		}
		
		public float getPressure(){
			// A pressure of zero is treated as 1.0, so it does not zero out the computed width.
			if( 0.0 == m_dPressure ){
				return 1.0f;
			}else{
				return (float)m_dPressure;
			}
		}
		
		public int getColor(){
			// A colour stored without alpha is mapped here: 0x000000 becomes opaque Color.BLACK
			// and 0xffff00 becomes Color.GREEN. Any other value is returned unchanged.
			switch(m_nColor){
			case 0x000000:
				return Color.BLACK;
			case 0xffff00:
				return Color.GREEN;
			default:
				return m_nColor;
			}
		}

		public void setColor(int nColor){
			m_nColor = nColor;
		}
	}

	class DrawLineUnit{
		float x0,y0,x1,y1;
		double m_dPressure;
		int m_nColor;
		
		public DrawLineUnit(float x,float y,float nx,float ny,double dPressure,int nColor){
			x0 = x;
			y0 = y;
			x1 = nx;
			y1 = ny;
			m_dPressure = dPressure;
			m_nColor = nColor;
		}
		
		public float getPressure(){
			if( 0.0 == m_dPressure ){				
				return 1.0f;
			}else{
				return (float)m_dPressure;
			}
		}
		
		public int getColor(){
			// In line units, 0x000000 maps to Color.BLUE rather than black.
			switch(m_nColor){
			case 0x000000:
				return Color.BLUE;
			default:
				return m_nColor;
			}
		}
		
		public float[] getPts(){
			return new float[]{x0,y0,x1,y1};
		}
		
		/**
		 * With offset (10, 20) and scale 2, the point (15, 25) becomes (10, 10).
		 */
		public float[] getPts(int deltaX, int deltaY,float pathScale){
			float[] fTmp = new float[4];
			fTmp[0] = (x0 - deltaX) * pathScale;
			fTmp[1] = (y0 - deltaY) * pathScale;
			fTmp[2] = (x1 - deltaX) * pathScale;
			fTmp[3] = (y1 - deltaY) * pathScale;
			return fTmp;				
		}
	}	
}
