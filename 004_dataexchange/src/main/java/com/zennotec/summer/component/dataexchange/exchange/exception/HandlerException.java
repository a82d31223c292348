/*
 * Checked exception with only a message; doNextProcess throws it when a child handler name is not
 * found.
 */
package com.zennotec.summer.component.dataexchange.exchange.exception;

public class HandlerException extends Exception {
    private static final long serialVersionUID = 8753825453593687163L;
    public HandlerException(String msg){
        super(msg);
    }
}
