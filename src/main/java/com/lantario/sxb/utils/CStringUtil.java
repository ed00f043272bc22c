/*
 * Small string helpers: joining a list with a separator, mapping task type codes to labels,
 * stripping listed symbols and line breaks, and picking a one-character subject abbreviation.
 */
package com.lantario.sxb.utils;

import android.text.TextUtils;

import io.reactivex.annotations.Nullable;

import java.util.List;

public class CStringUtil {
    /**
     * A separator is added after every element and the last one is cut off, so [a, b] with ','
     * gives "a,b," and then "a,b". An empty list gives "".
     */
    public static String listToString(List list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(separator);
        }
        if (sb.length() == 0) {
            return "";
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    public static String getStrByType(@Nullable Integer type) {
        // The comparisons unbox type, and any code not listed returns null.
        if (type == 40) {
            return "课前预习";
        } else if (type == 41) {
            return "随堂练习";
        } else if (type == 42) {
            return "课后作业";
        } else if (type == 51) {
            return "章节组题";
        } else if (type == 52) {
            return "知识点组题";
        } else if (type == 53) {
            return "每日练习";
        } else if (type == 54) {
            return "套卷";
        } else if (type == 60) {
            return "其它";
        }
        return null;
    }

    public static String format(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Removes every character listed in the bracket class, then every newline; null or
            // empty input returns an empty string.
            return str.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "").replaceAll("\n", "");
        } else {
            return "";
        }
    }

    public static String getSubjectShortStr(String name) {
        // The checks run in this order, so the first matching character decides the result, and a
        // name with no match gives "".
        if (name.contains("语")) {
            return "语";
        } else if (name.contains("数")) {
            return "数";
        } else if (name.contains("英")) {
            return "英";
        } else if (name.contains("物")) {
            return "物";
        } else if (name.contains("化")) {
            return "化";
        } else if (name.contains("生")) {
            return "生";
        } else if (name.contains("政")) {
            return "政";
        } else if (name.contains("史")) {
            return "史";
        } else if (name.contains("地")) {
            return "地";
        } else {
            return "";
        }
    }
}
