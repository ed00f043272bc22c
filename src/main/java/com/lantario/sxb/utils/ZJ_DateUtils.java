/*
 * Formats second-based timestamps and today's or past dates as text, using fixed patterns and the
 * China locale.
 */
package com.lantario.sxb.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。服务器的时间是秒级时间戳（如 1472918200）。
 */
public class ZJ_DateUtils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";

    private static String format(String pattern, Date date) {
        // A new SimpleDateFormat is made per call because the class is not thread-safe; it formats
        // in the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 秒级时间戳转 "yyyy-MM-dd HH:mm"；null 为 ""
     */
    public static String getDateTimeStr(Integer seconds) {
        if (seconds == null) {
            return "";
        }
        // Multiplying by 1000L widens to long before the product, so 1472918200 becomes
        // 1472918200000 ms without int overflow.
        return format(DATE_TIME, new Date(seconds * 1000L));
    }

    /**
     * 秒级时间戳转 "yyyy-MM-dd"；null 为 ""
     */
    public static String getDateStr(Integer seconds) {
        if (seconds == null) {
            return "";
        }
        return format(DATE, new Date(seconds * 1000L));
    }

    /**
     * 今天，"yyyy-MM-dd"
     */
    public static String getNowDate() {
        return format(DATE, new Date());
    }

    public static String getLast7Day() {
        return getDaysAgo(7);
    }

    public static String getLast15Day() {
        return getDaysAgo(15);
    }

    public static String getLast30Day() {
        return getDaysAgo(30);
    }

    private static String getDaysAgo(int days) {
        Calendar cal = Calendar.getInstance();
        // Calendar.add carries into month and year, so 7 days before the 3rd of a month lands in
        // the previous month.
        cal.add(Calendar.DATE, -days);
        return format(DATE, cal.getTime());
    }
}
