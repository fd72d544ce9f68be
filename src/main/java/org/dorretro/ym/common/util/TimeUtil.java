/*
 * Formats millisecond timestamps into the display patterns pages use, and parses server date text
 * back into Date or millis with fallback values instead of exceptions. Relative labels such as
 * minutes or days ago are built on top of that parsing. Each call creates its own
 * SimpleDateFormat, so no formatter state is shared between threads.
 */
package org.dorretro.ym.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化: 服务器给出毫秒时间戳或 "yyyy-MM-dd HH:mm:ss" 文本, 页面显示各种短格式
 */
public class TimeUtil {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, Sunday first.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** 年-月-日 时:分:秒 */
    public static String getDate(long time) {
        return format(time, FULL);
    }

    /** 日期选择器选中的日期: 年-月-日 */
    public static String getDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /** 年-月-日 时:分 */
    public static String getDateToString(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /** "yyyy-MM-dd" 开头的文本转为日期, 无法解析时为当前时间 */
    public static Date getDateFromString(String date) {
        try {
            // parse reads from the start and ignores trailing text, so a full date-time string
            // also gives its date at midnight.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /** "yyyy-MM-dd HH:mm[:ss]" 文本转为毫秒, 无法解析时为0 */
    public static long getTimeFromString(String time) {
        if (time == null) {
            return 0;
        }
        // "yyyy-MM-dd HH:mm" is 16 characters, so longer trimmed text is read with seconds and
        // text of 16 characters or fewer without them.
        String pattern = time.trim().length() > 16 ? FULL : "yyyy-MM-dd HH:mm";
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getHm(long time) {
        return format(time, "HH:mm");
    }

    public static String getMD(long time) {
        return format(time, "MM-dd");
    }

    public static String getMdHm(long time) {
        return format(time, "MM-dd HH:mm");
    }

    public static String getyMdHm(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String getYMD(long time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String getYMDWord(long time) {
        return format(time, "yyyy年MM月dd日");
    }

    /** 今天是星期几, 如 "周一" */
    public static String getStringData() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so Sunday maps to index 0.
        return WEEK[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 距现在多久: 一分钟内为"刚刚", 一小时内"n分钟前", 一天内"n小时前", 三十天内"n天前", 更早为年-月-日
     */
    public static String getTimeInterval(String date) {
        long time = getTimeFromString(date);
        // Seconds since the given time. A future time gives a negative span, which reads as "just
        // now". Unparseable text gives time 0, which falls through to the date of the epoch.
        long span = (System.currentTimeMillis() - time) / 1000;
        if (span < 60) {
            return "刚刚";
        } else if (span < 3600) {
            // Integer division truncates: 7199 seconds gives 119 minutes, while 7200 reaches the
            // next branch and gives 2 hours.
            return span / 60 + "分钟前";
        } else if (span < 86400) {
            return span / 3600 + "小时前";
        } else if (span < 86400L * 30) {
            return span / 86400 + "天前";
        }
        return getYMD(time);
    }
}
