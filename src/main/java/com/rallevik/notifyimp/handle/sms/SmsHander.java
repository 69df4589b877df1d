/*
 * Sends one alarm message as a GB2312-encoded text message through a GSM modem that may be shared
 * by several handlers built from the same configuration entry. Each send initializes the modem,
 * checks the connection and sends the message. The modem is always released in a finally block, so
 * it is opened and released once per message. Every failure ends as a MessageSendException
 * carrying the modem's error text.
 */
package com.rallevik.notifyimp.handle.sms;

import GSMModem.GSMModem_2;

import com.rallevik.notify.MessageFormatException;
import com.rallevik.notify.MessageSendException;
import com.rallevik.notify.handle.AlarmHandler;
import com.rallevik.notify.log.AlarmMsg;

import org.apache.log4j.Logger;

public class SmsHander implements AlarmHandler {


	/**
	 * Returned by maxTryTimes; defaults to 1.
	 */
	private int tryTimes = 1;

	GSMModem_2 gSMModem;
	
	protected static Logger logger = Logger.getLogger(SmsHander.class);
	
	public GSMModem_2 getGSMModem() {
		return gSMModem;
	}

	public void setGSMModem(GSMModem_2 gSMModem) {
		this.gSMModem = gSMModem;
	}

	public int getTryTimes() {
		return tryTimes;
	}

	public void setTryTimes(int tryTimes) {
		this.tryTimes = tryTimes;
	}

	
	@Override
	public int maxTryTimes() {
		
		return tryTimes;
	}

	SmsHandlerFactory handlerFactory;

	
	@Override
	public void sendMsg(AlarmMsg msg) throws MessageFormatException,
			MessageSendException {

		boolean b;
		String destination = msg.getDestination();

		try {
			System.out.println("GSMModemInit:connecting ... ...");
			logger.info("sendMsg GSMModemInit:connecting  " + "dest=" +destination);
			logger.info("SmsHander sendMsg gSMModem sn=" + gSMModem.getSn());
			// Initialization happens on every send. A false result ends the send with the modem's
			// error message, and the finally block still releases the port.
			b = gSMModem.GSMModemInit();
			logger.info("SmsHander sendMsg gSMModem.GSMModemInit() flag=" + b);
			if (!b) {
				System.out.println(gSMModem.GSMModemGetErrorMsg());
				throw new MessageSendException(gSMModem.GSMModemGetErrorMsg());
			}
			if (gSMModem.GSMModemIsConn()) {
				//中文短信发送
				if (!gSMModem.GSMModemSMSsend(null,GSMModem_2.ENCodeing_GB2312 , msg.getMessage(), destination, false))
					throw new MessageSendException(gSMModem.GSMModemGetErrorMsg());
				System.out.println("GSMModemSMSsend: Success! Sending chinese simple sms!");
			} else {
				throw new MessageSendException("GSMModem未连接");
			}

		} catch (MessageSendException e) {
			// Rethrown unchanged so the wrapping clause below applies only to other exceptions,
			// such as runtime errors from the modem library.
			throw e;
		} catch (Exception e) {
			System.out.println(gSMModem.GSMModemGetErrorMsg());
			throw new MessageSendException(gSMModem.GSMModemGetErrorMsg(), e);
		} finally {
			// disconnect the modem from the computer and release the held port
			gSMModem.GSMModemRelease();

		}
	}
	

	/**
	 * @param handlerFactory
	 */
	public SmsHander(SmsHandlerFactory handlerFactory) {
		super();
		this.handlerFactory = handlerFactory;
	}
	

}
