/*
 * Declares a tree with ordered children on top of Container: a fixed root, per-node queries for
 * parent, children, count, last child and rank, one way to add nodes, and a walk over all nodes.
 * Every method taking a node throws InvalidAccessorException for a node the tree rejects.
 */
package com.zennotec.summer.util.tree;

import java.util.Iterator;
import java.util.List;

/**
 * 树。子节点有顺序，序号(rank)从1开始。
 */
public interface ITree extends Container {
    /**
     * 根节点
     */
    public INode root();

    public boolean isRoot(INode node) throws InvalidAccessorException;

    /**
     * 有子节点时返回true
     */
    public boolean isInternal(INode node) throws InvalidAccessorException;

    /**
     * 父节点；根节点没有父节点，抛出BoundaryViolationException
     */
    public INode parent(INode node) throws BoundaryViolationException,
            InvalidAccessorException;

    /**
     * 从左到右的子节点
     */
    public List children(INode node) throws InvalidAccessorException;

    public int numChildren(INode node) throws InvalidAccessorException;

    /**
     * 最后一个子节点；没有子节点时抛出BoundaryViolationException
     */
    public INode lastChild(INode node) throws BoundaryViolationException,
            InvalidAccessorException;

    /**
     * 节点在兄弟中的序号，从1开始
     */
    public int rankOfChild(INode node) throws BoundaryViolationException,
            InvalidAccessorException;

    /**
     * Adds a new node holding elem after all existing children of node and returns it.
     */
    public INode insertLastChild(INode node, Object elem)
            throws InvalidAccessorException;

    /**
     * 所有节点，先根次序
     */
    public Iterator nodes();
}
