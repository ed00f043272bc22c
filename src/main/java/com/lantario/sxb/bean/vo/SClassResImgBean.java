/*
 * Groups six independent values, understand, currpage, rid, rpath, pagenum and yresourcecode, each
 * behind a getter and setter with no validation, so any of them may be null until set.
 */
package com.lantario.sxb.bean.vo;

public class SClassResImgBean {
	
	private Integer understand;
	/**
	 * currpage and pagenum are separate fields; nothing here keeps currpage within pagenum.
	 */
	private Integer currpage;
	private Integer rid;
	private String rpath;
	private Integer pagenum;
	private String yresourcecode;
	
	
	public Integer getUnderstand() {
		return understand;
	}
	public void setUnderstand(Integer understand) {
		this.understand = understand;
	}
	public Integer getCurrpage() {
		return currpage;
	}
	public void setCurrpage(Integer currpage) {
		this.currpage = currpage;
	}
	public Integer getRid() {
		return rid;
	}
	public void setRid(Integer rid) {
		this.rid = rid;
	}
	public String getRpath() {
		return rpath;
	}
	public void setRpath(String rpath) {
		this.rpath = rpath;
	}
	public Integer getPagenum() {
		return pagenum;
	}
	public void setPagenum(Integer pagenum) {
		this.pagenum = pagenum;
	}
	public String getYresourcecode() {
		return yresourcecode;
	}
	public void setYresourcecode(String yresourcecode) {
		this.yresourcecode = yresourcecode;
	}
	
	
	
}
