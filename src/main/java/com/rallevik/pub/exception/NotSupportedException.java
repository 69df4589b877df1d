/*
 * Unchecked, so it needs no throws clause; wrapping an Exception keeps only its message, dropping
 * cause and stack trace.
 */
package com.rallevik.pub.exception;

/**
 * <p>Title:NotSupportedException </p>
 * <p>Description: 不支持的功能异常</p>
 */

public class NotSupportedException extends RuntimeException {
    public NotSupportedException() {
        super();
    }

    public NotSupportedException(String ex) {
        super(ex);
    }

    public NotSupportedException(Exception ex) {
        super(ex.getMessage());
    }
}
