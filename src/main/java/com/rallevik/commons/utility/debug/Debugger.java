/*
 * Holds one shared Log and an Assertion built over it; setDebugger replaces both, so an Assertion
 * fetched earlier keeps the previous Log.
 */
package com.rallevik.commons.utility.debug;

public final class Debugger {

	private static Log m_logger;

	public static void setDebugger(String logPathName) {
		m_logger = new Log(logPathName);
		m_asserter = new Assertion(m_logger, true);
	}

	public static Log getLogger() {
		if (m_logger == null)
			m_logger = new Log();
		return m_logger;
	}
	
	private static Assertion m_asserter = new Assertion(getLogger(), true);

	public static Assertion getAsserter() {
		return m_asserter;
	}
}
