package com.rallevik.commons.utility;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeHelper
{
	private TimeHelper()
	{
	}

	/**
	 * @param millSec 毫秒时间
	 * @return yyyy-MM-dd HH:mm:ss 形式的时间
	 */
	public static String generateTimeFromMills(long millSec)
	{
		// A new formatter on each call, because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millSec));
	}
}
