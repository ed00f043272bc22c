/*
 * Describes one document's metadata as stored by DBDocumentInfoAdapter, including its FileState
 * code and the 64-bit address range its pages cover. It caches DocumentPageInfo objects per long
 * key in a lazily created map. It also classifies the document by its Type and address range, and
 * turns a stroke's 64-bit address into a one-based page number counted from Start_Address64.
 */
package com.rallavio.lib.data.document;

import com.rallavio.lib.data.base.ICursorData;
import com.rallavio.lib.data.page.DocumentPageInfo;
import com.rallavio.lib.log.LOG;
import com.rallavio.lib.util.pageaddress.PageAddress;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

public class DocumentInfo implements ICursorData {
    /**
     * Created on the first AddPageInfo call; until then the getters return null or 0.
     */
    private HashMap<Long, DocumentPageInfo> pageInfoMap = null;

    public static final String DOCUMENT_TYPE_DOTMAKER = "DOTmaker";
    public static final String DOCUMENT_TYPE_NOTE = "DOTnote";

    /**
     * Stored codes are 0 for Delete, 1 for Use and 8 for Stanby_Delete; Parse accepts only these
     * three and throws IndexOutOfBoundsException otherwise. DBDocumentInfoAdapter.Get hides rows
     * whose code is 0.
     */
    public enum FileState {
        Delete, Use, Stanby_Delete;

        public int toInt() {
            switch (this) {
                case Delete:
                    return 0;
                case Use:
                    return 1;
                case Stanby_Delete:
                    return 8;
                default:
                    return 1;
            }
        }

        public static FileState Parse(int val) {
            switch (val) {
                case 0:
                    return Delete;
                case 1:
                    return Use;
                case 8:
                    return Stanby_Delete;
                default:
                    throw new IndexOutOfBoundsException();
            }
        }
    }

    public int Idx;
    public String Book_Code;
    public String Content_Name;
    public String File_Name;
    public String Version;
    public String Type;
    public String File_Guid;
    public int Page_Width;
    public int Page_Height;
    public int Page_Count;
    public int Print_Margin_X;
    public int Print_Margin_Y;
    public String License_Address;
    public String Start_Address;
    public String Stop_Address;
    public long Start_Address64;
    public long Stop_Address64;
    public int Start_Offset;
    public int Stop_Offset;
    public FileState State;
    public Date Create_Date;

    public boolean IsDOTmaker() {
        return IsDOTmaker(this);
    }

    /**
     * Compares Type ignoring case, so a stored dotmaker also counts.
     */
    public static boolean IsDOTmaker(DocumentInfo info) {
        if (info == null)
            return false;

        return info.Type.equalsIgnoreCase(DOCUMENT_TYPE_DOTMAKER);
    }

    public boolean IsSingleImagenote() {
        return IsSingleImagenote(this);
    }

    /**
     * True only for a DOTnote document (case-insensitive) whose Start_Address64 and Stop_Address64
     * exactly equal one of the six fixed pairs below; a range that merely overlaps one of them
     * does not count.
     */
    public static boolean IsSingleImagenote(DocumentInfo info) {
        if (info == null)
            return false;

        if (info.Type.equalsIgnoreCase(DOCUMENT_TYPE_NOTE)) {
            if (info.Start_Address64 == 1302921278931036L && info.Stop_Address64 == 1302921278935079L)
                return true;
            else if (info.Start_Address64 == 1883466337767452L && info.Stop_Address64 == 1883466337771551L)
                return true;
            else if (info.Start_Address64 == 1302921278926940L && info.Stop_Address64 == 1302921278931007L)
                return true;
            else if (info.Start_Address64 == 1302921278918748L && info.Stop_Address64 == 1302921278926883L)
                return true;
            else if (info.Start_Address64 == 1688849877045275L && info.Stop_Address64 == 1688849877057590L)
                return true;
            else if (info.Start_Address64 == 1688849877160012L && info.Stop_Address64 == 1688849877164120L)
                return true;
            else
                return false;
        }

        return false;
    }

    /**
     * Keeps the first page info stored for a key; a later call with the same key is ignored and
     * does not replace it.
     */
    public void AddPageInfo(long k, DocumentPageInfo p) {
        if (pageInfoMap == null) {
            pageInfoMap = new HashMap<Long, DocumentPageInfo>();
        }

        if (pageInfoMap.containsKey(k) == false) {
            pageInfoMap.put(k, p);
        }
    }

    public DocumentPageInfo GetPageInfo(long k) {
        if (pageInfoMap == null)
            return null;

        if (pageInfoMap.containsKey(k) == false)
            return null;

        return pageInfoMap.get(k);
    }

    /**
     * Returns null before any page was added; otherwise it returns the map's live values view,
     * which also shows later additions.
     */
    public Collection<DocumentPageInfo> GetPageInfoList() {
        if (pageInfoMap == null) return null;
        return pageInfoMap.values();
    }

    public int GetPageMapCount() {
        if (pageInfoMap == null) return 0;
        return pageInfoMap.size();
    }

    /**
     * Within one book the result is the absolute page difference plus one, so page 3 to page 7
     * gives 5. When the stroke lies in a later book, each book step counts 108 pages: from book 10
     * page 100 to book 11 page 2 gives 108 - (100 - 2) = 10, then 11. A stroke in an earlier book
     * uses only the plain page difference.
     */
    public int getPageNum(long strokeAddress64) {
        long firstAddress = this.Start_Address64;
        LOG.d("DocInfo", "getPageNum() - from: "+firstAddress+" to: "+strokeAddress64);
        PageAddress fromPage = new PageAddress(firstAddress);
        PageAddress toPage = new PageAddress(strokeAddress64);

        int fromBook = fromPage.getBook();
        int fromPageNumber = fromPage.getPage();
        int toBook = toPage.getBook();
        int toPageNumber = toPage.getPage();

        int bookDif = toBook - fromBook;
        int pageDif = Math.abs(toPageNumber - fromPageNumber);

        LOG.d("DocInfo", "getPageNum() - fromBook: " + fromBook + " to: " + toBook + " = diff: "+bookDif);
        LOG.d("DocInfo", "getPageNum() - fromBook: " + fromPageNumber + " to: " + toPageNumber + " = diff: "+pageDif);


        int pageNum;
        if (bookDif > 0) {
            // page per book = 108
            pageDif = 108 * bookDif - (fromPageNumber - toPageNumber);
        }

        LOG.d("DocInfo", "getPageNum() - return pageNum -------> " + pageDif);

        // page start num is 0. +1
        pageNum = pageDif + 1;

        return pageNum;
    }

    public String GetDisplayName()
    {
        // Removes every .sym occurrence, not only a trailing one, so report.sym gives report.
        return File_Name.replace(".sym", "");
    }
}
