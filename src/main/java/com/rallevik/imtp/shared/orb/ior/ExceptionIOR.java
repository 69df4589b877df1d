package com.rallevik.imtp.shared.orb.ior;

import com.rallevik.imtp.shared.orb.error.ORBException;
import com.rallevik.imtp.shared.orb.type.ORBLong;
import com.rallevik.imtp.shared.orb.type.ORBShort;

/**
 * 内部异常IOR，具有ORB的内部操作功能
 * short type: 4098
 * long reqId;
 * short errorCode;
 *
 */
public class ExceptionIOR extends AbstractIOR
{
	/**
	 * 错误码
	 */
	private short m_code;

	/**
	 * 构造函数1
	 * @param reqId 请求号
	 * @param code 错误码
	 * @param commId 通信id
	 */
	public ExceptionIOR(int reqId, short code, int commId)
	{
		// Wire layout after the type is reqId (long) then code (short).
		super(reqId, commId);
		this.m_code = code;
		encodeHeader();
	}
	
	/**
	 * 构造函数2
	 * @param buf 消息缓冲区
	 * @param commId 通信id
	 */
	public ExceptionIOR(byte[] buf, int commId) throws ORBException
	{
		super(buf, commId);
		decodeHeader();
	}
	
	/**
	 * 错误码
	 * @return 错误码
	 */
	public short getErrorCode()
	{
		return m_code;
	}

	/**
	 * @see AbstractIOR#decodeHeader()
	 */
	@Override
	protected void decodeHeader() throws ORBException
	{
		// Must read in the same order encodeHeader writes.
		m_reqId = ORBLong._decode(m_inbuf);
		m_code = ORBShort._decode(m_inbuf);
	}

	/**
	 * @see AbstractIOR#encodeHeader()
	 */
	@Override
	protected void encodeHeader()
	{
		ORBLong._encode(m_outbuf, m_reqId);
		ORBShort._encode(m_outbuf, m_code);
	}

	/**
	 * @see IOR#getType()
	 */
	@Override
	public short getType()
	{
		return 4098;
	}
	
	/**
	 * commId 0 routes the answer back inside this process.
	 */
	public void answer()
	{
		DispatchIOR.handleSendIOR(this);
	}
}
