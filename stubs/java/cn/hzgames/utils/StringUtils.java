// Replacement for the base framework's string helpers (cn.hzgames.utils): written from the app's callers.
package cn.hzgames.utils;

import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /** True for null, "" or text of blanks only. */
    public static boolean isEmpty(CharSequence input) {
        return input == null || input.toString().trim().length() == 0;
    }

    /** True for a mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhone(String phoneNum) {
        return phoneNum != null && PHONE.matcher(phoneNum).matches();
    }
}
