/*
 * Parses an XML reply with SAX into one result object chosen by info_type: a DocumentInfo with its
 * pages, a DocumentImageData, or a DocumentXmlInfo list of LocalContent entries. The parser calls
 * startElement, characters and endElement in document order; startElement fills the result from
 * the attributes of known elements, while characters gathers element text so endElement can
 * capture Code and Message. Once an Error element starts, later elements are ignored, and the
 * getter called after parsing throws an ApiException with that code and message instead of
 * returning the result. Use one handler per parse, since none of its state is reset.
 */
package com.rallavio.lib.api;

import android.text.TextUtils;

import com.rallavio.lib.data.document.DocumentImageData;
import com.rallavio.lib.data.document.DocumentInfo;
import com.rallavio.lib.data.document.DocumentXmlInfo;
import com.rallavio.lib.data.document.LocalContent;
import com.rallavio.lib.data.page.DocumentPageInfo;

import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxGetDocInfoHandler extends DefaultHandler
{
	private static final String TAG = "SaxGetDocInfoHandler";
	
	/**
	 * Filled from the Code and Message elements in endElement and read only when hasError is set;
	 * code stays 0 if no Code element has non-blank text.
	 */
	private int code;
	private String message;
	private boolean inElement = false;
	private String text = "";
	/**
	 * Set by the first Error element and never cleared, so every later startElement returns before
	 * reading any attributes.
	 */
	private boolean hasError = false;
	private info_type infoType;
	private DocumentInfo documentInfo= null;
	private DocumentImageData imageData = null;
	private static final boolean DEBUG = false;
	private DocumentXmlInfo xmlInfo = null;
	
	/**
	 * Only the result object matching the type is created, so the getters for the other types
	 * return null.
	 */
	public SaxGetDocInfoHandler(info_type type)
	{
		super();
		infoType = type;
		
		switch(infoType){
		case Document_Info:
			documentInfo = new DocumentInfo();
			break;
		case Image_Info:
			imageData = new DocumentImageData();
			break;
		case Xml_Doc_Info:
			xmlInfo = new DocumentXmlInfo();
			break;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Each chunk is appended to text, which startElement clears, so endElement sees the whole
		// text reported inside the element.
		if (inElement)
			text = text + new String(ch, start, length);
		else
			text = "";
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		inElement = false;

		// Code and Message are matched ignoring case wherever they occur, not just inside Error;
		// whitespace-only Code text leaves code unchanged, and Message is stored untrimmed.
		if (localName.equalsIgnoreCase("Code")) {
			if (!TextUtils.isEmpty(text.trim())) {
				code = Integer.parseInt(text.trim());
			}
		} else if (localName.equalsIgnoreCase("Message")) {
			message = text;
		}
	}
	
	public DocumentImageData getDocumentImageData() throws ApiException
	{
		// Each getter either throws the server error or returns its result object, which is partly
		// filled if the reply held only some of the expected elements.
		if (hasError)
		{
			throw new ApiException(code, message);
		}
		
		return imageData;
	}
	
	public DocumentInfo getDocumentInfo() throws ApiException
	{
		if (hasError)
		{
			throw new ApiException(code, message);
		}
		
		return documentInfo;
	}
	
	public DocumentXmlInfo getDocumentXmlInfo() throws ApiException
	{
		if (hasError)
		{
			throw new ApiException(code, message);
		}
		
		return xmlInfo;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		inElement = true;
		text = "";

		// The Error check runs before the early return, so the Error element itself sets the flag
		// and the elements already seen stay in the result.
		if (localName.equalsIgnoreCase("Error")) {
			hasError = true;
		}

		if (hasError) return;
		
		String value = "";

		switch(infoType) {
		case Xml_Doc_Info:
			if (localName.equals("xml_info_file")) {
				LocalContent info = new LocalContent();
				info.mContentName = attributes.getValue("ContentName");
				info.mStartAddress = attributes.getValue("StartAddress");
				info.mStopADdress = attributes.getValue("StopAddress");
				// A missing attribute makes trim throw NullPointerException and bad digits throw
				// NumberFormatException; both leave the parse as unchecked exceptions rather than
				// as an ApiException.
				info.mStartAddress64 = Long.parseLong(attributes.getValue("StartAddress64").trim());
				info.mStopAddress64 = Long.parseLong(attributes.getValue("StopAddress64").trim());
				xmlInfo.Add(info);
			}
			break;
		case Document_Info:
			if (localName.equals("Document")) {
				value = attributes.getValue("CreateDate");
				
				// CreateDate is taken as milliseconds since the epoch.
				Date date = null;
				// This value is not trimmed, so surrounding whitespace or a missing CreateDate
				// throws NumberFormatException.
				date = new Date(Long.parseLong(value));
				
				documentInfo.Create_Date = date;
				documentInfo.State = DocumentInfo.FileState.Parse( Integer.parseInt(attributes.getValue("State").trim()) );
				documentInfo.File_Name = attributes.getValue("FileName");
				documentInfo.File_Guid = attributes.getValue("Guid");
				documentInfo.Version = attributes.getValue("Version");
				documentInfo.Type = attributes.getValue("Type");
			} else if (localName.equals("ContentInfo")) {
				documentInfo.Book_Code = attributes.getValue("BookCode");
				documentInfo.Content_Name = attributes.getValue("ContentName");
			} else if (localName.equals("LicenseInfo")) {
				documentInfo.License_Address = attributes.getValue("Uniqueid");
			} else if (localName.equals("AddressInfo")) {
				documentInfo.Start_Address = attributes.getValue("StartAddress");
				documentInfo.Stop_Address = attributes.getValue("StopAddress");
				documentInfo.Start_Address64 = Long.parseLong(attributes.getValue("StartAddress64").trim());
				documentInfo.Stop_Address64 = Long.parseLong(attributes.getValue("StopAddress64").trim());
				documentInfo.Start_Offset = Integer.parseInt(attributes.getValue("StartOffset").trim());
				documentInfo.Stop_Offset = Integer.parseInt(attributes.getValue("StopOffset").trim());
			} else if( localName.equals("PrintInfo")) {
				documentInfo.Print_Margin_X = Integer.parseInt(attributes.getValue("MarginX").trim());
				documentInfo.Print_Margin_Y = Integer.parseInt(attributes.getValue("MarginY").trim());
			} else if( localName.equals("PageInfo")) {
				documentInfo.Page_Count = Integer.parseInt(attributes.getValue("Count").trim());
				// Width and Height may be fractional and are truncated toward zero, e.g. "595.5"
				// becomes 595.
				documentInfo.Page_Width = (int)Double.parseDouble(attributes.getValue("Width").trim());
				documentInfo.Page_Height = (int)Double.parseDouble(attributes.getValue("Height").trim());
			} else if( localName.equals("Page")) {
				DocumentPageInfo pageinfo = new DocumentPageInfo();
				// Page attributes are parsed without trim, so a value such as " 3" throws
				// NumberFormatException.
				pageinfo.Page_Number = Integer.parseInt( attributes.getValue("PageNumber") );
				pageinfo.Page_Display_Number = Integer.parseInt( attributes.getValue("DisplayNumber") );
				pageinfo.Page_Address = attributes.getValue("Address");
				pageinfo.Page_Address64 = Long.parseLong(attributes.getValue("Address64"));
				
				// Pages are registered under their 64-bit address.
				documentInfo.AddPageInfo(pageinfo.Page_Address64, pageinfo);
			}
			break;
			
		case Image_Info:
			if (localName.equals("ImageInfo")) {
				
				imageData.Page_Address = attributes.getValue("Address");
				imageData.Page_Address64 = Long.parseLong(attributes.getValue("Address64").trim());
				imageData.Image_Width = Integer.parseInt(attributes.getValue("ImageWidth").trim());
				imageData.Image_Height = Integer.parseInt(attributes.getValue("ImageHeight").trim());
				imageData.Page_Number = Integer.parseInt(attributes.getValue("PageNumber").trim());
				imageData.Display_Number = Integer.parseInt(attributes.getValue("DisplayNumber").trim());
			} 
			
			break;
		}
	}
	
	/**
	 * Chooses which result object the constructor creates and which element names startElement
	 * reads.
	 */
	public enum info_type
	{
		Xml_Doc_Info,
		Document_Info,
		Image_Info
	}
}
