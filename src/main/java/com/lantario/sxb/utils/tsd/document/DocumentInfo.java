/*
 * Holds one document_info row together with an in-memory page map keyed by a long offset, and
 * classifies the document by its Type string. The map is created lazily on the first AddPageInfo
 * call, so the page getters return null or 0 until then. The classification checks are static
 * methods that take the item, and the instance methods delegate to them with this; the static
 * forms return false for a null item.
 */
package com.lantario.sxb.utils.tsd.document;

import com.lantario.sxb.utils.tsd.database.ICursorData;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

public class DocumentInfo implements ICursorData {
    public int Idx;
    public String Content_Id;
    public String Content_Name;
    public String File_Name;
    public String File_Guid;
    public String Version;
    public String Type;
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

    /**
     * The adapter does not store this map; it stays null until AddPageInfo runs, which is why
     * every accessor checks for null first.
     */
    private HashMap<Long, DocumentPageInfo> m_map_document_page = null;

    public enum FileState {
        Delete,
        Use,
        Stanby_Delete;

        /**
         * The stored codes are 0, 1 and 8 rather than ordinal positions, so reordering the
         * constants does not change database values; the trailing return 1 is reached only if a
         * constant has no case.
         */
        public int toInt() {
            switch (this) {
                case Delete:
                    return 0;
                case Use:
                    return 1;
                case Stanby_Delete:
                    return 8;
            }
            return 1;
        }

        /**
         * Accepts only 0, 1 or 8; any other stored value, for example 2, throws
         * IndexOutOfBoundsException.
         */
        public static FileState Parse(int n) throws IndexOutOfBoundsException {
            switch (n) {
                case 0:
                    return Delete;
                case 1:
                    return Use;
                case 8:
                    return Stanby_Delete;
            }
            throw new IndexOutOfBoundsException();
        }
    }

    public String GetDisplayName() {
        // Removes every occurrence of ".sym", so "note.sym" becomes "note"; File_Name must not be
        // null.
        return File_Name.replace(".sym", "");
    }

    public void AddPageInfo(long offset, DocumentPageInfo pageInfo) {
        if (m_map_document_page == null)
            m_map_document_page = new HashMap<Long, DocumentPageInfo>();

        // The first entry for an offset wins: a later call with the same offset keeps the original
        // page info.
        if (!m_map_document_page.containsKey(offset))
            m_map_document_page.put(offset, pageInfo);
    }

    public DocumentPageInfo GetPageInfo(long offset) {
        if (m_map_document_page == null)
            return null;
        if (!m_map_document_page.containsKey(offset))
            return null;
        return m_map_document_page.get(offset);
    }

    public Collection<DocumentPageInfo> GetPageInfoList() {
        if (m_map_document_page == null)
            return null;
        // Returns the map's live values view, so entries added by later AddPageInfo calls appear
        // in it.
        return m_map_document_page.values();
    }

    public int GetPageMapCount() {
        if (m_map_document_page == null)
            return 0;
        return m_map_document_page.size();
    }

    public boolean IsDOTmaker() {
        return IsDOTmaker(this);
    }

    public boolean IsSingleImagenote() {
        return IsSingleImagenote(this);
    }

    public static boolean IsDOTmaker(DocumentInfo item) {
        if (item == null)
            return false;

        // Type must be non-null when item is non-null; the comparison ignores case, so "dotmaker"
        // also matches.
        if (item.Type.equalsIgnoreCase("DOTmaker")) {
            return true;
        }

        return false;
    }

    public static boolean IsSingleImagenote(DocumentInfo item) {
        if (item == null)
            return false;

        // Besides the Type match, the 64-bit start and stop addresses must both equal one listed
        // pair exactly; an overlapping or partial range returns false.
        if (item.Type.equalsIgnoreCase("DOTnote")) {
            // known address ranges of single image notes
            if (item.Start_Address64 == 1302921278931036L && item.Stop_Address64 == 1302921278935079L) {
                return true;
            }
            if (item.Start_Address64 == 1883466337767452L && item.Stop_Address64 == 1883466337771551L) {
                return true;
            }
            if (item.Start_Address64 == 1302921278926940L && item.Stop_Address64 == 1302921278931007L) {
                return true;
            }
            if (item.Start_Address64 == 1302921278918748L && item.Stop_Address64 == 1302921278926883L) {
                return true;
            }
            if (item.Start_Address64 == 1688849877045275L && item.Stop_Address64 == 1688849877057590L)
                return true;
            if (item.Start_Address64 == 1688849877160012L && item.Stop_Address64 == 1688849877164120L)
                return true;
        }

        return false;
    }
}
