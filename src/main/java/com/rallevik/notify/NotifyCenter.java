/*
 * Wires alarm delivery: for each alarm mode in NotifyConfig's handler factories it creates a
 * bounded queue and an AlarmSend over that same queue. It then passes the whole mode-keyed queue
 * map to a SocketAlarmReceive built for the configured port. Receiving and sending are started and
 * stopped separately through synchronized methods, and main starts receiving before sending. The
 * static IS_SEND flag keeps sending from being started or stopped twice.
 */
package com.rallevik.notify;

import com.rallevik.notify.alarm.AlarmReceive;
import com.rallevik.notify.alarm.AlarmSend;
import com.rallevik.notify.alarm.SocketAlarmReceive;
import com.rallevik.notify.handle.AbstractHandlerFactory;
import com.rallevik.notify.log.AlarmMsg;
import com.rallevik.pub.exception.InitializeException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class NotifyCenter
{
	/** 日志 */
	protected static Logger logger = Logger.getLogger(AlarmReceive.class);

	/** 缓存待发送消息的队列集合 */
	protected HashMap<Integer, BlockingQueue<AlarmMsg>> Queues = new HashMap<Integer, BlockingQueue<AlarmMsg>>();

	private SocketAlarmReceive socketAlarmReceive;

	/** 消息sender集合 */
	protected HashMap<Integer, AlarmSend> alarmSends = new HashMap<Integer, AlarmSend>();

	/** Receive 服务 */
	private ScheduledThreadPoolExecutor receiveExecutor;

	/**
	 * 消息发送服务是否已启动
	 */
	public static boolean IS_SEND = false;

	/**
	 * Initialized before the constructor body runs, which reads handler factories, queue sizes and
	 * the socket port from it.
	 */
	protected NotifyConfig config = new NotifyConfig();

	static
	{
		// Runs once at class load, so logging is configured before any instance is built.
		PropertyConfigurator.configure("conf/log4j.properties");
	}
	
	public NotifyCenter(){ 
		
		/**
		 * 根据notify配置为每种告警方式创建消息队列和发送服务
		 */
		Map<Integer,AbstractHandlerFactory> handerFactroys = config.getHanderFactroys();
        for(Integer mode : handerFactroys.keySet()){
			// Capacity comes from the mode's configured size; LinkedBlockingQueue rejects a
			// capacity below one.
			BlockingQueue<AlarmMsg> queue = new LinkedBlockingQueue<AlarmMsg>(config.getQueueSize(mode));
			Queues.put(mode, queue);	

			AlarmSend alarmsend = new AlarmSend(handerFactroys.get(mode), queue);
			alarmSends.put(mode, alarmsend);
		}
		
		/**
		 * 创建消息接收服务
		 */
		socketAlarmReceive = SocketAlarmReceive.getInstance(Queues,config.getSocketServerPort());
	
	}
	

	/**
	 * 开启告警消息接收
	 */
	public synchronized void startReceiveMsg()
	{
		socketAlarmReceive.startReceiveMsg();
		logger.info("告警信息接收服务已启动...");
	}
	/**
	 * 停止接收告警消息
	 */
	public synchronized void stopReceiveMsg()
	{
		socketAlarmReceive.stopReceiveMsg();
		logger.info("告警消息已停止接收...");
		
	}
	
	/**
	 * 开始发送消息
	 */
	public synchronized void startAllSendMsg()
	{
		// The flag is static, so it is shared by every NotifyCenter; repeated calls return without
		// restarting senders.
		if (IS_SEND)
		{
			return;
		}

		IS_SEND = true;
		for (AlarmSend sender : alarmSends.values())
		{
			sender.start();
		}
		logger.info("消息发送服务已启动...");
	}
	
	/**
	 * 停止发送消息
	 */
	public synchronized void stopAllSendMsg()
	{
		if (!IS_SEND)
		{
			return;
		}

		
		IS_SEND=false;
		for (AlarmSend sender : alarmSends.values())
		{
			sender.shutDown(true);
		}
		logger.info("告警消息发送服务已经停止...");
	}
	/**
	 * 用作测试
	 * @param args
	 * @throws InterruptedException
	 * @throws InitializeException 
	 */
	public static void main(String[] args) throws InterruptedException, InitializeException
	{
		NotifyCenter center = new NotifyCenter();
		
		center.startReceiveMsg();
		center.startAllSendMsg();
	}
	
}
