package com.rallevik.pub.exception;

public class InitializeException extends Exception {

    /**
     * Constructs an <code>InitializeException</code> with no
     * detail message.
     */
    public InitializeException() {
        super();
    }

    /**
     * Constructs an <code>InitializeException</code> with the
     * specified detail message.
     *
     * @param s the detail message
     */
    public InitializeException(String s) {
        super(s);
    }

    /**
     * Keeps the cause chained, and the message becomes the cause's toString(). A null cause gives
     * a null message.
     */
    public InitializeException(Throwable cause) {
        super(cause);
    }

    public InitializeException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
