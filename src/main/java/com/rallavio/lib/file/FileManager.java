/*
 * Copies one file's bytes into another with plain streams; copy is static and needs no FileManager
 * instance, and the empty constructor holds no state.
 */
package com.rallavio.lib.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileManager {
	public FileManager() {
	}

	public static void copy(File fromFile, File toFile) throws IOException {
		InputStream inputStream = new FileInputStream(fromFile);
		try {
			OutputStream outputStream = new FileOutputStream(toFile);
			try {
				byte[] buf = new byte[1024];
				int bytesRead;
				// read returns -1 at end of stream, which ends the loop; the FileOutputStream
				// truncates toFile before writing.
				while ((bytesRead = inputStream.read(buf)) > 0) {
					outputStream.write(buf, 0, bytesRead);
				}
			} finally {
				outputStream.close();
			}
		} finally {
			inputStream.close();
		}
	}	
}
