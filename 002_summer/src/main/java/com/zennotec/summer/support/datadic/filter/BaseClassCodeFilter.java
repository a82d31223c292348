package com.zennotec.summer.support.datadic.filter;

import com.zennotec.summer.support.classcode.CodeHelper;
import com.zennotec.summer.support.classcode.IClassCode;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Copies a dictionary tree without filtered codes and their subtrees, optionally re-roots it at
 * rootCode, and cuts it at showLevel, counted from rootCode when one is given.
 */
public class BaseClassCodeFilter{
	
	// 数据字典类型
	protected String classCodeType; 
	
	// 要显示的根节点code，可为null
	protected String rootCode;
	
	// 要显示的层数(即包含根节点在内的展示层数)
	protected int showLevel = -1;
	
	// 过滤字典code值为filter的节点
	protected List filter;		
	
	/**
	 * 设置过滤参数
	 * @param mapParam
	 */
	public void setParams(Map mapParam) {
		filter = (List)mapParam.get("filter");
		rootCode = (String)mapParam.get("rootCode");
		
		// showLevel changes only for a non-empty string, so a value from an earlier call stays; a
		// non-numeric string throws NumberFormatException.
		String sLevel = (String)mapParam.get("showLevel");
		if(null!=sLevel && !"".equals(sLevel)){
			showLevel = Integer.parseInt(sLevel);
		}
	}
	
	/**
	 * 加载过滤规则
	 */
	public DefaultMutableTreeNode doFilter(DefaultMutableTreeNode classCodeTree, Map mapParam) {
		setParams(mapParam);
		boolean hasRoot = null!=rootCode && !"".equals(rootCode);
		int level = showLevel;
		if(hasRoot && 0<showLevel){
			// With a rootCode the whole tree is filtered first; the level cut starts at rootCode,
			// which counts as the first level.
			showLevel = -1;
		}
	
		DefaultMutableTreeNode showTree = getFilteredTree(classCodeTree);//过滤掉filter指定的字典项
		showLevel = level;
		// rootCode is looked up in the filtered copy, so nodes already dropped cannot become the
		// root.
		if(hasRoot){
			showTree = CodeHelper.getTreeByCode(showTree, rootCode);//实际展示的字典树
			if(null!=showTree){
				DefaultMutableTreeNode cutTree = new DefaultMutableTreeNode(showTree.getUserObject());
				getFilteredTree(showTree, cutTree, new HashMap(), level-1);
				showTree = cutTree;
			}
		}
		
		return showTree;
	}	
	
	/**
	* 按showLevel指定的层数复制字典树，并去掉filter指定的节点及其子孙；
	* showLevel小于0时全部展开。
	**/
	protected DefaultMutableTreeNode getFilteredTree(DefaultMutableTreeNode classCodeTree) {
		Map mapFilter = new HashMap();
		for(int i=0; null!=filter && i<filter.size(); i++) {
			mapFilter.put((String) filter.get(i), new Object());
		}
		
		DefaultMutableTreeNode filteredTree = new DefaultMutableTreeNode();
		// The copy gets a new root with no user object. showLevel 2 copies children and
		// grandchildren; a negative value never reaches 0 and copies everything.
		getFilteredTree(classCodeTree, filteredTree, mapFilter, showLevel);
		return filteredTree;
	}
	
	/**
	 * 递归加载过滤规则
	 * @param node
	 * @param filterNode
	 * @param mapFilter 过滤字典code值 
	 * @param level 当前递归到的展开层次	
	 */
	protected void getFilteredTree(DefaultMutableTreeNode node, DefaultMutableTreeNode filterNode, Map mapFilter, int level) {
		if(0==level){
			return ;
		}
		for(Enumeration e=node.children(); e.hasMoreElements(); ) {
			DefaultMutableTreeNode nodeChild = (DefaultMutableTreeNode) e.nextElement();
			IClassCode classCode = (IClassCode) nodeChild.getUserObject();			
			// A filtered child is skipped together with its whole subtree.
			if(null == mapFilter.get(classCode.getCode())) {
				DefaultMutableTreeNode filterNodeChild = new DefaultMutableTreeNode(classCode);
				filterNode.add(filterNodeChild);
				getFilteredTree(nodeChild, filterNodeChild, mapFilter, level-1);
			}
		}
	}
		
}
