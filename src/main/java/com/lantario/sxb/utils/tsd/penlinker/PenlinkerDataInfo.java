/*
 * Holds one record of ten public fields: a page address string, four short values, a code, a name
 * and three link strings. It is exposed as an ICursorData. Either the full constructor or setData
 * fills every field in one call. The empty constructor leaves the strings null and the shorts zero
 * until setData runs.
 */
package com.lantario.sxb.utils.tsd.penlinker;

import com.lantario.sxb.utils.tsd.database.ICursorData;

public class PenlinkerDataInfo implements ICursorData{
    public PenlinkerDataInfo(){

    }

    public PenlinkerDataInfo(String strPageAddress,short ltX,short ltY,short rbX,short rbY,String strCode,String strName,String strLink1,String strLink2,String strLink3 )
    {
        m_pageAddress=strPageAddress;
        m_ltX=ltX;
        m_ltY=ltY;
        m_rbX=rbX;
        m_rbY=rbY;
        m_code=strCode;
        m_name=strName;
        m_link1=strLink1;
        m_link2=strLink2;
        m_link3=strLink3;
    }

    /**
     * Overwrites all ten fields in the same order as the full constructor, so one instance can
     * take a new record without being rebuilt.
     */
    public void setData(String strPageAddress,short ltX,short ltY,short rbX,short rbY,String strCode,String strName,String strLink1,String strLink2,String strLink3 )
    {
        m_pageAddress=strPageAddress;
        m_ltX=ltX;
        m_ltY=ltY;
        m_rbX=rbX;
        m_rbY=rbY;
        m_code=strCode;
        m_name=strName;
        m_link1=strLink1;
        m_link2=strLink2;
        m_link3=strLink3;
    }
    public String m_pageAddress;
    public short m_ltX;
    public short m_ltY;
    public short m_rbX;
    public short m_rbY;
    public String m_code;
    public String m_name;
    public String m_link1;
    public String m_link2;
    public String m_link3;
}
