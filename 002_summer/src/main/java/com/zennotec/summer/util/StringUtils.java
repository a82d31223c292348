/*
 * Adds null-tolerant string checks and reads extension attributes, which are text of name=value
 * pairs split by separator characters. Both parseParValues forms walk the same splitPairs output:
 * one collects every value for one name, the other builds a table of all names.
 */
package com.zennotec.summer.util;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 字符串工具, 补充commons-lang的StringUtils.
 * 扩展属性形如 "name1=value1;name2=value2;".
 */
public class StringUtils {

    /** null或空串 */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** null或去掉首尾空格后为空 */
    public static boolean isEmptyAfterTrim(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** 首字母大写 */
    public static String upperCaseTheFirstChar(String s) {
        return org.apache.commons.lang.StringUtils.capitalize(s);
    }

    /** "true"(不区分大小写) */
    public static boolean equalsTrue(String s) {
        return "true".equalsIgnoreCase(s);
    }

    /**
     * 取扩展属性中名为name的第一个值, 没有时返回null
     */
    public static String parseParValue(String ext, String name, String sep) {
        List values = parseParValues(ext, name, sep);
        return values.isEmpty() ? null : (String) values.get(0);
    }

    /**
     * 取扩展属性中名为name的全部值
     */
    public static List parseParValues(String ext, String name, String sep) {
        List values = new ArrayList();
        for (String pair : splitPairs(ext, sep)) {
            int i = pair.indexOf('=');
            // A pair counts only when '=' appears after position 0. The name is trimmed and
            // compared case-sensitively, and the value is everything after the first '=', so it
            // may itself hold '='. With "a=1;b=2;a=3;" and sep ";", name "a" yields ["1", "3"],
            // and parseParValue returns "1".
            if (i > 0 && pair.substring(0, i).trim().equals(name)) {
                values.add(pair.substring(i + 1).trim());
            }
        }
        return values;
    }

    /**
     * 取扩展属性的全部名值对
     */
    public static Hashtable parseParValues(String ext, String sep) {
        Hashtable pairs = new Hashtable();
        for (String pair : splitPairs(ext, sep)) {
            int i = pair.indexOf('=');
            if (i > 0) {
                // A repeated name overwrites the earlier entry, so the same input maps a to "3".
                pairs.put(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
            }
        }
        return pairs;
    }

    private static String[] splitPairs(String ext, String sep) {
        // commons-lang split treats sep as a set of characters and drops empty tokens, so ";;"
        // produces no empty pairs.
        return ext == null ? new String[0] : org.apache.commons.lang.StringUtils.split(ext, sep);
    }

    /**
     * 转为JavaScript字符串常量, null转为null
     */
    public static String quote(String s) {
        if (s == null) {
            // The unquoted word null keeps the output a valid JavaScript literal in both cases.
            return "null";
        }
        return "'" + org.apache.commons.lang.StringEscapeUtils.escapeJavaScript(s) + "'";
    }

    /**
     * 按分隔符拆分, null或空串返回空List
     */
    public static List split(String s, String sep) {
        List list = new ArrayList();
        if (!isEmpty(s)) {
            for (String item : org.apache.commons.lang.StringUtils.split(s, sep)) {
                list.add(item);
            }
        }
        return list;
    }
}
