/*
 * Checked exception holding only a message, so callers must catch or declare it.
 */
package com.zennotec.summer.util.tree;

/**
 * 超出树的边界时抛出，例如取根节点的父节点
 */
public class BoundaryViolationException extends Exception {
    private static final long serialVersionUID = 1L;

    public BoundaryViolationException(String message) {
        super(message);
    }
}
