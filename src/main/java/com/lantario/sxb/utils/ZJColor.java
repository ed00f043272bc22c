/*
 * Holds shared colors as ARGB ints, where the top byte is alpha. The fields are public and not
 * final, so any code can reassign one, and every later reader then sees the new value.
 */
package com.lantario.sxb.utils;

public class ZJColor {
    // 白色
    public static int write = 0xffffffff;

    public static int blue = 0xFF00BAF4;
    public static int gray_ee = 0xffeeeeee;
    public static int gray_dd = 0xffdddddd;
    public static int line_light = 0xfff3f3f3;
    public static int gray_light = 0xFFF3F3F3;
    public static int blue_light = 0xFFE9F9FF;
    public static int zsy_lianxi = 0xFF9CF0FE;
    public static int zsy_ketang = 0xFFADDEFF;
    public static int zsy_kehou = 0xFFFB8F6A;
    public static int zsy_yuxi = 0xFFFFE05C;

    public static int line_blue = 0xff3ebfff;
    public static int line_green = 0xff30d8c7;
    public static int line_red = 0xFFe24a47;
    public static int gray_title = 0xff777777;
    /**
     * Alpha 0x66 is 102 out of 255, so this black is about 40% opaque.
     */
    public static int black_tran = 0x66000000;
    /**
     * Alpha 0 makes this fully transparent.
     */
    public static int celarColor = 0x00000000;
    public static int green_light = 0xFFB7DAB7;// light绿色

    public static int line = 0xffdfdfdf;
    public static int orange = 0xFFFF6A03;// 橘黄色
    public static int orange_light = 0xFFFDE8D9;// light橘黄色
    public static int green = 0xFF279C42;

}
