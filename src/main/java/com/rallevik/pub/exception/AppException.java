/*
 * Checked application exception carrying a message; the Exception constructor copies only the
 * wrapped message, not its cause.
 */
package com.rallevik.pub.exception;

public class AppException extends Exception {
    public AppException() {
        super();
    }

    public AppException(String errMsg) {
        super(errMsg);
    }

    public AppException(Exception err) {
        super(err.getMessage());
    }
}
