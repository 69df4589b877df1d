/*
 * Sleeps without a checked exception. An interrupt ends the sleep early and restores the thread's
 * interrupt flag.
 */
package com.rallevik.commons.utility.sync;

public final class SyncHelper
{
	private SyncHelper()
	{
	}

	public static void sleep(int millSec)
	{
		try
		{
			Thread.sleep(millSec);
		}
		catch (InterruptedException exp)
		{
			Thread.currentThread().interrupt();
		}
	}
}
