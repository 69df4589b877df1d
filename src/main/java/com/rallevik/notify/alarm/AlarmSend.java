/*
 * Drains one mode's alarm queue by running every handler from a factory on a shared scheduled
 * pool. start schedules one wrapper per handler with a one-second gap between runs, and all
 * wrappers compete for the same queue. Each run takes at most one message and hands it to its
 * handler, retrying on failure. shutDown stops the pool and a later start builds a new one, so the
 * two calls can be repeated.
 */
package com.rallevik.notify.alarm;

import com.rallevik.notify.MessageFormatException;
import com.rallevik.notify.MessageSendException;
import com.rallevik.notify.handle.AbstractHandlerFactory;
import com.rallevik.notify.handle.AlarmHandler;
import com.rallevik.notify.log.AlarmMsg;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class AlarmSend {

	public static final int MAX_STATE_TIME = 60 * 60 * 1000;

	protected static Logger logger = Logger.getLogger(AlarmReceive.class);

	/**
	 * Guards start and shutDown against repeated calls; both methods are synchronized so the flag
	 * and the pool change together.
	 */
	protected boolean is_send = false;

	private ScheduledExecutorService handlerPool;

	private BlockingQueue<AlarmMsg> alarms;
	private List<AlarmHandler> handlers;

	private int mode;

	public AlarmSend(AbstractHandlerFactory factory,
			BlockingQueue<AlarmMsg> alarms) {

		this.mode = factory.getMode();
		this.alarms = alarms;

		// 获取该factory下面所包含的所有处理句柄
		handlers = factory.getAllHandler();
		handlerPool = Executors.newScheduledThreadPool(Integer.MAX_VALUE);
	}

	public void setAlarmQueue(LinkedBlockingQueue<AlarmMsg> alarms) {
		this.alarms = alarms;
	}

	public synchronized void start() {
		if (is_send) {
			return;
		}
		is_send = true;
		// A pool that was shut down accepts no tasks, so a restart needs a fresh one.
		if (handlerPool.isShutdown()) {
			handlerPool = Executors.newScheduledThreadPool(Integer.MAX_VALUE);
		}
		// 将处理句柄加入线程池进行处理
		for (AlarmHandler handler : handlers) {
			HandlerWrapper wrapper = new HandlerWrapper(handler);
			handlerPool.scheduleWithFixedDelay(wrapper, 0, 1, TimeUnit.SECONDS);
		}
	}

	public synchronized void shutDown(boolean now) {
		if (!is_send) {
			return;
		}

		is_send = false;
		if (handlerPool == null) {
			return;
		}

		if (now) {
			handlerPool.shutdownNow();
		} else {
			handlerPool.shutdown();
		}
	}

	private class HandlerWrapper implements Runnable {

		AlarmHandler alarmHandler;

		public HandlerWrapper(AlarmHandler alarmHandler) {
			this.alarmHandler = alarmHandler;
		}

		@Override
		public void run() {

			AlarmMsg msg = null;
			int tryCount = 0;
			int beTryTimes = 1;
			try {
				try {
					// 限时等待，队列空时返回，以便shutDown后线程能结束
					msg = alarms.poll(1, TimeUnit.SECONDS);
					if (msg == null) {
						return;
					}
					
					logger.info("从缓存队列中获取消息:" + msg.toMsgString());
				} catch (InterruptedException e) {
					logger.error("从队列中获取告警信息时失败:", e);
					return;
				}

				// A handler that reports zero or a negative count still gets one attempt; with a
				// count of 3, the loop below calls sendMsg up to three times.
				beTryTimes = alarmHandler.maxTryTimes();
				if (beTryTimes <= 0) {
					beTryTimes = 1;
				}

				// 发送失败时重试，最多 beTryTimes 次
				int times = beTryTimes;
				while (times > 0) {
					--times;
					++tryCount;
					try {
						// Success and a format error both end the run, and only a send failure
						// loops again; after the last failed attempt the message is dropped.
						alarmHandler.sendMsg(msg);
						logger.info("告警消息发送成功.消息内容为:" + msg.toMsgString());
						return;
					} catch (MessageFormatException e) {
						logger.warn("告警消息检查不通过.," + "消息内容为:" + msg.toMsgString(), e);
						return;
					} catch (MessageSendException e) {
						logger.error("发送告警消息失败," + "消息内容为:" + msg.toMsgString(), e);
					}
				}
			} catch (Throwable e) {
				logger.error("in AlarmMsgSender Thread:", e);
				return;
			}
		}
	}
}
