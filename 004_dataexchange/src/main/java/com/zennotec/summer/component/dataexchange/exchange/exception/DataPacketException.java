/*
 * Checked exception that carries only a message, with no cause or extra fields.
 */
package com.zennotec.summer.component.dataexchange.exchange.exception;

public class DataPacketException extends Exception {
    private static final long serialVersionUID = -2376917892364207890L;

    public DataPacketException(String msg){
        super(msg);
    }
}
