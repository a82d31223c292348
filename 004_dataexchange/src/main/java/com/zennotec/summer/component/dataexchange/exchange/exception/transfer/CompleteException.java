/*
 * Checked exception that carries only a message, with no cause or extra fields.
 */
package com.zennotec.summer.component.dataexchange.exchange.exception.transfer;

public class CompleteException extends Exception {
    private static final long serialVersionUID = -4866273020538760394L;

    public CompleteException(String msg){
        super(msg);
    }
}
