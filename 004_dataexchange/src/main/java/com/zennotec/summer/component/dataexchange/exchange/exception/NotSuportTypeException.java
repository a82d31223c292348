/*
 * Checked exception that carries only a message, with no cause or extra fields.
 */
package com.zennotec.summer.component.dataexchange.exchange.exception;

public class NotSuportTypeException extends Exception {
    private static final long serialVersionUID = -2857390243757929960L;

    public NotSuportTypeException(String msg){
        super(msg);
    }
}
