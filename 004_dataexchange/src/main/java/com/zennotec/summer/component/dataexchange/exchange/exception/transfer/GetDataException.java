/*
 * Checked exception with only a message; getData throws it when the next parsed item is not a
 * stream.
 */
package com.zennotec.summer.component.dataexchange.exchange.exception.transfer;

public class GetDataException extends Exception {
    private static final long serialVersionUID = 2628406376183832222L;

    public GetDataException(String msg){
        super(msg);
    }
}
