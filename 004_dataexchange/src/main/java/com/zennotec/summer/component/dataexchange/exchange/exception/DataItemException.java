/*
 * Checked exception that carries only a message, with no cause or extra fields.
 */
package com.zennotec.summer.component.dataexchange.exchange.exception;

public class DataItemException extends Exception {
    private static final long serialVersionUID = -5669440344198132997L;

    public DataItemException(String msg){
        super(msg);
    }
}
