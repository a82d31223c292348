package com.zennotec.summer.util.tree;

/**
 * 可以取得所存元素的位置
 */
public interface Accessor {
    /**
     * 返回该位置存放的元素
     */
    public Object element();
}
