/*
 * A FIFO queue over a ring of reusable nodes, where enqueue writes at freeNode and dequeue reads
 * at queueNode.
 */
package com.zennotec.summer.util.tree;

import java.io.Serializable;

/**
 * 用两段式循环链表实现的队列：从queueNode到freeNode之前是队列中的元素，
 * 从freeNode开始是可重用的空闲节点。queueNode == freeNode 时队列为空。
 * 链中总留一个空闲节点，链满时才新建节点。空队列时dequeue和getFront返回null。
 */
public class TwoPartCircularLinkedQueue implements IQueue, Serializable {
    private static final long serialVersionUID = 1L;

    private Node queueNode; // 队首

    private Node freeNode; // 队尾之后的第一个空闲节点

    public TwoPartCircularLinkedQueue() {
        freeNode = new Node(null);
        freeNode.setNextNode(freeNode);
        queueNode = freeNode;
    }

    public void enqueue(Object newItem) {
        freeNode.setData(newItem);
        // When the next node is the front, no spare node is left, so a new one is spliced in; the
        // first enqueue on a new queue grows the ring from one node to two.
        if (freeNode.getNextNode() == queueNode) {
            freeNode.setNextNode(new Node(null, queueNode));
        }
        freeNode = freeNode.getNextNode();
    }

    public Object dequeue() {
        if (isEmpty()) {
            return null;
        }
        Object front = queueNode.getData();
        // Clearing the slot lets the dequeued object be released while its node stays in the ring
        // for reuse.
        queueNode.setData(null);
        queueNode = queueNode.getNextNode();
        return front;
    }

    public Object getFront() {
        return isEmpty() ? null : queueNode.getData();
    }

    public boolean isEmpty() {
        return queueNode == freeNode;
    }

    public void clear() {
        while (!isEmpty()) {
            dequeue();
        }
    }
}
