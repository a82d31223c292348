package com.zennotec.artery.service.classcode.impl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Artery form engine (host program): a class-code tree with its index by code.
 */
public class ClassCodeTree {

	private final ClassCodeTreeNode rootNode;
	private final Map<String, ClassCodeTreeNode> index = new LinkedHashMap<String, ClassCodeTreeNode>();

	public ClassCodeTree(ClassCodeTreeNode rootNode) {
		this.rootNode = rootNode;
		add(rootNode);
	}

	private void add(ClassCodeTreeNode node) {
		index.put(node.getCode(), node);
		for (ClassCodeTreeNode child : node.getChildren()) {
			add(child);
		}
	}

	public ClassCodeTreeNode getRootNode() {
		return rootNode;
	}

	public Map<String, ClassCodeTreeNode> getClassCodeIndex() {
		return index;
	}

	public ClassCodeTreeNode getTreeNodeByCode(String code) {
		return index.get(code);
	}
}
