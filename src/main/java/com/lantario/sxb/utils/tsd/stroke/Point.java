package com.lantario.sxb.utils.tsd.stroke;

/**
 * 单个点，包括其坐标和压力
 * @ClassName Point
 */
public class Point {

    // 点的坐标，力，以及距离起笔时间
    public short m_nX;
    public short m_nY;
    public short m_nForce;
    /**
     * Offset from the stroke start, held in a short. Stroke.AddPoint narrows the time difference,
     * so gaps beyond 32767 wrap.
     */
    public short m_nD;

    /**
     * Package-private; every field starts at 0.
     */
    Point() {
        // 初始化坐标、力以及时间戳为0
        m_nX = 0;
        m_nY = 0;
        m_nForce = 0;
        m_nD = 0;
    }

    /**
     * point 对象的构造函数
     * @param x 点的 x 坐标
     * @param y 点的 y 坐标
     * @param force 点的压力值
     * @param d 点的时间戳，值为距该笔起笔的时间差
     */
    public Point(short x, short y, short force, short d) {
        SetPoint(x, y, force, d);
    }

    /**
     * 设置点的 x 坐标，y 坐标，压力和时间戳
     * @param x 点的 x 坐标
     * @param y 点的 y 坐标
     * @param force 点的压力值
     * @param d 点的时间戳，值为距该笔起笔的时间差
     */
    public void SetPoint(short x, short y, short force, short d) {
        m_nX = x;
        m_nY = y;
        m_nForce = force;
        m_nD = d;
    }


}
