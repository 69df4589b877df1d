/*
 * A counting semaphore built on the object's monitor. accquire waits until the count is positive
 * and then takes one. release adds one and wakes one waiter. setSemaValue overwrites the count and
 * wakes all waiters.
 */
package com.rallevik.commons.utility.sync;

/**
 * 计数信号量
 */
public class Semaphore
{
	/** 当前可用的许可数 */
	private int m_count;

	public Semaphore()
	{
		this(0);
	}

	public Semaphore(int count)
	{
		m_count = count;
	}

	/**
	 * 取一个许可，没有可用许可时一直等待
	 */
	public synchronized void accquire()
	{
		while (m_count <= 0)
		{
			try
			{
				wait();
			}
			catch (InterruptedException exp)
			{
				// The interrupt flag is restored and the call returns without taking a permit.
				Thread.currentThread().interrupt();
				return;
			}
		}
		m_count--;
	}

	/**
	 * 取一个许可，最多等待millSec毫秒
	 */
	public synchronized void accquire(int millSec)
	{
		// A millSec of 0 or less skips waiting entirely: a permit is taken only if one is free
		// right now.
		long deadline = System.currentTimeMillis() + millSec;
		long left = millSec;
		while (m_count <= 0 && left > 0)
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
		// After a timeout the count is left untouched, and the void return gives the caller no
		// sign of it.
		if (m_count > 0)
			m_count--;
	}

	/**
	 * 释放一个许可，并唤醒一个等待者
	 */
	public synchronized void release()
	{
		m_count++;
		notify();
	}

	public synchronized void setSemaValue(int value)
	{
		m_count = value;
		notifyAll();
	}
}
