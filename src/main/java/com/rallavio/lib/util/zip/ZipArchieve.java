/*
 * Builds zip archives through zip4j and extracts them into a directory, with a recursive delete
 * helper. Open records an archive path for Extract and getZipHeader; Create sets up zipFile and
 * parameters, and AddFile and addDirectory return false until it has run. A password may be set
 * before or after Create, since both push it into the parameters once they exist. Extraction can
 * be stopped through a StopObject, and each entry path is checked to stay inside the target
 * directory.
 */
package com.rallavio.lib.util.zip;

import android.text.TextUtils;

import com.rallavio.lib.log.LOG;
import com.rallavio.lib.serialize.SerializeObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class ZipArchieve {
	private final static String logTag = "ZipArchieve";

	private static final int bufferSize = 1024 * 8;

	private String zipPath = null;
	private String password = null;
	private ZipFile zipFile = null;
	private ZipParameters parameters = null;

	public static final boolean DeleteFiles(File oFile) {
		return DeleteFiles(oFile, false);
	}

	public static final boolean DeleteFiles(File oFile, boolean bRemoveOnly) {
		// When set bRemoveOnly, not remove root directory but remove all sub directory and file
		if (oFile.exists() == false)
			return true;

		if (oFile.isFile())
			return oFile.delete();

		File[] aoFileName = oFile.listFiles();

		// Recursion is depth first and stops at the first failure, returning false and leaving the
		// rest in place; a missing path counts as deleted.
		for (int i = 0; i < aoFileName.length; i++) {
			if (DeleteFiles(aoFileName[i], bRemoveOnly) == false)
				return false;
		}

		if (bRemoveOnly)
			return true;

		return oFile.delete();
	}

	/**
	 * Copies the stream's current entry into oFile in 8 KB chunks. An existing file is returned
	 * untouched unless bOverWrite; if oStop fires, the partly written file is deleted but the File
	 * is still returned, so callers must check IsStop.
	 */
	public static final File ExtractFile(ZipInputStream oZipInputStream, File oFile, boolean bOverWrite, SerializeObject.StopObject oStop) throws IOException {
		File oParent = new File(oFile.getParent());
		if (oParent.exists() == false)
			oParent.mkdirs();

		if (oFile.exists()) {
			if (bOverWrite == false)
				return oFile;

			oFile.delete();
		}

		FileOutputStream oFileOutputStream = null;
		try {
			if (oFile.exists() == false)
				oFile.createNewFile();

			oFileOutputStream = new FileOutputStream(oFile);

			byte data[] = new byte[bufferSize];
			int count;
			while ((count = oZipInputStream.read(data)) != -1 && !oStop.IsStop())
				oFileOutputStream.write(data, 0, count);
		} finally {
			if (oFileOutputStream != null)
				oFileOutputStream.close();
		}

		if (oStop.IsStop())
			oFile.delete();

		return oFile;
	}

	/**
	 * Canonical paths resolve .. and symbolic links before comparing. The separator is appended so
	 * that base /out does not accept /out2/x, while the base itself is allowed; an entry named
	 * ../x throws IOException.
	 */
	private static void checkInsideDirectory(File oBase, File oFile) throws IOException {
		String szBase = oBase.getCanonicalPath();
		String szTarget = oFile.getCanonicalPath();
		String szPrefix = szBase.endsWith(File.separator) ? szBase : szBase + File.separator;
		if (!szTarget.equals(szBase) && !szTarget.startsWith(szPrefix))
			throw new IOException("Entry is outside of the target directory: " + oFile.getPath());
	}

	/**
	 * Encryption is turned on only when parameters exist and the password is non-empty; otherwise
	 * the parameters are left as they are.
	 */
	private static void applyEncryption(ZipParameters oZipParameters, String szPassword) {
		if (oZipParameters != null && !TextUtils.isEmpty(szPassword)) {
			oZipParameters.setEncryptFiles(true);
			oZipParameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
			oZipParameters.setPassword(szPassword);
		}
	}

	/**
	 * Reads the archive sequentially with java.util.zip and uses no password; once oStop fires it
	 * stops before the next entry and still returns true.
	 */
	private boolean extractEntries(String szPath, boolean bOverWrite, SerializeObject.StopObject oStop) throws IOException {

		File oExistFile = new File(szPath);
		if (oExistFile.exists() == false)
			oExistFile.mkdirs();

		FileInputStream oFileInputStream = null;
		ZipInputStream oZipInputStream = null;
		try {
			oFileInputStream = new FileInputStream(new File(zipPath));
			oZipInputStream = new ZipInputStream(oFileInputStream);

			ZipEntry oZipEntry;

			while ((oZipEntry = oZipInputStream.getNextEntry()) != null && !oStop.IsStop()) {
				String szEntryPath = oZipEntry.getName();
				File oExtractFile = new File(szPath, szEntryPath);
				// Checked before any directory or file is created, so a name that escapes the
				// target aborts the whole extraction.
				checkInsideDirectory(new File(szPath, ""), oExtractFile);

				if (oZipEntry.isDirectory()) {
					File oNewDirctory = new File(
							oExtractFile.getAbsolutePath());
					oNewDirctory.mkdirs();
				} else {
					if (oZipEntry.getMethod() == 0) // 0 : Stored ( no compress )
					{
						// Stored entries are skipped
					} else {
						ZipArchieve.ExtractFile(oZipInputStream, oExtractFile, bOverWrite, oStop);
						oZipInputStream.closeEntry();
					}
				}
			}
		} finally {
			if (oZipInputStream != null)
				oZipInputStream.close();
			if (oFileInputStream != null)
				oFileInputStream.close();
		}

		return true;
	}

	/**
	 * Opens the ZipFile from the zipPath set by Open. The password field is applied whenever
	 * szPassword is non-null, which Extract passes only when that field is non-empty; zip4j
	 * failures become IOException.
	 */
	private boolean extractWithZip4j(String szPath, boolean bOverWrite, String szPassword, SerializeObject.StopObject oStop) throws IOException {

		ZipFile oZipFile;

		try {
			LOG.d(logTag, "PENLINKER:IMPORT:UNZIP - ZipPath " + zipPath);

			oZipFile = new ZipFile(zipPath);

			if (szPassword != null)
				oZipFile.setPassword(password);

			File oExistFile = new File(szPath);
			if (oExistFile.exists() == false)
				oExistFile.mkdirs();

			boolean ret = ZipArchieve.extractHeaders(oZipFile, oExistFile.getAbsolutePath(), bOverWrite,
					oStop);

			if (ret == false) {
				return false;
			}
		} catch (ZipException e) {
			throw new IOException(e.toString());
		}

		return true;
	}

	/**
	 * Checks oStop before each header and returns false when stopped. Existing files are kept
	 * unless bOverWrite, in which case they are deleted and extracted again; a zip4j failure
	 * aborts with the entry name in the message.
	 */
	private static boolean extractHeaders(ZipFile oZipFile, String szPath, boolean bOverWrite, SerializeObject.StopObject oStop) throws ZipException, IOException {
		List zipHeaders = oZipFile.getFileHeaders();
		for (int i = 0; i < zipHeaders.size(); i++) {
			if (oStop.IsStop() == true)
				return false;

			FileHeader fileHeader = (FileHeader) zipHeaders.get(i);
			String szFileName = fileHeader.getFileName();
			try {
				File oFile = new File(szPath, szFileName);
				checkInsideDirectory(new File(szPath, ""), oFile);

				if (bOverWrite && oFile.exists())
					oFile.delete();

				if (oFile.exists() == false) {
					LOG.e(logTag, "PENLINKER:IMPORT:UNZIP - _ExtractUsingLingala()  " + fileHeader.getFileName());
					oZipFile.extractFile(fileHeader, szPath);
				}
			} catch (ZipException zie) {
				LOG.e(logTag, "PENLINKER:IMPORT:UNZIP - _ExtractUsingLingala() - Exception: zie.toString()  : " + szFileName);
				throw new IOException(zie.toString() + " : " + szFileName);
			}
		}

		return true;
	}

	public boolean AddFile(File oSourceFile) {
		return AddFile(oSourceFile, "");
	}

	/**
	 * szRootFolderInZip is stored in the shared parameters, so it also applies to later adds.
	 * Returns false if the source is missing, Create has not run, or zip4j fails.
	 */
	public boolean AddFile(File oSourceFile, String szRootFolderInZip) {
		if (oSourceFile.exists() == false)
			return false;

		try {
			if (zipFile == null)
				return false;

			parameters.setRootFolderInZip(szRootFolderInZip);
			zipFile.addFile(oSourceFile, parameters);
		} catch (ZipException e) {
			return false;
		}

		return true;
	}

	/**
	 * Uses deflate at normal level and applies a password set earlier. On failure zipFile is reset
	 * to null, so later AddFile calls return false.
	 */
	public boolean Create(String szPath) throws IOException {
		try {
			zipFile = new ZipFile(szPath);

			parameters = new ZipParameters();

			parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
			parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

			applyEncryption(parameters, password);

		} catch (ZipException e) {
			zipFile = null;
			
			throw new IOException(e.toString());
		}

		return true;
	}

	/**
	 * An empty password is treated as none; the result is false when extraction was stopped.
	 */
	public boolean Extract(String szPath, boolean bOverWrite, SerializeObject.StopObject oStop) throws IOException {

		boolean bRtn = false;

		try {

			String szPassword = null;
			if (password != null && password.length() > 0)
				szPassword = password;

			bRtn = extractWithZip4j(szPath, bOverWrite, szPassword, oStop);
		} catch (IOException e) {
			throw e;
		}

		return bRtn;
	}

	public String GetZipPath() {
		return zipPath;
	}

	/**
	 * Only checks that the file exists and records the path; the archive is not read until Extract
	 * or getZipHeader.
	 */
	public boolean Open(String szPath) {
		LOG.d(logTag, "PENLINKER:IMPORT:UNZIP - Open " + szPath);

		if (new File(szPath).exists() == false) {
			LOG.e(logTag, "PENLINKER:IMPORT:UNZIP - Open failed: " + szPath + " is not found");
			return false;
		}

		zipPath = szPath;

		return true;
	}
	
	/**
	 * Adds the directory's files under szRootFolderInZip and recurses into non-empty
	 * subdirectories under root plus "/name": root "docs" and subfolder "img" give "docs/img", an
	 * empty root gives "/img". Empty subdirectories are skipped; a file argument throws
	 * IOException and a missing one returns false.
	 */
	public boolean addDirectory(File oSource, String szRootFolderInZip) throws IOException
	{
		if(oSource.exists() == false)
			return false;
		
		if(oSource.isDirectory() == false)
			throw new IOException(oSource.getAbsolutePath() + " is not Directory, file is used by AddFile");
		
		
		try 
		{
			if(zipFile == null)
				return false;
		
		
			String[] aszFileList = oSource.list();
			
			for(int i=0;i<aszFileList.length;i++)
			{
				// Set on every pass because the recursive call changes the root folder in the
				// shared parameters.
				parameters.setRootFolderInZip(szRootFolderInZip);
				
				File oFile = new File(oSource, aszFileList[i]);
				
				if(oFile.isFile())
					zipFile.addFile(oFile, parameters);
				else if(oFile.list().length > 0)
					addDirectory(oFile, (TextUtils.isEmpty(szRootFolderInZip) ? "" : szRootFolderInZip) + "/" + aszFileList[i]); 
			}
		}
		catch(ZipException e)
		{
			throw new IOException(e.getMessage());
		}
		
		return true;
	}

	public boolean addDirectory(String szSourceDirectory, String szRootFolderInZip) throws IOException
	{
		return addDirectory(new File(szSourceDirectory), szRootFolderInZip);
	}
	
	public boolean addFile(String szSourceFile)
	{
		return AddFile(new File(szSourceFile));
	}
	
	public boolean addFile(String szSourceFile, String szRootFolderInZip)
	{
		return AddFile(new File(szSourceFile), szRootFolderInZip);
	}

	/**
	 * Opens a new ZipFile from zipPath on each call and returns null if zip4j fails.
	 */
	public List<FileHeader> getZipHeader()
	{
		try
		{
			ZipFile oFile = new ZipFile(zipPath);
			return oFile.getFileHeaders();
		}
		catch (ZipException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * If Create already ran, the password is applied at once; otherwise Create applies it later.
	 */
	public void setPassword(String szPassword)
	{
		password = szPassword;
		applyEncryption(parameters, password);
	}
}
