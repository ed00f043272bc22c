/*
 * Holds the one text value shown by a row of the complex list.
 */
package com.lantario.sxb.utils.tsd.complexlist;

public class ComplexListItem {
	private String m_item01;
	
	public ComplexListItem(String item01) {
		m_item01 = item01;
	}
	
	public String getItem01() {
		return m_item01;
	}
}
