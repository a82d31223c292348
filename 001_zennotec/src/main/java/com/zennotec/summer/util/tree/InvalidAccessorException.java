/*
 * Checked exception carrying only a message, thrown by tree methods for unusable nodes.
 */
package com.zennotec.summer.util.tree;

/**
 * 节点不属于该树、已被删除或不能进行该操作时抛出
 */
public class InvalidAccessorException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidAccessorException(String message) {
        super(message);
    }
}
