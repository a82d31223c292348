/*
 * Checked exception that carries only a message string, with no cause or extra fields.
 */
package com.zennotec.summer.component.dataexchange.exchange.exception.transfer;

public class ConfirmDataException extends Exception {
    private static final long serialVersionUID = 8251309866363907174L;

    public ConfirmDataException(String msg){
        super(msg);
    }
}
