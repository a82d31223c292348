package com.zennotec.summer.util.tree;

/**
 * 树的节点
 */
public interface INode extends Accessor {
}
