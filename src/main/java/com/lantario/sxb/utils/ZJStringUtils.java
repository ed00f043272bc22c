/*
 * Tests for null or an empty string; a string of only spaces, such as " ", counts as not empty.
 */
package com.lantario.sxb.utils;

/**
 * <p>描述：String相关工具类</p>
 */
public class ZJStringUtils {
    public static boolean isEmpty(String str){
        if (str == null||"".equals(str)){
            return true;
        }
        return false;
    }
}
