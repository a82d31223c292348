/*
 * FIFO queue contract over plain Objects: add at the rear, remove or peek at the front, test,
 * clear.
 */
package com.zennotec.summer.util.tree;

public interface IQueue {    
	/**
     * 在队尾添加元素 
     */
    public void enqueue(Object newItem);
    /**
     * 删除并返回队列首元素
     */
    public Object dequeue(); 
    /**
     * 返回队列首元素
     */
    public Object getFront(); 
    /**
     * 判断队列是否为空 
     */
    public boolean isEmpty();
    /**
     *  清空整个队列
     */
    public void clear();  
}
