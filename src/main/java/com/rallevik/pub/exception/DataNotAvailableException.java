/*
 * Checked exception with only a message constructor, so every instance carries a message.
 */
package com.rallevik.pub.exception;

/**
 *<p>DataNotAvailableException</p>
 *<p>Description:数据库操作错误时抛出，可以在catch中使用该异常包裹抛出</p>
 */
public class DataNotAvailableException extends Exception {
    public DataNotAvailableException(String msg) {
        super(msg);
    }
}
