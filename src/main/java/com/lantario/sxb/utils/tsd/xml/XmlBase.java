package com.lantario.sxb.utils.tsd.xml;

import java.io.UnsupportedEncodingException;

/**
 * Shared constants for the XML declaration: attribute names and their default values.
 */
public class XmlBase {
    public static final String g_szXML_VERSION					= "version"							;
    public static final String g_szXML_VERSION_DEFAULT			= "1.0"								;
    public static final String g_szXML_ENCODING					= "encoding"						;
    public static final String g_szXML_ENCODING_DEFAULT			= "UTF-8"	;

    /**
     * 获取byte[] 默认参数为 "UTF-8"
     * @param str String类型参数
     * @return 获取 byte[]
     * @throws UnsupportedEncodingException
     */
	protected static byte[] 		GetBytes( String str 					)
        	throws 		UnsupportedEncodingException		{
        // Encodes with UTF-8; a null str gives an empty array instead of throwing.
        return		GetBytes			( str, g_szXML_ENCODING_DEFAULT ) ;
    }

    /**
     * 按指定编码获取byte[]，str 为 null 时返回空数组
     * @param str String类型参数
     * @param szCharset 指定的编码方式
     * @return 获取 byte[]
     * @throws UnsupportedEncodingException
     */
    protected static byte[] 		GetBytes( String str, String szCharset 	)
        	throws 		UnsupportedEncodingException		{
        if( str 					== null ) {
        	return				new byte[0]	;
        }
        return		(byte[])str.getBytes	( szCharset )   ;
    }

}
