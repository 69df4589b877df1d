/*
 * Holds one alarm's fields as strings plus a java.sql.Date, and implements the AlarmMessage views
 * over them. getTitle returns the userid field. getMode parses the trimmed send mode. getOccurTime
 * gives epoch milliseconds.
 */
package com.rallevik.notify.log;

import com.rallevik.notify.alarm.AlarmMessage;

import java.sql.Date;

/**
 * 告警消息：客户端发往NotifyCenter的对象，也是队列中待发送的消息
 */
public class AlarmMsg implements AlarmMessage
{
	private static final long serialVersionUID = 2171346372945021570L;

	/** 标题（邮件主题） */
	private String userid;

	private String destination;

	private String message;

	/** 告警方式编号，见NotifyConstants */
	private String sendmode;

	private Date occurtime;

	public String getUserid()
	{
		return userid;
	}

	public void setUserid(String userid)
	{
		this.userid = userid;
	}

	public String getDestination()
	{
		return destination;
	}

	public void setDestination(String destination)
	{
		this.destination = destination;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getSendmode()
	{
		return sendmode;
	}

	public void setSendmode(String sendmode)
	{
		this.sendmode = sendmode;
	}

	public Date getOccurtime()
	{
		return occurtime;
	}

	public void setOccurtime(Date occurtime)
	{
		this.occurtime = occurtime;
	}

	public String getTitle()
	{
		return userid;
	}

	public int getMode()
	{
		// A send mode of " 3 " gives 3. A null mode throws NullPointerException, and non-numeric
		// text throws NumberFormatException.
		return Integer.parseInt(sendmode.trim());
	}

	public long getOccurTime()
	{
		// Throws NullPointerException when no occurrence time was set.
		return occurtime.getTime();
	}

	public String toMsgString()
	{
		return "[title=" + userid + ", destination=" + destination
				+ ", mode=" + sendmode + ", occurtime=" + occurtime
				+ ", message=" + message + "]";
	}
}
