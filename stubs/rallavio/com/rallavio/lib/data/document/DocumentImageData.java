// Stand-in for the pen library's DocumentImageData, written from this app's callers: one page
// image of a document.
package com.rallavio.lib.data.document;

import com.rallavio.lib.data.base.ICursorData;

import java.util.Date;

public class DocumentImageData implements ICursorData {
    public int Idx;
    public int Document_Info_Idx;
    public int Page_Number;
    public String Page_Address;
    public long Page_Address64;
    public String File_Path;
    public String Thumb_File_Path;
    public int Image_Width;
    public int Image_Height;
    public int Display_Number;
    public Date Create_Date;
}
