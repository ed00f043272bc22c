/*
 * Parses document XML, either from file paths or from one bundled asset, with a SAX reader, and
 * also copies bundled asset folders and single files to storage. The constructor builds one
 * SaxGetDocInfoHandler for the requested info type, and every parse method feeds that same
 * handler. Each parse method opens a stream and passes it to doXmlParser, which always closes it.
 * The method then asks the handler for the result it wants. Each failure along that path is logged
 * and turned into a null return instead of an exception.
 */
package com.lantario.sxb.utils.tsd.document;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.lantario.sxb.utils.tsd.peninfo.DocumentImageData;
import com.lantario.sxb.utils.tsd.xml.LocalContent;
import com.lantario.sxb.utils.tsd.xml.SaxGetDocInfoHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class DocumentInfoParser {
	
	/**
	 * When true, the debug and error log calls throughout the class run.
	 */
	private static final boolean D = true;

	private final static String TAG = "DocumentInfoAsset";

	/**
	 * Used only to reach the asset manager in getDocInfo and copyFileOrDir.
	 */
	private Context m_context;
	/**
	 * Built once in the constructor, so every parse on this instance reports into the same
	 * handler, and results are read from it after parsing.
	 */
	private SaxGetDocInfoHandler sax_image_handler;
	
	public DocumentInfoParser(final Context context, final SaxGetDocInfoHandler.info_type infoType) {
		m_context = context;
		sax_image_handler = new SaxGetDocInfoHandler(infoType);
	}

	/**
	 * get local contents information in document xml file
	 * @param startAddress64
	 * @param xmlFile
	 */
	public LocalContent getLocalContentsInfo(final long startAddress64, final String xmlFile) {
		// Parses the whole file and then picks the first LocalContent in the handler's
		// DocumentXmlInfo whose start/stop address range contains startAddress64. Null therefore
		// also means that no range matched.
		if (D) Log.d(TAG, "#### getLocalContentsInfo - entered");
		LocalContent localContent = null;
		
		if (sax_image_handler == null) {
			if (D) Log.e(TAG, "#### ..... getLocalContentsInfo - sax_image_handler is null");
			return localContent;
		}
		
		if (D) Log.d(TAG, "#### ..... xmlFile : " + xmlFile);
		
		InputStream is = null;
		// A missing or unreadable file ends the call with null before any parsing.
		try {
			is = new FileInputStream(xmlFile);
		} catch (Exception e) {
			if (D) Log.e(TAG, "#### ..... failed to open document xml file : " + xmlFile);
			return localContent;
		}
		
		try {
			// No close is needed here on failure, because doXmlParser closes the stream in its
			// finally block.
			doXmlParser(sax_image_handler,  is);
		} catch (Exception e) {
			if (D) Log.e(TAG, "#### ..... Exception@doXmlParser : " + e.getMessage());
			e.printStackTrace();
			return localContent;
		}

		try {
			localContent = sax_image_handler.getDocumentXmlInfo().GetLocalContentsInfo(startAddress64);
		} catch (ApiException e) {
			if (D) Log.e(TAG, "#### ..... Exception@getDocumentInfo : " + e.getMessage());
			e.printStackTrace();
			return localContent;
		}
		
		return localContent;
	}
	
	/**
	 * Returns the DocumentInfo the handler collected from docXmlPath. It returns null for a null
	 * path, a file that cannot be opened, a parse error or a handler error.
	 */
	public DocumentInfo getDocInfoFromXml(final String docXmlPath) {
		DocumentInfo docInfo = null;
		
		if (docXmlPath == null) {
			if (D) Log.e(TAG, "#### ..... docXmlPath is null");
			return docInfo;
		}
		
		if (D) Log.e(TAG, "#### ..... docXmlPath ---> " + docXmlPath);
		
		if (sax_image_handler == null) {
			if (D) Log.e(TAG, "#### ..... sax_image_handler is null");
			return docInfo;
		}
		
		InputStream is = null;
		try {
			is = new FileInputStream(docXmlPath);
		} catch (Exception e) {
			if (D) Log.e(TAG, "#### ..... failed to open document xml file : " + docXmlPath);
			return docInfo;
		}
		
		try {
			doXmlParser(sax_image_handler,  is);
		} catch (Exception e) {
			if (D) Log.e(TAG, "#### ..... Exception@doXmlParser : " + e.getMessage());
			e.printStackTrace();
			return docInfo;
		}

		try {
			docInfo = sax_image_handler.getDocumentInfo();
		} catch (ApiException e) {
			if (D) Log.e(TAG, "#### ..... Exception@getDocumentInfo : " + e.getMessage());
			e.printStackTrace();
			return docInfo;
		}
		
		return docInfo;
	}
	
	/**
	 * Every failure inside is caught and returned as null, including a null path, which makes the
	 * FileInputStream constructor throw.
	 */
	public DocumentImageData getImageInfo(final String docImageXmlPath) throws Exception{
		if (D) Log.e(TAG, "#### ..... getImageInfo() entered");

		DocumentImageData imageData = null;
		InputStream is = null;
		try {
			is = new FileInputStream(docImageXmlPath);
		} catch (Exception e) {
			if (D) Log.e(TAG, "#### ..... failed to open document xml file : " + docImageXmlPath);
			return imageData;
		}
		
		try {
			doXmlParser(sax_image_handler,  is);
		} catch (Exception e) {
			if (D) Log.e(TAG, "#### ..... failed to open document xml file : " + docImageXmlPath);
			e.printStackTrace();
			return imageData;
		}

		try {
			imageData = sax_image_handler.getDocumentImageData();
		} catch (ApiException e) {
			if (D) Log.e(TAG, "#### ..... Exception@getDocumentInfo : " + e.getMessage());
			e.printStackTrace();
			return imageData;
		}

		return imageData;
	}
	
	/**
	 * Parses the fixed asset doc_data/unimation/unimation.xml rather than a file on storage, and
	 * returns the handler's image data or null on any failure.
	 */
	public DocumentImageData getDocInfo(final long start_address64) throws Exception{
		AssetManager assetManager = m_context.getResources().getAssets();
		
		if ( assetManager == null ) {
			if (D) Log.e(TAG, "#### ..... failed to get instance of assetManager" );
		}
		
		DocumentImageData imageData = null;
		try {
			// The asset stream is handed to doXmlParser, which takes ownership and closes it. A
			// failure to open it lands in the outer IOException catch.
			InputStream is = assetManager.open("doc_data/unimation/unimation.xml");
			try {
				doXmlParser(sax_image_handler,  is);
			} catch (Exception e) {
				if (D) Log.e(TAG, "#### ..... failed to open document xml file : "  );
				e.printStackTrace();
				return null;
			}
			
			try {
				imageData = sax_image_handler.getDocumentImageData();
			} catch (ApiException e) {
				if (D) Log.e(TAG, "#### ..... Exception@getDocumentInfo : " + e.getMessage());
				e.printStackTrace();
				return null;
			}
		} catch (IOException e) {
			if (D) Log.e(TAG, "#### ..... I/O Exception@getDocumentInfo : " + e.getMessage());
			return null;
		}

		return imageData;
	}
	
	/**
	 * Creates a new parser for each call and streams the whole input into the handler. The caller
	 * gives up the stream, which is closed here whether parsing succeeds or throws.
	 */
	private void doXmlParser(DefaultHandler handler , InputStream is) throws Exception {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance(); 
	        SAXParser sp = spf.newSAXParser(); 
	        XMLReader xr = sp.getXMLReader(); 
	        // External general and parameter entities are switched off so that references in the
	        // XML are not loaded. A parser that rejects these features throws SAXException, which
	        // is ignored, and parsing goes on with its defaults.
	        try {
	        	// do not resolve external entities
	        	xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        	xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        } catch (SAXException e) {
	        	// parser does not support these features
	        }
	        // The handler accumulates what it reads during parse, so the caller must query it only
	        // after this method returns.
	        xr.setContentHandler(handler); 
	        xr.parse(new InputSource(is)); 
		} finally {
			is.close();
		}
	}
	
	/**
	 * Lists the assets under doc_data/<Content_Name> and copies each listed asset into destPath
	 * under the same name. Returns quietly on a null docInfo or an empty listing. A failed mkdirs,
	 * or a failed entry, is only logged, and the copies are still attempted.
	 */
	public void copyFileOrDir(DocumentInfo docInfo, String destPath) {
		if (docInfo == null) {
			return;
		}
		
		AssetManager assetManager = m_context.getResources().getAssets();
		String assets[] = null;
		
		// For example, a Content_Name of "abc" lists the asset folder doc_data/abc.
		String assetPath = "doc_data/" + docInfo.Content_Name;
		
		try {
			assets = assetManager.list(assetPath);
			if (assets.length == 0) {
				return;
			} else {
				File dir = new File(destPath);
	            if (!dir.exists()) {
	                if (!dir.mkdirs()) {
	                    Log.i("tag", "could not create dir " + destPath);
	    			}
	            }
	            
				String fileList[] = assets;
	            for (String filename : fileList) {
	            	// the listed names are asset names, so each is read from the asset folder and
	            	// written into destPath under the same name
	            	InputStream in = null;
	            	OutputStream out = null;
	            	try {
	            		in = assetManager.open(assetPath + "/" + filename);
	            		out = new FileOutputStream(new File(destPath, filename));
	            		// Copies in 1024-byte chunks until read returns -1. Only len bytes are
	            		// written each time, because the last chunk is usually shorter.
	            		byte[] buf = new byte[1024];
	            		int len;
	            		while ((len = in.read(buf)) != -1) {
	            			out.write(buf, 0, len);
	            		}
	            		out.flush();
	            	} catch (IOException e) {
	            		if (D) Log.e(TAG, "[ERROR] copyFileOrDir() - I/O Exception@getDocumentInfo : " + e.getMessage());
	            	} finally {
	            		// Closing in finally for each entry keeps one failed file from leaving
	            		// streams open, and the loop moves on to the next name.
	            		if (in != null) try { in.close(); } catch (IOException e) {}
	            		if (out != null) try { out.close(); } catch (IOException e) {}
	            	}
	            }
			}
		} catch (IOException e) {
			if (D) Log.e(TAG, "[ERROR] copyFileOrDir() - I/O Exception@getDocumentInfo : " + e.getMessage());
		}
	}
	
	/**
	 * Copies one file byte for byte and creates any missing parent folders first. Returns true
	 * only once all bytes are written and the output is flushed and closed.
	 */
	public boolean copyBgImageFile(String sourceFilePath, String destinationFilePath) {
		if (D) Log.i(TAG, "[601_DOC] copyBgImageFile() - SRC PATH : " + sourceFilePath + " DEST PATH : " + destinationFilePath);
		
		InputStream io = null;
		OutputStream outStream = null;
		boolean rtn = false;
		
		try {
			io = new FileInputStream(sourceFilePath);
		} catch (Exception e) {
			if (D) Log.e(TAG, "[601_DOC] copyBgImageFile() - I/O Exception@getDocumentInfo : " + e.getMessage());
			return rtn;
		}
		
		try {
			// For "/a/b/c.png" the folder to create is "/a/b". A destination with no parent gives
			// a null path here, and the resulting exception is caught below, giving false.
			String destDirectoryPath = (new File (destinationFilePath)).getParent();
			File destDirectoryFile = new File(destDirectoryPath);
			if ( !destDirectoryFile.exists() ) {
				if ( !destDirectoryFile.mkdirs() ) {
					if (D) Log.e(TAG, "[601_DOC] copyBgImageFile() - failed to create dest file : " + destinationFilePath);
					return rtn;
				}
			}
			
	        outStream = new FileOutputStream(destinationFilePath);
	        byte[] buf = new byte[1024];
	        int len;
	        while ((len = io.read(buf)) != -1){
	                outStream.write(buf, 0, len);
	        }
	        io.close();
	        outStream.flush();
	        outStream.close();
	        
	        // Set only after the copy loop and both closes have completed without an exception.
	        rtn = true;
		} catch (Exception e) {
			if (D) Log.e(TAG, "[601_DOC] copyBgImageFile() - I/O Exception@getDocumentInfo : " + e.getMessage());
		} finally {
			// Covers the early return after a failed mkdirs and any exception thrown during the
			// copy.
			try {
				io.close();
			} catch (IOException e) {
			}
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
				}
			}
		}
        
		return rtn;
	}
}
