package com.lantario.sxb.utils.tsd.xml;

/**
 * The DOM reading/writing helpers for the tsd XML data classes (PenlinkerData). They are the same
 * as the pen SDK's com.rallavio.lib.util.xml.XmlDom, which serves here under this package's name.
 */
public class XmlDom extends com.rallavio.lib.util.xml.XmlDom {
}
