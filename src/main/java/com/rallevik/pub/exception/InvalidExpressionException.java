/*
 * AppException subtype whose no-argument form uses the fixed message "invalid expression format".
 */
package com.rallevik.pub.exception;

public class InvalidExpressionException extends AppException {

    public InvalidExpressionException() {
        super("invalid expression format");
    }

    public InvalidExpressionException(String msg) {
        super(msg);
    }
}
