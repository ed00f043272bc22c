/*
 * Holds one poem record, with its id, title, author, dynasty, content and type, as a Serializable
 * bean with a no-argument constructor and plain accessors.
 */
package com.lantario.sxb.bean.vo;

import java.io.Serializable;

/**
 * Cloneable is declared but clone is not overridden, so Object.clone stays protected and only code
 * in this class or a subclass can call it; the copy it makes is shallow, which duplicates every
 * value here since all fields are int or String.
 */
public class SPoemBean implements Serializable,Cloneable
{

	/**
	 * 唯一ID
	 */
	private int poemid;

	/**
	 * 标题
	 */
	private String poemtitle;

	/**
	 * 作者
	 */
	private String poemauthor;
	
	/**
	 * 所属朝代
	 */
	private String poemdynasty;
	
	/**
	 * 各内容段落
	 */
	private String poemcontent;
	
	/**
	 * 类型
	 */
	private int poemtype;

	public SPoemBean()
	{
		super();
	}

	public int getPoemid()
	{
		return poemid;
	}

	public void setPoemid(int poemid)
	{
		this.poemid = poemid;
	}

	public String getPoemtitle()
	{
		return poemtitle;
	}

	public void setPoemtitle(String poemtitle)
	{
		this.poemtitle = poemtitle;
	}

	public String getPoemauthor()
	{
		return poemauthor;
	}

	public void setPoemauthor(String poemauthor)
	{
		this.poemauthor = poemauthor;
	}

	public String getPoemdynasty()
	{
		return poemdynasty;
	}

	public void setPoemdynasty(String poemdynasty)
	{
		this.poemdynasty = poemdynasty;
	}

	public String getPoemcontent()
	{
		return poemcontent;
	}

	public void setPoemcontent(String poemcontent)
	{
		this.poemcontent = poemcontent;
	}

	public int getPoemtype()
	{
		return poemtype;
	}

	public void setPoemtype(int poemtype)
	{
		this.poemtype = poemtype;
	}

	
}
