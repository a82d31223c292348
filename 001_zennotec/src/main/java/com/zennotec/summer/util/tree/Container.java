package com.zennotec.summer.util.tree;

import java.util.Iterator;

/**
 * 存放元素的容器；节点记住创建它的容器，以判断节点是否属于该容器
 */
public interface Container {
    /**
     * 所有元素
     */
    public Iterator elements();

    /**
     * 替换某位置上的元素，返回原来的元素
     */
    public Object replaceElement(Accessor a, Object newElement)
            throws InvalidAccessorException;
}
