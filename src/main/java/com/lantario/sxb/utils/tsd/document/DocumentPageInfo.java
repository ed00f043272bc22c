/*
 * One row of document_page_map, built by DocumentPageInfoAdapter.Cursor2Data and stored by its
 * Add.
 */
package com.lantario.sxb.utils.tsd.document;

import com.lantario.sxb.utils.tsd.database.ICursorData;

public class DocumentPageInfo implements ICursorData {

	public int Idx;
	public int Document_Info_Idx;
	public String Page_Address;
	public long Page_Address64;
	public int Page_Number;
	public int Page_Display_Number;
		
}
