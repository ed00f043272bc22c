/*
 * Carries one question as shown to a student: stem, options as one string, answered value, user
 * and correct answers, analysis, score strings, and mistake and stem-visibility flags. The
 * constructors fill different subsets and leave the rest at defaults, so which fields are null
 * depends on the constructor used.
 */
package com.lantario.sxb.bean.vo;

import java.io.Serializable;

public class SQModel implements Serializable {

	
	private String stem;
	private String optionsStr;
	private int answered;
	
	
	/**
	 * 用户答案
	 */
	private String useranswer;
	
	
	/**
	 * 正确答案
	 */
	private String qanswer;
	
	/**
	 * 分析
	 */
	private String qanalyze;
	
	/**
	 * 是否错题
	 */
	private boolean isMistake = false;
	
	/**
	 * 学生得分
	 */
	private String stuscore;
	
	/**
	 * A String rather than a boolean; no constructor fills it, only setChecked.
	 */
	private String checked;
	
	/**
	 * 试题分数
	 */
	private String qscore;	
	
	/**
	 * 是否显示题干
	 */
	private boolean showStem = true;
	
	private int parentpage;
	
	private int childpage;
	
	private int ctype;
	/**
	 * parentpage, childpage and ctype are primitives that no constructor sets, so they read as 0
	 * until their setters run.
	 */
	public int getParentpage() {
		return parentpage;
	}

	public void setParentpage(int parentpage) {
		this.parentpage = parentpage;
	}

	public int getChildpage() {
		return childpage;
	}

	public void setChildpage(int childpage) {
		this.childpage = childpage;
	}

	public int getCtype() {
		return ctype;
	}

	public void setCtype(int ctype) {
		this.ctype = ctype;
	}

	public boolean isShowStem() {
		return showStem;
	}

	public void setShowStem(boolean showStem) {
		this.showStem = showStem;
	}

	public String getChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}

	/**
	 * Bean naming turns isMistake/setMistake into a boolean property called mistake, not
	 * isMistake.
	 */
	public boolean isMistake() {
		return isMistake;
	}

	public void setMistake(boolean isMistake) {
		this.isMistake = isMistake;
	}

	public String getStuscore() {
		return stuscore;
	}

	public void setStuscore(String stuscore) {
		this.stuscore = stuscore;
	}

	public String getQanalyze() {
		return qanalyze;
	}

	public void setQanalyze(String qanalyze) {
		this.qanalyze = qanalyze;
	}

	public SQModel() {
		super();
	}

	public SQModel(String stem) {
		super();
		this.stem = stem;
	}

	public SQModel(String stem, String optionsStr, int answered, String useranswer) {
		super();
		this.stem = stem;
		this.optionsStr = optionsStr;
		this.answered = answered;
		this.useranswer = useranswer;
	}
	/**
	 * Takes useranswer before qanswer, the reverse of the six- and eight-argument constructors;
	 * both are Strings, so swapped arguments compile and land in each other's field.
	 */
	public SQModel(String stem, String optionsStr, int answered, String useranswer, String qanswer) {
		super();
		this.stem = stem;
		this.optionsStr = optionsStr;
		this.answered = answered;
		this.useranswer = useranswer;
		this.qanswer = qanswer;
	}

	/**
	 * Here qanswer precedes useranswer: new SQModel(s, o, 1, "A", "B", a) stores A as the correct
	 * answer and B as the user's.
	 */
	public SQModel(String stem, String optionsStr, int answered, String qanswer, String useranswer, String qanalyze) {
		super();
		this.stem = stem;
		this.optionsStr = optionsStr;
		this.answered = answered;
		this.qanswer = qanswer;
		this.useranswer = useranswer;
		this.qanalyze = qanalyze;
	}

	public SQModel(String stem, String optionsStr, int answered, String qanswer, String useranswer, String qanalyze, boolean isMistake, String stuscore) {
		super();
		this.stem = stem;
		this.optionsStr = optionsStr;
		this.answered = answered;
		this.qanswer = qanswer;
		this.useranswer = useranswer;
		this.qanalyze = qanalyze;
		this.isMistake = isMistake;
		this.stuscore = stuscore;
	}

	public SQModel(String stem, String optionsStr, int answered, String useranswer, boolean isMistake) {
		super();
		this.stem = stem;
		this.optionsStr = optionsStr;
		this.answered = answered;
		this.useranswer = useranswer;
		this.isMistake = isMistake;
	}

	/**
	 * Leaves optionsStr null and answered 0, and puts qanswer before useranswer like the
	 * six-argument form.
	 */
	public SQModel(String stem, String qanswer, String useranswer, String qanalyze, String stuscore) {
		super();
		this.stem = stem;
		this.qanswer = qanswer;
		this.useranswer = useranswer;
		this.qanalyze = qanalyze;
		this.stuscore = stuscore;
	}

	public String getStem() {
		return stem;
	}

	public void setStem(String stem) {
		this.stem = stem;
	}

	public String getOptionsStr() {
		return optionsStr;
	}

	public void setOptionsStr(String optionsStr) {
		this.optionsStr = optionsStr;
	}

	public int getAnswered() {
		return answered;
	}

	public void setAnswered(int answered) {
		this.answered = answered;
	}
	public String getQanswer() {
		return qanswer;
	}
	public void setQanswer(String qanswer) {
		this.qanswer = qanswer;
	}
	
	public String getUseranswer() {
		return useranswer;
	}
	public void setUseranswer(String useranswer) {
		this.useranswer = useranswer;
	}

	/**
	 * qscore and stuscore are Strings, so this class does no numeric parsing or comparison; qscore
	 * is set only through setQscore.
	 */
	public String getQscore() {
		return qscore;
	}

	public void setQscore(String qscore) {
		this.qscore = qscore;
	}
	
	
}
