/*
 * Shared XML version and encoding defaults, plus string-to-byte conversion for subclasses that
 * build or parse XML text.
 */
package com.rallavio.lib.util.xml;

import java.io.UnsupportedEncodingException;

public class XmlBase {
	public static final String g_szXML_ENCODING = "encoding";
	public static final String g_szXML_ENCODING_DEFAULT = "UTF-8";
	public static final String g_szXML_VERSION = "version";
	public static final String g_szXML_VERSION_DEFAULT = "1.0";

	protected static byte[] GetBytes(String szString) 
			throws UnsupportedEncodingException {
		return XmlBase.GetBytes(szString, "UTF-8");
	}

	protected static byte[] GetBytes(String szString, String szCharsetName)
			throws UnsupportedEncodingException {
		
		// A null string becomes an empty array instead of an exception; the one-argument form
		// always encodes as UTF-8.
		if (szString == null)
			return new byte[0];
		
		byte[] zRtn = szString.getBytes(szCharsetName);

		return zRtn;
	}
}
