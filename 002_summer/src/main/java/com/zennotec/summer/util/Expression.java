/*
 * Evaluates 0/1 boolean expressions by recursive descent: or() calls and(), which calls operand(),
 * which recurses into or() for a parenthesised group, so & binds tighter than |. All three share
 * the cursor pos and read through peek(), which skips spaces.
 */
package com.zennotec.summer.util;

/**
 * 逻辑表达式求值: 操作数为0/1, 支持&(与), |(或)和括号, &优先于|, 忽略空格.
 * 如 "(1 | 0) & 0" 为false.
 */
public class Expression {

    private final String exp;

    private int pos;

    private Expression(String exp) {
        this.exp = exp;
    }

    /**
     * 计算表达式
     * @param exp 表达式
     * @return 计算结果
     */
    public static boolean evaluateExpression(String exp) {
        Expression e = new Expression(exp);
        boolean value = e.or();
        // After the top-level or() returns, any leftover character, as in "1 1", makes the whole
        // input invalid.
        if (e.peek() != 0) {
            throw new IllegalArgumentException("bad expression: " + exp);
        }
        return value;
    }

    private boolean or() {
        boolean value = and();
        while (peek() == '|') {
            pos++;
            // and() has to run even when value is already true, because it consumes the right
            // operand and advances pos.
            value = and() | value;
        }
        return value;
    }

    private boolean and() {
        boolean value = operand();
        while (peek() == '&') {
            pos++;
            value = operand() & value;
        }
        return value;
    }

    private boolean operand() {
        char c = peek();
        // pos moves past the character before it is checked, so an empty string, where peek
        // returns 0, falls through to the bad-expression error. Tracing "(1 | 0) & 0": the group
        // gives true, then & 0 gives false.
        pos++;
        if (c == '1') {
            return true;
        } else if (c == '0') {
            return false;
        } else if (c == '(') {
            boolean value = or();
            if (peek() != ')') {
                throw new IllegalArgumentException("missing ')': " + exp);
            }
            pos++;
            return value;
        }
        throw new IllegalArgumentException("bad expression: " + exp);
    }

    /** 下一个非空格字符, 结束时为0 */
    private char peek() {
        while (pos < exp.length() && exp.charAt(pos) == ' ') {
            pos++;
        }
        return pos < exp.length() ? exp.charAt(pos) : 0;
    }
}
