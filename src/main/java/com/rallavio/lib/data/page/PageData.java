package com.rallavio.lib.data.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.rallavio.lib.bitmaps.util.ImageResizer;
import com.rallavio.lib.data.base.ICursorData;
import com.rallavio.lib.data.base.IThumbImage;
import com.rallavio.lib.data.document.DocumentData;
import com.rallavio.lib.data.pen.PenInfo;
import com.rallavio.lib.log.LOG;

import java.io.File;
import java.util.Date;

public class PageData implements ICursorData, IThumbImage {

	private static final String TAG = "PageData";
	private static final boolean DEBUG = false;
	
	/**
	 * Stored as 1 to 3. Parse throws IndexOutOfBoundsException for any other value, including 0.
	 */
	public enum PageState {
		Normal,
		Backup,
		Temporary;

		public static PageState Parse(int nValue) {
			switch (nValue) {
			case 1: return Normal;
			case 2: return Backup;
			case 3: return Temporary;
		    default: throw new IndexOutOfBoundsException();
			}
		}

		public final int toInt() {
			switch (this) {
			case Normal: return 1;
			case Backup: return 2;
			case Temporary: return 3;
		    }
		  // Unreachable for the three constants, but Java requires a return after a switch with no
		  // default.
		  return 1;
		}
	};		
	
	public int Idx;
	public int Document_Data_Idx;
	public int Pen_Info_Idx;
	public String Guid;
	public String Address;
	
	public long Address64;
	public int pageNum;
	
	public String File_Path;
	public String Image_File_Path;
	public String Bg_File_Path;
	public PageState State;
	public String Evernote_Note_Guid;
	public String UserId;
	public Date Evernote_Sync_Date;
	public Date Create_Date;
	public Date Modify_Date;
	
	public float Page_Width;
	public float Page_Height;

	
	
	private int thumbWidth = 355;
	private int thumbHeight = 498;
	
	
	
	/**
	 * 페이지DB ID를 사용하여 실제 이미지의 파일 위치를 구한다.
	 * 
	 * @param context
	 * @param doc
	 * @param page_db_id
	 * @return 실제 파일 위치
	 */
	public static String getPageImageFilePath(Context context, DocumentData doc, long page_db_id) {
		// Files go under the external cache dir, in a folder per document, or "Unknown" when doc
		// is null. doc.Idx 3 and id 12 give <cache>/3/12.png.
		String tPath;

		// getExternalCacheDir() returns null when shared storage is unavailable, and
		// cacheDir.toString() then throws.
		File cacheDir = context.getExternalCacheDir();
		if (doc == null)
			tPath = String.format("%s/Unknown/%d.png", cacheDir.toString(), page_db_id);
		else
			tPath = String.format("%s/%d/%d.png", cacheDir.toString(), doc.Idx, page_db_id);
		
		// The folder is made here so callers can write to the returned path straight away.
		String parent = new File(tPath).getParent();
		File parentFolder = new File(parent);
		if (!parentFolder.exists())
			parentFolder.mkdirs();
		return tPath;
	}
	

	/**
	 * 페이지 데이터를 사용하여 실제 이미지의 파일 위치를 구한다.
	 * 
	 * @param context
	 * @param page
	 * @return 실제 파일 위치
	 */
	public static String getPageImageFilePath(Context context, PageData page) {
		File cacheDir = context.getExternalCacheDir();
		// The file is named by Address64, not a database id, under Document_Data_Idx. This is the
		// same relative path getThumbCachePath uses, but in the external cache.
		String tPath = String.format("%s/%d/%d.png", cacheDir.toString(), page.Document_Data_Idx, page.Address64);
		
		// 파일이 사용될 폴더를 구하고,
		String parent = new File(tPath).getParent();
		File parentFolder = new File(parent);
		
		// 폴더가 없으면 생성
		if (!parentFolder.exists())
			parentFolder.mkdirs();
		
		return tPath;
	}

	
	
	/**
	 * 페이지DB ID를 사용하여 실제 이미지의 파일 위치를 구한다.
	 * 
	 * @param context
	 * @param pen
	 * @param doc
	 * @param page_db_id
	 * @return 실제 파일 위치
	 */
	public static String getPageImageFilePath(Context context, PenInfo pen, DocumentData doc, long page_db_id) {
		String tPath;

		// Uses the app-private "Inbox" dir. Unlike the other overloads, this one does not create
		// the parent folder.
		File cacheDir = context.getDir("Inbox", Context.MODE_PRIVATE);
		if (doc == null)
			tPath = String.format("%s/Unknown/%d.png", cacheDir.toString(), page_db_id);
		else
			tPath = String.format("%s/%d/%d.png", cacheDir.toString(), doc.Idx, page_db_id);
		
		Log.i(TAG, "getPageImageFilePath to " + tPath);
		return tPath;
	}
	
	
	/**
	 * 페이지의 Raw 데이터 파일(.vg) 위치를 구한다.
	 * 
	 * @param context
	 * @param doc
	 * @param split
	 * @param page_data_address64
	 * @param bForBackup
	 * @return 실제 파일 위치 (page_data_address64가 0 이하이면 null)
	 */
	public static String getPageRawFilePath(Context context, DocumentData doc, String split, long page_data_address64, boolean bForBackup) {
		
		String tPath = null;
		// Zero or negative addresses give null, so callers must check the result.
		if(0 >= page_data_address64)
			return tPath;

		if (bForBackup) {
			// This branch reads doc.Idx without a null check, so doc must be non-null when
			// bForBackup is true.
			File cacheDir = context.getDir("Backup", Context.MODE_PRIVATE);
			tPath = String.format("%s/%d/%s/%d.vg", cacheDir.toString(), doc.Idx, split, page_data_address64);
		} else {
			if(null == doc)	{
				File cacheDir = context.getDir("Inbox", Context.MODE_PRIVATE);
				tPath = String.format("%s/Unknown/%s/%d.vg", cacheDir.toString(), split, page_data_address64);
			}
			else {
				File cacheDir = context.getDir("Inbox", Context.MODE_PRIVATE);
				// doc.Idx 3, split "s" and address 7 give <Inbox>/3/s/7.vg. No folder is created.
				tPath = String.format("%s/%d/%s/%d.vg", cacheDir.toString(), doc.Idx, split, page_data_address64);
				Log.d(TAG, "hoyya: tPath -------> " + tPath);
			}
		}
		return tPath;
	}
	


	/**
	 * 본 페이지의 종이 파일을 삭제한다.
	 */
	public void deleteFile() {
		// File_Path must be non-null. The result of delete() is ignored.
		File file = new File(File_Path);
		if (file.exists())
			file.delete();
	}
	
	
	/**
	 * 본 페이지의 이미지 파일(썸네일)을 삭제한다.
	 * @return 항상 true
	 */
	public boolean deleteImageFile() {
		File file = new File(Image_File_Path);
		if (file.exists())
			file.delete();
		// Returns true even when the file was missing or delete() failed.
		return true;
	}
	

	/**
	 * 본 페이지에 대한 모든 파일(종이 파일, 이미지 파일, 썸네일)을 삭제한다.
	 * 
	 * @param context
	 */
	public void deletePage(Context context) {
		// 본 페이지에 대한 데이터 파일(ex: 2.vg) 삭제
		deleteFile();
		
		// 본 페이지의 이미지 파일(썸네일) 삭제
		deleteImageFile();
		
		// 본 페이지에 대한 썸네일 파일 삭제
		deleteThumbImage(context);
	}


	/**
	 * 본 페이지에 대한 썸네일 파일을 삭제한다.
	 * 
	 * @param context
	 */
	@Override
	public boolean deleteThumbImage(Context context) {
		String thumbFullPath = getThumbCachePath(context);
		File thumbImageFile = new File(thumbFullPath);
		// Returns false both when no thumbnail exists and when deletion fails.
		if (thumbImageFile.exists()) {
			if (thumbImageFile.delete()) {
				LOG.d(TAG, "[THUMBNAIL] deleteThumbImage() - succeeded");
				return true;
			} else {
				LOG.d(TAG, "[THUMBNAIL] deleteThumbImage() - failed");
			}
		}
		return false;
	}
	
	
	/**
	 * @param page_data_address64
	 * @return 페이지 공유 이미지 이름 (예: [page_data_address64].png)
	 */
	public String getShareImageName(long page_data_address64) {
		return String.format("%d.png", page_data_address64, this.Idx);
	}

	
	/**
	 * Returns the path to the device's cache folder where this thumbnail
	 * is to be stored. The cache folder is created if it doesn't exist.
	 *
	 * @param context The context of the current package
	 * @return The fully-qualified path the the thumbnail's cache location
	 */
	@Override
    public String getThumbCachePath(Context context) {
		
		// Only the cache root is created here, not the per-document subfolder, so writers must
		// create it.
		File cacheDir = context.getCacheDir();
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		
		// Document_Data_Idx 3 and Address64 7 give <cache>/3/7.png.
		String tPath = String.format("%s/%d/%d.png", cacheDir.toString(), this.Document_Data_Idx, this.Address64);

		return tPath;
	}


	
	@Override
	public Bitmap getThumbImage(Context context, int width, int height) {
		LOG.d(TAG, "[thumb] getThumbImage() for " + this.Address);
		Bitmap thumbImage = null;
		// The requested size replaces the 355 x 498 defaults for later calls.
		thumbWidth = width;
		thumbHeight = height;
		
		String byThumbCachePath = getThumbCachePath(context);
		LOG.d(TAG, "[thumb] ..... check if thumbnail image for " + byThumbCachePath);

		// Do we already have this image cached?
		thumbImage = ImageResizer.decodeSampledBitmapFromFile(byThumbCachePath, thumbWidth, thumbHeight);
		
		return thumbImage;
	}

	
}
