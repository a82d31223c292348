/*
 * Checked exception for a failed node lookup; the two-argument constructor keeps the underlying
 * cause for chaining.
 */
package com.zennotec.summer.util.tree;

/**
 * 在树中找不到指定的节点时抛出
 */
public class NodeNotFoundException extends Exception {
    private static final long serialVersionUID = 1L;

    public NodeNotFoundException(String message) {
        super(message);
    }

    public NodeNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
