package com.zennotec.artery.service.classcode.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Artery form engine (host program): a node of a class-code tree.
 */
public class ClassCodeTreeNode {

	private final String code;
	private final String name;
	private final ClassCodeTreeNode parent;
	private final List<ClassCodeTreeNode> children = new ArrayList<ClassCodeTreeNode>();

	/** adds itself to the parent's children */
	public ClassCodeTreeNode(String code, String name, ClassCodeTreeNode parent) {
		this.code = code;
		this.name = name;
		this.parent = parent;
		if (parent != null) {
			parent.children.add(this);
		}
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public ClassCodeTreeNode getParent() {
		return parent;
	}

	public List<ClassCodeTreeNode> getChildren() {
		return children;
	}
}
