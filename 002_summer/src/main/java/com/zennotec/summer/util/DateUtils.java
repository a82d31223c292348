/*
 * Converts between text dates in yyyy-MM-dd form and Calendar values; every reader parses through
 * toCalendar, which first cuts the input to its date part with getDate, so a full date-time string
 * is accepted and its time is ignored. Each call builds its own SimpleDateFormat, so no formatter
 * state is shared between calls or threads.
 */
package com.zennotec.summer.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期字符串工具, 日期格式为 yyyy-MM-dd, 日期时间格式为 yyyy-MM-dd HH:mm:ss.
 */
public class DateUtils {

    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /** 当前日期 */
    public static String getCurDate() {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date());
    }

    /** 日期时间中的日期部分 */
    public static String getDate(String dateTime) {
        // Trimming first keeps leading spaces from shifting the cut: a 19-character "yyyy-MM-dd
        // HH:mm:ss" value keeps its first 10 characters, and anything of 10 or fewer is returned
        // trimmed as it is. A null argument fails on trim.
        return dateTime.trim().length() > 10 ? dateTime.trim().substring(0, 10) : dateTime.trim();
    }

    /** 去掉秒的日期时间, yyyy-MM-dd HH:mm */
    public static String getDateTimeWithoutSecond(String dateTime) {
        return dateTime.trim().length() > 16 ? dateTime.trim().substring(0, 16) : dateTime.trim();
    }

    public static int getYear(String date) {
        return toCalendar(date).get(Calendar.YEAR);
    }

    /** 月份, 1-12 */
    public static int getMonth(String date) {
        // Calendar counts months from 0, hence the +1.
        return toCalendar(date).get(Calendar.MONTH) + 1;
    }

    public static int getDay(String date) {
        return toCalendar(date).get(Calendar.DAY_OF_MONTH);
    }

    /** 某年某月的天数 */
    public static int getMonthDays(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the current time fields so only year, month and day 1 count; month is
        // 1-based here, so month 2 of a leap year yields 29. Calendar is lenient by default, so
        // month 13 rolls into January of the next year.
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 星期名称 */
    public static String getWeekName(String date, Locale locale) {
        return new SimpleDateFormat("EEEE", locale).format(toCalendar(date).getTime());
    }

    /**
     * 后一天, backward为true时为前一天
     */
    public static String getNextDate(String date, boolean backward) {
        Calendar c = toCalendar(date);
        // add() carries across month and year ends, so the last day of a month moves to the first
        // day of the next.
        c.add(Calendar.DAY_OF_MONTH, backward ? -1 : 1);
        return new SimpleDateFormat(DATE_FORMAT).format(c.getTime());
    }

    /** date1晚于date2 */
    public static boolean after(String date1, String date2) {
        // Both sides are parsed at midnight of their date part, so equal dates give false and time
        // parts never count.
        return toCalendar(date1).after(toCalendar(date2));
    }

    private static Calendar toCalendar(String date) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        // Non-lenient parsing rejects out-of-range fields such as day 32 instead of rolling them
        // over; the ParseException becomes an IllegalArgumentException that carries the original
        // input.
        format.setLenient(false);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(getDate(date)));
            return c;
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a date: " + date);
        }
    }
}
