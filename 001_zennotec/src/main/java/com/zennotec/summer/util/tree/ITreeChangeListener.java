package com.zennotec.summer.util.tree;

/**
 * 树的变化监听器
 */
public interface ITreeChangeListener {
    /**
     * 节点的元素被替换
     */
    public void changeNodeValue(ITree tree, INode node, Object elem)
            throws InvalidAccessorException;

    /**
     * 插入了一个节点
     */
    public void insertNode(ITree tree, INode node)
            throws InvalidAccessorException;

    /**
     * 删除了一个节点
     */
    public void removeNode(ITree tree, INode node)
            throws InvalidAccessorException;

    /**
     * 两个节点交换了元素
     */
    public void swappNodes(ITree tree, INode node1, INode node2)
            throws InvalidAccessorException;
}
