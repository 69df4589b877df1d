/*
 * Receives alarms over TCP. A background thread accepts connections on one port and hands each to
 * a pooled worker, which reads a single serialized object, enqueues it through addAlarmMessage
 * when it is an AlarmMessage, and closes the connection. The running flag is shared by
 * startReceiveMsg, stopReceiveMsg and the accept loop. Stopping closes the server socket to break
 * a blocked accept and shuts down the worker pool.
 */
package com.rallevik.notify.alarm;

import com.rallevik.notify.log.AlarmMsg;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class SocketAlarmReceive extends AlarmReceive {
	protected static Logger logger = Logger.getLogger(SocketAlarmReceive.class);

	private HashMap<Integer, BlockingQueue<AlarmMsg>> queues;

	/**
	 * Volatile so the accept thread sees a stop requested from another thread.
	 */
	private volatile boolean isReceieve = false;
	private int serverPort;
	private ServerSocket _ss = null;
	private ExecutorService threadPool = null;

	private static SocketAlarmReceive instance = null;

	public synchronized static SocketAlarmReceive getInstance(
			HashMap<Integer, BlockingQueue<AlarmMsg>> map, int port) {
		// Only the first call creates the instance; the map and port passed in later calls are
		// ignored.
		if (instance == null) {
			instance = new SocketAlarmReceive(map, port);
		}
		return instance;
	}

	private SocketAlarmReceive(HashMap<Integer, BlockingQueue<AlarmMsg>> map,
			int serverPort) {
		super(map);
		this.serverPort = serverPort;
	}

	@Override
	public void run() {

		try {
			_ss = new ServerSocket(this.serverPort);
		} catch (IOException e) {
			logger.error("NotifyCenter无法在"
					+ this.serverPort + "端口创建ServerSocket", e);
			isReceieve = false;
			return;
		}

		threadPool = Executors.newCachedThreadPool();
		Socket socket = null;
		// Accept errors are logged and the loop checks the flag again, including the error raised
		// when stopReceiveMsg closes the socket.
		for (;isReceieve;) {
			try {
				socket = _ss.accept();
				threadPool.execute(new RequestProcessor(socket));
			} catch (Exception e) {
				e.printStackTrace();
				logger.error(e.getMessage());
			}
		}
		// stopReceiveMsg 先于 ServerSocket 创建时，由本线程关闭它
		try {
			_ss.close();
		} catch (IOException e) {
		}
	}

	@Override
	public void startReceiveMsg() {
		// The flag is set before the thread starts so that run enters its loop, and a second call
		// while running does nothing.
		if(isReceieve){
			return ;
		}
		isReceieve = true;
		new Thread(this).start();
		logger.info("告警信息socket接收服务已启动...");
	}

	@Override
	public void stopReceiveMsg() {
		if (isReceieve && _ss != null) {
			try {
				_ss.close();
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
			}
		}
		if (threadPool != null)
			threadPool.shutdown();
		isReceieve = false;
		logger.info("告警信息socket接收服务已停止...");
	}

	private class RequestProcessor implements Runnable {
		private Socket socket;

		public RequestProcessor(Socket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			Object obj = null;
			try {
				obj = this.readObject(socket);
				// Any other deserialized object is dropped without a log entry.
				if (obj instanceof AlarmMessage) {
					addAlarmMessage((AlarmMessage) obj);
				}
			} catch (Exception e) {
				logger.error("非法请求", e);
			} finally {
				this.closeSocket(socket);
			}
		}

		private Object readObject(Socket socket) throws Exception {
			Object object = null;
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			// 只接受告警对象及其字段所用的类型
			in.setObjectInputFilter(info -> {
				Class<?> c = info.serialClass();
				if (c == null)
					return ObjectInputFilter.Status.UNDECIDED;
				return AlarmMessage.class.isAssignableFrom(c) || c == String.class || c == java.util.Date.class
						|| c == java.sql.Date.class ? ObjectInputFilter.Status.ALLOWED : ObjectInputFilter.Status.REJECTED;
			});
			object = in.readObject();
			return object;
		}

		private void closeSocket(Socket socket) {
			// The streams and the socket are closed one by one and each failure is ignored, so one
			// failed close does not skip the rest.
			if (socket != null) {
				InputStream is = null;
				OutputStream os = null;
				try {
					is = socket.getInputStream();
				} catch (Throwable ignored) {
				}
				try {
					os = socket.getOutputStream();
				} catch (Throwable ignored) {
				}
				if (is != null)
					try {
						is.close();
					} catch (Throwable ignored) {
					}
				if (os != null)
					try {
						os.close();
					} catch (Throwable ignored) {
					}
				try {
					socket.close();
				} catch (IOException ignored) {
				}
			}
		}

	}
}
