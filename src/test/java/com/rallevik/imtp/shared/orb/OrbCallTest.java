/*
 * Runs an echo service behind a Deamon listener, which is started once for the class, and calls it
 * through RequestIOR. The calls cover a remote call over a Communicator connection, an in-process
 * call with communicator id 0, and closing a socket. They also cover the error codes for an
 * unknown service, a timeout and a dropped connection. The service is an ORBObject subclass: its
 * dispatch reads the request's input stream and answers through a ResponseIOR.
 */
package com.rallevik.imtp.shared.orb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rallevik.imtp.shared.orb.base.ORBObject;
import com.rallevik.imtp.shared.orb.comm.Communicator;
import com.rallevik.imtp.shared.orb.comm.Deamon;
import com.rallevik.imtp.shared.orb.error.ORBErrorEnum;
import com.rallevik.imtp.shared.orb.error.ORBException;
import com.rallevik.imtp.shared.orb.ior.RequestIOR;
import com.rallevik.imtp.shared.orb.ior.ResponseIOR;
import com.rallevik.imtp.shared.orb.ns.NameCfg;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** 经 Deamon、Communicator、JSocket 的远程调用，以及本地调用和错误 */
class OrbCallTest
{
	/**
	 * dispatch answers only OPR_ECHO, so a caller using OPR_SILENT waits until its timeout runs
	 * out.
	 */
	static final short OPR_ECHO = 1;
	static final short OPR_SILENT = 2;

	/** 回显服务：OPR_ECHO 应答，OPR_SILENT 不应答 */
	static class EchoService extends ORBObject
	{
		EchoService()
		{
			super("EchoService");
		}

		protected void dispatch(RequestIOR ior)
		{
			if (ior.getOprId() != OPR_ECHO)
				return;
			String text = ior.in.decodeORBString();
			// The reply copies the request id and communicator id from the request, so it is
			// matched to this call.
			ResponseIOR response = new ResponseIOR(ior.getReqId(), ior.getCommId());
			response.out.encodeORBString("echo:" + text);
			response.answer();
		}
	}

	@BeforeAll
	static void startServer() throws Exception
	{
		// The server side loads the configuration as OrbExampleServer, registers the echo service
		// and listens on the local IP and port that NameCfg gives for that process.
		NameCfg.initial("OrbExampleServer");
		new EchoService().registerService();
		final Deamon deamon = new Deamon(NameCfg.getLocalServiceIpAddr(), NameCfg.getLocalServicePort());
		// accept blocks, so it runs on a daemon thread that does not keep the JVM alive. Any
		// exception just ends that thread.
		Thread accept = new Thread()
		{
			public void run()
			{
				try
				{
					deamon.accept();
				}
				catch (Exception e)
				{
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	static String echo(ORBObject proxy, String text, short opr, int timeout)
	{
		// invoke waits up to the given timeout for the response and returns it. Failures surface
		// as ORBException with a code, as callErrors shows.
		RequestIOR request = new RequestIOR(proxy.getServiceId(), opr, proxy.getCommId(), true);
		request.out.encodeORBString(text);
		return request.invoke(timeout).in.decodeORBString();
	}

	@Test
	void remoteCallReturnsServiceAnswer() throws Exception
	{
		// Loaded as the client, bind is expected to connect remotely, which shows as a
		// communicator id above 0. The finally block closes that connection even when an assertion
		// fails.
		NameCfg.initial("OrbExampleClient");
		EchoService proxy = new EchoService();
		proxy.bind();
		try
		{
			assertTrue(proxy.getCommId() > 0);
			assertEquals("echo:远程", echo(proxy, "远程", OPR_ECHO, 5));
		}
		finally
		{
			proxy.stopCommunicator();
		}
	}

	@Test
	void localCallReturnsWithoutSocket() throws Exception
	{
		// Loaded as the process that registered EchoService, bind stays in-process. The
		// communicator id is 0, and the call reaches dispatch without a socket.
		NameCfg.initial("OrbExampleServer");
		EchoService proxy = new EchoService();
		proxy.bind();

		assertEquals(0, proxy.getCommId());
		assertEquals("echo:local", echo(proxy, "local", OPR_ECHO, 5));
	}

	@Test
	void stopConnectClosesTheSocket() throws Exception
	{
		// Port 0 gives any free port. Through the raw peer socket the test can see the TCP end:
		// after stopConnect, read returns -1, and the 5000 ms read timeout bounds that wait.
		try (ServerSocket server = new ServerSocket(0))
		{
			Communicator comm = new Communicator("localhost", server.getLocalPort());
			Socket peer = server.accept();
			peer.setSoTimeout(5000);
			comm.waitForConnected(2000);
			comm.stopConnect();
			assertEquals(-1, peer.getInputStream().read());
			peer.close();
		}
	}

	@Test
	void callErrors() throws Exception
	{
		NameCfg.initial("OrbExampleServer");
		// Service id 999999 is not registered, so invoke is expected to fail with NO_SERVICE.
		RequestIOR unknown = new RequestIOR(999999, OPR_ECHO, 0, true);
		ORBException noService = assertThrows(ORBException.class, () -> unknown.invoke(5));
		assertEquals(ORBErrorEnum.CODE.NO_SERVICE, noService.getErroCode());

		EchoService proxy = new EchoService();
		proxy.bind();
		// OPR_SILENT never gets a response, so a timeout of 1 ends in TIMEOUT.
		ORBException timeout = assertThrows(ORBException.class, () -> echo(proxy, "x", OPR_SILENT, 1));
		assertEquals(ORBErrorEnum.CODE.TIMEOUT, timeout.getErroCode());

		// 服务端读到请求后断开连接
		final ServerSocket server = new ServerSocket(0);
		// This thread reads up to 10 bytes of the request, then closes the connection and the
		// listener without answering. The pending invoke is expected to report SOCK_FAIL rather
		// than TIMEOUT.
		Thread breaker = new Thread()
		{
			public void run()
			{
				try
				{
					Socket s = server.accept();
					s.getInputStream().read(new byte[10]);
					s.close();
					server.close();
				}
				catch (Exception e)
				{
				}
			}
		};
		breaker.start();
		Communicator comm = new Communicator("localhost", server.getLocalPort());
		try
		{
			comm.waitForConnected(2000);
			RequestIOR request = new RequestIOR(proxy.getServiceId(), OPR_ECHO, comm.getCommId(), true);
			ORBException broken = assertThrows(ORBException.class, () -> request.invoke(5));
			assertEquals(ORBErrorEnum.CODE.SOCK_FAIL, broken.getErroCode());
		}
		finally
		{
			comm.stopConnect();
		}
	}
}
