/*
 * Draws handwriting strokes, wrapped as StrokeView objects, onto a view canvas and a cached
 * canvas. Page strokes come in through setStrokeList. onDrawOverlayStroke draws overlay strokes at
 * once onto both canvases and keeps them in a second list, so each later onRedrawView repeats
 * them. SetDocumentInfo must run after setCanvas to derive the path scales from canvas width over
 * page width, and onRedrawView draws nothing until it has. setScale and setStrokeList mark the
 * views for re-transformation, which onRedrawView applies before drawing, while clearOverlayStroke
 * only raises a flag that the next overlay add or iteration consumes.
 */
package com.lantario.sxb.utils.tsd.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;

import com.lantario.sxb.utils.tsd.document.DocumentInfo;
import com.lantario.sxb.utils.tsd.stroke.Stroke;
import com.lantario.sxb.utils.tsd.stroke.StrokeView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * 필기객체를 화면에 그린다.
 * 1. m_listStrokeView를 순회하면서 필기객체를 화면에 그린다.
 * 2. overlay 필기객체들은 m_listOverlayStrokeView를 순회하면서 화면에 그린다.
 * - onDrawOverlayStroke함수에서 strokeView를 화면에 그리면서 m_listOverlayStrokeView에 추가한다.
 */
public class DrawingStrokeHandler {
	private static final String TAG="DrawingStrokeHandler";	
	private static final boolean D = true;
	/**
	 * These are static, so every instance shares them. In this class only m_fScaleViewPath4Overlay
	 * is reassigned, by SetDocumentInfo, and the others keep their initial values.
	 */
	private static float m_fViewScale4Overlay = 1.0f;
	private static int m_nPageOffsetX4Overlay = 0;
	private static int m_nPageOffsetY4Overlay = 0;
	private static float m_fScaleViewPath4Overlay = 0;	
	private static float m_fScaleCachedPath4Overlay = 0;

	/**
	 * Either list can be null after destory, and this one also after setStrokeList(null), so each
	 * reader checks for null.
	 */
	LinkedList<StrokeView> m_listStrokeView = new LinkedList<StrokeView>();
	LinkedList<StrokeView> m_listOverlayStrokeView = new LinkedList<StrokeView>();
	private Canvas m_canvasView;
	private Canvas m_canvasCached;
	private int m_nPageOffsetX = 0;
	private int m_nPageOffsetY = 0;
	private float m_fViewScale = 1.0f; // 함수 setScale(float ratio)로부터 설정되는 확대축소비률
	/**
	 * Holds the canvas width divided by the page width. It stays 0 until SetDocumentInfo runs, and
	 * onRedrawView returns early while it is 0. A 1080-wide view canvas on a 2160-wide page gives
	 * 0.5.
	 */
	private float m_fScaleViewPath = 0;
	private float m_fScaleCachedPath = 0;
	private boolean m_bNeedRedrawView = false;
	/**
	 * When true, onRedrawView pushes the current offsets and scales into every StrokeView before
	 * drawing.
	 */
	private boolean m_bTransformation = false;
	private boolean m_bPlayStroke = false;
	/**
	 * Marks a pending clear of the overlay list, consumed by whichever of addOverlayStrokeView or
	 * getOverlayStrokeViewIterator runs first.
	 */
	private boolean m_bClearOverlayStroke = false;
	private Object m_objLock = new Object();
	
	/**
	 * This page width is used when SetDocumentInfo gets no info; a 1080-wide canvas then gets a
	 * path scale of 1080/5757, about 0.1876.
	 */
	private float m_fUnknownSize = 5757.0f;
	private float m_fdocumentWidth = 0;
	private float m_fdocumentHeight = 0;
	
	/**
	 * After this the lists are null. setStrokeList and addOverlayStrokeView recreate them, and
	 * clear and reset skip a null list.
	 */
	public void destory(){
		m_canvasView = null;
		m_canvasCached = null;
		if (null != m_listStrokeView)
			m_listStrokeView.clear();
		m_listStrokeView = null;
		if (null != m_listOverlayStrokeView)
			m_listOverlayStrokeView.clear();
		m_listOverlayStrokeView = null;
	}
	
	public void setCanvas(Canvas view, Canvas cached){
		if (null != m_canvasView && m_canvasView.getWidth() != view.getWidth()) {
			this.m_canvasView = view;
			this.m_canvasCached = cached;
		} else {
			this.m_canvasView = view;
			this.m_canvasCached = cached;
		}		
	}
	
	private void resetData()
	{				
		synchronized(m_objLock){
		
			if (null != m_listStrokeView)
				m_listStrokeView.clear();
			if (null != m_listOverlayStrokeView)
				m_listOverlayStrokeView.clear();
			// Offsets and view scale return to their defaults and m_fScaleViewPath to 0, so
			// nothing is drawn until SetDocumentInfo runs again.
			m_nPageOffsetX = 0;
			m_nPageOffsetY = 0;
			m_fViewScale = 1.0f;
			m_fScaleViewPath  = 0;
		}
	}

	/**
	 * 기록되여있는 펜영상들을 제거한다.	 
	 */
	public void clear()
	{
		
		this.resetData();		
	}
	

	public void reset()
	{
		this.resetData();
		
	}
	
	/**
	 * 문서 페지 정보를 설정한다. 
	 * @param info 문서, 페지정보
	 */
	public void SetDocumentInfo(DocumentInfo info)
	{		
		if (D) Log.d(TAG, "#### SetDocumentInfo() entered");
		
		// Without both canvases, the scales keep their old values and only a warning is logged.
		if((m_canvasView != null) && (m_canvasCached != null)){
			if (null != info) {
				if (D) {
					Log.d(TAG, "#### ..... page_width: " + info.Page_Width + " page_Height: " + info.Page_Height);
				}
				this.m_fdocumentWidth = info.Page_Width;
				this.m_fdocumentHeight = info.Page_Height;
				if (D) {
					Log.d(TAG, "#### ..... m_fdocumentWidth: " + this.m_fdocumentWidth + " m_fdocumentHeight: " + this.m_fdocumentHeight);
				}
				// Only the page width is used, for both axes; a page width of 0 gives an infinite
				// float scale rather than an exception.
				this.m_fScaleViewPath = (float)((float)m_canvasView.getWidth() / this.m_fdocumentWidth);
				this.m_fScaleCachedPath = (float)((float)m_canvasCached.getWidth() / this.m_fdocumentWidth);
			} else {
				if (D) {
					Log.d(TAG, "#### ..... documentInfo is null. set the scale with default size");
				}
				this.m_fScaleViewPath = (float)((float)this.m_canvasView.getWidth() / this.m_fUnknownSize);
				this.m_fScaleCachedPath = (float)((float)this.m_canvasCached.getWidth() / this.m_fUnknownSize);
			}
			// Overlay strokes are drawn at the same path scale as the others.
			m_fScaleViewPath4Overlay = this.m_fScaleViewPath;
		}else{
			if (D) {
				Log.w(TAG, "#### ..... m_canvasView or m_canvasCached is null");
			}
		}
	}
	
	/**
	 * overlay필기기록을 모두 지운다.
	 */
	public void clearOverlayStroke(){
		m_bClearOverlayStroke = true;
		m_bNeedRedrawView = true;
	}
	
	/**
	 * 인수로부터 view의 ratio를 설정한다.
	 * 값이 바뀐 경우 다음 그리기에서 필기객체들의 좌표를 변환하도록 표시한다.
	 * @param ratio
	 */
	public void setScale(float ratio)
	{		
		// A repeated ratio returns here, so onRedrawView can call this on every redraw without
		// forcing a re-transformation.
		boolean Changed = (m_fViewScale != ratio);
		if (false == Changed)
			return;

		m_fViewScale = ratio;
		m_bTransformation = true;
		m_bNeedRedrawView = true;
	}

	/**
	 * m_listStrokeView를 주어진 필기객체들로 다시 만든다.
	 * @param arry_stroke
	 */
	public void setStrokeList(ArrayList<Stroke> arry_stroke) {
		synchronized(m_objLock){
			if(null != m_listStrokeView)
				m_listStrokeView.clear();

			// A null argument leaves the list null, and the next redraw draws no page strokes.
			if(null == arry_stroke){
				if(null != m_listStrokeView)
					m_listStrokeView.clear();
				m_listStrokeView = null;
			}else{
				if(null == m_listStrokeView)
					m_listStrokeView = new LinkedList<StrokeView>();
				for (Stroke s: arry_stroke) {
					m_listStrokeView.add(new StrokeView(s));
				}
			}
			// Nothing here sets offsets or scales on the new views, so this flag makes the next
			// redraw apply them.
			m_bTransformation = true;
			m_bNeedRedrawView = true;	
		}
	}
	
	/**
	 * m_bTransformation에 따라 좌표를 변환하고 m_canvasView에 필기객체들을 그려넣는다.
	 * @param left
	 * @param top
	 * @param ratio
	 */
	public void onRedrawView(float left, float top, float ratio)
	{
		if (null == this.m_canvasView || 0 == this.m_fScaleViewPath) {
			return;
		}
		
		try {
			// Because setScale runs first, a changed ratio is applied by the transformation just
			// below in the same redraw.
			setScale(ratio);
			
			if (true == this.m_bTransformation) {
				this.transformation();
			}
			// save and restore keep the left/top translation from carrying over into later drawing
			// on the canvas.
			m_canvasView.save();	
			m_canvasView.translate(left, top);
	
			
			// m_listStrokeView객체들을 그려넣는다.		
			if (null != this.m_listStrokeView) {
				ListIterator<StrokeView> i = m_listStrokeView.listIterator();
				while (i.hasNext()) {
					StrokeView curp = i.next();
					curp.onDrawNew(this.m_canvasView);
				}
			}
			
			// overlay strokeView객체들을 그려넣는다.
			ListIterator<StrokeView> j = this.getOverlayStrokeViewIterator();
			// The iterator is null when there is no overlay list or a pending clear has just
			// emptied it.
			while((j != null) && (j.hasNext())){
				StrokeView curSub = j.next();
				curSub.onDrawNew(m_canvasView);	
				
			}
			m_canvasView.restore();	
		} catch (Exception e) {
			e.printStackTrace();			
		} finally {
			// The redraw flag is cleared even when drawing throws.
			this.m_bNeedRedrawView = false;
		}
	
	}
	
	/**
	 * 변수 sv로부터 얻은 필기객체 데이터로 overlay객체를 m_canvasView,
	 * m_canvasCached객체들에 그려넣는다.
	 * @param left
	 * @param top
	 * @param sv
	 * @param scaleP
	 */
	private void drawOverlayStroke(float left, float top, StrokeView sv, float scaleP)
	{
		synchronized(m_objLock){

			if(D) Log.d(TAG, "[ADP601] drawOverlayStroke - with strokeView");
			
			// Draws twice: on the cached canvas at origin 0,0 with matrix scale scaleP, and on the
			// view canvas at left/top with scaleP times the view scale. With scaleP 0.5 and view
			// scale 2, the view matrix scale is 1.0. A 2160-wide cached canvas over a 1080-wide
			// view passes a width ratio of 2.
			Matrix matrix = new Matrix();
			matrix.setScale(scaleP, scaleP);
			sv.onDrawNew(this.m_canvasCached, matrix, 0, 0, (float)this.m_canvasCached.getWidth()/(float)this.m_canvasView.getWidth() * 1.0f, Integer.MIN_VALUE);
					
			float scale = (scaleP) * m_fViewScale;
			matrix = new Matrix();
			matrix.setScale(scale, scale);
			sv.onDrawNew(m_canvasView, matrix, left, top, m_fViewScale, Integer.MIN_VALUE);
	
		}
	}
	
	/**
	 * 변수 sv로부터 얻은 필기객체 데이터로 overlay객체를 m_canvasView,
	 * m_canvasCached객체들에 그려넣는다.
	 * @param left
	 * @param top
	 * @param sv
	 */
	private void drawOverlayStroke(float left, float top, StrokeView sv)
	{
		synchronized(m_objLock){
			if(D) Log.d(TAG, "[ADP601] drawOverlayStroke - with strokeView");
			Matrix matrix = new Matrix();
			matrix.setScale(this.m_fScaleCachedPath, this.m_fScaleCachedPath);
			sv.onDrawNew(this.m_canvasCached, matrix, 0, 0, (float)this.m_canvasCached.getWidth()/(float)this.m_canvasView.getWidth() * 1.0f, Integer.MIN_VALUE);
					
			float scale = this.m_fScaleViewPath * m_fViewScale;
			matrix = new Matrix();
			matrix.setScale(scale, scale);
			sv.onDrawNew(this.m_canvasView, matrix, left, top, m_fViewScale, Integer.MIN_VALUE);
		}
	}

	/**
	 * overlay객체 arry_stroke를 m_canvasView, m_canvasCached객체들에 그려넣는다.
	 * @param left
	 * @param top
	 * @param arry_stroke
	 */
	public void onDrawOverlayStroke(float left, float top, ArrayList<Stroke> arry_stroke)
	{		
		if (D) Log.d(TAG, "[ADP601] onDrawOverlayStroke() with arry_stroke");	
		if(null == arry_stroke){
			if (D) Log.d(TAG, "[ADP601] ..... arry_stroke is null. return!!!");
			return ;
		}
		
		// Each stroke is drawn at once and stored, so later redraws repeat it. Strokes flagged
		// m_bOverlayStroke take the static overlay offsets and scales, and the rest take this
		// instance's.
		for (Stroke s: arry_stroke) {
			StrokeView sv = new StrokeView(s);
			if (s.m_bOverlayStroke) {
				sv.SetOffset(m_nPageOffsetX4Overlay, m_nPageOffsetY4Overlay);
				sv.SetScalePath(m_fScaleViewPath4Overlay);
				sv.SetScaleView(m_fViewScale4Overlay);
				drawOverlayStroke(left, top, sv, m_fScaleViewPath4Overlay);
			} else {
				sv.SetOffset(m_nPageOffsetX, m_nPageOffsetY);
				sv.SetScalePath(m_fScaleViewPath);
				sv.SetScaleView(m_fViewScale);
				drawOverlayStroke(left, top, sv, m_fScaleViewPath);
			}
			addOverlayStrokeView(sv);
		}
	}

	/**
	 * 하나의 필기객체 s를 overlay형태로 m_canvasView, m_canvasCached에 그려넣는다.
	 * @param left
	 * @param top
	 * @param s
	 */
	public void onDrawOverlayStroke(float left, float top, Stroke s)
	{
		if (D) Log.d(TAG, "[ADP601] onDrawOverlayStroke() with stroke");	
		if (null == s) {
			if (D) Log.d(TAG, "[ADP601] ..... stroke is null. return!!!");
			return;
		}

		// Handles the single stroke the same way the list overload handles each of its strokes.
		StrokeView sv = new StrokeView(s);
		if (s.m_bOverlayStroke) {
			sv.SetOffset(m_nPageOffsetX4Overlay, m_nPageOffsetY4Overlay);
			sv.SetScalePath(m_fScaleViewPath4Overlay);
			sv.SetScaleView(m_fViewScale4Overlay);
			drawOverlayStroke(left, top, sv, m_fScaleViewPath4Overlay);
		} else {
			sv.SetOffset(m_nPageOffsetX, m_nPageOffsetY);
			sv.SetScalePath(m_fScaleViewPath);
			sv.SetScaleView(m_fViewScale);
			drawOverlayStroke(left, top, sv, m_fScaleViewPath);
		}
		addOverlayStrokeView(sv);
	}

	/**
	 * m_listStrokeView객체들과 overlay strokeView객체들의 좌표를 변환시킨다.
	 */
	private void transformation(){
		synchronized(m_objLock){
			
			if(null != this.m_listStrokeView){
				ListIterator<StrokeView> i = this.m_listStrokeView.listIterator();
				while (i.hasNext()) {					
					StrokeView curp = i.next();					
					curp.SetOffset(m_nPageOffsetX, m_nPageOffsetY);
					curp.SetScalePath(m_fScaleViewPath);
					curp.SetScaleView(m_fViewScale);			
				}			
			}
			
			// Overlay views created with the static overlay values are overwritten here with this
			// instance's offsets and scales.
			ListIterator<StrokeView> j = this.getOverlayStrokeViewIterator();
			while((j != null) && (j.hasNext())){
				StrokeView curSub = j.next();
				curSub.SetOffset(m_nPageOffsetX, m_nPageOffsetY);
				curSub.SetScalePath(m_fScaleViewPath);
				curSub.SetScaleView(m_fViewScale);
			}
		}
	}	

	/**
	 * overlay strokeView객체를 추가한다.
	 * @param sv
	 */
	private void addOverlayStrokeView(StrokeView sv){
		synchronized(m_objLock){
			if(m_listOverlayStrokeView == null)
				m_listOverlayStrokeView = new LinkedList<StrokeView>();
			
	
			// A pending clear is applied before adding, so the stroke drawn after
			// clearOverlayStroke becomes the first entry of the emptied list.
			if(true == m_bClearOverlayStroke){
				m_listOverlayStrokeView.clear();
				m_bClearOverlayStroke = false;
			}
			m_listOverlayStrokeView.add(sv);			
		}
	}	

	/**
	 * overlay strokeView객체들의 iterator를 돌려준다.
	 */
	private ListIterator<StrokeView> getOverlayStrokeViewIterator(){
		synchronized(m_objLock){

			if(null == m_listOverlayStrokeView) return null;
			// A pending clear empties the list and returns null, so that redraw draws no overlay
			// strokes.
			if(true == m_bClearOverlayStroke){
				m_listOverlayStrokeView.clear();
				m_bClearOverlayStroke = false;
				return null;
			}
			return m_listOverlayStrokeView.listIterator();	
		}
	}
}
