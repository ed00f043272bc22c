/*
 * Parses, validates and prints page addresses that are held entirely in one packed long. The int
 * and String constructors build that long through initAddress, which writes each level with
 * setElementValue and then runs validateAddress. The validation rejects a wildcard that comes
 * before a concrete level. The long constructor stores a packed value as given, without
 * validation. The getters, toString, equals and hashCode all read back from that one field.
 */
package com.lantario.sxb.utils.tsd.stroke;

import java.util.Vector;

public class PageAddress

{

    // 页码的各个等级按位打包保存在一个 long 数中。
    // 某一等级对应的位全部为 1 时，表示该等级为通配符。

    private long m_pageAddress;

    private static final String ALL_QUANTIFIER = "*";

    // 定义等级索引
    private static final int SECTION = 0;
    private static final int SEGMENT = 1;
    private static final int SHELF = 2;
    private static final int BOOK = 3;
    private static final int PAGE = 4;
    // 各等级的名称
    private static final String[] levels = { "section", "segment", "shelf",
            "book", "page" };
    private static final long LONG_MASK = 0xFFFFFFFFFFFFFFFFL;
    /**
     * Bit offset of each level, indexed by SECTION through PAGE: section uses bits 52 to 63,
     * segment 40 to 51, shelf 24 to 39 (16 bits), book 12 to 23 and page 0 to 11.
     */
    private static final int[] MASK_BITS = { 52, 40, 24, 12, 0 };
    /**
     * Width of each level once shifted down. A stored value must be below it, because the all-ones
     * pattern (0xFFF, or 0xFFFF for shelf) marks a wildcard, so segment can hold at most 4094.
     */
    private static final long[] MASKS = { LONG_MASK & 0xFFFL,
            LONG_MASK & 0xFFFL, LONG_MASK & 0xFFFFL, LONG_MASK & 0xFFFL,
            LONG_MASK & 0xFFFL };
    /**
     * The same masks already shifted into position, used to test, set or clear one level inside
     * m_pageAddress.
     */
    private static final long[] ALL_MASKS = { LONG_MASK & 0xFFFL << 52,
            LONG_MASK & 0xFFFL << 40, LONG_MASK & 0xFFFFL << 24,
            LONG_MASK & 0xFFFL << 12, LONG_MASK & 0xFFFL };
    private static final int ALL = -1; // 通配符
    private static final long ZERO_MASK = 0;

    // 页码在多字段以圆点分隔。
    private static final String DELIMITER = ".";

    public PageAddress(long pageAddress) {
        m_pageAddress = pageAddress;
    }

    /**
     * Section is always written as 0; any of the four arguments may be ALL (-1) to make that level
     * a wildcard.
     */
    public PageAddress(int segment, int shelf, int book, int page)
            throws PageAddressException {
        initAddress(0, segment, shelf, book, page);
    }

    public PageAddress(String pageAddress) throws PageAddressException {
        // 地址由最多四个以圆点分隔的十进制字段组成，"*" 表示通配符
        int[] elements = new int[4];
        // The split keeps empty pieces, so "3." or "" produces an empty token that makes parseInt
        // fail, and that failure is rethrown as PageAddressException.
        String[] tokens = tokenize(pageAddress, DELIMITER);
        // 1.不能超过 4 个级别
        if (tokens.length > 4)
            throw new PageAddressException("Too many position");
        // 2.转换“字符串”为值
        int i = 0;
        for (i = 0; i < tokens.length; i++) {
            String token = tokens[i];
            if (token.equals(ALL_QUANTIFIER))
                elements[i] = ALL;
            else {
                try {
                    elements[i] = Integer.parseInt(token);
                } catch (NumberFormatException e) {
                    throw new PageAddressException(e.toString());
                }
            }
        }
        // 3.缺省的级别设为通配符
        for (; i < elements.length; i++)
            elements[i] = ALL;
        // Tokens fill segment, shelf, book and page in that order, with section fixed at 0. For
        // "3.2.*" the elements are {3, 2, ALL, ALL}, and toString then gives "3.2.*.*".
        initAddress(SECTION, elements[SECTION], elements[SEGMENT],
                elements[SHELF], elements[BOOK]);
    }

    /**
     * 返回一个作为唯一标识页码的 long 数
     */
    public long toLong() {
        return m_pageAddress;
    }

    /**
     * Section is left out of the output, and any wildcard level prints as *.
     */
    public String toString() {
        StringBuffer b = new StringBuffer();

        b.append(elementToString(SEGMENT)).append(DELIMITER);
        b.append(elementToString(SHELF)).append(DELIMITER);
        b.append(elementToString(BOOK)).append(DELIMITER);
        b.append(elementToString(PAGE));

        return b.toString();
    }

    // section 等级总是返回 0
    public int getSection() {
        return 0;
    }

    public int getSegment() {
        return getElementValue(SEGMENT);
    }

    public int getShelf() {
        return getElementValue(SHELF);
    }

    public int getBook() {
        return getElementValue(BOOK);
    }

    public int getPage() {
        return getElementValue(PAGE);
    }

    /**
     * hashCode and equals look only at the packed long, so two addresses match exactly when every
     * bit matches.
     */
    public int hashCode() {
        return new Long(m_pageAddress).hashCode();
    }

    public boolean equals(Object o) {
        if (!(o instanceof PageAddress))
            return false;
        return ((PageAddress) o).m_pageAddress == m_pageAddress;
    }

    private void initAddress(int section, int segment, int shelf, int book,
                             int page) throws PageAddressException {
        setElementValue(SECTION, section);
        setElementValue(SEGMENT, segment);
        setElementValue(SHELF, shelf);
        setElementValue(BOOK, book);
        setElementValue(PAGE, page);

        // Validation runs only after all five levels are written, because getMagnitude reads the
        // lower levels.
        validateAddress();
    }

    private void validateAddress() throws PageAddressException {
        // 验证页码的正确性
        int magnitude = getMagnitude();
        // Checks segment, shelf and book. A wildcard there is an error if a later level is
        // concrete. For "*.2", segment is ALL and shelf is 2, so the magnitude is 2 and segment at
        // index 1 throws.
        for (int i = SEGMENT; i < PAGE; i++) {
            if (isAll(i) && i < magnitude)
                throw new PageAddressException(
                        "Wildcards can only be followed by other wildcards.");
        }
    }

    /**
     * 返回最后一个不是通配符的等级的索引
     */
    private int getMagnitude() {
        int i = 0;
        // Starts at PAGE and moves up while the level is a wildcard; the result of getElementValue
        // is discarded and the call serves to decrement i. If page up to segment are all
        // wildcards, it stops at 0.
        i = PAGE;
        // 从最低等级向前查找，遇到非通配符等级时停止
        while (isAll(i) && i > 0)
            getElementValue(--i);
        return i;
    }

    /**
     * 根据某个等级，设置某个元素的值
     *
     * @param field
     *            - Field index to be set
     * @param value
     *            - New value of the field
     */
    private void setElementValue(int field, int value)
            throws PageAddressException {
        // Setting every bit of the level is how isAll later recognises a wildcard.
        if (value == ALL) {
            m_pageAddress |= ALL_MASKS[field];
        } else {
            long lValue = value;
            // Values equal to or above the mask are rejected. For page, 4095 would equal the
            // wildcard pattern, so it throws.
            if (lValue >= MASKS[field])
                throw new PageAddressException("Tried to set element '"
                        + levels[field]
                        + "' to "
                        + value
                        + ". "
                        + "It may only have values less than "
                        + (MASKS[field] - 1) + ".");
            // Clearing the level before the OR keeps an earlier value or wildcard from leaving
            // stray bits.
            m_pageAddress &= (~ALL_MASKS[field]);
            m_pageAddress |= (lValue << MASK_BITS[field]);
        }
    }

    private static String[] tokenize(String text, String delimiters) {
        // Simple delimiter-base tokenizer.
        Vector parsed = new Vector();

        int index;

        do {
            // indexOf matches the whole delimiter string, not any single character of it.
            index = text.indexOf(delimiters);

            if (index < 0) {
                parsed.addElement(text);
                break;
            }

            parsed.addElement(text.substring(0, index));
            text = text.substring(index + 1);
        } while (true);

        String[] result = new String[parsed.size()];

        for (int i = 0; i < result.length; ++i)
            result[i] = (String) parsed.elementAt(i);

        return result;
    }

    /**
     * 由某个页码等级返回相应的值
     *
     * @param field
     *            - 等级
     * @return 页码等级的十进制值
     */
    private int getElementValue(int field) {
        if (isAll(field))
            return ALL;
        // Shifts the level down to bit 0 and masks off the higher levels. Page 7 in book 5 reads
        // back as 7 for PAGE and 5 for BOOK.
        return (int) (m_pageAddress >> MASK_BITS[field] & MASKS[field]);
    }

    private boolean isAll(int index) {
        return (m_pageAddress & ALL_MASKS[index]) == ALL_MASKS[index];
    }

    private String elementToString(int index) {
        if (isAll(index))
            return ALL_QUANTIFIER;
        return Integer.toString(getElementValue(index));
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing PageAddress.
     */
    public class PageAddressException extends Exception {
        PageAddressException(String what) {
            super(what);
        }
    }
}
