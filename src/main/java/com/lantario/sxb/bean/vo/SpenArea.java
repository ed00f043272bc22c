/*
 * Describes an axis-aligned rectangle by its top and bottom corner coordinates and answers whether
 * a point lies strictly inside it, plus its width and height.
 */
package com.lantario.sxb.bean.vo;

public class SpenArea {
    private int TopX = 0;
    private int TopY = 0;
    private int BottomX = 0;
    private int BottomY = 0;

    public SpenArea() {

    }

    public SpenArea(int topx, int topy, int bottomx, int bottomy) {
        this.TopX = topx;
        this.TopY = topy;
        this.BottomX = bottomx;
        this.BottomY = bottomy;
    }

    public int getTopX() {
        return TopX;
    }

    public void setTopX(int topX) {
        TopX = topX;
    }

    public int getTopY() {
        return TopY;
    }

    public void setTopY(int topY) {
        TopY = topY;
    }

    public int getBottomX() {
        return BottomX;
    }

    public void setBottomX(int bottomX) {
        BottomX = bottomX;
    }

    public int getBottomY() {
        return BottomY;
    }

    public void setBottomY(int bottomY) {
        BottomY = bottomY;
    }

    /**
     * Strict comparisons exclude the border: for area (0,0,10,10), (5,5) is inside but (0,5) and
     * (10,10) are not.
     */
    public boolean isInArea(int x, int y) {
       return  x>getTopX()&&x<getBottomX()&&y>getTopY()&&y<getBottomY();
    }

    /**
     * No normalization is done: if BottomX is smaller than TopX the width comes out negative, and
     * the same holds for height.
     */
    public int getWidth(){
        return getBottomX()-getTopX();
    }
    public int getHeight(){
        return getBottomY()-getTopY();
    }
}
