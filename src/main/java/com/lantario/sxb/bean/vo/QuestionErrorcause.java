/*
 * Holds one error-cause tally as a plain mutable record: an integer code, its display name, a
 * count and a rate, each behind a getter/setter pair with no checks between them.
 */
package com.lantario.sxb.bean.vo;

public class QuestionErrorcause {
	
	private Integer errorcause;
	
	private String errorcausename;
	
	private Integer errornum;
	
	/**
	 * Primitive double, so an unset rate reads as 0.0 while the Integer fields read as null.
	 */
	private double errorcauserate;

	public Integer getErrorcause() {
		return errorcause;
	}

	public void setErrorcause(Integer errorcause) {
		this.errorcause = errorcause;
	}

	public String getErrorcausename() {
		return errorcausename;
	}

	public void setErrorcausename(String errorcausename) {
		this.errorcausename = errorcausename;
	}

	public Integer getErrornum() {
		return errornum;
	}

	public void setErrornum(Integer errornum) {
		this.errornum = errornum;
	}

	public double getErrorcauserate() {
		return errorcauserate;
	}

	public void setErrorcauserate(double errorcauserate) {
		this.errorcauserate = errorcauserate;
	}

}
