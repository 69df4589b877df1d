/*
 * Tests the notify service's rules one at a time, each with its own queues and factories rather
 * than the running center. AlarmReceive routes messages into per-mode queues, NotifyConfig parses
 * an XML file, the mail and SMS handlers meet bad input, and AlarmSend retries failed sends.
 * NotifyConfig.MAX_VALIDITY is static and set by parsing, so the config test restores it.
 */
package com.rallevik.notify;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rallevik.notify.alarm.AlarmReceive;
import com.rallevik.notify.alarm.AlarmSend;
import com.rallevik.notify.handle.AbstractHandlerFactory;
import com.rallevik.notify.handle.AlarmHandler;
import com.rallevik.notify.log.AlarmMsg;
import com.rallevik.notifyimp.handle.mail.MailHandlerFactory;
import com.rallevik.notifyimp.handle.sms.SmsHandlerFactory;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Date;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** 通知服务所依赖的规则：接收、配置、发送重试 */
class NotifyRulesTest
{
	static AlarmMsg alarm(int mode, long occurTime)
	{
		AlarmMsg msg = new AlarmMsg();
		msg.setUserid("title");
		msg.setDestination("admin@localhost");
		msg.setMessage("text");
		msg.setSendmode(String.valueOf(mode));
		msg.setOccurtime(new Date(occurTime));
		return msg;
	}

	@Test
	void receiveDropsUnservedModeAndExpiredAlarm()
	{
		BlockingQueue<AlarmMsg> mailQueue = new LinkedBlockingQueue<AlarmMsg>();
		HashMap<Integer, BlockingQueue<AlarmMsg>> queues = new HashMap<Integer, BlockingQueue<AlarmMsg>>();
		queues.put(NotifyConstants.ALARM_MODE_MAIL, mailQueue);
		// Empty socket methods leave only the routing in addAlarmMessage to run. The map holds
		// just the mail queue.
		AlarmReceive receive = new AlarmReceive(queues)
		{
			public void run() {}
			public void startReceiveMsg() {}
			public void stopReceiveMsg() {}
		};
		long now = System.currentTimeMillis();

		// No queue exists for QQ mode, and the second alarm is one minute past MAX_VALIDITY, so
		// both are dropped. queues.size staying 1 shows that no queue is created for the unserved
		// mode.
		receive.addAlarmMessage(alarm(NotifyConstants.ALARM_MODE_QQ, now));
		receive.addAlarmMessage(alarm(NotifyConstants.ALARM_MODE_MAIL, now - NotifyConfig.MAX_VALIDITY - 60000));
		assertEquals(0, mailQueue.size());
		assertEquals(1, queues.size());

		receive.addAlarmMessage(alarm(NotifyConstants.ALARM_MODE_MAIL, now));
		AlarmMsg queued = mailQueue.poll();
		assertEquals("title", queued.getUserid());
		// The alarm was built with String.valueOf(ALARM_MODE_MAIL) and reaches the mail queue as
		// "7".
		assertEquals("7", queued.getSendmode());
	}

	@Test
	void configReadsValidityQueuesAndLeavesOutBadFactories(@TempDir Path dir) throws Exception
	{
		String mail = MailHandlerFactory.class.getName();
		String sms = "com.rallevik.notifyimp.handle.sms.SmsHandlerFactory";
		File conf = dir.resolve("notify.xml").toFile();
		// The test expects the validity expression 2*60*1000 to be evaluated to 120000, with mode
		// 7 getting a queue size of 5. Of the four factories, only the lazy SMS one on mode 1 is
		// kept. The others are the disabled mail entry, the eager SMS entry on mode 3, and the
		// mail entry whose conf file does not exist.
		Files.writeString(conf.toPath(), "<notify><validity>2*60*1000</validity>"
				+ "<queues><queue mode=\"7\" size=\"5\"/></queues><handlerFactorys>"
				+ "<handlerFactory class=\"" + mail + "\" mode=\"7\" lazy=\"false\" enabled=\"false\"><conf path=\"conf/send/mail_conf.xml\"/></handlerFactory>"
				+ "<handlerFactory class=\"" + sms + "\" mode=\"3\" lazy=\"false\"><conf path=\"conf/send/sms_conf.xml\"/></handlerFactory>"
				+ "<handlerFactory class=\"" + mail + "\" mode=\"7\" lazy=\"false\"><conf path=\"" + dir.resolve("missing.xml") + "\"/></handlerFactory>"
				+ "<handlerFactory class=\"" + sms + "\" mode=\"1\" lazy=\"true\"><conf path=\"conf/send/sms_conf.xml\"/></handlerFactory>"
				+ "</handlerFactorys><AlarmReceiveSocketPort>9301</AlarmReceiveSocketPort></notify>");
		long validity = NotifyConfig.MAX_VALIDITY;
		try
		{
			NotifyConfig config = new NotifyConfig(conf.getPath());

			assertEquals(120000, NotifyConfig.MAX_VALIDITY);
			assertEquals(5, config.getQueueSize(7));
			assertEquals(NotifyConfig.DEFAULT_QUEUE_SIZE, config.getQueueSize(1));
			assertEquals(Collections.singleton(1), config.getSupportAlarmMode());
			assertEquals(9301, config.getSocketServerPort());
		}
		finally
		{
			// MAX_VALIDITY is a static value changed by parsing, so it is put back for the other
			// tests.
			NotifyConfig.MAX_VALIDITY = validity;
		}
	}

	@Test
	void mailHandlerRefusesEmptyDestination() throws Exception
	{
		MailHandlerFactory factory = new MailHandlerFactory();
		// The path is relative, so it resolves against the working directory of the test run.
		factory.initFactory("conf/send/mail_conf.xml");
		AlarmMsg msg = alarm(NotifyConstants.ALARM_MODE_MAIL, System.currentTimeMillis());
		msg.setDestination("");

		// An empty destination makes the first handler throw MessageFormatException.
		assertThrows(MessageFormatException.class, () -> factory.getAllHandler().get(0).sendMsg(msg));
	}

	@Test
	void smsHandlerReportsModemThatCannotOpen(@TempDir Path dir) throws Exception
	{
		File conf = dir.resolve("sms_conf.xml").toFile();
		// The device path is the temp directory itself, which FileOutputStream cannot open as a
		// file. Opening the modem therefore fails, and the handler is expected to report
		// MessageSendException.
		Files.writeString(conf.toPath(), "<sms><gsms><gsm id=\"g\" baud=\"9600\" device=\"" + dir
				+ "\" sn=\"S\" poolSize=\"1\"/></gsms></sms>");
		SmsHandlerFactory factory = new SmsHandlerFactory();
		factory.initFactory(conf.getPath());

		assertThrows(MessageSendException.class,
				() -> factory.getAllHandler().get(0).sendMsg(alarm(NotifyConstants.ALARM_MODE_SMS, System.currentTimeMillis())));
	}

	@Test
	void failingSendIsTriedMaxTryTimes() throws Exception
	{
		final AtomicInteger tries = new AtomicInteger();
		// A handler that allows 3 tries and fails on every one, counting each call.
		final AlarmHandler failing = new AlarmHandler()
		{
			public int maxTryTimes()
			{
				return 3;
			}

			public void sendMsg(AlarmMsg msg) throws MessageSendException
			{
				tries.incrementAndGet();
				throw new MessageSendException("down");
			}
		};
		AbstractHandlerFactory factory = new AbstractHandlerFactory()
		{
			public int getMode()
			{
				return 7;
			}

			public void initFactory(String path)
			{
				addHandler(failing);
			}
		};
		// This initFactory ignores the path and only adds the failing handler.
		factory.initFactory(null);
		BlockingQueue<AlarmMsg> queue = new LinkedBlockingQueue<AlarmMsg>();
		AlarmSend send = new AlarmSend(factory, queue);
		send.start();
		queue.put(alarm(7, System.currentTimeMillis()));
		try
		{
			// The test polls up to 5 s for three tries, then waits 300 ms more so that a fourth
			// try would show up. An empty queue shows the alarm was taken and not put back.
			for (int i = 0; i < 50 && tries.get() < 3; i++)
				TimeUnit.MILLISECONDS.sleep(100);
			TimeUnit.MILLISECONDS.sleep(300);
			assertEquals(3, tries.get());
			assertTrue(queue.isEmpty());
		}
		finally
		{
			// Stops the sender thread even when an assertion fails.
			send.shutDown(true);
		}
	}
}
