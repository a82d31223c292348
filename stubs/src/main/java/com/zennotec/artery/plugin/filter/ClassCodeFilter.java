package com.zennotec.artery.plugin.filter;

import com.zennotec.artery.plugin.base.Item;
import com.zennotec.artery.plugin.tree.TreeNode;
import com.zennotec.artery.service.classcode.impl.ClassCodeTreeNode;

/**
 * Stand-in for the Artery form engine (host program): class-code nodes as tree nodes; with
 * selType "multi" each node gets a check box.
 */
public class ClassCodeFilter implements IFilter {

	private final String selType;

	public ClassCodeFilter(String selType, String loadType, Item item) {
		this.selType = selType;
	}

	public Object filter(Object entry) {
		ClassCodeTreeNode node = (ClassCodeTreeNode) entry;
		TreeNode tn = new TreeNode();
		tn.setId(node.getCode());
		tn.setName(node.getName());
		tn.setType("classcode");
		tn.setShowCheck("multi".equals(selType));
		return tn;
	}
}
