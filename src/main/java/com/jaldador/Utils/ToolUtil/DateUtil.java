package com.jaldador.Utils.ToolUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @function:  时间格式工具类
 */

public class DateUtil {
    /** A saved login is refreshed by an automatic login once this much time has passed. */
    private static final int LOGIN_VALID_DAYS = 1;
    private static final String STAMP = "yyyyMMddHHmmss";

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Now as digits "yyyyMMddHHmmss", so two such strings compare as numbers.
     */
    public static String CreateDate() {
        return format(STAMP, new Date());
    }

    /**
     * The moment (same "yyyyMMddHHmmss" digits) a login made at loginTime stops being fresh.
     */
    public static String expireDate(String loginTime) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(STAMP, Locale.getDefault()).parse(loginTime));
        } catch (ParseException e) {
            return loginTime;
        }
        calendar.add(Calendar.DAY_OF_MONTH, LOGIN_VALID_DAYS);
        return format(STAMP, calendar.getTime());
    }

    /**
     * A millisecond timestamp as "yyyy-MM-dd HH:mm".
     */
    public static String stampToDate(String stamp) {
        return format("yyyy-MM-dd HH:mm", new Date(Long.parseLong(stamp.trim())));
    }

    /**
     * A millisecond timestamp as "yyyy-MM-dd".
     */
    public static String stampToDateYMD(String stamp) {
        return format("yyyy-MM-dd", new Date(Long.parseLong(stamp.trim())));
    }

    /**
     * A millisecond timestamp as "yyyyMMdd" (no separators), for comparing days as numbers.
     */
    public static String stampToDateYMDWithOut(String stamp) {
        return format("yyyyMMdd", new Date(Long.parseLong(stamp.trim())));
    }

    /**
     * A picked date as "yyyy-MM-dd".
     */
    public static String getTime(Date date) {
        return format("yyyy-MM-dd", date);
    }

    public static int YearData() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * The current month, 1 to 12.
     */
    public static int MonthData() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }
}
