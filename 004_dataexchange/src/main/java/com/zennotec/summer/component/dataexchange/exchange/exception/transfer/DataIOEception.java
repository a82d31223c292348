/*
 * Checked exception that carries only a message, with no cause or extra fields.
 */
package com.zennotec.summer.component.dataexchange.exchange.exception.transfer;

public class DataIOEception extends Exception {
    private static final long serialVersionUID = 3297135372372936407L;
    public DataIOEception(String msg){
        super(msg);
    }
}
