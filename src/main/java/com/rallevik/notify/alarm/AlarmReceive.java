/*
 * Base for alarm receivers that run on their own thread and push incoming alarms into per-mode
 * bounded queues shared with the senders. Subclasses start and stop the intake, and
 * addAlarmMessage turns each accepted alarm into a log record and enqueues it.
 */
package com.rallevik.notify.alarm;

import com.rallevik.notify.NotifyConfig;
import com.rallevik.notify.log.AlarmMsg;

import java.sql.Date;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;

import org.apache.log4j.Logger;

public abstract class AlarmReceive implements Runnable {

	protected static Logger logger = Logger.getLogger(AlarmReceive.class);

	protected HashMap<Integer, BlockingQueue<AlarmMsg>> queues;

	public AlarmReceive(HashMap<Integer, BlockingQueue<AlarmMsg>> queues) {

		this.queues = queues;
	}

	public void setAlarmQueue(HashMap<Integer, BlockingQueue<AlarmMsg>> queues) {
		this.queues = queues;
	}

	/**
	 * 
	 启动告警消息接收服务(该方法完成后，即可通过addAlarmMessage向队列中放入要发送的告警信息
	 * 
	 */
	public abstract void startReceiveMsg();

	/**
	 * 
	 停止告警消息地接收服务
	 */
	public abstract void stopReceiveMsg();

	/**
	 * 
	 接收业务系统的平台告警消息，并存入告警缓冲队列中（如果队列存满，则告警消息将被丢弃）
	 */
	public void addAlarmMessage(AlarmMessage message) {

		// Every failure is logged here, including a null message, so the calling receiver thread
		// keeps going.
		try {

			int mode = message.getMode();
			if (!queues.containsKey(mode)) {
				logger.warn("不支持AlarmMessage所指定的模式[" + mode + "],操作已放弃!消息内容为:"
						+ message.toMsgString());
				return;
			}

			// 判断该消息是否已经超出最大有效期，是 丢弃消息
			if (System.currentTimeMillis() - message.getOccurTime() > NotifyConfig.MAX_VALIDITY) {
				logger.warn("消息已经超出最大有效时间,不再发送!,消息内容为:" + message.toMsgString());
				return;
			}

			AlarmMsg msg = new AlarmMsg();
			msg.setDestination(message.getDestination());
			msg.setMessage(message.getMessage());
			msg.setSendmode(String.valueOf(message.getMode()));
			msg.setOccurtime(new Date(message.getOccurTime()));
			// The title is stored as the user id, and a null title becomes the text "null".
			msg.setUserid(String.valueOf(message.getTitle()));

			BlockingQueue<AlarmMsg> queue = queues.get(mode);
			// Clearing drops every pending message of this mode, so the new message goes into an
			// emptied queue instead of waiting for a sender.
			if (queue.remainingCapacity() < 1) {
				logger.warn("模式[" + mode + "]队列长度已满,可能会造成阻塞!清除该模式下的队列!");
				// 由于告警情况下，队列的消息以及不合理，所以此时要清空指定模式的队列
				queue.clear();
			}
			queue.put(msg);// 也有可能任然会造成阻塞
		} catch (InterruptedException e) {
			logger.error("插入AlarmMessage至待处理队列时失败！", e);
		} catch (Throwable e) {
			logger.error("消息接收过程中发生异常！", e);
		}
	}
}
