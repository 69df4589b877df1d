/*
 * Unchecked exception; the Exception constructor keeps only the wrapped message, so the cause and
 * its stack trace are lost.
 */
package com.rallevik.pub.exception;

/**
 * <p>Title:SystemException </p>
 * <p>Description: 系统级异常类</p>
 */

public class SystemException extends RuntimeException {
    public SystemException() {
        super();
    }

    public SystemException(String ex) {
        super(ex);
    }

    public SystemException(Exception ex) {
        super(ex.getMessage());
    }

}
