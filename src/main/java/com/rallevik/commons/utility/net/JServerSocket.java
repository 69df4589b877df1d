/*
 * Listens on the given host address and port with a backlog of 50. Each accepted socket is wrapped
 * in a server-side JSocket.
 */
package com.rallevik.commons.utility.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

public class JServerSocket
{
	private final ServerSocket m_sock;

	public JServerSocket(String host, int port) throws IOException
	{
		m_sock = new ServerSocket(port, 50, InetAddress.getByName(host));
	}

	/**
	 * @return 已连接的服务端JSocket
	 */
	public JSocket accept() throws IOException
	{
		return new JSocket(m_sock.accept());
	}
}
