/*
 * Renders a document page image and pen strokes on a SurfaceView from a background thread. Callers
 * post DrawingEvent values, plus DrawingUnit batches for overlay strokes, onto two queues.
 * DrawingThread waits on the event queue, locks the surface canvas and passes each event to
 * onDrawNew. Frames are first drawn into two offscreen bitmaps: a view-sized screen bitmap and a
 * half-size cached bitmap whose height follows the page's aspect ratio. createCanvas hands both
 * bitmaps' canvases to the image and stroke handlers, and onDrawNew then copies the result to the
 * surface. surfaceChanged rebuilds the bitmaps and starts the thread, surfaceDestroyed stops it
 * and recycles them, and m_bDrawLock keeps document and canvas changes from interleaving with a
 * frame.
 */
package com.lantario.sxb.utils.tsd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lantario.sxb.utils.tsd.CommonDefine;
import com.lantario.sxb.utils.tsd.document.DocumentInfo;
import com.lantario.sxb.utils.tsd.stroke.PageAddress;
import com.lantario.sxb.utils.tsd.stroke.Stroke;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class DrawingSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "DrawingSurfaceView";
	private static final boolean D = true;
	
	boolean m_penstatus = false;     //펜조작유무
	boolean m_firstflag = false;     //펜최초상태
	
	/**
	 * Held by onDrawNew for a whole frame and by the setters, so document, image and canvas
	 * changes never happen halfway through a frame.
	 */
	private Object m_bDrawLock = new Object();
	
	/**
	 * Both values are recorded by the ReDrawing case; CacheDrawing relies on them only while the
	 * scale factor still equals the one recorded here.
	 */
	private RectF m_RectFReDrawing;				///< ReDraw를 할때의 RectF -> CachedBitmap과 vertical scroll을 동시에 이용할 경우에 사용된다. 
	private float m_fReDrawingScaleFactor;		///< ReDraw를 할때의 scale factor. CachedBitmap과 grow or shrink를 동시에 이용할 경우에 사용된다.
	
	private DocumentInfo m_DocumentInfo;
	private Bitmap.Config m_configBitmap;
		
	/**
	 * Top-left position of the page on the view; initData resets both to zero.
	 */
	private float m_fPosX;
	private float m_fPosY;

	private DrawingImageHandler m_Drawing4Image;
	private DrawingStrokeHandler m_Drawing4Stroke;
	
	/**
	 * Because these are static, every instance of this view shares the same view and page-fit
	 * sizes.
	 */
	private static int m_nViewWidth;
	private static int m_nViewHeight;	
	private static int m_nDocFitViewWidth;
	private static int m_nDocFitViewHeight;
	
	private Canvas m_canvasScreen;       //ScreenLayer Canvas
	private Canvas m_canvasCached;       //CacheLayer Canvas
	
	/**
	 * The screen bitmap is view-sized ARGB_4444; the cached bitmap is half the page-fit width and
	 * height.
	 */
	private Bitmap m_bitmapScreen;
	private Bitmap m_bitmapCached;
	
	/**
	 * Stays false until createCanvas finishes; while false, onDrawNew only paints white.
	 * surfaceChanged and stopThread set it back to false.
	 */
	private boolean m_bCreatedcanvas = false;
    
	private DrawingThread m_DrawingThread;

	private SurfaceHolder m_SurfaceHolder;

	float  m_x, m_y;

	Paint m_paint = null;
	Path  m_path = new Path();
	int m_event = -1; 

	//stroke usable data.
	long    m_ulBook;
	String  m_page; //name for namemap
	float   m_scaler;
	ArrayList<Stroke> m_strokeArrary;
	long    m_ulPage;
	long    m_iSection;
	long	m_ulShelf;
	long	m_ulSegment;
	int      m_force;
	
	/**
	 * Multiplies the page-fit size in onDrawNew to give the drawn page size; initData resets it to
	 * 1.
	 */
	private float m_fScaleFactor;	

	ImageHelper m_imageHelper = null;

	/**
	 * Its monitor also serves for wait/notify between posting threads and DrawingThread.
	 */
	private Queue<DrawingEvent> m_queueDrawingEvent;
	/**
	 * Filled by onDrawOverlayStroke and drained in a single pass by the OverlayDrawing case.
	 */
	private Queue<DrawingUnit>	m_queueDrawUnit;
	
	private Paint m_Paint4Image;
	
    /**
     * CacheDrawing stretches the cached bitmap onto the view, ReDrawing re-renders image and
     * strokes into the screen bitmap, and OverlayDrawing adds only newly queued strokes.
     */
    public enum DrawingEvent {
    	None,
    	CacheDrawing,
    	ReDrawing,
    	OverlayDrawing,
    }
    
	private Context m_context;
	
    private OnSurfaceViewListener	m_OnSurfaceViewListener;
    
    private File m_fileThumbnailImage;
    
	/**
	 * Both queues are created before initialize registers the surface callback, because
	 * surfaceChanged posts an event through invalidateView.
	 */
	public DrawingSurfaceView(Context context, int ResX, int ResY) {
		super(context);

		if (D)
			Log.e(TAG, "#### SampleDrawingView()::RESOLUTION :  X  " + ResX + "    Y " + ResY);

		m_fScaleFactor 		= 1.0f;
		m_context 			= context;
		
		m_queueDrawingEvent = new LinkedList<DrawingEvent>();
		m_queueDrawUnit		= new LinkedList<DrawingUnit>();
		
		initialize();			
	}

	/**
	 * Constructor used for layout inflation; its setup matches the other constructor.
	 */
	public DrawingSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if(D) Log.e(TAG, "#### SampleDrawingView() with AttributeSet");
		
		m_fScaleFactor 		= 1.0f;
		m_context 			= context;
		
		m_queueDrawingEvent  	= new LinkedList<DrawingEvent>();
		m_queueDrawUnit			= new LinkedList<DrawingUnit>();
		
		initialize();
	}

	
	/**
	 * Adds no notify; callers post an OverlayDrawing event right afterwards to wake the thread.
	 */
	private void addDrawUnit(DrawingUnit drawUnit) {
		synchronized (m_queueDrawUnit) {
    		m_queueDrawUnit.add(drawUnit);
		}
	}
	
	private DrawingUnit getDrawUnit() {
		synchronized (m_queueDrawUnit) {
			return m_queueDrawUnit.poll();
		}
	}
	
	private void clearDrawUnit() {
		synchronized (m_queueDrawUnit) {
			m_queueDrawUnit.clear();
		}
	}
	
	private boolean hasDrawUnit() {
		return !m_queueDrawUnit.isEmpty();
	}
	
	private DrawingEvent getDrawEvent() {
		synchronized (m_queueDrawingEvent) {
			return m_queueDrawingEvent.poll();
		}
	}
	
	/**
	 * notify wakes DrawingThread if it is waiting on an empty queue.
	 */
	private void addDrawEvent(DrawingEvent e) {
		synchronized (m_queueDrawingEvent) {
    		m_queueDrawingEvent.add(e);
    		m_queueDrawingEvent.notify();
		}
	}
	
	private void clearEvent() {
		synchronized (m_queueDrawingEvent) {
			m_queueDrawingEvent.clear();
		}
	}
	
	public void SetStrokeList(ArrayList<Stroke> strokeList) {
		synchronized (m_bDrawLock) {
			m_Drawing4Stroke.setStrokeList(strokeList);
		}
	}
	
	/**
	 * Drops pending events and units as well as position and scale, so a queued frame cannot draw
	 * data from before the reset.
	 */
	public void Reset() {
		synchronized (m_bDrawLock) {
			Log.e(TAG,"Reset");
			initData();
						
			clearDrawUnit();
			clearEvent();
		
			if (m_Drawing4Image != null)
				m_Drawing4Image.reset();
			
			if (m_Drawing4Stroke != null) {
				m_Drawing4Stroke.reset();
			}
		}
	}
	
	 /**
     * 쓰기중인 Overlay stroke를 지운다. 
     */
    public void onDrawClearOverlayStroke() {
    	// Pending units are dropped first so strokes queued before the clear are not drawn after
    	// it; the ReDrawing event then repaints without them.
    	clearDrawUnit();
    	
    	m_Drawing4Stroke.clearOverlayStroke();
    	
    	addDrawEvent(DrawingEvent.ReDrawing);
    }
	
    /**
     * Overlay stroke for touch-drawing.
     *
     * @param stk : stroke to redraw
     */
	public void onDrawOverlayStroke(Stroke stk) {
		// A null stroke is ignored and posts nothing.
		if (stk == null)
			return;

		// The unit must be queued before the event, because DrawingThread skips an OverlayDrawing
		// event when it finds no unit.
		addDrawUnit(new DrawingUnit(stk)); 

		addDrawEvent(DrawingEvent.OverlayDrawing);
	}
	
	public void onDrawOverlayStroke(ArrayList<Stroke> sk_arr) {
		if(sk_arr == null)	return;
		// DrawingUnit works on a shallow clone, so later changes to the caller's list do not reach
		// the queue, although the Stroke objects are shared.
		addDrawUnit ( new DrawingUnit(sk_arr) );
		addDrawEvent( DrawingEvent.OverlayDrawing );
	}
		
	/**
	 * request the rendering thread which looks after invaliding the view,
	 * to draws it again.
	 */
	public void invalidateView() {
		// Until surfaceChanged has created the thread, redraw requests are dropped instead of
		// queued.
		if (m_DrawingThread != null)
			addDrawEvent(DrawingEvent.ReDrawing);
	}
	
	/**
	 * Requests the rendering thread to draw with the given event.
	 * @param de
	 */
	public void invalidateView(DrawingEvent de) {
		if (m_DrawingThread != null)
			addDrawEvent( de);
	}
	
	/**
	 * A missing or finished thread is replaced, and only a thread in state NEW is started, so
	 * repeated surfaceChanged calls leave a running thread alone.
	 */
	private synchronized void createThread() {
		Log.d(TAG, "[ADP601] createThread ");	
		if ((m_DrawingThread == null) || (Thread.State.TERMINATED == m_DrawingThread.getState())) {
			m_DrawingThread = new DrawingThread();
		}
		
		if ( (m_DrawingThread != null) && (m_DrawingThread.getState() == Thread.State.NEW) ) {
			m_DrawingThread.setName(getClass().getSimpleName() + "_" + m_DrawingThread.getId());
			m_DrawingThread.start();		
		}
		
	}

	/**
	 * Sets the thread's stop flag, then releases the stroke handler and both bitmaps; createCanvas
	 * later builds a new stroke handler because the field is null.
	 */
	public synchronized void stopThread() {
		Log.e(TAG, "[ADP601:CYH] stopThread start >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

		try {	
			if (m_DrawingThread != null) {
				m_DrawingThread.stopThread();
				try {
					if ( m_DrawingThread.isAlive() == true) {
						// Joining waits for a frame in progress to end, so the bitmaps below are
						// not recycled while onDrawNew still draws with them.
						m_DrawingThread.join();
					}
					else {
						m_DrawingThread.interrupt();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				finally {
					// The reference is cleared even after an interrupt, so the next createThread
					// builds a fresh thread.
					m_DrawingThread = null;
					Log.d(TAG,"[ADP601] stopDrawThread completed");
				}
	
			}
			
			if (m_Drawing4Stroke != null)
				m_Drawing4Stroke.destory();
			
			m_Drawing4Stroke = null;
			m_bCreatedcanvas = false;
	
			if ((m_bitmapScreen != null) && (m_bitmapScreen.isRecycled() == false)) {
				m_bitmapScreen.recycle();
			}
			m_bitmapScreen = null;
			
			if ((m_bitmapCached != null) && (m_bitmapCached.isRecycled() == false)) {
				m_bitmapCached.recycle();
			}
			m_bitmapCached = null;
			
			m_canvasScreen = null;
			m_canvasCached = null;
		}
		finally {
			Log.e(TAG, "[ADP601:CYH] stopThread stop <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
		}
	}

	/**
	 * Registers this view for surface callbacks and sets up m_paint, the paint used when the
	 * OverlayDrawing case copies the screen bitmap.
	 */
	private void initialize() {
		Log.e(TAG, "#### initialize()");

		m_SurfaceHolder = getHolder();
		m_SurfaceHolder.addCallback(this);

		m_paint = new Paint();
		m_paint.setFlags (Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
		m_paint.setAntiAlias(true);
		m_paint.setStyle(Style.STROKE);
		m_paint.setStrokeJoin(Paint.Join.ROUND);
		m_paint.setStrokeCap(Paint.Cap.ROUND);
		m_paint.setStrokeWidth(1.0f);
		// Rounds path corners with a radius of 10 pixels.
		m_paint.setPathEffect(new CornerPathEffect(10));
		m_paint.setDither(true);
		m_paint.setLinearText(true);
		m_paint.setSubpixelText(true);
		m_paint.setColor(0xFF00FF00);
		m_paint.setFilterBitmap(true);
		
	}

	public void SetOnSurfaceViewListener(OnSurfaceViewListener osvl) {
		m_OnSurfaceViewListener = osvl;
	}

    /**
     * 실제 화면에 draw 해주는 곳.
     * Canvas Surface를 직접적으로 다루어서 그려주는 곳으로 구성하였다. 그래서
     * View에 대한 Canvas 객체를 다른 stroke를 그려주는 쪽으로 넘겨 주는 것은
     * 하지 않는다.
     * 
     * @param canvas
     * @param drawingEvent
     * @param bStop
     */
	private void onDrawNew(Canvas canvas, DrawingEvent drawingEvent, boolean bStop) {
		synchronized (m_bDrawLock) {
			if (D)
				Log.d(TAG, "[CYH] onDraw()");
	
			if (canvas == null) {
				Log.e(TAG, "[ADP601:CYH] canvas is null. just return");
				return;
			}
	
			// The surface can show before createCanvas has run, so the view is only painted white.
			if (m_bCreatedcanvas == false) {
				Log.e(TAG, "[ADP601:CYH] m_bCreatedcanvas is false: draw canvas with WHITE and return!!!");
	
				canvas.drawColor(Color.WHITE);
				return;
			}
	
			float fScreenPosX = m_fPosX;
			float fScreenPosY = m_fPosY;
			// The page rectangle is the page-fit size times the scale; for example, 1080x1527 at
			// scale 1.5 gives 1620x2290.5 starting at (m_fPosX, m_fPosY).
			float fDrawingWidth = m_nDocFitViewWidth * m_fScaleFactor;
			float fDrawingHeight = m_nDocFitViewHeight * m_fScaleFactor;
	
			RectF rectScreenRect = new RectF(fScreenPosX, fScreenPosY, fDrawingWidth + fScreenPosX, fDrawingHeight + fScreenPosY);
	
			// Without an event, the image handler paints its cached view over a white background.
			if (drawingEvent == null) {
				Log.e(TAG, "[ADP601:CYH] drawingEvent is null. return!!!!");
				canvas.drawColor(Color.WHITE);
				if (m_Drawing4Image != null) {
					m_Drawing4Image.onDrawCachedView(canvas, rectScreenRect);
				}
				else {
					canvas.drawColor(Color.WHITE);
				}
				return;
			}
	
			Log.e(TAG, "[ADP601:CYH] DrawingView : drawing type ---> " + drawingEvent);
	
			switch (drawingEvent) {
			case CacheDrawing:
				canvas.drawColor(CommonDefine.COLOR_BG_INSIDE_STROKE);
	
				Rect dstRect = new Rect(0, 0, m_canvasCached.getWidth(), m_canvasCached.getHeight());
	
				if (bStop == true)
					break;
	
				// Same scale means only the position moved since the last ReDrawing. For example,
				// if ReDrawing ran at top 0 and m_fPosY is now -200, rectFScreenBitmap is (0,
				// -200, W, H-200): the crisp screen bitmap fills that area and the cache fills the
				// rest.
				if (m_fReDrawingScaleFactor == m_fScaleFactor) {
					RectF rectFScreenBitmap = new RectF((-(m_RectFReDrawing.left - fScreenPosX)), (-(m_RectFReDrawing.top - fScreenPosY)), (-(m_RectFReDrawing.left - fScreenPosX) + m_nViewWidth),
														(-(m_RectFReDrawing.top - fScreenPosY) + m_nViewHeight));
					canvas.save();
					canvas.clipRect(new Rect(0, 0, m_nViewWidth, m_nViewHeight));
					// XOR against the view rectangle leaves only the part of the view the screen
					// bitmap no longer covers, so the low-resolution cache fills just that strip.
					canvas.clipRect(rectFScreenBitmap, android.graphics.Region.Op.XOR);
					canvas.drawBitmap(m_bitmapCached, dstRect, rectScreenRect, m_Paint4Image);
					canvas.restore();
	
					canvas.save();
					canvas.clipRect(rectFScreenBitmap);
					canvas.drawBitmap(m_bitmapScreen, (-(m_RectFReDrawing.left - fScreenPosX)), (-(m_RectFReDrawing.top - fScreenPosY)), m_Paint4Image);
					canvas.restore();
				}
				else {
					// After a scale change the screen bitmap no longer lines up, so the whole page
					// comes from the stretched half-size cache.
					canvas.drawBitmap(m_bitmapCached, dstRect, rectScreenRect, m_Paint4Image);
				}
				break;
	
			case ReDrawing:
				// Recorded so that later CacheDrawing frames can place the screen bitmap relative
				// to this position and scale.
				m_RectFReDrawing = new RectF(rectScreenRect);
				m_fReDrawingScaleFactor = m_fScaleFactor;
	
				canvas.drawColor(CommonDefine.COLOR_BG_INSIDE_STROKE);
				if (bStop == true)
					break;
				
				// The handlers draw into the canvases passed to setCanvas, not into the surface
				// canvas; the finished screen bitmap is copied at the end.
				m_Drawing4Image.onRedrawView(rectScreenRect);			// redraw image on ScreenCanvas
				if (bStop == true)
					break;
	
				m_Drawing4Stroke.onRedrawView(fScreenPosX, fScreenPosY, m_fScaleFactor);						// redraw strokes on ScreenCanvas
				if (bStop == true)
					break;
	
				canvas.drawBitmap(m_bitmapScreen, 0, 0, m_Paint4Image);
				break;
	
			case OverlayDrawing:
				// All queued units are merged into one list, so a burst of strokes is drawn in one
				// pass; the OverlayDrawing events left behind find the unit queue empty and are
				// skipped by the thread.
				if (hasDrawUnit()) {
					ArrayList<Stroke> al_strokes = null;
					do {
						if (bStop == true)
							break;
	
						DrawingUnit drawingArg = getDrawUnit();
						if (null != drawingArg) {
							if (al_strokes == null) {
								al_strokes = new ArrayList<Stroke>();
							}
							al_strokes.addAll( drawingArg.getData() );
							drawingArg.done();
						}
	
					} while(hasDrawUnit());
	
					if (null != al_strokes) {
						if (bStop == true)
							break;
	
						if (null == m_Drawing4Stroke) {
							Log.e(TAG, "#### m_Drawing4Stroke is null");
							break;
						}
	
						m_Drawing4Stroke.onDrawOverlayStroke(fScreenPosX, fScreenPosY, al_strokes);
	
						al_strokes.clear();
					}
				}
	
				if (bStop == true)
					break;
	
				// Only the screen bitmap is copied here; overlay strokes were added on top of the
				// last ReDrawing result.
				canvas.drawBitmap(m_bitmapScreen, 0, 0, m_paint);
				break;
			}
		}
	}
	
	
	// 초기화 
	private void initData() {
		m_fPosY = 0.0f;
		m_fPosX = 0.0f;
		m_fScaleFactor = 1.0f;
	}

	public int getCanvasWidth() {
		return m_nViewWidth;
	}

	public int getVanvasHeigth() {
		return m_nViewHeight;
	}

	/**
	 * Builds the canvases from the last stored view size before passing the document to the stroke
	 * handler, which createCanvas creates if it is missing.
	 */
	public void SetDocumentInfo(DocumentInfo docInfo) {
		if (D) Log.d(TAG, "#### SetDocumentInfo() is called m_nViewWidth : " + m_nViewWidth + " m_nViewHeigth: " + m_nViewHeight);

		synchronized (m_bDrawLock) {
			m_DocumentInfo = docInfo;
			
			initData();
	
			createCanvas(m_DocumentInfo, m_nViewWidth, m_nViewHeight);
	
			m_Drawing4Stroke.SetDocumentInfo(m_DocumentInfo);
		}

	}

	public void SetDocumentImage(String filepath) {
		synchronized (m_bDrawLock) {
			m_Drawing4Image.setDocumentImageData(filepath);
		}
	}
	
	/**
	 * Loads <root>/<File_Guid>/background/<page address>.png; if the file is missing, the current
	 * image and overlay strokes stay unchanged.
	 */
	public void SetDocumentImage(DocumentInfo docInfo, long page_value) {
		synchronized (m_bDrawLock) {
			if ( docInfo != null ) {
				PageAddress pageAddr = new PageAddress(page_value);
				if (D) Log.d(TAG, "#### SetDocumentImage() - Page Address(" + page_value + ") " + pageAddr.toString());
	
				String filepath = CommonDefine.PATH_RESOURCES_ROOT + "/" + docInfo.File_Guid + "/background/"
						+ pageAddr.toString() + ".png";
	
				if (D) Log.d(TAG, "#### .... image path ---> " + filepath);
				File file = new File(filepath);
				boolean bExistFile = file.exists();
	
				if (bExistFile == false) {
						if (D) Log.d(TAG, "#### .... .... file Not founded");
						return;
				}
	
				if (D) Log.e(TAG, "#### .... .... file Founded");
				m_Drawing4Image.setDocumentImageData(filepath);
	
				// A new page image clears the strokes drawn over the old one and queues a
				// ReDrawing.
				onDrawClearOverlayStroke();
			}
			else {
				if (D) Log.d(TAG, "#### .... SetDocumentImage() - docInfo is null. returned ");
			}
		}
	}
	
	public void SetDocumentImage(long page_value) {
		synchronized (m_bDrawLock) {
			PageAddress pageAddr = new PageAddress(page_value);
			if (D) Log.d(TAG, "#### SetDocumentImage() - Page Address " + pageAddr.toString());
	
			// With no document, the guid part is empty, so the path has two slashes in a row.
			String filepath = CommonDefine.PATH_RESOURCES_ROOT + "/" + (m_DocumentInfo != null ? m_DocumentInfo.File_Guid : "") + "/background/"
					+ pageAddr.toString() + ".png";
	
			File file = new File(filepath);
			boolean bExistFile = file.exists();
	
			if (bExistFile == false) {
				// When the page file is missing, this fixed path is handed to the image handler
				// instead.
				filepath = "/background";
			}
	
			m_Drawing4Image.setDocumentImageData(filepath);
			onDrawClearOverlayStroke();
		}
	}
	
	/**
	 * Fills the given rectangle with white, using the paint from ImageHelper switched to fill
	 * style.
	 */
	private void clearScreen(Canvas canvas, RectF rectScreen) {
		Paint paint = ImageHelper.GetImagePaint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Style.FILL);
		canvas.drawRect(rectScreen, paint);
	}

	/**
	 * Zero or negative sizes leave every field untouched; otherwise the bitmaps are rebuilt only
	 * when needed, and the handlers are created on first use.
	 */
	private void createCanvas(DocumentInfo docInfo, int w, int h) {
		Log.e(TAG,"[ADP601:CYH] ************************************************");
		Log.d(TAG, "[ADP601:CYH] createCanvas start, w : " + w + " h : " + h);

		// - Check the width and height.
		if (w <= 0 || h <= 0) {
			Log.d(TAG, "[ADP601:CYH] createCanvas - just return due to w, h is 0");
			return;
		}
		
		boolean bCreatedCanvas = false;

		// The screen bitmap is rebuilt when none exists or when both width and height differ;
		// surfaceChanged nulls it beforehand, so there it is always rebuilt.
		if (m_canvasScreen == null || (m_canvasScreen.getWidth() != w && m_canvasScreen.getHeight() != h)) {
			m_bitmapScreen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
			m_canvasScreen = new Canvas(m_bitmapScreen);
			bCreatedCanvas = true;
		}

		int documentWidth = w;
		int documentHeight = h;
		
		if (docInfo != null) {
			// The height follows the page's aspect ratio; for example, w=1080 with a 2100x2970
			// page gives 1080/2100*2970 = 1527.4, truncated to 1527.
			documentHeight = (int) ((float) (w) / docInfo.Page_Width * docInfo.Page_Height);
		} else {
			// Without a document, a landscape view gets height w/h*w, for example 1920x1080 gives
			// 3413; a portrait view keeps h.
			if (documentWidth > documentHeight) {
				documentHeight = (int) ((float) w / h * w);
			}
		}

		if (m_canvasCached == null || m_nDocFitViewWidth != documentWidth || m_nDocFitViewHeight != documentHeight) {
			m_nDocFitViewWidth = documentWidth;
			m_nDocFitViewHeight = documentHeight;

			// The cache is half the page-fit size in each dimension, for example 540x763 for
			// 1080x1527, which is why drawing it is always a scaled blit.
			m_bitmapCached = Bitmap.createBitmap(m_nDocFitViewWidth / 2, m_nDocFitViewHeight / 2, CommonDefine.DOTNOTE_BITMAP_CONFIG);
			m_canvasCached = new Canvas(m_bitmapCached);

			bCreatedCanvas = true;
		}

		if (m_Drawing4Image == null)
			m_Drawing4Image = new DrawingImageHandler(m_configBitmap);

		if (m_Drawing4Stroke == null)
			m_Drawing4Stroke = new DrawingStrokeHandler();

		// Handlers receive canvases only when at least one bitmap was rebuilt.
		if (true == bCreatedCanvas) {
			m_Drawing4Image.setCanvas(m_canvasScreen, m_canvasCached);
			m_Drawing4Stroke.setCanvas(m_canvasScreen, m_canvasCached);
		}

		m_bCreatedcanvas = true;

		Log.e(TAG, "[ADP601:CYH] createCanvas, bCreatedCanvas : " + Boolean.toString(bCreatedCanvas));
		Log.e(TAG, "[ADP601:CYH] ************************************************");
	}

	public boolean IsCanvasCreated() {
		return m_bCreatedcanvas;
	}
	
	/**
	 * A batch of strokes queued for one OverlayDrawing pass.
	 */
	public class DrawingUnit {
		long m_ullCurrentTime;
		ArrayList<Stroke> m_arr_stroke;
		
		public DrawingUnit(Stroke stk){
			m_arr_stroke = new ArrayList<Stroke>();
			m_arr_stroke.add(stk);
		}
		public DrawingUnit(ArrayList<Stroke> arr_stk){
			m_arr_stroke = (ArrayList<Stroke>) arr_stk.clone();
		}
		
		public ArrayList<Stroke> getData(){
			return m_arr_stroke;
		}
		
		public void done(){
			
		}
	};

	/**
	 * Single consumer of the event queue; each event becomes one locked and posted surface frame.
	 */
	public class DrawingThread extends Thread {
		private boolean m_bStop = false;

		@Override
		public void run() {
			Log.e(TAG, "[ADP601:CYH] DrawingThread is started >>>>>>>>>>> m_bStop flag --> " + m_bStop);
			
			while (m_bStop == false) {
				Canvas canvas = null;
				try {
					synchronized (m_queueDrawingEvent) {
						// It waits only while the queue is empty and rechecks with if, not while;
						// a spurious wakeup yields a null event, which the check below skips.
						if (m_queueDrawingEvent.isEmpty() == true) {
							Log.e(TAG, "[ADP601:CYH] m_queueDrawingEvent is empty. DrawingThread is waiting...................");
							m_queueDrawingEvent.wait();
						}
						
						if (m_bStop == true) {
							break;
						}
					}
					
					DrawingEvent de = getDrawEvent();
					if (de == null || (de == DrawingEvent.OverlayDrawing && hasDrawUnit() == false)) {
						Log.e(TAG, "[ADP601:CYH] getDrawEvent() but something strange!!!!");
						continue;
					}

					if (m_bStop == true) {
						break;
					}

					// lockCanvas can return null, for example when the surface is gone; onDrawNew
					// returns at once on null.
					canvas = m_SurfaceHolder.lockCanvas(null);
					if (m_bStop == true) {
						break;
					}

					// The flag is passed by value, so checks inside onDrawNew see its state at
					// this moment, not a later stop.
					onDrawNew(canvas, de, m_bStop);
				}
				catch (Exception e) {
					e.printStackTrace();
					// any failure ends the drawing thread
					break;
				}
				finally {
					// Posting in finally keeps the surface from staying locked after a break or an
					// exception.
					if (canvas != null) {
						m_SurfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
			}

			Log.e(TAG, "[ADP601] DrawingThread is Ended >>>>>>>>>>>>>>>>>>>>>>>>>>");
		}
		
	    /**
	     * The notify wakes a thread waiting on an empty queue so it can see the flag and leave its
	     * loop.
	     */
	    public void stopThread () {
	        Log.d(TAG, "[ADP601] stopThread");
	        
	        m_bStop = true;
	        
	        synchronized (m_queueDrawingEvent) {
	        	m_queueDrawingEvent.notify();
			}
	    }
	}


	/**
	 * Clears the new surface to white before any document is drawn, then tells the listener.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	
		Log.d(TAG,"#### surfaceCreated");
		
		initData();
		Canvas canvas = null;
		try {
			canvas = m_SurfaceHolder.lockCanvas();
			if ( canvas != null ){
				canvas.drawColor(Color.WHITE);
			}
		} catch ( IllegalArgumentException e ){
			e.printStackTrace();
		} finally {
			if ( canvas != null ) 
				m_SurfaceHolder.unlockCanvasAndPost(canvas);
		}

		if ( m_OnSurfaceViewListener != null ) 
			m_OnSurfaceViewListener.onSurfaceCreated();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
		Log.e(TAG, "[ADP601:CYH] surfaceChanged() - entered ~~~~~~~~~~~~~~~~~");
		Log.e(TAG, "[ADP601:CYH] ..... W: " + width + " H: " + height);

		synchronized (m_bDrawLock) {
		// Frames that arrive during the rebuild see false and paint white instead of using
		// recycled bitmaps.
		m_bCreatedcanvas = false;

		
		if ((m_bitmapScreen != null) && (m_bitmapScreen.isRecycled() == false)) {
			m_bitmapScreen.recycle();
		}
		m_canvasScreen = null;
		
		if ((m_bitmapCached != null) && (m_bitmapCached.isRecycled() == false)) {
			m_bitmapCached.recycle();
		}
		m_canvasCached = null;
		
		Log.e(TAG, "[ADP601:CYH] ..... m_nViewWidth: " + m_nViewWidth);

		
		// The canvases are rebuilt here whenever an earlier width is known. On
		// the first call width is still 0 and SetDocumentInfo builds them from the stored size.
		if (m_nViewWidth > 0 ) {
			// A width change resets position and scale and clears both handlers; a change in
			// height only keeps them.
			if (m_nViewWidth != width) {
				initData();

				if (m_Drawing4Image != null)
					m_Drawing4Image.clear();
				
				if (m_Drawing4Stroke != null) {
					Log.e(TAG, "[ADP601:CYH] surfaceChanged() - clear()");
					m_Drawing4Stroke.clear();
				}

			}

			createCanvas(m_DocumentInfo, width, height);
		}
		}

		// Stored after the rebuild, so the comparison above sees the old width against the new
		// one.
		m_nViewWidth = width;
		m_nViewHeight = height;

		// The thread is started here, not in surfaceCreated, so it first runs once a size is
		// known.
		createThread();

		invalidateView();
		
		if ( m_OnSurfaceViewListener != null ) {
			// Without a document, the listener is given 5757 as the page width.
			int nPageWidth = 5757;
			if (m_DocumentInfo != null) {
				nPageWidth = m_DocumentInfo.Page_Width;
			}
			m_OnSurfaceViewListener.onSurfaceChanged(m_nViewWidth, m_nViewHeight, nPageWidth);
		}
	}

	/**
	 * Stops the drawing thread and frees the bitmaps before the surface goes away, then tells the
	 * listener.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
		Log.d(TAG,"[ADP601:CYH] surfaceDestroyed");	
		stopThread();
		
		if ( m_OnSurfaceViewListener != null ) 
			m_OnSurfaceViewListener.onSurfaceDestroyed();
	}

}
