package com.lantario.sxb.bean.vo;

/**
 * A point of a drawn stroke, as fractions of the screen width (x) and height (y).
 */
public class PointVo {
    private Double x;
    private Double y;

    public Double getX() {
        return x;
    }

    public void setX(Double x) {
        this.x = x;
    }

    public Double getY() {
        return y;
    }

    public void setY(Double y) {
        this.y = y;
    }
}
