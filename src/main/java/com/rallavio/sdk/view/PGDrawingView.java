/*
 * Wraps a pen-drawing engine helper built by ViewFactory, passing pen strokes, line settings, zoom
 * and page load/save through to it. The helper and Context are static, so every instance,
 * GetInstance and InitEngine share and replace the same engine. setDocumentInfo and exportPage
 * read print margins from the document database; onCoord subtracts them from each pen coordinate,
 * and the width and height sent to the engine are reduced by them. Most methods return early or
 * log when no helper exists, so a constructor or InitEngine call must come first. Saves hold the
 * helper's monitor and pause 50 ms before releasing it.
 */
package com.rallavio.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.sydalin.pengencore.IViewHelper;
import com.sydalin.pengencore.ViewFactory;
import com.sydalin.pengencore.core.Point2d;
import com.sydalin.pengencore.view.OnViewScrollListener;
import com.rallavio.lib.data.document.DBDocumentInfoAdapter;
import com.rallavio.lib.data.document.DocumentInfo;
import com.rallavio.lib.data.page.PageData;
import com.rallavio.lib.file.FileManager;
import com.rallavio.lib.log.LOG;
import com.rallavio.lib.util.pageaddress.PageAddress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PGDrawingView {
	
	private static final String LOG_TAG = "PGDrawingView";
	
	/**
	 * Static, so the constructor and InitEngine each overwrite the helper used by all instances.
	 */
	private static IViewHelper viewHelper = null;
	
	private ViewGroup viewGroup = null;
	
	
	private String currentPath = null;
	
	private static PGDrawingView instance = null;
	
	/**
	 * Set only by the constructor; exportPage opens its database adapter with this field, not with
	 * its own context parameter.
	 */
	private static Context context = null;
	
	/**
	 * Refreshed by setDocumentInfo and exportPage. The End values always copy the start values, so
	 * each margin counts twice when shrinking the page size.
	 */
	private float marginX = 0;
	private float marginY = 0;
	private float marginXEnd = 0;
	private float marginYEnd = 0;
	
	public PGDrawingView(Context c, ViewGroup vg) {
		viewHelper = ViewFactory.buildHelper(c, vg);
		context = c;
	}
	
	/**
	 * Only the first call's arguments build the singleton; later calls return it unchanged, even
	 * with a different Context or ViewGroup.
	 */
	public static PGDrawingView GetInstance(Context c, ViewGroup vg) {
		if (instance==null)
			instance = new PGDrawingView(c, vg);
		
		return instance;
	}
	
	/**
	 * Replaces the shared helper without creating or touching the singleton.
	 */
	public static IViewHelper InitEngine(Context c, ViewGroup vg) {		
		viewHelper = ViewFactory.buildHelper(c, vg);
		
		return viewHelper;
	}
	

	/**
	 * The page is saved right after clearing so the empty state reaches File_Path. Returns true
	 * even when no helper exists and nothing was cleared.
	 */
	public boolean clearPageAll(final PageData pageData) {
		if(pageData == null) {
			return false;
		}
		
		LOG.d(LOG_TAG, "PGVIEW - clearPageAll : target: "+pageData.File_Path);
		
		if(viewHelper!=null) {
			viewHelper.clearShapes();
			viewHelper.regenAll();
			savePage(pageData);
		}
		
		return true;
	}
	
	/**
	 * Afterwards GetInstance builds a fresh instance, and helper-guarded methods do nothing until
	 * a new helper is built.
	 */
	public void destory() {
		instance = null;
		viewHelper = null;
	}
	/**
	 * Saves the live page, then renders it through a separate helper on the given ViewGroup into a
	 * bitmap and writes that bitmap as a PNG at exportPath. Synchronized on the instance, so two
	 * exports cannot interleave.
	 */
	public synchronized boolean exportPage(final Context context, final ViewGroup viewGroup, final PageData pageData, final String exportPath, boolean isExport) {
		if(pageData == null) {
			return false;
		}
		
		if(viewGroup == null) {
			return false;
		}
		
		if(context == null) {
			return false;
		}
		
		String bgPath = pageData.Bg_File_Path;
		String pagePath = pageData.File_Path;		
		
		DBDocumentInfoAdapter adapter = new DBDocumentInfoAdapter(PGDrawingView.context);
		DocumentInfo documentInfo = adapter.Get(0, pageData.Address64);
		
		if(documentInfo!=null) {
			marginX = documentInfo.Print_Margin_X;
			marginY = documentInfo.Print_Margin_Y;
			marginXEnd = documentInfo.Print_Margin_X;
			marginYEnd = documentInfo.Print_Margin_Y;
		}
		else {
			marginX = 0;
			marginY = 0;
			marginXEnd = 0;
			marginYEnd = 0;
		}
		
		// Example: Page_Width 210 with Print_Margin_X 50 gives 210 - (50 + 50) / 10 = 200.
		float w = pageData.Page_Width - ((marginX + marginXEnd) / 10);
		float h = pageData.Page_Height - ((marginY + marginYEnd)  / 10);
		
		
		// Creates the export's parent directories first; the mkdirs result is not checked.
		File snapshotDirectoty = (new File(exportPath)).getParentFile();		
		if(!snapshotDirectoty.exists()) {
			snapshotDirectoty.mkdirs();
		}
		
		
		if(viewHelper == null) {
			return false;
		}
		
		// Writing the current strokes to File_Path first lets the temporary helper below read the
		// latest content from pagePath.
		synchronized (viewHelper) {
			LOG.d(LOG_TAG, "PGVIEW - save: target: "+pageData.File_Path);
			viewHelper.saveToFile(pageData.File_Path);
			LOG.d(LOG_TAG, "PGVIEW - save "+pageData.Address+" page to "+pageData.File_Path);	
			
			try {
				// The pause happens while the monitor is held; an interruption is ignored.
				Thread.sleep(50);
			} catch(InterruptedException ex) {
			}
		}
		
		// This second helper is independent of the shared one, so the on-screen engine keeps its
		// state.
		IViewHelper tempViewHelper = ViewFactory.buildHelper(context, viewGroup);

		tempViewHelper.resetDocument(bgPath, w, h, 0, 0.7f, false, false);
		
		Bitmap bmpImage =  tempViewHelper.closeWithThumbnail(viewGroup, pagePath, isExport);
		
		// Returns true when a bitmap was produced and written; returns false if writing the PNG
		// throws.
		if(bmpImage!=null)
		{
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(exportPath);
				bmpImage.compress(Bitmap.CompressFormat.PNG, 100, out);
				// The bitmap is recycled right after compressing, so it must not be used after
				// this point.
				bmpImage.recycle();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return false;
			}
			finally
			{
				if(out != null) {
					try {
						out.close();
					} catch(IOException e) {
						e.printStackTrace();
					}
				}
			}
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Only maps File_Path to a File; it does not check that the file exists.
	 */
	protected File getPageFile(PageData pageData) {
		if(pageData == null) {
			LOG.e(LOG_TAG, "PGVIEW - PG_Page_AutoSave() - Invalid parameter: pageData is null");
			return null;
		}
		String path=pageData.File_Path;		
		
		LOG.e(LOG_TAG, "PGVIEW - PG_Page_AutoSave() - Invalid parameter: pageData is null");
		
		return new File(path);
	}
	
	/**
	 * Finds an auto-save file in the same directory as File_Path. Example: with Address64 12345, a
	 * file named "p_12345.tmp" matches. The first match found is returned, and listFiles gives no
	 * fixed order. Returns null if the directory cannot be listed or nothing matches.
	 */
	protected File getTempPage(PageData pageData) {
		if(pageData == null) {
			LOG.d(LOG_TAG, "PGVIEW - Auto:PG_Page_AutoSave() - Invalid parameter: pageData is null");
			return null;
		}
		
		LOG.w(LOG_TAG, "PGVIEW - Auto:pageDataIdx: "+pageData.Idx+" pageAddress: "+new PageAddress(pageData.Address64).toString()+" pageNum:"+pageData.pageNum);

		String targetPagePath =pageData.File_Path;
		LOG.w(LOG_TAG, "PGVIEW - Auto:targetPagePath: "+targetPagePath);
		
		String parent =  new File(targetPagePath).getParent();		
		
		File dir = new File(parent);
		File[] autoSavedTempFiles = dir.listFiles();
		
		if(autoSavedTempFiles==null) {
			LOG.i(LOG_TAG, "PGVIEW - Auto:PG_Page_AutoSave() - file list is null - ");
			return null;
		}
		
		for (final File f : autoSavedTempFiles) {
			
			String path = f.getName();
			if(path.contains(Long.toString(pageData.Address64)) && path.contains(".tmp"))
			{
				LOG.w(LOG_TAG, "PGVIEW - Auto:List:file - "+f.getPath());
				return f;
			}
		}
		
		return null;
	}
	
	/**
	 * Clears first so loaded shapes replace the current ones rather than adding to them; the
	 * result is loadFromFile's.
	 */
	public boolean loadPage(final PageData pageData) {
		if(pageData == null) {
			return false;
		}
		
		LOG.e(LOG_TAG, "PGVIEW - loadPage : target: "+pageData.File_Path);
		if(viewHelper == null) {
			return false;
		}
		synchronized (viewHelper) {
			viewHelper.clearShapes();
			boolean result = viewHelper.loadFromFile(pageData.File_Path);
			viewHelper.regenAll();
			return result;
		}
	}
	
	/**
	 * Copies a non-empty auto-save file over the page file on disk only; the engine is not
	 * reloaded here, so loadPage must follow for the restored strokes to show.
	 */
	protected synchronized void loadTempPage(PageData pageData)
	{
		LOG.i(LOG_TAG, "PAGE:THREAD:Auto:PG_Page_RestoreAutoSaveFile() >>>>>");
		File autoSavedFile = getTempPage(pageData);

		if(autoSavedFile == null || autoSavedFile.length() <= 0 ) {
			LOG.i(LOG_TAG, "PGVIEW - Auto:" + ("auto save file is 0"));
		}
		else {
			File file = getPageFile(pageData);
			
			if(file == null) {
				LOG.i(LOG_TAG, "PGVIEW - Auto:Saved file is null");
			}
			
			// A failed copy is only logged; the page file keeps its previous content.
			try {
				// restore saved file
				FileManager.copy(autoSavedFile, file);
			} catch (IOException e) {
				LOG.i(LOG_TAG, "PGVIEW - Auto:" + ("Failed to resotre data"));
			}
		}
		LOG.i(LOG_TAG, "PGVIEW - Auto:PG_Page_RestoreAutoSaveFile() <<<<");
	}
	
	
	/**
	 * Shifts by the start margins and truncates to int. Example: x = 120 with marginX 50 sends 70.
	 */
	public void onCoord(int x, int y, int pressure, boolean fingerEventEnable)
	{		
		if(viewHelper==null) {
			LOG.e(LOG_TAG, "debug: viewHelper is null");
			return;
		}
		viewHelper.dragCoord((int)(x-marginX), (int)(y-marginY), pressure, fingerEventEnable);
	}
	
	
	/**
	 * Starts a stroke; onCoord points are added until onPenup ends it.
	 */
	public void onPendown() {
		if(viewHelper==null) {
			LOG.e(LOG_TAG, "debug: viewHelper is null");
			return;
		}
		viewHelper.beginCoord();
	}
	public void onPenup()
	{
		if(viewHelper==null) {
			LOG.e(LOG_TAG, "debug: viewHelper is null");
			return;
		}
		viewHelper.endCoord();
	}
	
	public void resetDocumentInfo(String bgFilePath, float width, float height, float xOffset, float yOffset, boolean fixed, boolean makeShowAll) {
		if(viewHelper==null) return;
		viewHelper.resetDocument(bgFilePath, width, height, xOffset, yOffset, fixed, makeShowAll);
	}
	
	/**
	 * Returns false without saving when either the helper or pageData is null; otherwise returns
	 * the engine's save result.
	 */
	public boolean savePage(final PageData pageData) {
		if(viewHelper!=null && pageData!=null) {
			synchronized (viewHelper)
			{
				LOG.e(LOG_TAG, "AUTOSAVE - save: target: "+pageData.File_Path);
				boolean result = viewHelper.saveToFile(pageData.File_Path);
				LOG.e(LOG_TAG, "AUTOSAVE - save "+pageData.Address+" page to "+pageData.File_Path+" Result: " + result);
				
				try {
					Thread.sleep(50);
				} catch(InterruptedException ex) {
				}
				return result;
			}
			
		}
		return false;
	}
	
	/**
	 * The auto-save is keyed by Address64, the same value getTempPage matches in file names.
	 */
	public boolean saveTempPage(final PageData pageData) {
		if(viewHelper==null) {
			return false;
		}
		
		synchronized (viewHelper)
		{
			return viewHelper.saveToAutoSaveFile(pageData.Address64, pageData.File_Path);
		}
	}
	
	public void setColor(int color) {
		LOG.d(LOG_TAG, "PGVIEW - setColor() color "+color);
		
		if(viewHelper==null) return;
		viewHelper.setLineColor(color);
	}
	
	/**
	 * Margins come from the document record fetched with key 0 and this page's Address64. With no
	 * record they reset to 0, so the full page size is used.
	 */
	public void setDocumentInfo(PageData pageData) {

		
		if(pageData == null)  {
			return ;
		}
		
		DBDocumentInfoAdapter adapter = new DBDocumentInfoAdapter(context);
		
		DocumentInfo documentInfo = adapter.Get(0, pageData.Address64);
		
		if(documentInfo!=null) {
			marginX = documentInfo.Print_Margin_X;
			marginY = documentInfo.Print_Margin_Y;
			marginXEnd = documentInfo.Print_Margin_X;
			marginYEnd = documentInfo.Print_Margin_Y;
		}
		else {
			marginX = 0;
			marginY = 0;
			marginXEnd = 0;
			marginYEnd = 0;
		}
		
		float w = pageData.Page_Width - ((marginX + marginXEnd) / 10 );
		float h = pageData.Page_Height - ((marginY + marginYEnd)  / 10 );
		String bkg = pageData.Bg_File_Path;
		
		LOG.i(LOG_TAG, "PGVIeW - setDocumentInfo - W: "+w+" : H: "+h);
		LOG.i(LOG_TAG, "PGVIeW - setDocumentInfo - W: "+pageData.Bg_File_Path);
		
		if(viewHelper==null) return;
		// Unlike exportPage, this passes fixed as true.
		viewHelper.resetDocument(bkg, w, h, 0, 0.7f, true, false);
	}
	
	public void setLineWidth(int lineWidth) {
		LOG.d(LOG_TAG, "PGVIEW - setStrokeWidth() width "+lineWidth);
		
		if(viewHelper==null) return;
		viewHelper.setLineWidth(lineWidth);
	}
	
	public void setOnScrollViewListener(OnViewScrollListener listener) {
		viewHelper.setOnScrollViewListener(listener);
	}
	
	/**
	 * Redraws after zooming so the view reflects the new center.
	 */
	public void zoomTo(Point2d centerPt) {
		if(viewHelper==null) return;
		viewHelper.zoomTo(centerPt);
		viewHelper.regenAll();
	}

	
}
