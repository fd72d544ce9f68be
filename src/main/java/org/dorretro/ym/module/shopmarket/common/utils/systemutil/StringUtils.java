/*
 * Static string helpers.
 */
package org.dorretro.ym.module.shopmarket.common.utils.systemutil;

/**
 * 字符串工具。
 */
public class StringUtils {

    /** null或长度为0(不去空格) */
    public static boolean isEmpty(String input) {
        return input == null || input.length() == 0;
    }

    /** 把多个值用逗号连成一个串，如 {"a","b"} → "a,b" */
    public static String format(String[] values) {
        StringBuilder sb = new StringBuilder();
        // An empty array gives "". A null element is appended as "null", so {"a", null} becomes
        // "a,null". A null array throws NullPointerException.
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }
}
