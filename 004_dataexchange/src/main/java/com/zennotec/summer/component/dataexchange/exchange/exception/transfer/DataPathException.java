/*
 * Checked exception that carries only a message, with no cause or extra fields.
 */
package com.zennotec.summer.component.dataexchange.exchange.exception.transfer;

public class DataPathException extends Exception {
    private static final long serialVersionUID = -2345276942896197168L;

    public DataPathException(String msg){
        super(msg);
    }
}
