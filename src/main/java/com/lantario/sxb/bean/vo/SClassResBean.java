/*
 * Wraps one page of results of any element type together with its current page number.
 */
package com.lantario.sxb.bean.vo;

import java.util.List;

public class SClassResBean<T> {

	private Integer currpage;

	private List<T> resources;

	/**
	 * Exposed as the list property through getList/setList rather than resources, and toString
	 * labels it mList.
	 */
	public List<T> getList() {
		return resources;
	}

	public void setList(List<T> resources) {
		this.resources = resources;
	}

	public Integer getCurrpage() {
		return currpage;
	}

	public void setCurrpage(Integer currpage) {
		this.currpage = currpage;
	}

	@Override
	public String toString() {
		return "SClassResBean{" +
				"currpage=" + currpage +
				", mList=" + resources +
				'}';
	}
}
