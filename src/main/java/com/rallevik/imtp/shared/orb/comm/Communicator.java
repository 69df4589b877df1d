package com.rallevik.imtp.shared.orb.comm;

import com.rallevik.commons.utility.datastruct.BlockQueue;
import com.rallevik.commons.utility.debug.Debugger;
import com.rallevik.commons.utility.lang.ArrayHelper;
import com.rallevik.commons.utility.net.JSocket;
import com.rallevik.commons.utility.net.JSocketErrorEnum;
import com.rallevik.commons.utility.sync.SyncHelper;
import com.rallevik.imtp.shared.orb.error.ORBErrorEnum;
import com.rallevik.imtp.shared.orb.ior.AbstractIOR;
import com.rallevik.imtp.shared.orb.ior.DispatchIOR;
import com.rallevik.imtp.shared.orb.ior.ExceptionIOR;
import com.rallevik.imtp.shared.orb.ior.IOR;
import com.rallevik.imtp.shared.orb.ior.RequestIOR;

import java.io.IOException;
import java.util.Hashtable;

/**
 * <p>Title: YKCore ORB</p>
 *
 * <p>Description: 用于进行数据传递时的通讯</p>
 *
 */

public class Communicator {

	/** 重连间隔3秒 */
	private static final int RECONNECT_INTERVAL = 3;
	
	/** 通讯器编号<br> */
	private int m_commId;
	/** 服务IP地址<br> */
	private String m_serviceIP;

	private int m_servicePort;
	/** 通讯套接字<br> */
	private JSocket m_sock;

	/**
	 * Starts at 1 and only grows, so no communicator gets 0 or -1, the values ORBObject uses for
	 * local and unbound.
	 */
	private static int m_commIdNo = 1;

	/**
	 * This maps commId to Communicator. Access locks the table itself so that the scan in
	 * findByServicePort sees one consistent snapshot.
	 */
	private static final Hashtable m_commTable = new Hashtable();

	/** 存放待发送的IOR消息的队列 */
	private final BlockQueue m_IORQueue = new BlockQueue();

	/** 发送IOR线程对象 */
	private final Communicator.SendThread m_sendThread = new Communicator.SendThread();

	/** 接收IOR线程对象 */
	private final Communicator.RecvThread m_recvThread = new Communicator.RecvThread();

	/** 终止接收线程标志 */
	private volatile boolean m_isTermRecvThd = false;

	/** 终止发送线程标志 */
	private volatile boolean m_isTermSendThd = false;

	/** 用于设定是否重连 */
	private volatile boolean connectRunFlag = true;

	/**
	 * Communicator
	 *
	 * @param serviceIP String
	 * @param servicePort int
	 */
	public Communicator(String serviceIP, int servicePort) {
		m_serviceIP = serviceIP;
		m_servicePort = servicePort;
		
		m_commId = generateCommIdNo();
		m_sock = new JSocket(serviceIP, servicePort);
		try {
			// A failure here is only logged. For client sockets the receive thread calls connect()
			// again and retries every RECONNECT_INTERVAL seconds.
			m_sock.connect();
		} catch (IOException ex) {
			Debugger.getLogger().logExcept("", ex);
		}
		// Registered before the threads start, so IORs they dispatch can already be matched to
		// this commId.
		addCommunicator(this);

		startThread();
	}

	/**
	 * Communicator
	 *
	 * @param sock JSocket
	 */
	public Communicator(JSocket sock) {
		// Accepted socket: on a broken link this side is removed instead of reconnecting.
		m_commId = generateCommIdNo();
		m_sock = sock;
		m_serviceIP = m_sock.getRemoteHost();
		m_servicePort = m_sock.getRemotePort();
	
		addCommunicator(this);

		startThread();
	}

	/**
	 * <b>function: </b>start the sending and receiving thread of the communicator.<br>
	 */
	private void startThread() {
		// The 10 ms pauses only give each thread time to start. There is no handshake.
		m_sendThread.start();
		SyncHelper.sleep(10);
		m_recvThread.start();
		SyncHelper.sleep(10);
	}

	/**
	 * generateCommIdNo
	 *
	 * @return int
	 */
	private static synchronized int generateCommIdNo() {
		// Synchronized so concurrent constructors never get the same id.
		return m_commIdNo++;
	}

	/**
	 * getCommId
	 *
	 * @return int
	 */
	public int getCommId() {
		return m_commId;
	}

	public void putToQueue(IOR ior){
		// Only SendThread writes to the socket, so callers never write concurrently.
		m_IORQueue.put(ior);
	}
	
	/**
	 * <b>function: </b>connect socket until succeeded or reconnecting is stopped.<br>
	 */
	private void connect(){
		// Retries every 3 s until a connect succeeds or stopConnect clears the flag. The flag is
		// read only between attempts, so stopping can take up to one interval.
		while (isConnectRunFlag()) {
			try {
				m_sock.connect();
				Debugger.getLogger().logInfo(
						"Communicator::connect: Connect Socket[IP="
						+ m_serviceIP + ", port=" + m_servicePort + "] Succeed");
				break;

			} catch (Exception exp) {
				Debugger.getLogger().logExcept(
						"Communicator::connect: Connect Socket[IP="
						+ m_serviceIP + ", port=" + m_servicePort + "]", exp);
				SyncHelper.sleep(RECONNECT_INTERVAL * 1000);
			}
		}
	}

	public boolean isConnectRunFlag() {
		return connectRunFlag;
	}

	public void setConnectRunFlag(boolean value) {
		connectRunFlag = value;
	}

	
	/**
	 * <b>function: </b>handle peer socket connection broken process.<br>
	 */
	private void handleConnectionBroken() {
		// stopConnect sets this before closing the socket, so the read failure caused by that
		// close is not reported as a broken link.
		if (m_isTermRecvThd)	// stopConnect关闭socket所致，不是连接中断
			return;
		Debugger.getLogger().logInfo(
				"Communicator::handleConnectionBroken: Socket[IP="
				+ m_serviceIP + ", port=" + m_servicePort + ", isClient="
				+ m_sock.isClient() + "] Connection Broken");

		// Request id 0 marks a link failure for this communicator rather than for one request.
		ExceptionIOR expIOR = new ExceptionIOR(0, ORBErrorEnum.CODE.SOCK_FAIL, m_commId);
		DispatchIOR.handleRecvIOR(expIOR);

		if (m_sock.isClient()) {
			// This reconnects on the receive thread, so nothing is read until it succeeds or is
			// stopped.
			connect();
		} else {
			// Server side: both threads end and the entry is dropped. A new connection arrives as
			// a new Communicator through Deamon.accept.
			m_isTermSendThd = true;
			m_isTermRecvThd = true;

			// 从全局列表中删除该Communicator对象
			removeCommunicator(this.getCommId());
		}
	}

	public void waitForConnected(int millSec){
		m_sock.waitForConnected(millSec);
		
		Debugger.getLogger().logDebug(
				"Communicator::waitForConnected: Socket Connect Current Status is "
				+ m_sock.isConnected());		
	}
	
	/**
	 * <b>function: </b>send singl IOR<br>
	 *
	 * @param ior IOR
	 */
	private int sendIOR(IOR ior) {
		int result;

		// message header
		MsgHeader msgHeader = new MsgHeader(
				ior.getType(), ior.size());

		// Header first, then body. A 30-byte IOR puts 10 + 30 = 40 bytes on the wire, and the
		// header's length field must equal ior.size().
		result = m_sock.write(msgHeader.toBytes(), 0, MsgHeader.size());
		if (result < 0) {
			Debugger.getLogger().logError(
					"Communicator::sendIOR: write() "
					+ JSocketErrorEnum.getErrorDesc(result));
			// The body is not written if the header write fails. A negative JSocket error code is
			// returned.
			return result;
		}

		// message body
		result = m_sock.write(ior.toBytes(), 0, ior.size());
		if (result < 0) {
			Debugger.getLogger().logError(
					"Communicator::sendIOR: write() "
					+ JSocketErrorEnum.getErrorDesc(result));
			return result;
		}

		Debugger.getLogger().logDebug(
				"Communicator::sendIOR: Send a IOR[type=" + ior.getType() + ", reqId=" + ior.getReqId()
				+ ", length=" + ior.size() + "] Over");
		return result;
	}

	/**
	 * <b>function: </b>if call a method which is need to return a value but send IOR to
	 * the remote server side failed, the calling method will be activated and return exception to it.<br>
	 *
	 * @param ior IOR - the IOR send the IOR to the remote server side fail.
	 */
	private void handleSendIORFail(IOR ior) {
		// Only type 4096 is treated as a RequestIOR. Only when isResponse() is true does the
		// waiting caller get an ExceptionIOR under its reqId. Other failed IORs are dropped
		// without notice.
		if (ior.getType() == 4096) {
			RequestIOR reqIOR = (RequestIOR)ior;
			if (reqIOR.isResponse()) {
				ExceptionIOR expIOR = new ExceptionIOR(reqIOR.getReqId(), ORBErrorEnum.CODE.SOCK_FAIL, m_commId);
				DispatchIOR.handleRecvIOR(expIOR);
			}
		}
	}

	/**
	 * <b>function: </b>get message header from socket.<br>
	 *
	 * @return byte[]
	 */
	private byte[] recvMsgHeader() {
		int result;

		// message header content
		byte[] buf = new byte[MsgHeader.size()];
		result = m_sock.read(buf);
		if (result < 0) {
			if (!m_isTermRecvThd)	// stopConnect关闭socket所致时不算出错
				Debugger.getLogger().logError(
					"Communicator::recvIOR: recv() "
					+ JSocketErrorEnum.getErrorDesc(result));
			// null tells RecvThread to treat the link as broken.
			return null;
		}

		return buf;
	}

	/**
	 * <b>function: </b>Get IOR from socket.<br>
	 *
	 * @param msgLen int - byte length of the IOR in socket's buffer.<br>
	 * @return byte[] - IOR content byte array.<br>
	 */
	private byte[] recvIOR(int msgLen) {
		int result;

		// msgLen comes straight from the peer's header.
		byte[] buf = new byte[msgLen];
		result = m_sock.read(buf);
		if (result < 0) {
			if (!m_isTermRecvThd)	// stopConnect关闭socket所致时不算出错
				Debugger.getLogger().logError(
					"Communicator::recvIOR: recv() "
					+ JSocketErrorEnum.getErrorDesc(result));
			return null;
		}

		return buf;
	}

	/**
	 * <b>function: </b>Add started communicator to communicator table<br>
	 *
	 * @param communicator Communicator
	 */
	private static void addCommunicator(Communicator communicator) {
		Debugger.getLogger().logDebug("[Communicator.addCommunicator] : Going into addCommunicator, id = " + communicator.getCommId());
		synchronized (m_commTable) {
			m_commTable.put(new Integer(communicator.getCommId()), communicator);
		}
	}

	/**
	 * <b>function: </b>Remove communicator from table.<br>
	 *
	 * @param commId int
	 */
	private static void removeCommunicator(int commId) {
		Debugger.getLogger().logDebug("[Communicator.removeCommunicator] : Going into removeCommunicator, id = " + commId);
		synchronized (m_commTable) {
			m_commTable.remove(new Integer(commId));
		}
	}

	/**
	 * <b>function: </b>Find a communicator according remote commId.<br>
	 * 
	 * @param commId int
	 * @return Communicator
	 */
	public static Communicator findByCommId(int commId) {
		Communicator communicator = null;
		synchronized (m_commTable) {
			communicator = (Communicator) m_commTable.get(new Integer(commId));
		}
		return communicator;
	}
	
	/**
	 * <b>function: </b>Find a communicator connected to the specified service port.<br>
	 * 
	 * @param servicePort int
	 * @return Communicator
	 */
	public static Communicator findByServicePort(int servicePort){
		Communicator finded = null;
		
		synchronized (m_commTable) {
			Communicator[] comms = (Communicator[])ArrayHelper.hashtableToArray(m_commTable);
			if (comms != null) {
				for (int i = 0; i < comms.length; i++) {
					// Only the port is compared. If several communicators share a port, the last
					// one in the snapshot wins.
					if (comms[i].m_servicePort == servicePort) {
						finded = comms[i];
					}
				}
			}
		}
		
		return finded;
	}
	
	/**
	 * <p>Title: YKCore ORB</p>
	 *
	 * <p>Description: 发送IOR</p>
	 *
	 */
	private class SendThread
			extends Thread {

		public void run() {
			Debugger.getLogger().logDebug("[Communicator.SendThread] : Thread Started, commId = " + Communicator.this.getCommId());

			while (!m_isTermSendThd) {
				// The 1000 ms timeout lets the loop re-check m_isTermSendThd. Stopping therefore
				// takes up to about 1 s.
				IOR ior = (IOR) m_IORQueue.get(1000);
				if (ior != null) {
					Debugger.getLogger().logDebug(
							"[Communicator.SendThread] : Get a IOR[type=" + ior.getType() + ", reqId=" + ior.getReqId()
							+ "] From Queue, commId = " + Communicator.this.getCommId());
					
					// 如果发送失败,抛出异常处理信息
					if (m_sock.isConnected()) {
					
						if (Communicator.this.sendIOR(ior) < 0) {
							handleSendIORFail(ior);
						}
					} else {
						// Not connected: the IOR is not sent and is handled as a failed send.
						handleSendIORFail(ior);
					}
				}
			}

			Debugger.getLogger().logDebug("[Communicator.SendThread] : Thread Exit, commId = " + Communicator.this.getCommId());
		}
	}

	/**
	 * <p>Title: YKCore ORB</p>
	 *
	 * <p>Description: 接收IOR线程</p>
	 *
	 */
	private class RecvThread
			extends Thread {

		public void run() {
			Debugger.getLogger().logDebug("[Communicator.RecvThread] : Thread Started, commId = " + Communicator.this.getCommId());

			if (m_sock.isClient()) {
				// Client sockets connect here before reading. Accepted sockets are already
				// connected.
				connect();
			}

			while (!m_isTermRecvThd) {
				byte[] msgHeaderBuf = recvMsgHeader();
				if (msgHeaderBuf == null) {
					handleConnectionBroken();
					// continue re-checks the stop flag. After a client reconnect, reading resumes.
					continue;
				}

				MsgHeader msgHeader = new MsgHeader(msgHeaderBuf);
				if (!msgHeader.isValid()) {
					Debugger.getLogger().logError(
							"[Communicator.RecvThread] : Recv a Invalid MsgHeader, commId = " + Communicator.this.getCommId());
					// Only the 10 header bytes are consumed. The next read starts at the byte that
					// follows them.
					continue;
				}

				byte[] iorBuf = recvIOR(msgHeader.getMsgLen());
				if (iorBuf == null) {
					handleConnectionBroken();
					continue;
				}

				// handle a IOR
				IOR ior = AbstractIOR.fromBytes(msgHeader.getMsgType(), m_commId, iorBuf);
				// An IOR that fromBytes cannot build (null) is dropped.
				if (ior != null) {
					Debugger.getLogger().logDebug(
							"Communicator::RecvThread::run: Recv a IOR[type=" + ior.getType() + ", reqId=" + ior.getReqId() + "]");
					DispatchIOR.handleRecvIOR(ior);
				}
			}

			Debugger.getLogger().logDebug("[Communicator.RecvThread]: Thread Exit, commId = " + Communicator.this.getCommId());
		}
	}

	/**
	 * 终止发送和接收线程
	 */
	public void stopConnect() {
		// The flags must be set before close(), so the read failure that close causes is
		// recognised as a requested stop and neither reported nor retried.
		m_isTermSendThd = true;
		m_isTermRecvThd = true;
		this.setConnectRunFlag(false);
		// 关闭socket，使阻塞在read中的接收线程退出
		m_sock.close();

		// 从全局列表中删除该Communicator对象
		removeCommunicator(this.getCommId());
	}

}
