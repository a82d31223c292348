/*
 * One query condition pairing an attribute with a comparison operator code, both set by the
 * constructor and then only read. ConditionGroup wraps one as a leaf, building it from a
 * SingleValueAttr that holds a name and a value.
 */
package com.zennotec.summer.util.cm.query;

import com.zennotec.summer.util.cm.attribute.BaseAttr;

/**
 * 条件
 */
public class ConditionItem {
    /**
     * 条件操作符，=
     */
    public static final int OPERATE_TYPE_EQUAL = 1;

    /**
     * 条件操作符，<>
     */
    public static final int OPERATE_TYPE_NOTEQUAL = 2;

    /**
     * 条件操作符，<=
     */
    public static final int OPERATE_TYPE_LE = 3;

    /**
     * 条件操作符，>=
     */
    public static final int OPERATE_TYPE_GE = 4;

    /**
     * 条件操作符，<
     */
    public static final int OPERATE_TYPE_LT = 5;

    /**
     * 条件操作符，>
     */
    public static final int OPERATE_TYPE_GT = 6;

    /**
     * 条件操作符，like
     */
    public static final int OPERATE_TYPE_LIKE = 7;

    /**
     * 属性
     */
    private BaseAttr attr;

    /**
     * 条件操作符
     */
    private int operateType;

    /**
     * 取属性
     * @return 属性
     */
    public BaseAttr getAttr()
    {
        return attr;
    }

    /**
     * 取条件操作符
     * @return 取条件操作符
     */
    public int getOperateType()
    {
        return operateType;
    }

    /**
     * 构造函数
     * @param attr 属性
     * @param operateType 条件操作符
     */
    public ConditionItem(BaseAttr attr , int operateType)
    {
        // Nothing here checks the attribute, so null is stored as given.
        this.attr = attr;
        // The operator is not range-checked, so a code outside 1 to 7 is kept unchanged.
        this.operateType = operateType;
    }
}
