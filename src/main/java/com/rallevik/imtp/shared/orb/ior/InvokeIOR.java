/*
 * Tracks one outgoing request until its reply arrives. invoke registers this object in a static
 * table keyed by reqId, sends the request through DispatchIOR and blocks on an event. DispatchIOR
 * later calls setResponse or setException, which remove the entry and signal the event. A request
 * that expects no answer is sent without registering, and invoke returns null for it.
 */
package com.rallevik.imtp.shared.orb.ior;

import com.rallevik.commons.utility.debug.Debugger;
import com.rallevik.commons.utility.lang.ArrayHelper;
import com.rallevik.commons.utility.sync.SyncEvent;
import com.rallevik.imtp.shared.orb.error.ORBErrorEnum;
import com.rallevik.imtp.shared.orb.error.ORBException;
import com.rallevik.imtp.shared.orb.ns.NameCfg;

import java.util.Hashtable;

public class InvokeIOR
{
	/**
	 * 调用事件
	 */
	private final SyncEvent m_invokeEvent = new SyncEvent(false);
	
	/**
	 * request
	 */
	private RequestIOR m_requestIOR;

	/**
	 * response
	 */
	private ResponseIOR m_responseIOR;
	
	/**
	 * exception
	 */
	private ExceptionIOR m_exceptionIOR;
	
	/**
	 * 请求号
	 */
	private int m_reqId;
	
	/**
	 * 通信CommId
	 */
	private int m_commId;
	
	/**
	 * Shared by all threads and keyed by Integer reqId; every access in this class synchronizes on
	 * the table itself.
	 */
	private static final Hashtable m_invokeIORTable = new Hashtable();

	/**
	 * 构造函数
	 * @param requestIOR request对象
	 */
	protected InvokeIOR(RequestIOR requestIOR)
	{
		m_requestIOR = requestIOR;
		m_reqId = requestIOR.getReqId();
		m_commId = requestIOR.getCommId();
	}
	
	public int getReqId()
	{
		return m_reqId;
	}
	
	public int getCommId()
	{
		return m_commId;
	}
	
	/**
	 * 发送IOR
	 * @param timeout 超时时间（秒）
	 * @return response对象
	 */
	public ResponseIOR invoke(int timeout) throws ORBException
	{
		int reqId = m_requestIOR.getReqId();
		
		if (m_requestIOR.isResponse())
		{
			// Registration must come before sending, because a reply can arrive inside
			// handleSendIOR itself: the NO_COMM path calls setException before handleSendIOR
			// returns.
			addInvokeIOR(this);
			
			DispatchIOR.handleSendIOR(m_requestIOR);
		
			// The timeout is given in seconds and converted here, e.g. 30 becomes 30000.
			m_invokeEvent.waitS(timeout * 1000);

			if (!m_invokeEvent.isSignaled())
			{
				Debugger.getLogger().logError("InvokeIOR::invoke: Invoke IOR[serviceId=" + m_requestIOR.getServiceId() + ",serviceName=" +  NameCfg.findServiceCfg(m_requestIOR.getServiceId()).getServiceName() + "] Timeout");
				// Removing the entry makes a reply that arrives later find nothing and be dropped
				// by DispatchIOR.
				removeInvokeIOR(reqId);
				ORBException orbException = new ORBException(ORBErrorEnum.CODE.TIMEOUT);
				throw orbException;
			}
			
			if (m_exceptionIOR != null)
			{
				// The remote error code is rethrown locally, e.g. NO_SERVICE 256 gives the message
				// "服务不存在".
				ORBException orbException = new ORBException(m_exceptionIOR.getErrorCode());
				throw orbException;
			}
		}
		else
		{
			// A one-way request is not registered, so m_responseIOR stays null and null is
			// returned.
			DispatchIOR.handleSendIOR(m_requestIOR);
		}
		
		return m_responseIOR;
	}
	
	/**
	 * 设置异常对象
	 * @param exceptionIOR 异常对象
	 */
	public void setException(ExceptionIOR exceptionIOR)
	{
		// Removing the entry first makes sure no second reply for this reqId can reach this
		// object.
		removeInvokeIOR(m_reqId);
		m_exceptionIOR = exceptionIOR;
		m_invokeEvent.set();
	}

	/**
	 * 设置应答对象
	 * @param responseIOR 应答对象
	 */
	public void setResponse(ResponseIOR responseIOR)
	{
		removeInvokeIOR(responseIOR.getReqId());
		m_responseIOR = responseIOR;
		m_invokeEvent.set();
	}
	
	/**
	 * 通信中断时，为该通信上所有等待中的调用设置异常
	 * @param exceptionIOR 异常对象
	 */
	public static void setExceptions(ExceptionIOR exceptionIOR)
	{
		synchronized (m_invokeIORTable)
		{
			int commId = exceptionIOR.getCommId();
			// The loop runs over the returned array, not the table, because setException removes
			// entries during the loop. Java locks are reentrant, so removeInvokeIOR can take the
			// lock this block already holds.
			InvokeIOR[] invokeIORs = (InvokeIOR[])ArrayHelper.hashtableToArray(m_invokeIORTable);
			if (invokeIORs != null)
			{
				for (int i = 0; i < invokeIORs.length; i ++)
				{
					// Only calls on the broken connection are failed, and they all share the same
					// exception object.
					if (commId == invokeIORs[i].getCommId())
					{
						Debugger.getLogger().logError("InvokeIOR::setExceptions: Communication Interrupt Set InvokeIOR[reqId=" + invokeIORs[i].getReqId() + "] Exception");
						invokeIORs[i].setException(exceptionIOR);
					}
				}
			}
		}
	}

	/**
	 * 移除调用IOR
	 * @param reqId 请求号
	 */
	private static void removeInvokeIOR(int reqId)
	{
		synchronized (m_invokeIORTable)
		{
			m_invokeIORTable.remove(new Integer(reqId));
		}
	}
	
	/**
	 * 加入调用IOR
	 * @param invokeIOR 调用IOR
	 */
	private static void addInvokeIOR(InvokeIOR invokeIOR)
	{
		synchronized (m_invokeIORTable)
		{
			m_invokeIORTable.put(new Integer(invokeIOR.getReqId()), invokeIOR);
		}
	}
	
	/**
	 * 查找调用IOR
	 * @param reqId 请求号
	 * @return 调用IOR，未找到返回null
	 */
	public static InvokeIOR findInvokeIOR(int reqId)
	{
		InvokeIOR invokeIOR = null;
		synchronized (m_invokeIORTable)
		{
			// Returns null for a call that was one-way, has timed out or has already been
			// answered.
			invokeIOR = (InvokeIOR)m_invokeIORTable.get(new Integer(reqId));
		}
		return invokeIOR;
	}
}
