/*
 * Public fields for one page image of a document (page number and address, file path, size,
 * display number, creation date), typed as ICursorData, with no logic.
 */
package com.lantario.sxb.utils.tsd.peninfo;

import com.lantario.sxb.utils.tsd.database.ICursorData;

public class DocumentImageData implements ICursorData {
	public int	Idx;
	public int	Document_Info_Idx;
	public int	Page_Number;
	public String Page_Address;
	public long Page_Address64;
	public String File_Path;
	public int	Image_Width;
	public int	Image_Height;
	public int	Display_Number;
	public java.util.Date	Create_Date;
}
