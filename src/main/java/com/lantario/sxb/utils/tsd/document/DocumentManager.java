/*
 * Wraps DocumentInfoParser for two lookups. Each one uses a new parser whose handler matches the
 * info type: document info from an XML path, and image data for one page. For the page lookup, the
 * parsed image data is completed with the page address string, the raw 64-bit address and the
 * expected PNG path of that page's background.
 */
package com.lantario.sxb.utils.tsd.document;

import android.content.Context;
import android.util.Log;

import com.lantario.sxb.utils.tsd.CommonDefine;
import com.lantario.sxb.utils.tsd.peninfo.DocumentImageData;
import com.lantario.sxb.utils.tsd.stroke.PageAddress;
import com.lantario.sxb.utils.tsd.xml.SaxGetDocInfoHandler;

public class DocumentManager {

	private static final boolean D = true;

	private final static String TAG = "DocumentManager";

	private Context m_context;
	
	public DocumentManager(Context context) {
		m_context = context;
	}
	
	/***************************************************************************************
	 * load document information from xml
	 ***************************************************************************************/
	public DocumentInfo loadDocuInfoXml(final String docXmlPath) {
		// A fresh parser for each call means no handler state carries over from an earlier lookup.
		DocumentInfoParser infoParser = new DocumentInfoParser(m_context, SaxGetDocInfoHandler.info_type.Document_Info);
		if (infoParser == null) 
			return null;
		
		return infoParser.getDocInfoFromXml(docXmlPath);
	}
	
	/***************************************************************************************
	 * get document image data
	 ***************************************************************************************/
	public DocumentImageData getDocuImageData(final DocumentInfo docInfo, final String docImageXmlPath, final long pageAddress64) {
		// The page's address text serves both as the PNG file name and as Page_Address.
		String imageFileName = new PageAddress(pageAddress64).toString();
		
		// create absolute file path
		String file_path = String.format("%s/%s%s/%s.png", CommonDefine.PATH_RESOURCES_ROOT, docInfo.File_Guid, "/background", imageFileName);
		if (D) Log.d(TAG, "#### ..... getDocuImageData() for " + file_path);
		
		DocumentInfoParser infoParser = new DocumentInfoParser(m_context, SaxGetDocInfoHandler.info_type.Image_Info);
		DocumentImageData docImageData =  null;
		try {
			docImageData = infoParser.getImageInfo(docImageXmlPath);
			if (docImageData == null) {
				if (D) Log.e(TAG, "#### ..... failed to get docImageData");
				return docImageData;
			}
			
			// The parser supplies only what the XML holds, so the page-specific fields are filled
			// in here.
			docImageData.Page_Address = imageFileName;
			docImageData.Page_Address64 = pageAddress64;
			docImageData.File_Path = file_path;
			
			if (D) Log.d(TAG, "#### ..... ..... docImageData.Page_Address   : " + docImageData.Page_Address);
			if (D) Log.d(TAG, "#### ..... ..... docImageData.Page_Address64 : " + docImageData.Page_Address64);
			if (D) Log.d(TAG, "#### ..... ..... docImageData.File_Path      : " + docImageData.File_Path);
		} catch (Exception e) {
			e.printStackTrace();
			if (D) Log.e(TAG, "#### ..... exception happened --> " + e.getMessage());
		}
		
		return docImageData;
	}
}
