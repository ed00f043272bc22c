/*
 * Binds one archive to one extraction directory. The constructor opens the archive, and Extract
 * unpacks into that directory, overwriting by default. A failed or stopped extraction removes the
 * directory, and Close deletes it including its root.
 */
package com.rallavio.lib.util.zip;

import com.rallavio.lib.serialize.SerializeObject;

import java.io.File;
import java.io.IOException;

public class ZipToDirectory extends ZipArchieve {
	@SuppressWarnings("unused")
	private final static String logTag = "com.minobex.zip.ZipToDirectory";
	
	private String extractPath = null;

	public ZipToDirectory(String szZipPath, String szExtractPath) {
		extractPath = szExtractPath;

		this.Open(szZipPath);
	}

	public void Close() {
		if (extractPath == null)
			return;

		DeleteFiles(new File(extractPath));
	}

	public boolean Extract(SerializeObject.StopObject oStop) throws IOException {
		return Extract(true, oStop);
	}

	public boolean Extract(boolean bOverwrite, SerializeObject.StopObject oStop) throws IOException {
		boolean result = false;

		try
		{
			result = Extract(extractPath, bOverwrite, oStop);
		} catch(IOException ioe) {
			throw ioe;
		}

		if(result == true)
			return true;

		// Extraction did not complete. Delete the extract directory.
		Close();

		return false;
	}

	public String GetExractPath() {
		return extractPath;
	}

	/**
	 * True only when the extraction directory exists; it does not look at the archive.
	 */
	public boolean IsValid() {
		if (extractPath == null || new File(extractPath).exists() == false)
			return false;

		return true;
	}
}
