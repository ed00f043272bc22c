/*
 * Pairs a count with an understand value, both boxed Integers that read as null until set.
 */
package com.lantario.sxb.bean.vo;

public class ResourceUnderstandVo {
	
	
	/**
	 * 数字
	 */
	private Integer num;
	
	/**
	 * 是否理解
	 */
	private Integer understand;

	public Integer getUnderstand() {
		return understand;
	}

	public void setUnderstand(Integer understand) {
		this.understand = understand;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	
	
}
