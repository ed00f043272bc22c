// Stand-in for the pen library's PGUtils, written from this app's callers: hex text of bytes and
// the parts of a page address, laid out as com.rallavio.lib.util.pageaddress.PageAddress lays it
// out (section 12 bits at 52, segment 12 at 40, shelf 16 at 24, book 12 at 12, page 12 at 0).
package com.rallavio.lib.util;

public class PGUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public String bytesToHex(byte b) {
        return "" + HEX[(b >> 4) & 0xF] + HEX[b & 0xF];
    }

    public String nibbleToHex(byte b) {
        return String.valueOf(HEX[b & 0xF]);
    }

    /** "section.segment.shelf.book.page" */
    public String GetPageAddr(long address) {
        return (address >>> 52 & 0xFFF) + "." + (address >>> 40 & 0xFFF) + "." + GetShelfNum(address) + "."
                + GetBookNum(address) + "." + GetPageNum(address);
    }

    public int GetShelfNum(long address) {
        return (int) (address >>> 24 & 0xFFFF);
    }

    public int GetBookNum(long address) {
        return (int) (address >>> 12 & 0xFFF);
    }

    public int GetPageNum(long address) {
        return (int) (address & 0xFFF);
    }

    /** The address as hex text. */
    public String GetPenID(long address) {
        return String.format("%016X", address);
    }
}
