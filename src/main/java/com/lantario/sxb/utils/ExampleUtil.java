/*
 * Checks push aliases and tags against a whitelist of characters.
 */
package com.lantario.sxb.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 推送别名/标签校验
 */
public class ExampleUtil {

    /**
     * 只允许汉字、字母、数字、下划线和 !@#$&*+=.| ，且不能为空
     */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA5a-zA-Z0-9_!@#$&*+=.|]+$");

    public static boolean isValidTagAndAlias(String s) {
        // The isEmpty test also catches null, which the matcher would reject by throwing.
        return !TextUtils.isEmpty(s) && TAG_ALIAS.matcher(s).matches();
    }
}
