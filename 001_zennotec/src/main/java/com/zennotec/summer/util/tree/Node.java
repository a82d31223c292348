/*
 * Singly linked list cell holding one data object and a link to the next cell, null at the end;
 * members are protected, for package and subclass use.
 */
package com.zennotec.summer.util.tree;

import java.io.Serializable;

public class Node implements Serializable {

	private static final long serialVersionUID = -7431989758498130857L;
	
	protected Object data; // 实际数据
    protected Node next; // 指向下一个结点

    protected Node(Object dataPortion) {
        data = dataPortion;
        next = null;
    }

    protected Node(Object dataPortion, Node nextNode) {
        data = dataPortion;
        next = nextNode;
    }

    protected void setNextNode(Node nextNode) {
        next = nextNode;
    }

    protected Node getNextNode() {
        return next;
    }

    protected void setData(Object dataPortion) {
        data = dataPortion;
    }

    protected Object getData() {
        return data;
    }

}
