package com.zennotec.summer.util.tree;

/**
 * 查找节点时的回调
 */
public interface ILocateNodeCallback {
    /**
     * 返回false表示找到了该节点，查找结束；返回true则继续查找
     */
    public boolean isContinue(INode node);
}
