package com.lantario.sxb.utils.tsd.xml;

/**
 * Holds a named content's start and stop addresses as strings and longs.
 */
public class LocalContent {


	public String mContentName;//内容名称
	public String mStartAddress;//起始地址
	public long mStartAddress64 = 0;

	public String mStopADdress;
	public long mStopAddress64 = 0;
}
