// Replacement for the base framework's date and time helpers (cn.hzgames.utils): written from the app's callers.
package cn.hzgames.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SystemTool {

    /** Now as "HH:mm", e.g. the time a list was last refreshed. */
    public static String getDateforHHmm() {
        return format("HH:mm");
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    /** Today as "yyyy-MM-dd". */
    public static String getCurrentDateNow() {
        return format("yyyy-MM-dd");
    }

    /** Now as "HH:mm:ss". */
    public static String getCurrentTimes() {
        return format("HH:mm:ss");
    }

    /** Reads "yyyy-MM-dd HH:mm:ss"; null when the text is not in that form. */
    public static Date strToDateLong(String strDate) {
        return strDate == null ? null
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(strDate, new ParsePosition(0));
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
