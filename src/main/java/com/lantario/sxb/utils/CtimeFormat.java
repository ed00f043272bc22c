/*
 * Static helpers that turn durations, epoch milliseconds and date strings into display text, and
 * measure the gap between two time strings. The methods share no state. Each call builds its own
 * SimpleDateFormat, which uses the default locale unless Locale.CHINA is given. The unit varies by
 * method: timeParse and formatLongTimeToString take milliseconds, formatIntTimeToString takes
 * seconds, and the getTimeExpend variants parse strings.
 */
package com.lantario.sxb.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CtimeFormat {
    /**
     * Splits on the first space and keeps the date part plus the first two colon fields of the
     * time, so a value shaped "yyyy-MM-dd HH:mm:ss" loses its seconds. Input with no space, or no
     * colon after it, throws ArrayIndexOutOfBoundsException.
     */
    public static String formatTime(String ctime) {
        if (TextUtils.isEmpty(ctime)) {
            return "";
        }
        String[] timeTemp = ctime.split(" ");
        String[] hms = timeTemp[1].split(":");
        String hour = hms[0];//小时
        String minute = hms[1];//分钟

        return timeTemp[0] + " " + hour + ":" + minute;
    }

    //long类型转成具体时间
    public static String timeParse(long duration) {
        String time = "";
        long totalSeconds = Math.round(duration / 1000d);
        long minute = totalSeconds / 60;
        // Input is milliseconds. It is rounded to whole seconds, not truncated, and minutes are
        // never folded into hours: 83,400 ms gives round(83.4)=83, so 1 and 23, "01:23".
        long seconds = totalSeconds % 60;

        // Padding applies only below 10, so the minutes field can grow past two digits: 6,000,000
        // ms gives "100:00".
        if (minute < 10) {
            time += "";
            time += "0";//十分钟以下时前面补0
        }
        time += minute + ":";//分钟正常时钟后面加：秒  例：01:23
        if (seconds < 10) {
            time += 0;
        }
        time += seconds;

        return time;
    }

    /**
     * 取n天之前的日期
     *
     * @param amount
     * @return
     */
    public static String getLastDay(int amount) {
        // Subtracts amount days from the current moment in the default time zone, and Calendar
        // carries the change across month and year ends. A negative amount gives a future date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -amount);
        Date date = calendar.getTime();
        return dateFormat.format(date);
    }

    /**
     * Integer类型的秒转为时分秒。
     *
     * @param secondCount
     *            秒数。
     *
     * @return str
     * */
    public static String formatIntTimeToString(int secondCount) {
        // Worked case: 3725 gives 3725/3600=1 hour, 3725%3600=125, then 125/60=2 minutes and
        // 125%60=5 seconds, so "1时2分5秒".
        if (secondCount < 60) {// 不到一分钟
            return secondCount + "秒";
        } else if (secondCount < 3600) {// 一小时以内
            return (secondCount / 60) + "分" + (secondCount % 60) + "秒";
        } else {
            return (secondCount / 3600) + "时" + (secondCount % 3600) / 60 + "分"
                    + (secondCount % 3600) % 60 + "秒";
        }
    }

    /**
     * Integer division truncates the milliseconds rather than rounding: 65,900 becomes 65, then
     * "1:05". Minutes are never padded.
     */
    public static String formatLongTimeToString(int seconds) {
        seconds = seconds / 1000;
        if (0 == seconds) {
            return "00:00";
        } else if (0 < seconds && seconds < 10) {
            return "00:0" + seconds;
        } else if (10 <= seconds && seconds < 60) {
            return "00:" + seconds;
        } else {
            return (seconds / 60) + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60;
        }
    }
    /**
     * 根据传入的时间格式类型返回正确格式的当前时间
     * 传入类型 yyyy-MM-dd HH:mm:ss SSS
     */
    public static String getFormatCurrectTime(String s) {
        // The pattern string is passed straight to SimpleDateFormat, so an invalid pattern throws
        // IllegalArgumentException.
        Date date = new Date(System.currentTimeMillis());   //获取当前时间
        SimpleDateFormat format = new SimpleDateFormat(s);
        String time = format.format(date);
        return time;
    }

    /**
     *时间戳（毫秒）转换为时间
     */
    public static String timeStamp2Date(long seconds, String format) {
        // Date(long) reads the value as epoch milliseconds. A null or empty format falls back to
        // the full date-time pattern.
        if(format == null || format.isEmpty()){
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(seconds));
    }

    public static String getTime() {
        Date date = new Date(System.currentTimeMillis());   //获取当前时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        String time = format.format(date);
        return time;
    }


    /**
     * Types 1 to 5 format in Locale.CHINA with slashes and colons. Type 6 gives a separator-free
     * digit string in the default locale.
     */
    public static String getTime(int type) {
        Date date = new Date(System.currentTimeMillis());   //获取当前时间
        SimpleDateFormat format = null;
        if (type == 1) {
            format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        } else if (type == 2) {
            format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
        } else if (type == 3) {
            format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
        } else if (type == 4) {
            format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        } else if (type == 5) {
            format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        } else if (type == 6) {
            format = new SimpleDateFormat("yyyyMMddHHmmss");
        }

        String time = format.format(date);
        return time;
    }

    /*
    返回时间差（秒），t2<t1 时返回负值
     */
    public static long getTimeExpend(String t1, String t2) {
        //传入字符型时间，转换为Date型

        long diff = 0;
        // Both strings must match yyyy/MM/dd HH:mm:ss. If either parse throws, diff stays 0, so 0
        // is returned. Integer division truncates toward zero: a 90.9 s gap yields 90.
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            Date date1 = df.parse(t1);

            Date date2 = df.parse(t2);

            //两个时间的毫秒差
            diff = date2.getTime() - date1.getTime();
        } catch (Exception e) {
            return diff/1000;
        }

        return diff/1000;
    }

    /*
    返回时间差（秒），t2<t1 时返回负值
     */
    public static long getTimeExpend2(String t1, String t2) {
        //传入字符型时间，转换为Date型

        long diff = 0;
        // With only HH:mm, both values fall on the same base day, so "09:30" to "08:00" gives
        // -5400.
        DateFormat df = new SimpleDateFormat("HH:mm");
        try {
            Date date1 = df.parse(t1);

            Date date2 = df.parse(t2);

            //两个时间的毫秒差
            diff = date2.getTime() - date1.getTime();
        } catch (Exception e) {
            return diff/1000;
        }

        return diff/1000;
    }

    /*
        获取两个时间的毫秒差（不带年月日的，如23:12:40 这种）
         */
    public static long getTimeExpend3(String t1, String t2) {
        //传入字符型时间，转换为Date型

        long diff = 0;
        // Unlike the two methods above, this returns milliseconds, and a parse failure returns 0,
        // the same as equal times.
        DateFormat df = new SimpleDateFormat("HH:mm:ss");
        try {
            Date date1 = df.parse(t1);

            Date date2 = df.parse(t2);

            //两个时间的毫秒差
            diff = date2.getTime() - date1.getTime();
            return diff;
        } catch (Exception e) {
            return 0;
        }
    }
}
