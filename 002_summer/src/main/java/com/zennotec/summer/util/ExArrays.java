/*
 * Utility methods that concatenate short, int, long and Object arrays and optionally drop
 * duplicates, plus conversions between primitive arrays and Object arrays. For primitive arrays,
 * the distinct path boxes the merged array, removes duplicates with the Object-array distinct,
 * which compares elements by toString, then parses each survivor's toString back into the
 * primitive type. A separate List distinct compares with equals instead, and toObjectArray boxes
 * any array through reflection. Every method is static and keeps no shared state.
 */
package com.zennotec.summer.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 数组工具类，简单的处理数组
 */
public class ExArrays {
    
    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private ExArrays() {};

    /**
     * 合并两个short数组，去重
     */
    public static short[] merge(short[] first, short[] second) {
        // Delegates with distinct set to true.
        return merge(first, second, true);
    }

    /**
     * 合并两个short数组，可指定是否去重
     */
    public static short[] merge(short[] first, short[] second, boolean distinct) {
        // A null side makes the method return the other argument itself, not a copy, and skips
        // deduplication even when distinct is true; both null gives null.
        if (first == null) {
            return second;
        } else if (second == null) {
            return first;
        }
        short[] merged = new short[first.length + second.length];
        int i = 0, j = 0;
        for (i = 0; i < first.length; i++) {
            merged[i] = first[i];
        }
        // After the first loop i equals first.length, so the second loop keeps writing right after
        // the copied prefix: first {1,2} and second {2,3} give {1,2,2,3}.
        for (j = 0; j < second.length; j++) {
            merged[i++] = second[j];
        }
        if (distinct) {
            // Boxing, deduplicating and parsing back keeps the last occurrence of each value:
            // {1,2,2,3} becomes {1,2,3}, while {2,1,2} becomes {1,2}.
            return obj2short(distinct(short2obj(merged)));
        }
        return merged;
    }

    /**
     * 合并两个int类型的数组，去重后返回
     */
    public static int[] merge(int[] first, int[] second) {
        return merge(first, second, true);
    }

    /**
     * 合并两个int类型的数组, 可指定是否去重
     */
    public static int[] merge(int[] first, int[] second, boolean distinct) {
        if (first == null) {
            return second;
        } else if (second == null) {
            return first;
        }
        int[] merged = new int[first.length + second.length];
        int i = 0, j = 0;
        for (i = 0; i < first.length; i++) {
            merged[i] = first[i];
        }
        for (j = 0; j < second.length; j++) {
            merged[i++] = second[j];
        }
        if (distinct) {
            return obj2int(distinct(int2obj(merged)));
        }
        return merged;
    }

    /**
     * 合并两个long类型的数组, 合并后去重
     */
    public static long[] merge(long[] first, long[] second) {
        return merge(first, second, true);
    }

    /**
     * 合并两个long类型的数组, 可指定合并后是否去重
     */
    public static long[] merge(long[] first, long[] second, boolean distinct) {
        if (first == null) {
            return second;
        } else if (second == null) {
            return first;
        }
        long[] merged = new long[first.length + second.length];
        int i = 0, j = 0;
        for (i = 0; i < first.length; i++) {
            merged[i] = first[i];
        }
        for (j = 0; j < second.length; j++) {
            merged[i++] = second[j];
        }
        if (distinct) {
            return obj2long(distinct(long2obj(merged)));
        }
        return merged;
    }

    /**
     * 合并两个对象数组,去重
     */
    public static Object[] merge(Object[] first, Object[] second) {
        return merge(first, second, true);
    }

    /**
     * 合并两个对象数组, 可指定是否去重
     */
    public static Object[] merge(Object[] first, Object[] second, boolean distinct) {
        if (first == null) {
            return second;
        } else if (second == null) {
            return first;
        }
        Object[] merged = new Object[first.length + second.length];
        int i = 0, j = 0;
        for (i = 0; i < first.length; i++) {
            merged[i] = first[i];
        }
        for (j = 0; j < second.length; j++) {
            merged[i++] = second[j];
        }
        if (distinct) {
            // Elements are compared by toString, so Integer 1 and the string "1" count as one
            // value; a null element throws NullPointerException.
            return distinct(merged);
        }
        return merged;
    }

    /**
     * 将Object转换为short数组
     */
    public static short[] obj2short(Object[] obj) {
        if (obj == null) {
            return null;
        }
        short[] si = new short[obj.length];
        int i = 0;
        for (i = 0; i < obj.length; i++) {
            // Each element's toString must parse as a short, or Short.parseShort throws
            // NumberFormatException; a null element throws NullPointerException.
            si[i] = Short.parseShort(obj[i].toString());
        }
        return si;
    }

    /**
     * 将Object转换为int数组
     */
    public static int[] obj2int(Object[] obj) {
        if (obj == null) {
            return null;
        }
        int[] si = new int[obj.length];
        int i = 0;
        for (i = 0; i < obj.length; i++) {
            si[i] = Integer.parseInt(obj[i].toString());
        }
        return si;
    }

    /**
     * 将Object转换为long类型数组
     */
    public static long[] obj2long(Object[] obj) {
        if (obj == null) {
            return null;
        }
        long[] si = new long[obj.length];
        int i = 0;
        for (i = 0; i < obj.length; i++) {
            si[i] = Long.parseLong(obj[i].toString());
        }
        return si;
    }

    /**
     * 将short数组转换为Object
     */
    public static Object[] short2obj(short[] obj) {
        if (obj == null) {
            return null;
        }
        Object[] si = new Object[obj.length];
        int i = 0;
        for (i = 0; i < obj.length; i++) {
            si[i] = new Short(obj[i]);
        }
        return si;
    }

    /**
     * 将int数组转换为Object数组
     */
    public static Object[] int2obj(int[] obj) {
        if (obj == null) {
            return null;
        }
        Object[] si = new Object[obj.length];
        int i = 0;
        for (i = 0; i < obj.length; i++) {
            si[i] = new Integer(obj[i]);
        }
        return si;
    }

    /**
     * 将Long数组转换为Object数组
     */
    public static Object[] long2obj(long[] obj) {
        if (obj == null) {
            return null;
        }
        Object[] si = new Object[obj.length];
        int i = 0;
        for (i = 0; i < obj.length; i++) {
            si[i] = new Long(obj[i]);
        }
        return si;
    }

    /**
     * 将数组去掉重复元素（按toString比较，重复时保留最后出现的元素），保留顺序
     */
    public static Object[] distinct(Object[] obj) {
        Object[] ret = null;
        Vector unique = new Vector();
        if (obj == null) {
            return null;
        }
        // Element i is kept only if no later element has the same toString, so the last occurrence
        // survives at its own position. This costs about n squared comparisons: {3,1,3,2} gives
        // {1,3,2}, since the first 3 matches the third.
        for (int i = 0; i < obj.length; i++) {
            boolean dup = false;
            for (int j = i + 1; j < obj.length; j++) {
                if (obj[i].toString().equals(obj[j].toString())) {
                    dup = true;
                    break;
                }
            }
            if (!dup)
                unique.addElement(obj[i]);
        }
        ret = new Object[unique.size()];

        // copyInto fills ret in insertion order, and ret was sized to the number of kept elements,
        // so no slots stay empty.
        unique.copyInto(ret);
        return ret;
    }

    /**
     * 去掉list中重复的元素，保留顺序
     */
    public static List distinct(List list) {
        List retList = new ArrayList();
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            Object obj = list.get(i);
            // indexOf compares with equals rather than toString and keeps the first occurrence, so
            // [a,b,a] gives [a,b]. Null elements are allowed here, unlike in the array version.
            if (retList.indexOf(obj) == -1) {
                retList.add(obj);
            }
        }
        return retList;
    }
    
    /**
     * 将各种数组转换为Object[].
     */
    public static Object[] toObjectArray(Object array) {
        if (array == null) {
            return null;
        }
        
        // Array.getLength and Array.get also work on primitive arrays and box each element, so
        // int[]{4,5} becomes an Object[] holding Integer 4 and Integer 5.
        if (array.getClass().isArray()) {
            int length = Array.getLength(array);
            Object[] ret = new Object[length];
            for (int i = 0; i < length; i++) {
                ret[i] = Array.get(array, i);
            }
            return ret;
        }
        // Input that is not an array yields null, the same result as null input.
        return null;        
    }
}
