/*
 * Counts questions of one type by id and name, with a total number and how many are already
 * selected.
 */
package com.lantario.sxb.bean.vo;

public class QuestionType {

	/**
	 * 题型id
	 */
	private Integer typeTextId;
	
	/**
	 * 题型数量
	 */
	private Integer num;
	
	/**
	 * 题型名称
	 */
	private String typeTextName;
	
	/** 题型已选数量 */
	private Integer selectNum = 0;
	
	public Integer getTypeTextId() {
		return typeTextId;
	}
	public void setTypeTextId(Integer typeTextId) {
		this.typeTextId = typeTextId;
	}
	public Integer getNum() {
		return num;
	}
	public void setNum(Integer num) {
		this.num = num;
	}
	public String getTypeTextName() {
		return typeTextName;
	}
	public void setTypeTextName(String typeTextName) {
		this.typeTextName = typeTextName;
	}
	/**
	 * Returns 0 when selectNum was set to null through setSelectNum, so callers can add or compare
	 * without a null check; getNum has no such guard and may return null.
	 */
	public Integer getSelectNum() {
		if(selectNum == null) return 0;
		return selectNum;
	}
	public void setSelectNum(Integer selectNum) {
		this.selectNum = selectNum;
	}
	
	
}
