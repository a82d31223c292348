package com.zennotec.summer.util.cm.query;

import com.zennotec.summer.util.cm.attribute.SingleValueAttr;

import java.util.ArrayList;

/**
 * @description <模型VO>
 */
public class ConditionGroup {
	/**
	 * 操作符类型：无操作符，最后一个条件并的连接符
	 */
	public static final  int OPERATE_TYPE_NONE = 0;
	
	/**
     * 操作符类型：与连接
     */
    public static final  int OPERATE_TYPE_AND = 1;

    /**
     * 操作符类型：或连接
     */
    public static final  int OPERATE_TYPE_OR = 2;

    /**
     * 组条
     */
    private ArrayList conditionGroups = new ArrayList();

    /**
     * 单条
     */
    private ConditionItem conditionItem;

    /**
     * 操作符类型
     */
    private int operateType = OPERATE_TYPE_AND;

    /**
     * A group built this way has no item and joins its child groups with the given operator, AND
     * or OR.
     */
    public ConditionGroup(int operateType)
    {
    	this.operateType = operateType;
    }
    /**
     * 构造函数
     * @param conditionItem 单条
     */
    public ConditionGroup(ConditionItem conditionItem)
    {
    	// Leaf groups are marked OPERATE_TYPE_NONE. The item, not the group, carries the
    	// comparison operator.
    	this.operateType = OPERATE_TYPE_NONE;
        this.conditionItem = conditionItem;
    }

    /**
     * 增加单条条件组
     * @param attrName 属性名
     * @param attrValue 属性值
     * @param operateType 条件操作符
     */
    public void addConditionGroup(String attrName,Object attrValue,int operateType)
    {
    	// Here operateType is a ConditionItem comparison code, not this group's AND/OR. The value
    	// is wrapped in a SingleValueAttr inside a leaf group.
    	this.conditionGroups.add(new ConditionGroup(
        		new ConditionItem(new SingleValueAttr(attrName,attrValue),operateType)));
    }
    /**
     * 增加组条
     * @param conditionGroup 组条
     */
    public void addConditionGroup(ConditionGroup conditionGroup)
    {
        this.conditionGroups.add(conditionGroup);
    }

    /**
     * 取组条
     * @return 组条
     */
    public ArrayList getConditionGroups()
    {
        // Returns the live list, so a caller's changes alter this group. Duplicates are kept.
        return this.conditionGroups;
    }

    /**
     * 取单条
     * @return 单条
     */
    public ConditionItem getConditionItem()
    {
        return this.conditionItem;
    }

    

    /**
     * 取操作符类型
     * @return 操作符类型
     */
    public int getOperateType()
    {
        return this.operateType;
    }
}
