/*
 * Holds one page region as public fields that map one-to-one onto the table's columns. These are a
 * page address, a rectangle given by its left-top (lt) and right-bottom (rb) corners, a shape, a
 * code, a name and four link strings. The adaptor fills these fields from cursor rows and writes
 * them back on insert and update.
 */
package com.rallavio.lib.useraction;

import com.rallavio.lib.data.base.ICursorData;

public class UserActionItem implements ICursorData {

    public String         m_pageAddress;
    public short          m_ltX;
    public short          m_ltY;
    public short          m_rbX;
    public short          m_rbY;
    public short          m_shape;
    public String         m_code;
    public String         m_name;
    public String         m_link1;
    public String         m_link2;
    public String         m_link3;
    public String         m_link4;

    public UserActionItem() {
    }

    /**
     * Assigns every argument as given, with no checks. The point lookups expect ltX ≤ rbX and ltY
     * ≤ rbY; otherwise the region never matches.
     */
    public UserActionItem (
            String        pageAddress,
            short         ltX, short ltY,
            short         rbX, short rbY,
            short         shape,
            String        code,
            String        name,
            String        link1, String link2,
            String        link3, String link4
    ) {

        m_pageAddress = pageAddress;
        m_ltX         = ltX;
        m_ltY         = ltY;
        m_rbX         = rbX;
        m_rbY         = rbY;
        m_shape       = shape;
        m_code        = code;
        m_name        = name;
        m_link1       = link1;
        m_link2       = link2;
        m_link3       = link3;
        m_link4       = link4;

    } // UserActionItem ( ... )

    /**
     * Overwrites all twelve fields of an existing instance the same way the constructor sets them,
     * so one object can be reused for another row.
     */
    public void setData (
            String        pageAddress,
            short         ltX, short ltY,
            short         rbX, short rbY,
            short         shape,
            String        code,
            String        name,
            String        link1, String link2,
            String        link3, String link4
    ) {

        m_pageAddress = pageAddress;
        m_ltX         = ltX;
        m_ltY         = ltY;
        m_rbX         = rbX;
        m_rbY         = rbY;
        m_shape       = shape;
        m_code        = code;
        m_name        = name;
        m_link1       = link1;
        m_link2       = link2;
        m_link3       = link3;
        m_link4       = link4;

    } // setData ( ... )

}
