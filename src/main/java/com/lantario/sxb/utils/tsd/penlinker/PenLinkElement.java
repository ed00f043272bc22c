/*
 * Mutable record of one link rectangle on a page: left-top and right-bottom corners as shorts, an
 * action code and two link strings. The full constructor and setData assign the same seven fields,
 * so an instance can be filled at construction or refilled later. The no-argument form leaves
 * zeros and nulls.
 */
package com.lantario.sxb.utils.tsd.penlinker;

import com.lantario.sxb.utils.tsd.database.ICursorData;

public class PenLinkElement implements ICursorData {
	public short m_ltX = 0;
	public short m_ltY = 0;
	public short m_rbX = 0;
	public short m_rbY = 0;
	public short m_action = 0;
	public String m_link1 = null;
	public String m_link2 = null;
	

	public PenLinkElement()
	{
	}
	
	public PenLinkElement(short ltX,
			short ltY,
			short rbX,
			short rbY,
			short action,
			String link1,
			String link2)
	{
		this.m_ltX = ltX;
		this.m_ltY = ltY;
		this.m_rbX = rbX;
		this.m_rbY = rbY;
		this.m_action = action;
		this.m_link1 = link1;
		this.m_link2 = link2;
	}
	
	public void setData(short ltX,
			short ltY,
			short rbX,
			short rbY,
			short action,
			String link1,
			String link2)
	{
		this.m_ltX = ltX;
		this.m_ltY = ltY;
		this.m_rbX = rbX;
		this.m_rbY = rbY;
		this.m_action = action;
		this.m_link1 = link1;
		this.m_link2 = link2;
	}
}
