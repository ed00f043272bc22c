/*
 * Paints a page image held in a file onto two canvases. setDocumentImageData stores the path and
 * setCanvas supplies a screen canvas and a cached canvas. onRedrawView then decodes the file at
 * the destination width, draws it into the given rectangle on the screen canvas and across the
 * whole cached canvas, and recycles the bitmap. With no readable file, each canvas gets the
 * background color and then a white rectangle. Redraws are serialized on a private lock.
 */
package com.lantario.sxb.utils.tsd.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.lantario.sxb.utils.tsd.CommonDefine;

import java.io.File;

/**
 * 페지 선택시 이미지 임시파일을 열어서 화면에 그린다.
 *
 */
public class DrawingImageHandler {
	private static final String TAG="DrawingImageHandler";	
	public String m_filePath;
	private Canvas m_canvasScreen;
	private Canvas m_canvasCached;
	private Paint m_paint4Image;
	/**
	 * When this is null, getPageImage decodes with ARGB_4444.
	 */
	private Bitmap.Config m_BitmapConfig = null;
	private Object m_objLock = new Object();
	
	
	public DrawingImageHandler(Bitmap.Config config){
		m_BitmapConfig = config;
		this.resetData();
		this.m_paint4Image = ImageHelper.GetImagePaint();		 	
	}
	
	public void destory(){		
		m_canvasScreen = null;
		m_canvasCached = null; 
		m_filePath = null;
	}
	
	public void setCanvas(Canvas screen, Canvas cached){
		this.m_canvasScreen = screen;
		this.m_canvasCached = cached;		
	}
	
	private void resetData()
	{
		m_filePath = null;		
	}
	
	public void clear()
	{
		this.resetData();
	}
	
	public void reset()
	{
		this.resetData();
	}
	
	public void setDocumentImageData(String szFilePath)
	{
		m_filePath = szFilePath;
	}
		
	public void onRedrawView(RectF dstF)
	{
		try {
			synchronized(m_objLock){
				Log.d(TAG, "[ADP601] onRedrawView()");
				Bitmap bmp = getPageImage(dstF);
				
				if(bmp != null){
					Log.d(TAG, "[ADP601] BMP's Heigth : width "+bmp.getHeight()+" : "+bmp.getWidth());
					Log.d(TAG, "[ADP601] Canvas's Heigth : width "+this.m_canvasScreen.getHeight()+" : "+this.m_canvasScreen.getWidth());
					Log.d(TAG, "[ADP601] dstF'S Right : Bottom "+dstF.right+" : "+dstF.bottom);
				}			

				// Both draws must finish before the recycle below, because a recycled bitmap would
				// send drawPageImage into the white-fill branch.
				this.drawPageImage(this.m_canvasScreen, dstF, bmp);
				
				// The cached canvas always gets the image over its full size, whatever dstF is.
				RectF dstF_cache = new RectF(0, 0, m_canvasCached.getWidth(), m_canvasCached.getHeight());
				this.drawPageImage(this.m_canvasCached, dstF_cache, bmp);
							
				if(null != bmp){
					bmp.recycle();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();			
		}
	}
	
	private Bitmap getPageImage(RectF dstF)
	{
		Log.d(TAG, "[ADP601] getPageImage(RectF dstF)");
		
		// An empty path or a missing file yields null. The decode width is dstF's width truncated
		// to an int, e.g. 720.6 gives 720.
		if(!TextUtils.isEmpty(m_filePath)){
			File file = new File(m_filePath);
			
			if(file != null && file.exists()){	
			    Log.d(TAG, "[ADP601] getPageImage() : file Name is "+m_filePath);
				return ImageHelper.GetBitmap(file, (int)dstF.width(), m_BitmapConfig != null ? m_BitmapConfig : Bitmap.Config.ARGB_4444);
			}	
		}
				
		Log.d(TAG, "[ADP601] getPageImage(RectF dstF) return null");
		return null;
	}
	
	private void drawPageImage(Canvas canvas, RectF dstF, Bitmap bmp)
	{
		Log.d(TAG, "[ADP601] drawPageImage(Canvas canvas, RectF dstF, Bitmap bmp) ");
		if (null == canvas)
			return;
		
		// The background color fills the whole canvas first, so no area outside dstF keeps an
		// earlier frame.
		canvas.drawColor(CommonDefine.COLOR_BG_INSIDE_STROKE);
		if (null == bmp || bmp.isRecycled()) {
			Paint p = ImageHelper.GetImagePaint();
			p.setColor(Color.WHITE);
			p.setStyle(Paint.Style.FILL);
			canvas.drawRect(dstF, p);
			return;
		}
		canvas.drawBitmap(
				bmp, 
				new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), 
				dstF, 
				m_paint4Image				
				);
	}
	
	public void onDrawCachedView(Canvas cacheCanvas, RectF dstF)
	{
		if (null == cacheCanvas)
			return;
	}
}
