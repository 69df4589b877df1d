/*
 * Contract for sending one alarm message. sendMsg either returns or throws a format or send
 * exception, and maxTryTimes gives the number of attempts allowed after failures.
 */
package com.rallevik.notify.handle;

import com.rallevik.notify.MessageFormatException;
import com.rallevik.notify.MessageSendException;
import com.rallevik.notify.log.AlarmMsg;

/**
 * 告警消息处理句柄，由AlarmSend从队列取出消息后调用
 */
public interface AlarmHandler
{
	/**
	 * @return 发送失败时的最多尝试次数
	 */
	public int maxTryTimes();

	public void sendMsg(AlarmMsg msg) throws MessageFormatException,
			MessageSendException;
}
