/*
 * AppException subtype for a failed login, with or without a message.
 */
package com.rallevik.pub.exception;

public class FailedLoginException extends AppException {
    public FailedLoginException() {
        super();
    }

    public FailedLoginException(String msg) {
        super(msg);
    }
}
