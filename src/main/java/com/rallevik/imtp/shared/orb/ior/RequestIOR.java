package com.rallevik.imtp.shared.orb.ior;

import com.rallevik.imtp.shared.orb.error.ORBException;

/**
 * 内部请求IOR，具有ORB的内部操作功能
 * type: 4096
 * reqId: long, request id.
 * serivceId : long
 * oprId : short
 *
 */
public class RequestIOR extends AbstractIOR
{
	/**
	 * 内部请求号
	 */
	private static int m_reqIdNo = 1;
	
	/**
	 * 是否需要应答
	 */
	private byte m_isResponse;
	
	/**
	 * 服务ID
	 */
	private int m_serviceId;

	/**
	 * 操作ID
	 */
	private short m_oprId;
	
	/**
	 * 构造函数1
	 * @param serviceId 服务id
	 * @param oprId 操作id
	 * @param commId 通信id
	 * @param isResponse 是否需要应答
	 */
	public RequestIOR(int serviceId, short oprId, int commId, boolean isResponse)
	{
		// Each outgoing request takes the next id from a process-wide counter starting at 1.
		super(generateReqIdNo(), commId);
		
		m_serviceId = serviceId;
		m_oprId = oprId;
		m_isResponse = (isResponse == true ? (byte) 1 : (byte) 0);
	
		// out must be set before encodeHeader, which writes reqId and serviceId as longs and then
		// oprId as a short.
		out = new BufEncode(m_outbuf);
		in = null;
		// The reply flag is not encoded; the receiving side sets it to 1 in decodeHeader.
		encodeHeader();
	}
	
	/**
	 * 构造函数2
	 * @param buf 消息缓冲区
	 * @param commId 通信id
	 */
	public RequestIOR(byte[] buf, int commId) throws ORBException
	{
		super(buf, commId);
		
		out = null;
		in = new BufDecode(m_inbuf);
		decodeHeader();
	}

	/**
	 * 生成请求号
	 * @return 请求号
	 */
	private synchronized static int generateReqIdNo()
	{
		// synchronized so concurrent constructors never receive the same id.
		return m_reqIdNo ++;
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
	 * 获取服务ID
	 * @return 服务ID
	 */
	public int getServiceId()
	{
		return m_serviceId;
	}
	
	/**
		 * 获取操作ID
		 * @return 操作ID
		 */
	public short getOprId()
	{
		return m_oprId;
	}

	/**
	 * 是否需要应答
	 * @return true 需要应答，false不需要应答
	 */
	public boolean isResponse()
	{
		return (m_isResponse != 0);
	}

	/**
	 * 编码消息头
	 */
	@Override
	protected void encodeHeader()
	{
		out.encodeORBLong(m_reqId);
		out.encodeORBLong(m_serviceId);
		out.encodeORBShort(m_oprId);
	}
	
	/**
	  * 解码消息头
	  */
	@Override
	protected void decodeHeader() throws ORBException
	{
		// Reads must follow the order of encodeHeader: reqId, serviceId, oprId.
		m_reqId = in.decodeORBLong();
		m_serviceId = in.decodeORBLong();
		m_oprId = in.decodeORBShort();
		// 接收到的请求均视为需要应答
		m_isResponse = 1;
	}

	/**
	 * @see IOR#getType()
	 */
	@Override
	public short getType()
	{
		return 4096;
	}

	/**
	 * 发送请求并等待应答
	 * @param timeout 超时时间（秒）
	 * @return response对象
	 */
	public ResponseIOR invoke(int timeout) throws ORBException
	{
		// A fresh InvokeIOR per call holds the wait state for this request.
		InvokeIOR invokeIOR = new InvokeIOR(this);
		return invokeIOR.invoke(timeout);
	}
}
