/*
 * AppException subtype, built with or without a message.
 */
package com.rallevik.pub.exception;

public class ResNotFundException extends AppException {
    public ResNotFundException() {
        super();
    }

    public ResNotFundException(String msg) {
        super(msg);
    }
}
