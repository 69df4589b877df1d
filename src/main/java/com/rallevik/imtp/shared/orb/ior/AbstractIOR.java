/*
 * Base class for the three ORB message kinds: request, response and exception. An object built for
 * sending uses constructor 1, which gives it an output buffer; an object built from received bytes
 * uses constructor 2, which gives it an input buffer; the other buffer stays null. Each subclass
 * constructor then calls encodeHeader or decodeHeader, so header fields are written or read before
 * any body data. fromBytes chooses the subclass from the wire type code, and toBytes and size read
 * whichever buffer is present.
 */
package com.rallevik.imtp.shared.orb.ior;

import com.rallevik.commons.utility.debug.Debugger;
import com.rallevik.commons.utility.io.BufInputStream;
import com.rallevik.commons.utility.io.BufOutputStream;
import com.rallevik.imtp.shared.orb.error.ORBException;

/**
 * 内部抽象IOR，具有ORB的内部操作功能
 *
 */
public abstract class AbstractIOR implements IOR
{
	/**
	 * 输出缓冲区
	 */
	protected BufOutputStream m_outbuf;

	/**
	 * 输入缓冲区
	 */
	protected BufInputStream m_inbuf;
	
	/**
	 * 通信CommId
	 */
	protected int m_commId;
	
	/**
	 * 请求号
	 */
	protected int m_reqId;	
	
	/**
	 * 构造函数1
	 * @param reqId 请求号
	 * @param commId 通信id
	 */
	protected AbstractIOR(int reqId, int commId)
	{
		m_reqId = reqId;
		m_commId = commId;
		m_outbuf = new BufOutputStream();
		m_inbuf = null;
	}
	
	/**
	 * 构造函数2
	 * @param buf 消息缓冲区
	 * @param commId 通信id
	 */
	protected AbstractIOR(byte[] buf, int commId) throws ORBException
	{
		m_inbuf = new BufInputStream(buf);
		m_outbuf = null;
		// m_reqId is left unset here; the subclass's decodeHeader reads it from the buffer right
		// after this constructor returns.
		m_commId = commId;
	}
	
	/**
	 * 编码头部
	 */
	protected abstract void encodeHeader();
	
	/**
	 * 解码头部
	 */
	protected abstract void decodeHeader() throws ORBException;
	
	@Override
	public int getCommId()
	{
		return m_commId;
	}

	@Override
	public int getReqId()
	{
		return m_reqId;
	}

	@Override
	public byte[] toBytes()
	{
		// A message built for sending returns its output buffer, and a received one returns its
		// input buffer. DispatchIOR uses this to feed a sent message back through fromBytes for
		// local delivery.
		byte[] buf = null;
		if (m_outbuf != null)
		{
			buf = m_outbuf.getBuf();
		}
		else if (m_inbuf != null)
		{
			buf = m_inbuf.getBuf();
		}
		return buf;
	}

	/**
	 * @see IOR#size()
	 */
	@Override
	public int size()
	{
		int len = 0;
		if (m_outbuf != null)
		{
			len = m_outbuf.getAvailableSize();
		}
		else if (m_inbuf != null)
		{
			len = m_inbuf.getAvailableSize();
		}
		return len;
	}

	/**
	 * 从byte[]生成IOR对象
	 * @param type IOR对象类型
	 * @param commId 通信id
	 * @param bytes byte数据
	 * @return IOR对象
	 */
	public static IOR fromBytes(short type, int commId, byte[] bytes)
	{
		IOR ior = null;
		try
		{
			// These codes match the getType values of RequestIOR (4096), ResponseIOR (4097) and
			// ExceptionIOR (4098), so a new message kind must be added to both places.
			if (type == 4096)
			{
				ior = new RequestIOR(bytes, commId);
			}
			else if (type == 4097)
			{
				ior = new ResponseIOR(bytes, commId);
			}
			else if (type == 4098)
			{
				ior = new ExceptionIOR(bytes, commId);
			}
			else
			{
				Debugger.getLogger().logError("AbstractIOR::fromBytes: Invalid Type=" + type);	
			}
		}
		catch(ORBException exp)
		{
			// A failed header decode is only logged and null is returned;
			// DispatchIOR.handleRecvIOR does nothing with a null message.
			Debugger.getLogger().logExcept("AbstractIOR::fromBytes:", exp);
		}
		return ior;
	}
	
}
