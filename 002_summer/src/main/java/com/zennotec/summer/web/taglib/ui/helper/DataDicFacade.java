/*
 * Looks up a field in the data dictionary by table and field name and returns one of its display
 * attributes as a string, so callers can fetch a value with a single static call.
 */
package com.zennotec.summer.web.taglib.ui.helper;

import com.zennotec.summer.support.datadic.DataDicUtil;
import com.zennotec.summer.support.datadic.memory.IFieldInfo;

/**
 * <p>
 * Title: DataDic的辅助类
 * </p>
 * <p>
 * Description: 简化通过表达式获取DD的值的方法
 * </p>
 */
public class DataDicFacade {

    public static String getFieldAttrbute(String tableName, String fieldName, String attrName) {
        IFieldInfo fieldInfo = DataDicUtil.getDataDic().getTable(tableName).getField(fieldName);
        return getPropertyFromField(fieldInfo, attrName);
    }

    /**
     * Matches attrName case-sensitively against fixed names; length is numeric so it goes through
     * String.valueOf, and any unmatched name yields null rather than an exception.
     */
    private static String getPropertyFromField(IFieldInfo fieldInfo, String attrName) {
        if (attrName.equals("height")) {
            return fieldInfo.getHeight();
        } else if (attrName.equals("width")) {
            return fieldInfo.getWidth();
        } else if (attrName.equals("length")) {
            return String.valueOf(fieldInfo.getLength());
        } else if (attrName.equals("shownName")) {
            return fieldInfo.getShownName();
        } else if (attrName.equals("")) {
            return String.valueOf(fieldInfo.getPrecision());
        } else {
            return null;
        }
    }

}
