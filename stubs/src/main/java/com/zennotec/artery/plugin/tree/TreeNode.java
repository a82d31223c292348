package com.zennotec.artery.plugin.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Artery form engine (host program): a node of a tree component.
 */
public class TreeNode {

	private String id;
	private String name;
	private String type;
	private String iconCls;
	private boolean showCheck;
	private String pinyin = "";
	private List<TreeNode> childNodes;

	public void addChildNode(TreeNode node) {
		if (childNodes == null) {
			childNodes = new ArrayList<TreeNode>();
		}
		childNodes.add(node);
	}

	public List<TreeNode> getChildNodes() {
		return childNodes;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIconCls() {
		return iconCls;
	}

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}

	public boolean isShowCheck() {
		return showCheck;
	}

	public void setShowCheck(boolean showCheck) {
		this.showCheck = showCheck;
	}

	public String getPinyin() {
		return pinyin;
	}
}
