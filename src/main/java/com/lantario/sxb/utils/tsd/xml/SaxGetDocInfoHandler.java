/*
 * Builds one kind of result from a SAX parse of a response: a list of content address ranges, a
 * document description with its pages, or one page image's metadata, chosen by the info_type
 * passed to the constructor. The constructor allocates only the result object for that kind, and
 * startElement fills it from element attributes as the parser reports them. characters and
 * endElement collect the text of Code and Message elements. Once an Error element starts, later
 * element attributes are ignored and every getter throws ApiException built from that code and
 * message. The error flag and the results are filled as elements arrive, so call a getter only
 * after the parse ends.
 */
package com.lantario.sxb.utils.tsd.xml;

import android.text.TextUtils;
import android.util.Log;

import com.lantario.sxb.utils.tsd.document.ApiException;
import com.lantario.sxb.utils.tsd.document.DocumentInfo;
import com.lantario.sxb.utils.tsd.document.DocumentPageInfo;
import com.lantario.sxb.utils.tsd.document.DocumentXmlInfo;
import com.lantario.sxb.utils.tsd.peninfo.DocumentImageData;

import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxGetDocInfoHandler extends DefaultHandler {
    /**
     * Compile-time switch for the dump logging; because it is true, every if(D) log call runs.
     */
    private static final boolean   D	= true;
    private static final String TAG = "SaxGetDocInfoHandler";

    private DocumentXmlInfo			m_document_xml_info = null;
    private DocumentInfo			m_document_info = null;
    private DocumentImageData		m_document_image_data = null;

    /**
     * Picks which result object the handler builds and which element names startElement looks for.
     */
    public  static enum info_type
    {
        Xml_Doc_Info
        , Document_Info
        , Image_Info
    }

    /**
     * Set once by the constructor and switched on for every element. A null type makes the
     * constructor's switch throw NullPointerException.
     */
    private info_type               m_type = null;

    public SaxGetDocInfoHandler(info_type type) {
        if(D) Log.d(TAG, "**** SaxGetDocInfoHandler() is entered.");

        if(D) Log.d(TAG, "**** ..... info_type ---> " + type);

        m_type = type;
        // Only the matching branch allocates, so the other two result fields stay null and their
        // getters return null.
        switch (m_type) {
            case Xml_Doc_Info: {
                m_document_xml_info = new DocumentXmlInfo();
            }
            break;
            case Document_Info: {
                m_document_info = new DocumentInfo();
            }
            break;
            case Image_Info: {
                m_document_image_data = new DocumentImageData();
            }
            break;
        }
    }

    /**
     * Throws ApiException if an Error element appeared anywhere in the parsed input. Otherwise it
     * returns the object filled from xml_info_file elements, which is null unless the handler was
     * built with Xml_Doc_Info.
     */
    public DocumentXmlInfo getDocumentXmlInfo() throws ApiException {
        if( true == is_error ) {
            throw new ApiException(error_code , error_message);
        }
        return m_document_xml_info;
    }

    /**
     * Same error rule; the result is null unless the handler was built with Document_Info.
     */
    public DocumentInfo getDocumentInfo() throws ApiException {
        if( true == is_error ) {
            throw new ApiException(error_code , error_message);
        }

        return m_document_info;
    }

    /**
     * Same error rule; the result is null unless the handler was built with Image_Info.
     */
    public DocumentImageData getDocumentImageData() throws ApiException {
        if( true == is_error ) {
            throw new ApiException(error_code , error_message);
        }

        return m_document_image_data;
    }

    /**
     * True between a startElement and the next endElement; characters appends text only while it
     * is set.
     */
    private boolean 	current_element = false;
    /**
     * Text of the most recently opened element; endElement reads it for Code and Message.
     */
    private String		current_value	= "";

    /**
     * Set when an Error element starts and never cleared, so this handler stays in error mode from
     * then on.
     */
    private boolean 	is_error		= false;
    /**
     * Stays 0 if no Code element appears or its text is blank.
     */
    private int			error_code;
    /**
     * Stays null if no Message element appears.
     */
    private String		error_message;

    public void endElement(String namespaceURI, String localName,
                           String qName) throws SAXException {
        // Cleared so that the next characters call, usually whitespace after the closing tag,
        // empties current_value instead of appending to it.
        current_element = false;

        // Names are matched without regard to case, and is_error is not checked, so Code text is
        // captured wherever it appears. Text such as " 404 " is trimmed and parsed to 404. Blank
        // text leaves error_code unchanged. Non-numeric text throws NumberFormatException out of
        // the parse.
        if (localName.equalsIgnoreCase("Code")) {
            if( !TextUtils.isEmpty(current_value.trim()) ) {
                error_code = Integer.parseInt(current_value.trim());
            }
            return;
        } else if (localName.equalsIgnoreCase("Message")) {
            // Stored untrimmed, unlike the code.
            error_message = current_value;
            return;
        }
    }

    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts) throws SAXException {
        Log.e(TAG, "**** startElement() -------- type --------> " + m_type);
        current_element = true;
        // Reset so the collected text belongs to this element only. The outer element's text
        // gathered before a child element starts is dropped.
        current_value = "";

        // Checked before the early return and without regard to case, so an Error element
        // anywhere, even after result elements, switches on error mode. Values already filled stay
        // in the result objects.
        if( localName.equalsIgnoreCase("Error") ) {
            is_error = true;
        }

        if( true == is_error )	{
            return;
        }

        // From here on, element names are matched case-sensitively.
        switch (m_type) {
            case Xml_Doc_Info: {
                // Each xml_info_file element adds one entry. An absent 64-bit attribute makes trim
                // throw NullPointerException, because SAX getValue returns null for a missing
                // attribute. Non-decimal text makes parseLong throw NumberFormatException. Either
                // error aborts the parse. For example, StartAddress64=" 1024 " becomes 1024L,
                // while the string address forms are kept as given.
                if( localName.equals("xml_info_file")) {
                    LocalContent localContent = new LocalContent();
                    localContent.mContentName = atts.getValue("ContentName");
                    localContent.mStartAddress = atts.getValue("StartAddress");
                    localContent.mStopADdress = atts.getValue("StopAddress");
                    localContent.mStartAddress64 = Long.parseLong(atts.getValue("StartAddress64").trim());
                    localContent.mStopAddress64 = Long.parseLong(atts.getValue("StopAddress64").trim());

                    if(D) Log.e(TAG,  "**** ..... dump doc_info ");
                    if(D) Log.e(TAG,  "**** ..... -----------------------------------------");
                    if(D) Log.i(TAG,  "**** ..... contentName : " + localContent.mContentName );
                    if(D) Log.i(TAG,  "**** ..... startAddress : " + localContent.mStartAddress );
                    if(D) Log.i(TAG,  "**** ..... stopAddress : " + localContent.mStopADdress );
                    if(D) Log.i(TAG,  "**** ..... statAddress64 :" +  localContent.mStartAddress64);
                    if(D) Log.i(TAG,  "**** ..... stopAddress64 :" +  localContent.mStopAddress64);
                    if(D) Log.i(TAG,  "**** ..... -----------------------------------------");

                    m_document_xml_info.Add(localContent);
                }
            }
            break;
            case Document_Info: {
                // Document, ContentInfo, LicenseInfo, AddressInfo, PrintInfo and PageInfo each
                // overwrite fields of the single DocumentInfo, so if one repeats, the last wins.
                // Page elements accumulate instead.
                if (localName.equals("Document")) {
                    // CreateDate is milliseconds since the epoch.
                    String createDateString = atts.getValue("CreateDate");
                    String stateString = atts.getValue("State");
                    // CreateDate is not trimmed, unlike State, so surrounding spaces make
                    // parseLong throw NumberFormatException.
                    Date d = new java.util.Date(Long.parseLong(createDateString));
                    m_document_info.Create_Date			= d;
                    // The integer State code is mapped to a FileState by FileState.Parse.
                    m_document_info.State				= DocumentInfo.FileState.Parse(Integer.parseInt( stateString.trim() ));
                    m_document_info.File_Name			= atts.getValue("FileName");
                    m_document_info.File_Guid			= atts.getValue("Guid");
                    m_document_info.Version				= atts.getValue("Version");
                    m_document_info.Type				= atts.getValue("Type");

                    if(D) Log.e(TAG,  "**** ..... dump Document_Info ");
                    if(D) Log.e(TAG,  "**** ..... -----------------------------------------");
                    if(D) Log.i(TAG,  "**** ..... Create_Date : " + m_document_info.Create_Date);
                    if(D) Log.i(TAG,  "**** ..... State : " + m_document_info.State 		);
                    if(D) Log.i(TAG,  "**** ..... File_Name : " + m_document_info.File_Name 		);
                    if(D) Log.i(TAG,  "**** ..... File_Guid :" +  m_document_info.File_Guid       );
                    if(D) Log.i(TAG,  "**** ..... Version :" +  m_document_info.Version          );
                    if(D) Log.i(TAG,  "**** ..... Type :" +  m_document_info.Type);
                    if(D) Log.i(TAG,  "**** ..... -----------------------------------------");
                } else if (localName.equals("ContentInfo")) {
                    m_document_info.Content_Id		= atts.getValue("ContentId");
                    m_document_info.Content_Name	= atts.getValue("ContentName");

                    if(D) Log.e(TAG,  "**** ..... dump ContentInfo ");
                    if(D) Log.e(TAG,  "**** ..... -----------------------------------------");
                    if(D) Log.i(TAG,  "**** ..... Content_Id : " + m_document_info.Content_Id     		);
                    if(D) Log.i(TAG,  "**** ..... Content_Name : " + m_document_info.Content_Name     		);
                    if(D) Log.i(TAG,  "**** ..... -----------------------------------------");
                } else if (localName.equals("LicenseInfo")) {
                    // The Uniqueid attribute is stored as License_Address.
                    m_document_info.License_Address		= atts.getValue("Uniqueid");

                    if(D) Log.e(TAG,  "**** ..... dump LicenseInfo ");
                    if(D) Log.e(TAG,  "**** ..... -----------------------------------------");
                    if(D) Log.i(TAG,  "**** ..... License_Address : " + m_document_info.License_Address );
                } else if (localName.equals("AddressInfo")) {
                    m_document_info.Start_Address	= atts.getValue("StartAddress");
                    m_document_info.Stop_Address	= atts.getValue("StopAddress");
                    m_document_info.Start_Address64	= Long.parseLong(atts.getValue("StartAddress64").trim());
                    m_document_info.Stop_Address64	= Long.parseLong(atts.getValue("StopAddress64").trim());
                    // Offsets are parsed as int, while the 64-bit addresses above are parsed as
                    // long.
                    m_document_info.Start_Offset	= Integer.parseInt(atts.getValue("StartOffset").trim());
                    m_document_info.Stop_Offset		= Integer.parseInt(atts.getValue("StopOffset").trim());

                    if(D) Log.e(TAG,  "**** ..... dump AddressInfo ");
                    if(D) Log.e(TAG,  "**** ..... -----------------------------------------");
                    if(D) Log.i(TAG,  "**** ..... Start_Address : " + m_document_info.Start_Address      );
                    if(D) Log.i(TAG,  "**** ..... Stop_Address : " + m_document_info.Stop_Address);
                    if(D) Log.i(TAG,  "**** ..... Start_Address64 : " + m_document_info.Start_Address64);
                    if(D) Log.i(TAG,  "**** ..... Stop_Address64 : " + m_document_info.Stop_Address64);
                    if(D) Log.i(TAG,  "**** ..... Start_Offset : " + m_document_info.Start_Offset);
                    if(D) Log.i(TAG,  "**** ..... Stop_Offset : " + m_document_info.Stop_Offset);
                } else if (localName.equals("PrintInfo")) {
                    m_document_info.Print_Margin_X		= Integer.parseInt(atts.getValue("MarginX").trim());
                    m_document_info.Print_Margin_Y		= Integer.parseInt(atts.getValue("MarginY").trim());

                    if(D) Log.e(TAG,  "**** ..... dump PrintInfo ");
                    if(D) Log.e(TAG,  "**** ..... -----------------------------------------");
                    if(D) Log.i(TAG,  "**** ..... Print_Margin_X : " + m_document_info.Print_Margin_X      );
                    if(D) Log.i(TAG,  "**** ..... Print_Margin_Y : " + m_document_info.Print_Margin_Y      );
                } else if (localName.equals("PageInfo")) {
                    m_document_info.Page_Count			= Integer.parseInt(atts.getValue("Count").trim());
                    // Width and Height may be fractional, and the cast truncates toward zero:
                    // "595.9" gives 595 and "-0.5" gives 0.
                    m_document_info.Page_Width			= (int)Double.parseDouble(atts.getValue("Width").trim());
                    m_document_info.Page_Height			= (int)Double.parseDouble(atts.getValue("Height").trim());

                    if(D) Log.e(TAG,  "**** ..... dump PageInfo ");
                    if(D) Log.e(TAG,  "**** ..... -----------------------------------------");
                    if(D) Log.i(TAG,  "**** ..... Page_Count : " + m_document_info.Page_Count      );
                    if(D) Log.i(TAG,  "**** ..... Page_Width : " + m_document_info.Page_Width);
                    if(D) Log.i(TAG,  "**** ..... Page_Height : " + m_document_info.Page_Height      );
                } else if (localName.equals("Page")) {
                    DocumentPageInfo	page_info			= new DocumentPageInfo();

                    // Unlike the other branches, the Page attributes are not trimmed, so a value
                    // such as " 3" throws NumberFormatException.
                    page_info.Page_Number				= Integer.parseInt(atts.getValue("PageNumber"));
                    page_info.Page_Display_Number		= Integer.parseInt(atts.getValue("DisplayNumber"));
                    page_info.Page_Address				= atts.getValue("Address");
                    page_info.Page_Address64			= Long.parseLong(atts.getValue("Address64"));

                    // Each page is stored under its 64-bit address rather than its page number.
                    m_document_info.AddPageInfo(page_info.Page_Address64, page_info);

                    if(D) Log.e(TAG,  "**** ..... dump Page ");
                    if(D) Log.e(TAG,  "**** ..... -----------------------------------------");
                    if(D) Log.i(TAG,  "**** ..... Page_Number : " + page_info.Page_Number     );
                    if(D) Log.i(TAG,  "**** ..... Page_Display_Number : " + page_info.Page_Display_Number              );
                    if(D) Log.i(TAG,  "**** ..... Page_Address : " + page_info.Page_Address     );
                    if(D) Log.i(TAG,  "**** ..... Page_Address64 : " + page_info.Page_Address64   );
                }
            }
            break;
            case Image_Info: {
                // Only ImageInfo is read in this mode. If it repeats, its attributes overwrite the
                // same DocumentImageData.
                if (localName.equals("ImageInfo")) {
                    m_document_image_data.Page_Address			= atts.getValue("Address");
                    m_document_image_data.Page_Address64		= Long.parseLong(atts.getValue("Address64").trim());
                    m_document_image_data.Image_Width		= Integer.parseInt(atts.getValue("ImageWidth").trim());
                    m_document_image_data.Image_Height		= Integer.parseInt(atts.getValue("ImageHeight").trim());
                    m_document_image_data.Page_Number			= Integer.parseInt(atts.getValue("PageNumber").trim());
                    m_document_image_data.Display_Number		= Integer.parseInt(atts.getValue("DisplayNumber").trim());

                    if(D) Log.e(TAG,  "**** ..... dump ImageInfo ");
                    if(D) Log.e(TAG,  "**** ..... -----------------------------------------");
                    if(D) Log.i(TAG,  "**** ..... Page_Address : " + m_document_image_data.Page_Address     );
                    if(D) Log.i(TAG,  "**** ..... Page_Address64 : " + m_document_image_data.Page_Address64             );
                    if(D) Log.i(TAG,  "**** ..... Image_Width : " + m_document_image_data.Image_Width     );
                    if(D) Log.i(TAG,  "**** ..... Image_Height : " + m_document_image_data.Image_Height	);
                    if(D) Log.i(TAG,  "**** ..... Page_Number : " + m_document_image_data.Page_Number     );
                    if(D) Log.i(TAG,  "**** ..... Display_Number : " + m_document_image_data.Display_Number   );
                }
            }
            break;
        }
    }

    /**
     * Getting the value of the tag
     */
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // SAX may deliver one element's text in several calls; each call appends to
        // current_value, which startElement clears. Text between tags resets it to empty.
        if(true == current_element) {
            // For example, "Doc" followed by "Name" in two calls leaves "DocName".
            current_value = current_value + new String(ch, start, length);
        }
        else {
            current_value = "";
        }
    }
}
