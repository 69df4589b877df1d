/*
 * Wraps a Log with a check that can be switched on and off. When it is on and the condition is
 * false, the error is logged through logError(String, Error) and then thrown to the caller; when
 * it is off, every check returns at once.
 */
package com.rallevik.commons.utility.debug;

public class Assertion {

	// 记录lOg句柄
	private Log m_log;

	// 标志断言模块是否有效
	// 注意：当断言有效时，如果断言条件不满足，会抛出AssertionError异常，因此
	// 有断言的地方，必须添加try-catch块来捕获
	private boolean m_isAssert = true;

	public Assertion(Log log, boolean isAssert) {
		m_log = log;
		m_isAssert = isAssert;
	}

	public Assertion(Log log) {
		this(log, true);
	}

	public void check(boolean condition, String desc) throws AssertionError {
		if (!m_isAssert || condition) {
			// 表示不想（或不需要）启动断言
			// 或者启动了断言，但表达式为真
			return;
		}
		// 断言失败
		AssertionError error = new AssertionError(desc);
		m_log.logError("Assertion::check:", error);

		// 抛出异常
		throw error;
	}

	public void check(boolean condition) throws AssertionError {
		// An empty description still logs and throws when the condition fails.
		check(condition, "");
	}

	public void enableAssert() {
		m_isAssert = true;
	}

	public void disableAssert() {
		m_isAssert = false;
	}

}
