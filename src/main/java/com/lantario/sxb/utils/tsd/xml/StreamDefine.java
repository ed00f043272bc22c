/*
 * Default charset for string reads and writes, taken from XmlBase.
 */
package com.lantario.sxb.utils.tsd.xml;

/**
 * 基本流接口
 */
public interface StreamDefine {
    public static final String g_szDefaultEncoding = XmlBase.g_szXML_ENCODING_DEFAULT;
}
