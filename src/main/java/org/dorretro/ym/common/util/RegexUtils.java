/*
 * Whole-input regex checks that return false for null. Pattern.matches compiles the pattern on
 * each call.
 */
package org.dorretro.ym.common.util;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtils {

    /** 手机号: 11位, 1开头, 第二位3-9 */
    private static final String REGEX_MOBILE_EXACT = "^1[3-9]\\d{9}$";
    /** 网址: http(s)、ftp 或 file 协议开头 */
    private static final String REGEX_URL = "^(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]*[-A-Za-z0-9+&@#/%=~_|]$";

    public static boolean isMobileExact(CharSequence input) {
        // An 11-digit number starting with 12 fails on its second digit.
        return input != null && Pattern.matches(REGEX_MOBILE_EXACT, input);
    }

    public static boolean isURL(CharSequence input) {
        // The last character cannot be . , ; : ! or ?, so a URL with trailing punctuation fails.
        return input != null && Pattern.matches(REGEX_URL, input);
    }
}
