/*
 * Helpers for XML in both directions: string builders that subclasses chain to write markup, and
 * parsers that turn a file or string into a DOM Document and read typed attributes from it.
 * GetStartElement leaves the tag open, so callers append GetEntryString attributes and close the
 * tag themselves; GetEndElement ends with CRLF.
 */
package com.rallavio.lib.util.xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

import android.text.TextUtils;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlDom extends XmlBase {
	protected String GetAttribute(Element oElement, String szName) {
		return oElement.getAttribute(szName);
	}

	protected String GetEndElement(String szName) {
		return String.format("</%s>\r\n", szName);
	}

	/**
	 * Locale.US keeps the decimal point a dot, and %f prints six decimals, so 1.5f becomes "
	 * x=\"1.500000\"". A null or empty name gives an empty string, so the attribute is left out.
	 */
	protected String GetEntryString(String szName, float nValue) {
		if (szName != null && szName.length() > 0)
			return String.format(Locale.US, " %s=\"%f\"", szName, nValue);

		return "";
	}

	protected String GetEntryString(String szName, int nValue) {
		if (szName != null && szName.length() > 0)
			return String.format(" %s=\"%d\"", szName, nValue);

		return "";
	}

	protected String GetEntryString(String szName, long nValue) {
		if (szName != null && szName.length() > 0)
			return String.format(" %s=\"%d\"", szName, nValue);

		return "";
	}

	/**
	 * The value is HTML-encoded so quotes and angle brackets cannot break the attribute; a null or
	 * empty value also drops the attribute.
	 */
	protected String GetEntryString(String szName, String szValue) {
		if (szName != null && szName.length() > 0 && szValue != null && szValue.length() > 0)
			return String.format(" %s=\"%s\"", szName, TextUtils.htmlEncode(szValue));

		return "";
	}

	/**
	 * A missing or non-numeric attribute falls back to 0 instead of throwing; the int, long and
	 * short readers below follow the same rule.
	 */
	protected Float GetFloatAttribute(Element oElement, String szName) {
		try {
			return Float.parseFloat(oElement.getAttribute(szName));
		} catch (NumberFormatException e) {
			return 0.0f;
		}
	}

	protected int GetIntAttribute(Element oElement, String szName) {
		try {
			return Integer.parseInt(oElement.getAttribute(szName));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	protected long GetLongAttribute(Element oElement, String szName) {
		try {
			return Long.parseLong(oElement.getAttribute(szName));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	protected short GetShortAttribute(Element oElement, String szName) {
		try {
			return Short.parseShort(oElement.getAttribute(szName));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	protected String GetStartElement(String szName) {
		return String.format("<%s", szName);
	}

	protected String GetXmlHeader() {
		return GetXmlHeader(g_szXML_VERSION_DEFAULT, g_szXML_ENCODING_DEFAULT);
	}

	/**
	 * With the defaults this yields <?xml version="1.0" encoding="UTF-8"?> followed by CRLF.
	 */
	protected String GetXmlHeader(String szVersion, String szEncoding) {
		String szRtn = "";

		szRtn += String.format("<?xml%s%s?>\r\n", GetEntryString(g_szXML_VERSION, szVersion),
				GetEntryString(g_szXML_ENCODING, szEncoding));

		return szRtn;
	}
	
	/**
	 * Any parser or configuration failure is rethrown as IOException naming the file, without the
	 * original cause.
	 */
	protected Document LoadFile(File oFile) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
	
			Document oDocument = builder.parse(oFile);
	
			return oDocument;
		} catch (Exception e) {
			throw new IOException("Failed Parse File : " + oFile.getAbsolutePath());
		}
	}

	public Document LoadFile(String szFileName) throws IOException {
		File oFile = new File(szFileName);

		return LoadFile(oFile);
	}
	
	protected Document LoadString(String szXml) {
		return LoadString(szXml, XmlBase.g_szXML_ENCODING_DEFAULT);
	}
	
	/**
	 * The text is first encoded with szEncoding and parsed from those bytes; any failure returns
	 * null, so callers must check the result.
	 */
	protected Document LoadString(String szXml, String szEncoding) {
		try {
			DocumentBuilderFactory oDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder oDocumentBuilder = oDocumentBuilderFactory.newDocumentBuilder();
			
			Document oDocument = oDocumentBuilder.parse(new ByteArrayInputStream(XmlBase.GetBytes(szXml, szEncoding)));
			
			return oDocument;
		} catch (Exception e) {
			return null;
		}
	}
}
