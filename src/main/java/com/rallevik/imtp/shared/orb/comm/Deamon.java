package com.rallevik.imtp.shared.orb.comm;

import com.rallevik.commons.utility.debug.Debugger;
import com.rallevik.commons.utility.net.JServerSocket;
import com.rallevik.commons.utility.net.JSocket;

import java.io.IOException;

public class Deamon {

	/** comment for server socket's ip.<br> */
	private String m_deamonIP;

	/** comment for server socket's port.<br> */
	private int m_deamonPort;

	/** server listening socket.<br> */
	private JServerSocket m_sock;

	public Deamon(String deamonIP, int deamonPort)
			throws
			IOException {
		m_deamonIP = deamonIP;
		m_deamonPort = deamonPort;
		
		m_sock = new JServerSocket(m_deamonIP, m_deamonPort);	
	}

	public Deamon(int deamonPort)
			throws
			IOException {
		this("localhost", deamonPort);
	}

	/**
	 * <b>function: </b>accept connections forever, one Communicator per accepted socket<br>
	 *
	 */
	public void accept() throws IOException {
		// Runs until accept throws. Each accepted socket gets a Communicator that registers itself
		// in the global table and starts its own threads, so no reference is kept here.
		while (true) {
			JSocket sock = m_sock.accept();
			Debugger.getLogger().logInfo("Deamon::accept: Recv a Request[remoteHost=" + sock.getRemoteHost() + ", localPort=" + sock.getLocalPort() + "]");
			new Communicator(sock);
		}
	}
}
