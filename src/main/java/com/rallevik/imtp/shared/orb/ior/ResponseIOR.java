package com.rallevik.imtp.shared.orb.ior;

import com.rallevik.imtp.shared.orb.error.ORBException;

/**
 * 内部响应IOR，具有ORB的内部操作功能
 * short type: 4097
 * long reqId
 *
 */
public class ResponseIOR extends AbstractIOR
{
	/**
	 * 构造函数1
	 * @param reqId 请求号
	 * @param commId 通信id
	 */
	public ResponseIOR(int reqId, int commId)
	{
		// reqId must be the request's id so the caller's InvokeIOR can match this response.
		super(reqId, commId);
		// out must be set before encodeHeader; the body written through out follows the reqId
		// header.
		out = new BufEncode(m_outbuf);
		in = null;
		encodeHeader();
	}
	
	/**
	 * 构造函数2
	 * @param buf 消息缓冲区
	 * @param commId 通信id
	 */
	public ResponseIOR(byte[] buf, int commId) throws ORBException
	{
		super(buf, commId);
		
		in = new BufDecode(m_inbuf);
		out = null;
		decodeHeader();
	}
	
	/**
	 * 输出流
	 */
	public final BufEncode out;
	
	/**
	 * 输入流
	 */
	public final BufDecode in;

	/**
	 * @see AbstractIOR#encodeHeader()
	 */
	@Override
	protected void encodeHeader()
	{
		out.encodeORBLong(m_reqId);
	}

	/**
	 * @see AbstractIOR#decodeHeader()
	 */
	@Override
	protected void decodeHeader() throws ORBException
	{
		m_reqId = in.decodeORBLong();
	}

	/**
	 * @see IOR#getType()
	 */
	@Override
	public short getType()
	{
		return 4097;
	}
	
	public void answer()
	{
		// commId 0 keeps the answer inside this process; otherwise it goes to that commId's
		// Communicator.
		DispatchIOR.handleSendIOR(this);
	}
}
