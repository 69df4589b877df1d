/*
 * Wraps one TCP socket behind a connected flag. Reads and writes return byte counts, or a negative
 * JSocketErrorEnum code instead of throwing. A client instance connects through connect(), which
 * does nothing while connected and opens a fresh socket after a failure has closed the old one. A
 * server instance is attached at construction. The streams and socket are swapped under the
 * object's lock. read and write copy the stream reference under that lock but do their I/O outside
 * it, so close() from another thread can take the lock while a read is blocked.
 */
package com.rallevik.commons.utility.net;

import com.rallevik.commons.utility.sync.SyncHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * TCP连接：客户端由 JSocket(host, port) 构造后 connect()，
 * 服务端由 JServerSocket.accept() 得到已连接的对象
 */
public class JSocket
{
	private String m_host;

	private int m_port;

	private final boolean m_isClient;

	private Socket m_sock;

	private InputStream m_in;

	private OutputStream m_out;

	private boolean m_isConnected = false;

	public JSocket(String host, int port)
	{
		m_host = host;
		m_port = port;
		m_isClient = true;
	}

	JSocket(Socket sock) throws IOException
	{
		m_isClient = false;
		m_host = sock.getInetAddress().getHostAddress();
		m_port = sock.getPort();
		attach(sock);
	}

	private synchronized void attach(Socket sock) throws IOException
	{
		m_in = sock.getInputStream();
		m_out = sock.getOutputStream();
		m_sock = sock;
		m_isConnected = true;
	}

	/**
	 * 连接服务端，已连接时什么都不做；连接断开后再次调用即重连
	 */
	public void connect() throws IOException
	{
		if (isConnected())
			return;
		attach(new Socket(m_host, m_port));
	}

	/**
	 * 读满buf
	 * @return 读到的字节数，失败时为JSocketErrorEnum中的负值
	 */
	public int read(byte[] buf)
	{
		InputStream in;
		synchronized (this)
		{
			if (!m_isConnected)
				return JSocketErrorEnum.CODE.NOT_CONNECTED;
			in = m_in;
		}
		int count = 0;
		try
		{
			while (count < buf.length)
			{
				// One InputStream.read may return fewer bytes than asked, hence the loop until buf
				// is full. A buf of length 0 returns 0 at once.
				int n = in.read(buf, count, buf.length - count);
				// End of stream closes this socket, so isConnected turns false and a later
				// connect() on a client opens a new connection.
				if (n < 0)
				{
					close();
					return JSocketErrorEnum.CODE.PEER_CLOSED;
				}
				count += n;
			}
		}
		catch (IOException exp)
		{
			// Any I/O failure closes the socket as well, so every error except NOT_CONNECTED
			// leaves the object disconnected.
			close();
			return JSocketErrorEnum.CODE.READ_FAIL;
		}
		return count;
	}

	/**
	 * @return len，失败时为JSocketErrorEnum中的负值
	 */
	public int write(byte[] buf, int off, int len)
	{
		OutputStream out;
		synchronized (this)
		{
			if (!m_isConnected)
				return JSocketErrorEnum.CODE.NOT_CONNECTED;
			out = m_out;
		}
		try
		{
			out.write(buf, off, len);
			out.flush();
		}
		catch (IOException exp)
		{
			close();
			return JSocketErrorEnum.CODE.WRITE_FAIL;
		}
		return len;
	}

	public synchronized void close()
	{
		m_isConnected = false;
		try
		{
			if (m_sock != null)
				m_sock.close();
		}
		catch (IOException exp)
		{
		}
	}

	public synchronized boolean isConnected()
	{
		return m_isConnected;
	}

	public boolean isClient()
	{
		return m_isClient;
	}

	/**
	 * 等待连接建立，已连接或超时后返回
	 */
	public void waitForConnected(int millSec)
	{
		long deadline = System.currentTimeMillis() + millSec;
		// Polls every 10 ms. A millSec of 0 or less returns after at most one check.
		while (!isConnected() && System.currentTimeMillis() < deadline)
			SyncHelper.sleep(10);
	}

	public synchronized String getLocalHost()
	{
		return m_sock == null ? null : m_sock.getLocalAddress().getHostAddress();
	}

	public String getRemoteHost()
	{
		return m_host;
	}

	public synchronized int getLocalPort()
	{
		return m_sock == null ? -1 : m_sock.getLocalPort();
	}

	public int getRemotePort()
	{
		return m_port;
	}
}
