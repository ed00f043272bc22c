package com.lantario.sxb.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZJHtmlUtils {
    /** 正则表达式 */
    private static final String REGEX_PRO = "<%s[^<>]*>(.*?)</%s>";
    /** 获得pureHtml标签内容 */
    public static String getTagValue(String htmlStr, String pureHtml) {
        // pureHtml goes into the regex unescaped, so regex metacharacters in it change the
        // pattern.
        String regex = String.format(REGEX_PRO, pureHtml, pureHtml);
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(htmlStr);
        String result = "";
        // (.*?) is reluctant and stops at line breaks. "<b>a</b><b>c</b>" yields "c". The last
        // match wins, and "" is returned when nothing matches.
        while (matcher.find()) {
            result = matcher.group(1);
        }
        return result;
    }
    /** 去除左边标签 */
    public static String removeTagLeft(String htmlStr, String pureHtml) {
        // [^>]* also removes attributes. It matches any tag whose name starts with pureHtml, so
        // "p" also strips "<pre>".
        String regex = "<" + pureHtml + "[^>]*>";
        return htmlStr.replaceAll(regex, "");
    }
    /** 去除右边标签 */
    public static String removeTagRight(String htmlStr, String pureHtml) {
        String regex = "</" + pureHtml + ">";
        return htmlStr.replaceAll(regex, "");
    }
    /** 将右边的html标签替换标签标签 */
    public static String replaceTagRightWithTag(String htmlStr, String pureHtml,String tag) {
        String regex = "</" + pureHtml + ">";
        return htmlStr.replaceAll(regex, tag);
    }
}
