package com.lantario.sxb.bean.vo;

/**
 * 功   能: 点击图片返回之后是否显示以前的界面
 */
public class FragmentTag {
    /**
     * Process-wide static, not per instance. It stays null until some code assigns it.
     */
    public static Integer showImageTag = null;
}
