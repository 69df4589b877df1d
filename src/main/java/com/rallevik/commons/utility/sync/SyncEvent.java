package com.rallevik.commons.utility.sync;

/**
 * 同步事件：set()之后所有等待者返回
 */
public class SyncEvent
{
	private boolean m_signaled;

	public SyncEvent(boolean signaled)
	{
		m_signaled = signaled;
	}

	public synchronized void set()
	{
		m_signaled = true;
		notifyAll();
	}

	/**
	 * 等待事件，事件被设置或超时后返回
	 * @param millSec 最长等待时间（毫秒）
	 */
	public synchronized void waitS(int millSec)
	{
		long deadline = System.currentTimeMillis() + millSec;
		long left = millSec;
		while (!m_signaled && left > 0)
		{
			try
			{
				wait(left);
			}
			catch (InterruptedException exp)
			{
				Thread.currentThread().interrupt();
				return;
			}
			left = deadline - System.currentTimeMillis();
		}
	}

	public synchronized boolean isSignaled()
	{
		return m_signaled;
	}
}
