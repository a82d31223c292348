package com.zennotec.summer.util.tree;

/**
 * 元素过滤器
 */
public interface Filter {
    /**
     * 元素满足条件时返回true
     */
    public boolean isSatisfied(Object element);
}
