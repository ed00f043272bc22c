/*
 * Reads document metadata from XML files and bundled assets, and copies document files to disk.
 * Each lookup opens a stream, runs it through parseStream with the one SaxGetDocInfoHandler made
 * in the constructor, then asks that handler for a single kind of result. Every lookup logs and
 * returns null when opening, parsing or extracting fails. copyBgImageFile and copyFileOrDir copy
 * bytes in 1024-byte chunks, the first from a file path and the second from the asset folder.
 */
package com.rallavio.lib.resource;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.rallavio.lib.api.ApiException;
import com.rallavio.lib.api.SaxGetDocInfoHandler;
import com.rallavio.lib.data.document.DocumentImageData;
import com.rallavio.lib.data.document.DocumentInfo;
import com.rallavio.lib.data.document.LocalContent;
import com.rallavio.lib.log.LOG;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class DocumentInfoParser {

	private static final String 									logTag = "DocumentInfoParser";
	private Context 												context;				// context
	/**
	 * Created once with the requested info type and reused by every parse; each getter reads its
	 * result from it right after parseStream.
	 */
	private SaxGetDocInfoHandler 									handler;
	
	public DocumentInfoParser(Context context, SaxGetDocInfoHandler.info_type type)
	{
		this.context = context;
		this.handler = new SaxGetDocInfoHandler(type);
	}
	
	
	/**
     * Parses a Doc XML stream without dtd.
     * 
     * @param aHandler
     *            Handler that will handles the parsing events.
     * @param aStream
     *            XML stream to parse.
     * @throws ParserConfigurationException
     *             Thrown if a parser cannot be created which satisfies the
     *             requested configuration.
     * @throws SAXException
     *             Thrown by the SAX parser implementations to indicate a
     *             parsing error or warning.
     * @throws IOException
     *             Thrown by the handler on I/O errors.
     */
    private static void parseStream(DefaultHandler aHandler, InputStream aStream)
	     throws Exception
	{
	    // The stream is closed in the finally block whether parsing succeeds or throws, so callers
	    // never close it themselves.
	    try
	    {
	        SAXParserFactory spf = SAXParserFactory.newInstance();
	
	        SAXParser sp = spf.newSAXParser();
	
	        XMLReader xr = sp.getXMLReader();
	
	        // do not resolve external entities
	        xr.setEntityResolver(new EntityResolver()
	        {
	            @Override
	            public InputSource resolveEntity(String publicId, String systemId)
	            {
	                // Any external entity, such as a DTD reference, resolves to empty input, so
	                // the parser reads nothing beyond the given stream.
	                return new InputSource(new StringReader(""));
	            }
	        });
	
	        xr.setContentHandler(aHandler);
	
	        xr.parse(new org.xml.sax.InputSource(aStream));
	    }
	    finally
	    {
	        aStream.close();
	    }
	}
    
	/**
	 * Copies srcPath to destPath, creating the destination's parent folders as needed. It returns
	 * true only when the whole copy and both closes finish without an exception. A source that
	 * cannot be opened returns false before anything is created. A destPath with no parent
	 * component makes getParent return null, so the File constructor throws and the catch returns
	 * false.
	 */
	public boolean copyBgImageFile(String srcPath, String destPath)
	{
		Log.i(logTag, "[601_DOC] copyBgImageFile() - SRC PATH : "+srcPath+" DEST PATH : "+destPath);
		
		OutputStream 													out = null;
		InputStream 													in 	= null;

		try
		{
			in = new FileInputStream(srcPath);
		}
		catch(Exception e)
		{
			Log.e(logTag, "[601_DOC] copyBgImageFile() - I/O Exception@getDocumentInfo : "+e.getMessage());
			return false;
		}
		
		try 
		{
			String 				parentPath = new File(destPath).getParent();
			File 				dir = new File(parentPath);
			
			// if no directory exists, create new directory
			if (!dir.exists())
			{
				if (!dir.mkdirs())
				{
					Log.e(logTag, "[601_DOC] copyBgImageFile() - failed to create dest file : "+destPath);
					// Closed here because this early return bypasses the catch block that would
					// otherwise release it.
					in.close();
					return false;
				}
			}

			out = new FileOutputStream(destPath);

			byte[] 			buf = new byte[1024];
			int 			len;
			
			while ((len = in.read(buf)) != -1)
			{
				out.write(buf, 0, len);
			}
			
			in.close();
			
			out.flush();
			out.close();
			
			
		} 
		catch (Exception e) 
		{
			// Both streams are closed again on failure, covering an error at any point of the
			// copy; closing an already closed file stream has no effect.
			try { in.close(); } catch (IOException ignored) {}
			if (out != null) try { out.close(); } catch (IOException ignored) {}
			
			Log.e(logTag, "[601_DOC] copyBgImageFile() - I/O Exception@getDocumentInfo : "+e.getMessage());
			return false;
		} 

		return true;
	}
	
	/**
	 * Does nothing for a null docInfo or an empty asset folder. Otherwise it makes sure path
	 * exists and copies each listed asset from the asset folder into path under the same name.
	 */
	public void copyFileOrDir(DocumentInfo docInfo, String path)
	{
		if(docInfo == null) return;
		// A document's assets sit under doc_data/ followed by its Content_Name.
		String assetManager_Path = "doc_data/"+docInfo.Content_Name;
		
		AssetManager 		assetManager = context.getResources().getAssets();
		String[] 			assets;
		
		try 
		{
		    assets = assetManager.list(assetManager_Path);
		    if (assets.length == 0) 
		    {
		        return;
		    } 
		    else 
		    {
		        String fullPath = path;
		        File dir = new File(fullPath);
		        
		        if (!dir.exists())
		        {
		            // A failed mkdirs is only logged; the copies still run, and each then fails to
		            // open its output and is logged by the inner catch.
		            if (!dir.mkdirs()) 
		            {
		                Log.i("tag", "could not create dir " + fullPath);
		            }
		        }
		        
		        for (int i = 0; i < assets.length; ++i) 
		        {
		            String p = assets[i];
		            InputStream in = null;
		            OutputStream out = null;
		            try
		            {
		                in = assetManager.open(assetManager_Path + "/" + p);
		                // Each asset keeps its own name under path and replaces any file of that
		                // name already there.
		                out = new FileOutputStream(new File(fullPath, p));
		                byte[] buf = new byte[1024];
		                int len;
		                while ((len = in.read(buf)) != -1)
		                {
		                    out.write(buf, 0, len);
		                }
		                out.flush();
		            }
		            catch (IOException e)
		            {
		                // a failed entry is only logged, and the loop goes on with the next one
		                Log.e(logTag, "[ERROR] copyFileOrDir() - I/O Exception@getDocumentInfo : "+e.getMessage());
		            }
		            finally
		            {
		                if (in != null) try { in.close(); } catch (IOException ignored) {}
		                if (out != null) try { out.close(); } catch (IOException ignored) {}
		            }
		        }
		    }
		} 
		catch (IOException ex) 
		{
		    Log.e(logTag, "[ERROR] copyFileOrDir() - I/O Exception@getDocumentInfo : "+ex.getMessage());
		}
	}
	
	/**
	 * Parses the fixed asset doc_data/unimation/unimation.xml and returns the handler's image
	 * data. It returns null if the asset cannot be opened, parsing fails, or the handler throws
	 * ApiException.
	 */
	public DocumentImageData getDocInfo(long pa) throws Exception
	{
		// get asset manager instance
		AssetManager am = context.getResources().getAssets();
		if(am == null)
		{
			Log.e(logTag, "#### ..... failed to get instance of assetManager");
		}
		
		// get input stream for unimation
		InputStream is = null;
		try
		{
			is = am.open("doc_data/unimation/unimation.xml");
		}
		catch (IOException e) 
		{
			Log.e(logTag, "#### ..... I/O Exception@getDocumentInfo : "+e.getMessage());
			return null;
		}
		
		// parse doc xml file
		try
		{
			parseStream(handler, is);
		}
		catch(Exception e)
		{
            Log.e(logTag, "#### ..... failed to open document xml file : ");
            e.printStackTrace();
            return null;
		}
		
		// doc xml file loading is completed at this position
		try
		{
			DocumentImageData docImgInfo = handler.getDocumentImageData();
			return docImgInfo;
		}
		catch (ApiException e)
		{
			Log.e(logTag, "#### ..... Exception@getDocumentInfo : "+e.getMessage());
			e.printStackTrace();
		}
		
		
		return null;
	}
	
	/**
	 * Parses a document XML file from disk and returns the handler's DocumentInfo. A null path, a
	 * null handler, an unreadable file, a parse error or an ApiException each give null with their
	 * own log line.
	 */
	public DocumentInfo getDocInfoFromXml(String docXmlPath)
	{
		
        if(docXmlPath == null)
        {
            Log.e(logTag, "#### ..... docXmlPath is null");
            return null;
        }    
        else
        {
            Log.e(logTag, "#### ..... docXmlPath ---> "+docXmlPath);
        }
        
        if(handler == null)
        {
            Log.e(logTag, "#### ..... sax_image_handler is null");
            return null;
        }
        
		// open document xml file
        InputStream xmlFile = null;    
		try
		{	
			xmlFile = new FileInputStream(docXmlPath);
		}
		catch(Exception e)
		{
            Log.e(logTag, "#### ..... failed to open document xml file : "+docXmlPath);
            return null;
		}
             
        
        // parse document xml file    
        try
        {
            parseStream(handler, xmlFile);
        }
        catch(Exception e)
        {
            Log.e(logTag, "#### ..... Exception@doXmlParser : "+e.getMessage());
            e.printStackTrace();
            return null;
        }

        // doc xml file loading is completed at this position
         try
         {
             DocumentInfo docInfo = handler.getDocumentInfo();
             return docInfo;
         }
         catch (ApiException e)
         {
             Log.e(logTag, "#### ..... Exception@getDocumentInfo : "+e.getMessage());
             e.printStackTrace();
         }
         
		return null;
	}
	
	/**
	 * Follows the same sequence as getDocInfoFromXml but returns image data and has no null-path
	 * check. A null path makes the FileInputStream constructor throw, and the first catch turns
	 * that into null.
	 */
	public DocumentImageData getImageInfo(String docXmlPath) throws Exception
	{
		InputStream 													xmlFile = null;
		
		try
		{	
			xmlFile = new FileInputStream(docXmlPath);
		}
		catch(Exception e)
		{
            Log.e(logTag, "#### ..... failed to open document xml file : "+docXmlPath);
            return null;
		}
		
        // parse document xml file    
        try
        {
            parseStream(handler, xmlFile);
        }
        catch(Exception e)
        {
            Log.e(logTag, "#### ..... failed to open document xml file : "+docXmlPath);
            e.printStackTrace();
            return null;
        }

        // doc xml file loading is completed at this position
         try
         {
             DocumentImageData docImgInfo = handler.getDocumentImageData();
             return docImgInfo;
         }
         catch (ApiException e)
         {
             Log.e(logTag, "#### ..... Exception@getDocumentInfo : "+e.getMessage());
             e.printStackTrace();
         }
         
		return null;
	}
	

	
	/**
	 * Parses the XML at xmlPath, then returns whatever the handler's parsed document info yields
	 * from GetLocalContentsInfo for id. It returns null when the handler is null, or when opening,
	 * parsing or extraction fails.
	 */
	public LocalContent getLocalContentsInfo(long id, String  xmlPath)
    {
	    InputStream 													xmlFile = null;
	    
	    LOG.d(logTag, "#### getLocalContentsInfo - entered");
	    
	    if(handler == null)
	    {
	        Log.e(logTag, "#### ..... getLocalContentsInfo - sax_image_handler is null");
	        return null;
	    }
	    
	    LOG.d(logTag, "#### ..... xmlFile : "+xmlPath);
	    
        try
        {
            xmlFile = new FileInputStream(xmlPath);
            
        }
        catch(Exception e)
        {
            Log.e(logTag, "#### ..... failed to open document xml file : "+xmlPath);
            return null;
        }
        
        
        // parse document xml file    
        try
        {
            parseStream(handler, xmlFile);
        }
        catch(Exception e)
        {
            Log.e(logTag, "#### ..... Exception@doXmlParser : "+e.getMessage());
            e.printStackTrace();
            return null;
        }

        // doc xml file loading is completed at this position
         try
         {
             return handler.getDocumentXmlInfo().GetLocalContentsInfo(id);
         }
         catch (ApiException e)
         {
             Log.e(logTag, "#### ..... Exception@getDocumentInfo : "+e.getMessage());
             e.printStackTrace();
         }
         
        return null;
    }

}
