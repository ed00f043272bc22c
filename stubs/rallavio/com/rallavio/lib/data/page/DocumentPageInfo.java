// Stand-in for the pen library's DocumentPageInfo, written from this app's callers: where a page
// of a document sits.
package com.rallavio.lib.data.page;

import com.rallavio.lib.data.base.ICursorData;

public class DocumentPageInfo implements ICursorData {
    public int Idx;
    public int Document_Info_Idx;
    public String Page_Address;
    public long Page_Address64;
    public int Page_Number;
    public int Page_Display_Number;
}
