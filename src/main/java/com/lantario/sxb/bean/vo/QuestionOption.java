/*
 * Describes one answer option of a question, with its option value, matching user answer and
 * selection flag, filled through either constructor or the setters.
 */
package com.lantario.sxb.bean.vo;

/**
 * 试题选项
 * 
 */
public class QuestionOption {
	
	/**
	 * 答案选项值(A,B,C,D)
	 */
	private String opts = "";
	
	/**
	 * 答案选项对应用户答案(A,B,C,D)
	 */
	private String userAnswer = "";
	
	/**
	 * 选项是否被选择
	 */
	private boolean selected = false;
	
	public QuestionOption() {}
	/**
	 * Stores the three arguments as given, so passing null here replaces the empty-string
	 * defaults.
	 */
	public QuestionOption(String opts, String userAnswer,boolean selected) {
		super();
		this.opts = opts;
		this.userAnswer = userAnswer;
		this.selected = selected;
	}
	
	/**
	 * Leaves userAnswer at its empty-string initializer, so getUserAnswer returns "" rather than
	 * null unless a setter or the three-argument constructor passes null.
	 */
	public QuestionOption(String opts,boolean selected) {
		super();
		this.opts = opts;
		this.selected = selected;
	}
	public String getUserAnswer() {
		return userAnswer;
	}
	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}
	public String getOpts() {
		return opts;
	}
	public void setOpts(String opts) {
		this.opts = opts;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	

}
