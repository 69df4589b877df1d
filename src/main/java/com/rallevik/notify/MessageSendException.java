/*
 * Checked exception that wraps the actual cause when sending a message fails, offering Exception's
 * four standard constructors.
 */
package com.rallevik.notify;

/**
 * 消息发送异常.<br>
 * 当有消息发送失败时,通过本异常包装抛出实际异常原因。<br>
 * 
 */
public class MessageSendException extends Exception {

	/**
	 * Fixed so that serialized instances stay compatible.
	 */
	private static final long serialVersionUID = -1125205938027820825L;

	public MessageSendException() {
		super();
	}

	public MessageSendException(String message) {
		super(message);
	}

	public MessageSendException(Throwable cause) {
		super(cause);
	}

	public MessageSendException(String message, Throwable cause) {
		super(message, cause);
	}

}
