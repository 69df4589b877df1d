/*
 * Checked, so callers must catch or declare it; the Exception constructor keeps only the wrapped
 * message, not its cause or trace.
 */
package com.rallevik.pub.exception;

/**
 *<p>RecordNotFoundException</p>
 *<p>Description:记录未找到异常</p>
 */
public class RecordNotFoundException extends Exception {
    public RecordNotFoundException() {
        super();
    }

    public RecordNotFoundException(String msg) {
        super(msg);
    }

    public RecordNotFoundException(Exception ex) {
        super(ex.getMessage());
    }

}
