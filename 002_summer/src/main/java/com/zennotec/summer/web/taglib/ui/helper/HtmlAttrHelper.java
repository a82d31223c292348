package com.zennotec.summer.web.taglib.ui.helper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 * Title: Html属性解析工具类
 * </p>
 * <p>
 * Description: 用于解析htmlAttr属性，将其parse到HashMap里
 * </p>
 */
public class HtmlAttrHelper {
    private static final char SPACE_CHAR = ' ';
    private static final char EQUAL_OPERATION = '=';
    private static final char DOUBLE_QUOTE = '\"';

    /**
     * Stays empty when the constructor gets null, so every lookup then returns null.
     */
    private Map htmlAttr = new HashMap();

    public HtmlAttrHelper(String htmlAttr) {
        if (htmlAttr != null) {
            this.htmlAttr = parseHtmlAttr(htmlAttr);
        }
    }

    /**
     * 判断是否包含该标签
     * @param key
     * @return true|false
     */
    public boolean containOf(String key) {
        return htmlAttr.containsKey(key);
    }

    /**
     * 获取该标签的值,不移除该标签.
     * @param key
     * @return value of attr.
     */
    public String getValue(String key) {
        return getValue(key, false);
    }

    /**
     * 获取该标签的值,可选择是否移除该标签.
     * @param key
     * @param remove
     * @return value of attr.
     */
    public String getValue(String key, boolean remove) {
        if (remove) {
            return (String) htmlAttr.remove(key);
        } else {
            return (String) htmlAttr.get(key);
        }
    }

    /**
     * 将形如a1='b1' a2='b2'的表达式转换成map
     * @param htmlAttr 要转换的表达式
     * @return HashMap的Map
     */
    static Map parseHtmlAttr(String htmlAttr) {
        // 首先去除前导和尾部空格
        htmlAttr = htmlAttr.trim();

        Map keyValuePairs = new HashMap();
        // 然后匹配'空格 或者'\n(回车换行)
        String[] exps = htmlAttr.split("'\\s");

        // Splitting "a1='b1' a2='b2'" on a quote plus whitespace gives "a1='b1" and "a2='b2'", so
        // every piece but the last has lost its closing quote.
        for (int i = 0; i < exps.length; i++) {
            // 将之后的所有切割点的'加回来
            if (i != exps.length - 1) {
                exps[i] = exps[i].concat("'");
            }
            // Blank pieces are skipped, and a repeated key keeps its last value.
            if (exps[i].trim().length() > 0) {
                String[] resu = parseExpToKeyValue(exps[i].trim());
                keyValuePairs.put(resu[0], resu[1]);
            }
        }
        return keyValuePairs;
    }

    /**
     * 将单个表达式转换成Key，Value的String数组
     * @param exp 要转换的表达式
     * @return 长度为2的String数组，第一个是Key,第二个是value
     */
    static String[] parseExpToKeyValue(String exp) {
        int index = exp.indexOf('=');
        int len = exp.length();
        if (index < 0 || index > len) {
            throw new IllegalArgumentException("Invalid HtmlAttr Express.");
        } else {
            // Assumes a quote right after the first '=' and one at the end: "a1='b1'" has '=' at 2
            // and yields key "a1" and value substring(4, 6), which is "b1".
            return new String[] { exp.substring(0, index),
                    cutSpecialChar(exp.substring(index + 2, len - 1)) };
        }
    }

    /**
     * 去除前后空格，并对双引号做替换
     * @param s
     * @return
     */
    static String cutSpecialChar(String s) {
        return s.trim().replaceAll("\"", "&quot;");
    }

    /**
     * convert to htmlAttr string.
     * @return htmlAttr string.
     */
    public String toHtmlString() {
        // Writes each pair as a1="b1" with a leading space, in HashMap order, which is
        // unspecified.
        StringBuffer b = new StringBuffer();
        for (Iterator iter = htmlAttr.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            b.append(SPACE_CHAR).append(entry.getKey()).append(
                    EQUAL_OPERATION).append(DOUBLE_QUOTE).append(
                    entry.getValue()).append(DOUBLE_QUOTE);
        }
        return b.toString();
    }

    /**
     * remove the tag.
     * @param key
     * @return null if not this tag or value of tag.
     */
    public String remove(String key) {
        return (String) htmlAttr.remove(key);
    }
}
