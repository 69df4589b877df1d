/*
 * Once set, lets every current and later waiter through. set marks the flag and releases one
 * permit, and each waiter that wakes with the flag set puts a permit back for the next one.
 */
package com.rallevik.commons.utility.sync;

/**
 * 同步事件：set()之后所有等待者返回
 */
public class SyncEvent
{
	/** 事件设置时释放一个许可，每个被唤醒的等待者再把它传给下一个 */
	private final Semaphore m_sema = new Semaphore();

	private volatile boolean m_signaled = false;

	public SyncEvent(boolean signaled)
	{
		if (signaled)
			set();
	}

	public void set()
	{
		m_signaled = true;
		m_sema.release();
	}

	/**
	 * 等待事件，事件被设置或超时后返回
	 * @param millSec 最长等待时间（毫秒）
	 */
	public void waitS(int millSec)
	{
		if (m_signaled)
			return;
		m_sema.accquire(millSec);
		if (m_signaled)
			m_sema.release();
	}

	public boolean isSignaled()
	{
		return m_signaled;
	}
}
