package com.zennotec.summer.support.datadic.filter;

import javax.swing.tree.DefaultMutableTreeNode;

/**  
 * 提供一个外部设置过滤规则的接口
 */
public interface IClassCodeFilter{

	/**
	 * 判断节点是否是有效的
	 * @param node 预处理节点
	 * @return 是否是有效的
	 */	
	public boolean isValid(DefaultMutableTreeNode node);
	
}
