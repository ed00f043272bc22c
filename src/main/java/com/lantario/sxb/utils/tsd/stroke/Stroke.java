package com.lantario.sxb.utils.tsd.stroke;

import java.util.ArrayList;

/**
 * 一个完整的笔迹
 * @ClassName Stroke
 */
public class Stroke {
	public long m_nTime;		  // 该笔起笔的时间
	/**
	 * Null until the first point, so GetCount returns 0 and GetPoint returns null.
	 */
	public ArrayList<Point> m_pArrayPoint;	  // 存放点的链表，其中存放的都是 Point 对象
	
	public int m_color;      // 笔迹颜色
	public boolean m_bOverlayStroke; // 是否是覆盖笔；

	public Stroke(){
		// 初始化链表
		m_pArrayPoint = null;
		// 设置起笔时间为0
		m_nTime = 0;
		// 设置笔迹显示的颜色
		m_color = 0xffff00ff;
		// 该笔是否是覆盖笔
		m_bOverlayStroke = false;
	}
	
	/**
	 * 设置该笔起笔的时间
	 * @param time 起笔时间
	 */
	public void SetTime(long time){
		m_nTime = time;
	}

	/**
	 * 获取该笔起笔的时间
	 * @return 该笔起笔的时间
	 */
	public long GetTime(){
		return m_nTime;
	}
	
	/**
	 * 添加一个点
	 * @param x 点的 x 坐标
	 * @param y 点的 y 坐标
	 * @param nForce 点的压力值
	 * @param nTime 点的时间戳
	 * @return 是否添加成功
	 */
	public boolean AddPoint(short x, short y, int nForce, long nTime){		
		// 如果是第一个添加的点，那么设置添加笔的起笔时间为该 nTime
		if(m_pArrayPoint == null)
			SetTime(nTime);  

        // The first point fixes the start time, and later ones store nTime minus it, narrowed to
        // short. A start of 1000 and a point at 1250 give 250. Force is narrowed too.
        return AddPoint(new Point(x,y,(short)nForce,(short)(nTime-m_nTime)));
	}
	
	/**
	 * 添加一个点
	 * @param pt 单个点
	 * @return 是否添加成功
	 */
	public boolean AddPoint(Point pt){
		// Does not set the start time, unlike the coordinate overload.
		if(m_pArrayPoint == null)
			m_pArrayPoint = new ArrayList<Point>();
		return m_pArrayPoint.add(pt);
	}

	/**
	 * 返回该笔的某个点
	 * @param nIndex 点的索引
	 * @return 该点，没有点时为 null
	 */
	public Point GetPoint(int nIndex){
		if(m_pArrayPoint == null)
			return null;
		// An index past the end throws IndexOutOfBoundsException.
		return m_pArrayPoint.get(nIndex);
	}
	
	public Point Get(int nIndex)
	{
		return GetPoint(nIndex);
	}
	
	/**
	 * 返回该笔中总共有多少个点
	 * @return 点的个数
	 */
	public int GetCount(){
		if(m_pArrayPoint == null)
			return 0;
		return m_pArrayPoint.size();
	}

	/**
	 * 设置是否是覆盖笔
	 * @param bFlag
	 */
	public void setOverlayFlag(boolean bFlag)
	{
		m_bOverlayStroke = bFlag;
	}
}
