/*
 * Checked exception thrown by DataResolver.addDataParser when a parser's mode byte is already
 * registered.
 */
package com.zennotec.summer.component.dataexchange.core.parse.exception;

/**
 * 数据解析对象有重复异常
 */
public class DataParseRepeatException extends Exception {

    private static final long serialVersionUID = 7042109299202905078L;
    
    public DataParseRepeatException(String msg) {
        super(msg);
    }

}
