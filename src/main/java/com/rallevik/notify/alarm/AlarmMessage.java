/*
 * Contract for an alarm that a receiver turns into a queued message, with the mode choosing the
 * queue.
 */
package com.rallevik.notify.alarm;

import java.io.Serializable;

/**
 *告警基础信息接口
 *
 */
public interface AlarmMessage extends Serializable {

	public String getTitle();

	public int getMode();

	public String getMessage();

	public String getDestination();

	public long getOccurTime();

	public void setDestination(String dest);

	public String toMsgString();
}
