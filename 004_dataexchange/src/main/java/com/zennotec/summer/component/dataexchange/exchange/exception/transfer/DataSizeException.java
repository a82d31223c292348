/*
 * Checked exception that carries only a message, with no cause or extra fields.
 */
package com.zennotec.summer.component.dataexchange.exchange.exception.transfer;

public class DataSizeException extends Exception {
    private static final long serialVersionUID = 1366795649280023433L;

    public DataSizeException(String msg){
        super(msg);
    }
}
