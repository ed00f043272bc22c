/*
 * Custom view that walks the user through a four-corner calibration by drawing a circled cross
 * target at one corner at a time. onSizeChanged sets a margin of 10% of each dimension and builds
 * the first target. setCalStep advances a step held in a static field, shared by all instances,
 * and onDraw reads that step to pick the next corner. After the last corner the view clears to
 * white and resets the step to NONE.
 */
package com.rallavio.lib.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.rallavio.lib.log.LOG;

public class OverlayCalView extends View {
	private static final String TAG = "CalView";
	private static final boolean DEBUG = true;
	
	public enum CAL_STEP {
		NONE,
		START,
		GOT_LTP,
		GOT_LBP,
		GOT_RTP,
		GOT_RBP,
		DONE
	}
	
	/**
	 * Steps not listed, such as DONE, return "NONE".
	 */
	public static String ToString(CAL_STEP step) {
		switch(step) {
		case NONE:
			return "NONE"; 
		case START:
			return "START";
		case GOT_LTP:
			return "GOT_LTP";
		case GOT_LBP:
			return "GOT_LBP";
		case GOT_RTP:
			return "GOT_RTP";
		case GOT_RBP:
			return "GOT_RBP";
		}
		return "NONE";
	}
	
	/**
	 * Static, so every instance reads and writes the same step.
	 */
	private static CAL_STEP calStep = CAL_STEP.NONE;
	
	private Context context = null;
	
	private Paint paint = null;
	private Path path = null;
	private int viewWidth, viewHeight;
	
	private int height = 0;
	private int width = 0;

	private int marginX = 0;
	private int marginY = 0;
	
	private void initPaint() {
		paint = new Paint();
		
		paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.BLACK);
	}
		
	/**
	 * The radius and the arm half-length are both marginX / 2, so the target scales with view
	 * width only.
	 */
	private void buildCross(int x, int y) {
		path = new Path();
		
		path.addCircle(x, y, marginX / 2, Path.Direction.CCW);
		
		path.moveTo(x - (marginX / 2), y);
		path.lineTo(x + (marginX / 2), y);
		
		path.moveTo(x, y - (marginX / 2));
		path.lineTo(x, y + (marginX / 2));
	}
	
	public OverlayCalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaint();
	}
	
	public OverlayCalView(Context context) {
		super(context);
		this.context = context;
		initPaint();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until onSizeChanged has given the view a size.
		if(height == 0 || width == 0) return;
		
		if(DEBUG) {
			LOG.d(TAG, "Overlay::onDraw()------------------------------------------");
			LOG.d(TAG, "Overlay::onDraw() height :" + height + " width : " + width);
			LOG.d(TAG, "Overlay::onDraw()------------------------------------------");
		}
		
		int x = 0, y = 0;
		
		// Each step draws the target for the next corner: START at left-top, GOT_LTP at
		// left-bottom, GOT_LBP at right-top, GOT_RTP at right-bottom.
		if(calStep == CAL_STEP.START && path != null) {
			LOG.d(TAG, "Overlay::onDraw() : START");
			canvas.drawColor(Color.WHITE);
			x = marginX;
			y = marginY;
		} else if(calStep == CAL_STEP.GOT_LTP) {
			LOG.d(TAG, "Overlay::onDraw() : GOT_LTP");
			canvas.drawColor(Color.WHITE);
			x = marginX;
			y = height - marginY;
		} else if(calStep == CAL_STEP.GOT_LBP) {
			LOG.d(TAG, "Overlay::onDraw() : GOT_LTP");			
			canvas.drawColor(Color.WHITE);
			x = width - marginX;
			y = marginY;
		} else if(calStep == CAL_STEP.GOT_RTP) {
			LOG.d(TAG, "Overlay::onDraw() : GOT_LTP");
			canvas.drawColor(Color.WHITE);
			x = width - marginX;
			y = height - marginY;
		} else if(calStep == CAL_STEP.GOT_RBP) {			//END of calibration
			LOG.d(TAG, "Overlay::onDraw() : DONE ");			
			calStep = CAL_STEP.NONE;
			canvas.drawColor(Color.WHITE);
			return;
		} else {
			return;
		}
		
		buildCross(x, y);
		canvas.drawPath(path, paint);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		height = h;
		width = w;
		
		viewWidth = width; 
		viewHeight = height; 
		
		// Example: a 1080x1920 view gives marginX 108 and marginY 192, so targets have a radius of
		// 54.
		marginX = (int)(viewWidth * 0.1f);
		marginY = (int)(viewHeight * 0.1f);
		
		this.buildCross(marginX, marginY);
	}

	/**
	 * Only stores the step; the target changes on the view's next draw.
	 */
	public void setCalStep(CAL_STEP step) {
		calStep = step;
	}
}
