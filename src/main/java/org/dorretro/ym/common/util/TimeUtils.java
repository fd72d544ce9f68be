package org.dorretro.ym.common.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具: 文本、日期和毫秒之间按给定格式转换
 */
public class TimeUtils {

    public static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    public static final DateFormat DEFAULT_FORMAT_V2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static final DateFormat DEFAULT_HH_MM_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final DateFormat DEFAULT_MM_DD_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final DateFormat DEFAULT_YY_FORMAT = new SimpleDateFormat("yyyy", Locale.getDefault());

    /** The forms the server writes times in, longest first. */
    private static final String[] INPUT = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm:ss", "HH:mm"};

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    public static String getNowString(DateFormat format) {
        return millis2String(getNowMills(), format);
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }

    /** null when the text does not fit the format */
    public static Date string2Date(String time, DateFormat format) {
        try {
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /** -1 when the text does not fit the format */
    public static long string2Millis(String time, DateFormat format) {
        Date date = string2Date(time, format);
        return date == null ? -1 : date.getTime();
    }

    /** Server text in any of its forms, written again in the given format; unreadable text comes back as it was. */
    public static String string2String(String time, DateFormat format) {
        if (time == null) {
            return "";
        }
        for (String pattern : INPUT) {
            if (pattern.length() == time.trim().length()) {
                try {
                    return format.format(new SimpleDateFormat(pattern, Locale.getDefault()).parse(time.trim()));
                } catch (ParseException e) {
                    // try the next form
                }
            }
        }
        return time;
    }

    /** 时:分(:秒) 文本按给定格式写出, 如 "08:30:00" 为 "08:30" */
    public static String string2Stringmm(String time, DateFormat format) {
        return string2String(time, format);
    }

    /** 服务器时间文本按给定格式写出 */
    public static String string2ForMatString(String time, DateFormat format) {
        return string2String(time, format);
    }

    /** Calendar's day of week of the date: 1 Sunday ... 7 Saturday; -1 when unreadable */
    public static int getWeekIndex(String time, DateFormat format) {
        Date date = string2Date(time, format);
        if (date == null) {
            return -1;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /** |millis1 - millis2| in whole units of the given length in ms (60000 a minute, 86400000 a day) */
    public static long getTimeSpan(long millis1, long millis2, int unit) {
        return Math.abs(millis1 - millis2) / unit;
    }

    /** 周岁: 今年已过生日为年份差, 否则少一岁 */
    public static int getAgeByBirth(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }
}
