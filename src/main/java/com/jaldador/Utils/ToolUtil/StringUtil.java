package com.jaldador.Utils.ToolUtil;

import java.util.List;
import java.util.regex.Pattern;

/**
 * @function:  字符串校验工具类
 */

public class StringUtil {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern NUMBER = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    private static final Pattern VALID_NUMBER = Pattern.compile("^\\d+(\\.\\d+)?$");
    private static final Pattern HTTP_URL = Pattern.compile("^https?://\\S+$", Pattern.CASE_INSENSITIVE);

    /**
     * null, blank and the text "null" (as a missing JSON value arrives) all count as empty.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str.trim());
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * True when the text is NOT a mainland mobile number (11 digits starting 13-19).
     */
    public static boolean PhoneRule(String phone) {
        return phone == null || !PHONE.matcher(phone.trim()).matches();
    }

    /**
     * True when the password is NOT 6 to 12 characters long.
     */
    public static boolean PwdRule(String pwd) {
        return pwd == null || pwd.length() < 6 || pwd.length() > 12;
    }

    /**
     * A signed integer or decimal, e.g. "-3", "12.5".
     */
    public static boolean isNumber(String str) {
        return str != null && NUMBER.matcher(str.trim()).matches();
    }

    /**
     * A non-negative integer or decimal as a quantity field takes it, e.g. "0", "12.50".
     */
    public static boolean isValidNumber(String str) {
        return str != null && VALID_NUMBER.matcher(str.trim()).matches();
    }

    public static boolean isHttpUrl(String str) {
        return str != null && HTTP_URL.matcher(str.trim()).matches();
    }

    /**
     * True when both lists hold the same items, in any order; false means they differ.
     */
    public static Boolean checkDifferent(List<String> list1, List<String> list2) {
        return list1.size() == list2.size() && list1.containsAll(list2) && list2.containsAll(list1);
    }
}
