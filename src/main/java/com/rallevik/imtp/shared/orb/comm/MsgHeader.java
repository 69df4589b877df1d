package com.rallevik.imtp.shared.orb.comm;

import com.rallevik.commons.utility.debug.Debugger;
import com.rallevik.commons.utility.io.BufInputStream;
import com.rallevik.commons.utility.io.BufOutputStream;

import java.io.IOException;

/**
 * MsgHeader:IOR的消息头信息数据结构
 *
 * 结构示意图如下:
 *
 * ----------------------------------------
 *
 *  MsgFlag:(4 bytes) - "OPT" + 0
 *  Type:(2 bytes)
 *  Length:(4 bytes)
 *
 * ----------------------------------------
 *
 */

public class MsgHeader {

	/** 消息标志"OPT" + 0 */
	private static final byte[] MSG_FLAG = {
		    'O', 'P', 'T', 0
	};

	/** 消息头字节长度 */
	private static final int MSG_HEADER_LEN = 10;

	/** 消息标志 */
	private byte[] m_msgFlag;

	/** IOR类型 */
	private short m_msgType;

	/** IOR的字节长度 */
	private int m_msgLen;

	/** 编码信息缓冲区 */
	private BufOutputStream m_outbuf;

	/** 解码信息缓冲区 */
	private BufInputStream m_inbuf;

	/**
	 * <b>function: </b>构造一个待发送的MsgHeader<br>
	 *
	 * @param msgType short
	 * @param msgLen int
	 */
	protected MsgHeader(short msgType, int msgLen) {
		// This refers to the shared static array, which encode only reads.
		m_msgFlag = MSG_FLAG;
		m_msgType = msgType;
		m_msgLen = msgLen;

		// encode msg
		m_outbuf = new BufOutputStream();
		encode();
	}

	/**
	 * <b>function: </b>构造一个已接收的MsgHeader<br>
	 *
	 * @param buf byte[]
	 */
	protected MsgHeader(byte[] buf) {

		// decode msg
		m_inbuf = new BufInputStream(buf);
		// A short or bad buffer is only logged. msgType then stays 0 and isValid rejects the
		// header.
		decode();
	}

	/**
	 * getMsgLen
	 *
	 * @return int
	 */
	protected int getMsgLen() {
		return m_msgLen;
	}

	/**
	 * getMsgType
	 *
	 * @return short
	 */
	protected short getMsgType() {
		return m_msgType;
	}

	/**
	 * toBytes
	 *
	 * @return byte[]
	 */
	protected byte[] toBytes() {
		// Returns the bytes written once by encode.
		return m_outbuf.getBuf();
	}

	/**
	 * size
	 *
	 * @return int
	 */
	protected static int size() {
		// 10 = 4 flag bytes + 2 type bytes + 4 length bytes. This must match what encode writes
		// and decode reads.
		return MSG_HEADER_LEN;
	}

	/**
	 * <b>function: </b>Encode message header<br>
	 */
	protected void encode() {

		// message flag
		try {
			// An IOException is swallowed. toBytes then returns only what was written.
			m_outbuf.write(m_msgFlag);
			m_outbuf.writeShort(m_msgType);
			m_outbuf.writeInt(m_msgLen);
		} catch (IOException exp) {
		}
	}

	/**
	 * <b>function: </b>Decode message header<br>
	 */
	private void decode() {
		try {

			// message flag
			m_msgFlag = new byte[MSG_FLAG.length];
			m_inbuf.read(m_msgFlag);

			// message type
			m_msgType = m_inbuf.readShort();

			// message length
			m_msgLen = m_inbuf.readInt();
		} catch (Exception exp) {
			Debugger.getLogger().logExcept("MsgHeader::decode:", exp);
		}
	}

	/**
	 * isValid
	 *
	 * @return boolean
	 */
	protected boolean isValid() {

		// msg type
		if ((m_msgType != 4096)
				&& (m_msgType != 4097)
				&& (m_msgType != 4098)) {
			Debugger.getLogger().logError("MsgHeader::isValid: Invalid MsgHeader[type=" + m_msgType + "]");
			return false;
		}

		// After either constructor m_msgFlag has MSG_FLAG.length bytes, so the index stays in
		// range.
		for (int i = 0; i < m_msgFlag.length; i++) {
			if (m_msgFlag[i] != MSG_FLAG[i]) {
				Debugger.getLogger().logError("MsgHeader::isValid: Invalid MsgHeader[flag=" + new String(m_msgFlag) + "]");
				return false;
			}
		}

		return true;
	}

}
