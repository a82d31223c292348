package com.zennotec.summer.util.cm.query;

/**
 * @description 排序
 */
public class OrderItem {
	/**
	 * item属性排序顺序：升序
	 */
	public static final int ORDER_BY_ASC = 1;
	/**
	 * item属性排序顺序：降序  
	 */
	public static final int ORDER_BY_DESC = 2;
	/**
	 * 排序属性操作类型：取item属性值进行排序
	 */
	public static final int ORDER_BY_OPERATE_NORMAL = 1;
	/**
	 * 排序属性操作类型：取item score 进行排序
	 */
	public static final int ORDER_BY_OPERATE_SCORE = 2;
	/**
	 * 排序属性操作类型：如果包含ATTR则score insideAttr outSideAttr 
	 * 在拼装脚本时都提高其score
	 */
	public static final int ORDER_BY_OPERATE_SCORE_CONTAINS = 3;
	/**
     * 属性名
     */
    private String attrName;

    /**
     * 属性值
     */
    private String attrValue;
    
    /**
     * item属性排序顺序
     */
    private int orderType = ORDER_BY_ASC;
    
    /**
     * 排序属性操作类型
     */
    private int orderOperate = ORDER_BY_OPERATE_NORMAL;
    /**
     * 取属性名
     * @return 属性名
     */
    public String getAttrName()
    {
        return attrName;
    }

    /**
     * 取排序顺序
     * @return 排序顺序
     */
    public int getOrderType()
    {
        return orderType;
    }

    /**
     * 构造函数
     * @param attrName 属性名
     */
    public OrderItem(String attrName)
    {
        // Defaults apply: ascending order on the plain attribute value.
        this.attrName = attrName;
    }

    /**
     * 构造函数
     * @param attrName 属性名
     * @param orderOperate 取排序属性要进行的操作
     */
    public OrderItem(String attrName , int orderOperate)
    {
        // Order stays ascending. orderOperate picks NORMAL, SCORE or SCORE_CONTAINS.
        this.attrName = attrName;
        this.orderOperate = orderOperate;
    }
    /**
     * 构造函数
     * @param attrName 属性名
     * @param orderType 排序顺序
     * @param orderOperate 取排序属性要进行的操作
     */
    public OrderItem(String attrName , int orderType , int orderOperate)
    {
        // Order and operate codes share the values 1 and 2 and are unchecked, so swapped arguments
        // are accepted.
        this.attrName = attrName;
        this.orderType = orderType;
        this.orderOperate = orderOperate;
    }
    /**
     * 构造函数
     * @param attrName 属性名
     * @param attrValue 属性值
     * @param orderType 排序顺序
     * @param orderOperate 取排序属性要进行的操作
     */
    public OrderItem(String attrName ,String attrValue , int orderType , int orderOperate)
    {
        // Only this constructor sets attrValue. The others leave it null.
        this.attrName = attrName;
        this.attrValue = attrValue;
        this.orderType = orderType;
        this.orderOperate = orderOperate;
    }
	public int getOrderOperate() {
		return orderOperate;
	}
	public String getAttrValue() {
		return attrValue;
	}
    
}
