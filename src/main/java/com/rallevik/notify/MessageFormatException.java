/*
 * Checked exception for message format problems, adding nothing beyond Exception's four standard
 * constructors.
 */
package com.rallevik.notify;

/**
 * 消息格式相关的异常
 * 
 */
public class MessageFormatException extends Exception
{

	public MessageFormatException()
	{
		super();
	}

	public MessageFormatException(String message)
	{
		super(message);
	}

	public MessageFormatException(Throwable cause)
	{
		super(cause);
	}

	public MessageFormatException(String message, Throwable cause)
	{
		super(message, cause);
	}

}
