/*
 * Checked exception; wrapping another Exception copies only its message, so the original cause and
 * stack trace are lost.
 */
package com.rallevik.pub.exception;

/**
 *<p>PermException</p>
 *<p>Description:权限异常</p>
 */
public class PermException extends Exception {
    public PermException() {
        super();
    }

    public PermException(String msg) {
        super(msg);
    }

    public PermException(Exception ex) {
        super(ex.getMessage());
    }

}
