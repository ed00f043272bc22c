/*
 * Writes XML to disk either by letting an XMLizeObject serialize itself into a TSOutputStream over
 * the file, or by writing a ready string as UTF-8 bytes. Each Save creates missing parent
 * directories and the file first, returns true on success and false on I/O failure; the String
 * path overloads just wrap the path in a File.
 */
package com.rallavio.lib.util.xml;

import com.rallavio.lib.log.LOG;
import com.rallavio.lib.streaming.TSOutputStream;
import com.rallavio.lib.util.PGUtilLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class XmlWriter extends XmlBase {
	private final static String logTag = "XmlWriter";
	
	public static boolean Save(File oFile, XMLizeObject oXMLizeObject) {
		try {
			if (!oFile.exists()) {
				File oPath = oFile.getParentFile();
				if (oPath != null) oPath.mkdirs();

				oFile.createNewFile();
			}
			
			// The file stream is closed in finally even if XMLize throws; the TSOutputStream
			// wrapped around it is not closed here.
			FileOutputStream oFileOutputStream = new FileOutputStream(oFile);
			try {
				TSOutputStream oTSOutputStream = new TSOutputStream(oFileOutputStream);
				
				oXMLizeObject.XMLize(oTSOutputStream);
			} finally {
				oFileOutputStream.close();
			}

			return true;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
            // Only this branch logs; a FileNotFoundException returns false silently.
            LOG.e(logTag, e.getMessage());
		}
		
		return false;
	}

	public static boolean Save(File oFile, String szText) {
        PGUtilLog.i("Xml Save Start2");

		try {
			if (!oFile.exists()) {
				File oPath = oFile.getParentFile();
				if (oPath != null) oPath.mkdirs();

				oFile.createNewFile();
			}
			
			FileOutputStream oFileOutputStream = new FileOutputStream(oFile);
			
			try {
				// A null szText writes an empty file, since GetBytes maps null to no bytes.
				oFileOutputStream.write(XmlWriter.GetBytes(szText));
			} finally {
				oFileOutputStream.close();
			}
			
			return true;
		} catch (IOException e) {
		} finally {
            PGUtilLog.i("Xml Save End");
		}
		
		return false;
	}
	
	public static boolean Save(String szFileName, XMLizeObject oXMLizeObject) {
		File oFile = new File(szFileName);

		return Save(oFile, oXMLizeObject);
	}
	
	public static boolean Save(String szFileName, String szText) {
		File oFile = new File(szFileName);

		return Save(oFile, szText);
	}
}
