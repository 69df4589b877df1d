/*
 * Starts a NotifyCenter together with a GreenMail SMTP server on port 2525 and sends AlarmMsg
 * objects to the center's receive socket on port 9300. It then checks the delivered mail or the
 * SMS device file. The center and the mail server are shared by every test and started once; each
 * test empties the mailboxes first, so message counts start at zero. Delivery happens on the
 * center's own threads, so each check polls with a bounded wait.
 */
package com.rallevik.notify;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.rallevik.notify.log.AlarmMsg;
import com.rallevik.pub.SocketUtil;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Date;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.mail.Address;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** NotifyCenter 按 main 的方式启动，客户端经 socket 发告警 */
class NotifyCenterTest
{
	private static GreenMail smtp;
	private static NotifyCenter center;

	@BeforeAll
	static void start()
	{
		// The test expects the center's mail configuration to send to this local SMTP port.
		smtp = new GreenMail(new ServerSetup(2525, "localhost", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		center = new NotifyCenter();
		center.startReceiveMsg();
		center.startAllSendMsg();
	}

	@AfterAll
	static void stop()
	{
		center.stopReceiveMsg();
		center.stopAllSendMsg();
		smtp.stop();
	}

	@BeforeEach
	void purge() throws Exception
	{
		smtp.purgeEmailFromAllMailboxes();
	}

	/** 端口的打开与释放是异步的：失败时每 100 ms 重试，约 5 s 后放弃 */
	static <T> T retry(Callable<T> open) throws Exception
	{
		// Only IOException is retried; other exceptions propagate at once. Attempts run with i
		// from 0 to 51: the attempt at i = 51 fails and 51 > 50 rethrows, which gives 52 tries
		// with 51 sleeps, about 5.1 s.
		for (int i = 0;; i++)
		{
			try
			{
				return open.call();
			}
			catch (IOException e)
			{
				if (i > 50)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	static Socket connect() throws Exception
	{
		// The receive service may not be listening yet, so the connect is retried.
		return retry(() -> SocketUtil.createSocket("localhost", 9300));
	}

	static void send(String title, String destination, String text, int mode) throws Exception
	{
		AlarmMsg msg = new AlarmMsg();
		msg.setUserid(title);
		msg.setDestination(destination);
		msg.setMessage(text);
		msg.setSendmode(String.valueOf(mode));
		// The current time keeps the alarm inside the center's validity window. Older alarms are
		// dropped, as NotifyRulesTest shows.
		msg.setOccurtime(new Date(System.currentTimeMillis()));
		Socket socket = connect();
		// Each alarm travels as one object on its own connection, which is closed right after the
		// write.
		SocketUtil.writeObject(socket, msg);
		SocketUtil.closeSocket(socket);
	}

	@Test
	void mailAlarmArrivesWithTemplateBody() throws Exception
	{
		// The test expects the userid to become the mail subject. The body comes from a template
		// that starts with the destination's part before @ and a greeting, and it contains the
		// message text.
		send("链路告警", "admin@localhost", "OLT 1 端口断开", NotifyConstants.ALARM_MODE_MAIL);

		assertTrue(smtp.waitForIncomingEmail(10000, 1));
		MimeMessage mail = smtp.getReceivedMessages()[0];
		assertEquals("admin@localhost", mail.getAllRecipients()[0].toString());
		assertEquals("链路告警", mail.getSubject());
		String text = (String) mail.getContent();
		assertTrue(text.startsWith("admin 您好"), text);
		assertTrue(text.contains("OLT 1 端口断开"), text);
	}

	@Test
	void receiveStartsAgainAfterItsPortWasBusy() throws Exception
	{
		// Connecting once first makes sure the earlier start has bound port 9300. Then a plain
		// ServerSocket holds the port so that startReceiveMsg meets a busy port, and the 500 ms
		// sleep lets that attempt run. After the port is freed, a second start must bind again and
		// deliver.
		SocketUtil.closeSocket(connect()); // 先等接收服务在监听
		center.stopReceiveMsg();
		ServerSocket busy = retry(() -> new ServerSocket(9300));
		center.startReceiveMsg();
		Thread.sleep(500);
		busy.close();
		center.startReceiveMsg();
		send("again", "admin@localhost", "restarted", NotifyConstants.ALARM_MODE_MAIL);

		assertTrue(smtp.waitForIncomingEmail(10000, 1));
	}

	@Test
	void mailToListKeyReachesEveryMember() throws Exception
	{
		// "ops team" is a list key, not an address. The test expects it to expand to two members
		// and collects the recipients across however many messages arrive within about 10 s.
		send("list", "ops team", "板卡温度过高", NotifyConstants.ALARM_MODE_MAIL);

		for (int i = 0; i < 100 && smtp.getReceivedMessages().length < 2; i++)
			Thread.sleep(100);
		Set<String> to = new HashSet<String>();
		for (MimeMessage mail : smtp.getReceivedMessages())
			for (Address a : mail.getAllRecipients())
				to.add(a.toString());
		assertEquals(new HashSet<String>(Arrays.asList("ops1@localhost", "ops2@localhost")), to);
	}

	@Test
	void smsAlarmReachesModemDevice() throws Exception
	{
		// The test expects the SMS handler's modem device to be this file, gaining a line of
		// number, tab, text that is readable as GB2312. It polls for up to about 10 s.
		File device = new File("target/gsm_modem.txt");
		send("sms", "13800000000", "光功率告警", NotifyConstants.ALARM_MODE_SMS);

		String line = "13800000000\t光功率告警";
		for (int i = 0; i < 100; i++)
		{
			if (device.exists() && Files.readAllLines(device.toPath(), Charset.forName("GB2312")).contains(line))
				return;
			Thread.sleep(100);
		}
		throw new AssertionError("no SMS line in " + device);
	}
}
