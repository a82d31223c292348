/*
 * Describes one content query: the document type to search, row limits, sort items, a full-text
 * string, a version and a root ConditionGroup. One constructor caps the result with maxRow and
 * leaves beginRow and endRow at 0; the other sets a row range for paging and leaves maxRow at 0.
 * Sort items keep their insertion order and stay unique by attribute name.
 */
package com.zennotec.summer.util.cm.query;

import com.zennotec.summer.util.cm.CMScheme;

import java.util.ArrayList;

/**
 * @description 条件描述
 */
public class QueryDefine {
	/**
	 * 查找的文档类型
	 */
	private CMScheme scheme;
	/**
	 * 取得的最大条数
	 */
	private int maxRow = 0;
	/**
	 * 从第beginRow条开始取起
	 */
	private int beginRow = 0;
	/**
	 * 取到endRow，与beginRow用于分页查找
	 */
	private int endRow = 0;
	/**
	 * 排序条件
	 */
	private ArrayList orders = new ArrayList();
	/**
	 * 全文检索条件的字符串
	 */
	private String ftString;
	/**
	 * 版本
	 */
	private String version = "0";
	
	/**
	 * 条件组
	 */
	private ConditionGroup condtions;
	
	
	/**
	 * 根据条件查询
	 * @param scheme
	 * @param maxRow
	 */
	public QueryDefine(CMScheme scheme , int maxRow){
		this.scheme = scheme;
		this.maxRow = maxRow;
	}
	/**
	 * 根据记录区间查询
	 * @param scheme
	 * @param beginRow
	 * @param endRow
	 */
	public QueryDefine(CMScheme scheme,int beginRow,int endRow){
		this.scheme = scheme;
		this.beginRow = beginRow;
		this.endRow = endRow;
	}
	/**
	 * 判断同一属性名的排序是否已存在
	 * @param orderItem
	 */
	public boolean orderItemIsExist(OrderItem orderItem){
		// A linear scan that calls equals on each stored item's name, so stored items need
		// non-null attribute names.
		for(int i = 0;i<this.orders.size();i++){
			OrderItem oi = (OrderItem)orders.get(i);
			if(oi.getAttrName().equals(orderItem.getAttrName())){
				return true;
			}
		}
		return false;
	}
	/**
	 * 增加排序，已存在同一属性名的排序时不增加
	 * @param orderItem
	 */
	public void setOrder(OrderItem orderItem){
		// Only the first item for a name is kept: adding "title" descending after "title"
		// ascending leaves the ascending item, and the second call changes nothing.
		if(!orderItemIsExist(orderItem)){
			this.orders.add(orderItem);
		}
			
	}
	
	public int getBeginRow() {
		return beginRow;
	}
	public ConditionGroup getCondtions() {
		return condtions;
	}
	public int getEndRow() {
		return endRow;
	}
	public int getMaxRow() {
		return maxRow;
	}
	/**
	 * The list itself is returned, so items added through it skip the duplicate check in setOrder.
	 */
	public ArrayList getOrders() {
		return orders;
	}
	
	public CMScheme getScheme(){
		return this.scheme;
	}
	public void setCondtions(ConditionGroup condtions) {
		this.condtions = condtions;
	}
	public String getFtString() {
		return ftString;
	}
	public void setFtString(String ftString) {
		this.ftString = ftString;
	}
	public String getVersion() {
		return version;
	}
	/**
	 * The version stays "0" until this is called.
	 */
	public void setVersion(String version) {
		this.version = version;
	}

}
