/*
 * AppException subtype for a bad argument, built with or without a message.
 */
package com.rallevik.pub.exception;

public class InvalidArgumentException extends AppException {
    public InvalidArgumentException() {
        super();
    }

    public InvalidArgumentException(String errMsg) {
        super(errMsg);
    }
}
