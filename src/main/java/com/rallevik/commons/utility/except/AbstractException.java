/*
 * Unchecked exception base that carries an integer error code; each subclass must supply its own
 * message text.
 */
package com.rallevik.commons.utility.except;

public abstract class AbstractException extends RuntimeException {
	private int m_errorCode;

	protected AbstractException(int errorCode) {
		m_errorCode = errorCode;
	}

	public int getErrorCode() {
		return m_errorCode;
	}

	public abstract String getMessage();
}
