/*
 * Static file utilities for recursive delete, copying, reading a whole file and moving by rename.
 * The path and File copy overloads open an input stream, pass it to a stream overload that writes
 * in 1024-byte chunks, and close it afterwards. Every copy creates missing target directories
 * first. Copies report failure by printing the stack trace and returning null.
 */
package com.rallavio.lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHelper {
	
	public static void deleteWithSub(String path) {
		deleteWithSub(new File(path));
	}
	
	/**
	 * Deletes children depth-first. The directory's delete is retried after each child because a
	 * directory only goes once it is empty, so the attempt after the last child succeeds. If
	 * listFiles returns null, the directory is just passed to delete.
	 */
	public static void deleteWithSub(File file) {
		
		if( file.isDirectory() ) {
			File[] childs = file.listFiles();
			if( childs == null || childs.length <= 0 ) {
				file.delete();
				return;
			} else {
				for( File child : childs ) {
					deleteWithSub(child);
					file.delete();
				}
				return;
			}
		}
		
		file.delete();
	}
	
	@SuppressWarnings("resource")
	public static File doFileCopy(String sourcePath, String target) {
		return doFileCopy( new File(sourcePath), new File(target) );
	}

	public static File doFileCopy(File source, File target) {
		
		if( source == null || !source.exists() )
			return null;
		
		try {
			File dir = target.getParentFile();
			if( !dir.exists() )
				dir.mkdirs();
			// The stream overload leaves its input open, so it is closed here in finally.
			FileInputStream fis = new FileInputStream(source);
			try {
				return doFileCopy( fis, target );
			} finally {
				fis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return null;
	}	
	
	public static byte[] readFile(File file){
		byte[] data;
		if(!file.exists()) return null;
		// The buffer is sized from file.length() cast to int and filled by one read call; the
		// array is returned whether or not that read succeeds.
		data = new byte[(int) file.length()];
		
		try {
			FileInputStream fis = new FileInputStream(file);
			try {
				fis.read(data);
			} finally {
				fis.close();
			}
		} catch (Exception e) {	e.printStackTrace(); 	}
		
		return data;
	}

	public static File doFileCopy(String sourcePath, String targetPath, String name) {
		try {
			FileInputStream fis = new FileInputStream(sourcePath);
			try {
				return doFileCopy( fis, targetPath, name );
			} finally {
				fis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Writes a file called name inside targetPath, creating the directories. It copies until read
	 * returns -1 and leaves the input stream open for the caller to close.
	 */
	public static File doFileCopy(InputStream is, String targetPath, String name) {
		try {
		
			int nRead;
			byte[] data = new byte[1024];
			
			File pathFile = new File(targetPath);
			pathFile.mkdirs();
			
			File targetFile = new File(pathFile, name);
			FileOutputStream fos = new FileOutputStream(targetFile);
			try {
			
				while( (nRead = is.read(data) ) > 0 ) {
					fos.write(data, 0, nRead);
				}
			
			} finally {
				fos.close();
			}
			
			return targetFile;
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static File doFileCopy(InputStream is, File target) {
		
		if( is == null || target == null )
			return null;
		
		
		try {
			File dir = target.getParentFile();
			if( !dir.exists() )
				dir.mkdirs();			
			
			int nRead;
			byte[] data = new byte[1024];
			
			FileOutputStream fos = new FileOutputStream(target);
			try {

				while( (nRead = is.read(data) ) > 0 )
					fos.write(data, 0, nRead);

				fos.flush();
			} finally {
				fos.close();
			}

			return target;
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return null;
	}
	
	public static boolean doMoveFile(File src, File target) {
		return doFileMove(src, target, true);
	}	
	
	/**
	 * Returns false for a null or missing src. With force, an existing target is deleted first,
	 * since renameTo need not replace an existing file. The result is renameTo's own success flag.
	 */
	public static boolean doFileMove(File src, File target, boolean force) {
		
		if( src == null || target == null ) {
			return false;
		}
		
		try {
			if( src != null && !src.exists() ) {
				return false;
			}
			
			File dir = target.getParentFile();
			if( dir != null && !dir.exists() )
				dir.mkdirs();

			if( force && target.exists() ) {
				target.delete();
			}
			
			return src.renameTo( target );
		} catch(Exception e) { 
			e.printStackTrace();
		}
		
		return false;
	}	
	

}
