/*
 * Converts values between Date, String and number types. Formatting uses the date patterns shared
 * with DateUtils, numbers pass through toString and then beanutils ConvertUtils, and toDate picks
 * its parse pattern by input length.
 */
package com.zennotec.summer.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.beanutils.ConvertUtils;

/**
 * 类型转换工具.
 */
public class TypeConvertUtils {

    /** 日期转为 yyyy-MM-dd, 失败或为null时返回null */
    public static String convertDate2String(Date date) {
        return date == null ? null : new SimpleDateFormat(DateUtils.DATE_FORMAT).format(date);
    }

    /** 日期时间转为 yyyy-MM-dd HH:mm[:ss] */
    public static String convertTime2String(Date date, boolean withSecond) {
        return date == null ? null
                : new SimpleDateFormat(withSecond ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm").format(date);
    }

    public static String toString(Object value) {
        return value == null ? null : ConvertUtils.convert(value);
    }

    public static long toLong(Object value) {
        // The value is first turned into text by toString, and the number is converted from that
        // text.
        return ((Long) ConvertUtils.convert(toString(value), Long.class)).longValue();
    }

    public static int toInt(Object value) {
        return ((Integer) ConvertUtils.convert(toString(value), Integer.class)).intValue();
    }

    public static double toDouble(Object value) {
        return ((Double) ConvertUtils.convert(toString(value), Double.class)).doubleValue();
    }

    /** Date原样返回, 字符串按 yyyy-MM-dd[ HH:mm[:ss]] 解析 */
    public static Date toDate(Object value) {
        if (value == null || value instanceof Date) {
            return (Date) value;
        }
        String s = value.toString().trim();
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", DateUtils.DATE_FORMAT};
        for (String pattern : patterns) {
            // The three patterns are 19, 16 and 10 characters long, so the input length selects at
            // most one; a trimmed "yyyy-MM-dd HH:mm" string uses the second. Any other length
            // skips every pattern and ends in the exception.
            if (s.length() == pattern.length()) {
                try {
                    // This formatter is lenient by default, unlike the one in
                    // DateUtils.toCalendar; a parse failure breaks out to the same exception.
                    return new SimpleDateFormat(pattern).parse(s);
                } catch (java.text.ParseException e) {
                    break;
                }
            }
        }
        throw new IllegalArgumentException("not a date: " + s);
    }
}
