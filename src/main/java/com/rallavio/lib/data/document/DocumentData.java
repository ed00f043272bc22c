/*
 * Holds one document record with its state and builds backup and restore file names from its
 * Document_Name. DocumentState maps between enum values and the stored codes 1 to 3; any other
 * code makes Parse throw IndexOutOfBoundsException.
 */
package com.rallavio.lib.data.document;

import android.content.Context;

import com.rallavio.lib.data.base.ICursorData;
import com.rallavio.lib.util.PGDate;

import java.util.Date;

public class DocumentData implements ICursorData {
    public int Idx;
    public String Document_Name;
    public Date Create_Date;
    public Date Modify_Date;
    public DocumentState Document_State;
    public String Evernote_Guid;
    public int Document_Info_Idx;
    public int Pen_Info_Idx;

    public enum DocumentState {
        Normal, Backup, Tag;

        public int toInt() {
            switch (this) {
                case Normal:
                    return 1;
                case Backup:
                    return 2;
                case Tag:
                    return 3;
                default:
                    return 1;
            }
        }

        public static DocumentState Parse(int value) {
            switch (value) {
                case 1:
                    return Normal;
                case 2:
                    return Backup;
                case 3:
                    return Tag;
                default:
                    throw new IndexOutOfBoundsException();
            }
        }
    }

    /**
     * Returns null for a null document. Otherwise it appends an underscore, the current date in
     * PGDate.DATE_FORMAT_1 and .bak, so a document named Trip gives Trip_<date>.bak.
     */
    public static String getBackupName(Context context, DocumentData document) {
        if (document != null) {
            return String.format("%s_%s.bak", document.Document_Name, PGDate.getDate(PGDate.DATE_FORMAT_1));
        } else {
            return null;
        }
    }

    /**
     * Keeps only the text before the first underscore. Trip_<date>.bak gives Trip, but
     * My_Trip_<date>.bak gives My, and a name with no underscore comes back whole.
     */
    public static String getRestoreName(Context context, DocumentData document) {
        if (document != null) {
            String[] menuStrings = document.Document_Name.split("_");
            return String.format("%s", menuStrings[0]);
        } else {
            return null;
        }
    }
}
