package com.rallevik.imtp.shared.orb.base;

import com.rallevik.imtp.shared.orb.comm.Communicator;
import com.rallevik.imtp.shared.orb.error.ORBErrorEnum;
import com.rallevik.imtp.shared.orb.error.ORBException;
import com.rallevik.imtp.shared.orb.ior.RequestIOR;
import com.rallevik.imtp.shared.orb.ns.NameCfg;

import java.util.Hashtable;

/**
 * <p>Title: ORB Base Class</p>
 *
 * <p>Description: Supply a basic class for KCore services.<br>
 * A ORBObject object has following information:<br>
 * m_serviceName - service name, use it to dispatch IOR to this object :)<br>
 * m_serviceId - service id, a name representative<br>
 * m_commId - communicator id, depend on server side<br>
 * m_threadPolicy - thread policy, supply for you to choice:)</p>
 *
 */

public abstract class ORBObject {

	/**
	 * Any value other than A_THREAD_PER_OBJ makes dispatchIOR run without the object lock, so it
	 * behaves as A_THREAD_PER_REQUEST.
	 */
	public static class THREAD_POLICY {
		/** 为每个ORBObject(服务对象)分配一个线程 <br> */
		public static final int A_THREAD_PER_OBJ = 0x0001;
		/** 为每次Request(服务请求)分配一个线程 <br> */
		public static final int A_THREAD_PER_REQUEST = 0x0002;
	}

	/** Service name for registering service.<br> */
	private String m_serviceName;
	/** Service Id for searching service.<br> */
	private int m_serviceId;
	/** Communicator id for communicating.<br> */
	private int m_commId;
	/** Accessed method thread policyt.<br> */
	private int m_threadPolicy;

	/** static service searching table.<br> */
	private static final Hashtable m_serviceTable = new Hashtable();
	
	/**
	 * <b>function: </b>Construction method.<br>
	 *
	 * @param serviceName String - name of the service this object represents
	 */
	public ORBObject(String serviceName) {
		// A commId of -1 means unbound and a serviceId of 0 means not yet looked up. bind or
		// registerService fills in both.
		m_serviceName = serviceName;
		m_serviceId = 0;
		m_commId = -1;
		m_threadPolicy = THREAD_POLICY.A_THREAD_PER_OBJ;
	}

	/**
	 * <b>function: </b>dispatch request to a specified function.<br>
	 *
	 * @param ior RequestIOR - request ior which is to be dispatched
	 */
	protected abstract void dispatch(RequestIOR ior);

	public int getCommId() {
		return m_commId;
	}

	public int getServiceId() {
		return m_serviceId;
	}

	public String getServiceName() {
		return m_serviceName;
	}
	
	/**
	 * <b>function: </b>bind a communicator for communicate with connectted framework.<br>
	 *
	 * @throws ORBException
	 */
	public void bind() throws
			ORBException {

		// This passes the current m_commId. Right after construction that is -1, so the local or
		// remote lookup runs. Once bound, the stored id is simply reused.
		synchronized (this) {
			bind(m_commId);
		}
	}

	/**
	 * <b>function: </b>bind a communicator for communicate with connectted framework.<br>
	 *
	 * @throws ORBException
	 */
	public void bind(int commId) throws
			ORBException {

		synchronized (this) {

			// Find service configuration
			NameCfg.SERVICE_CFG serviceCfg = NameCfg.findServiceCfg(m_serviceName);
			// An unknown service name throws before any field changes.
			if (serviceCfg == null) {
				throw new ORBException(ORBErrorEnum.CODE.NO_SERVICE, m_serviceName);
			}

			m_serviceId = serviceCfg.getServiceId();
			// Indicated commId is valid
			if (commId >= 0) {
				// A caller-supplied non-negative id takes priority over the local and remote
				// lookup. It is not checked against the communicator table.
				m_commId = commId;
			}		
			// Bind Local Service
			else if (NameCfg.isLocalService(m_serviceId)) {
				// Local services use id 0. Communicator ids start at 1, so 0 never names a real
				// communicator.
				m_commId = 0;
			}
			// Bind Remote Service
			else {
				
				// Any existing communicator on the same port is reused. Only the port is compared,
				// not the IP.
				Communicator comm = Communicator.findByServicePort(serviceCfg.getServicePort());
				if (comm == null) {
					comm = new Communicator(serviceCfg.getServiceIP(), serviceCfg.getServicePort());
					m_commId = comm.getCommId();
					
					// This waits at most 2000 ms and the result is not checked. bind can return
					// before the link is up, and IORs sent before then go through
					// handleSendIORFail.
					comm.waitForConnected(2000);
				} else {
					m_commId = comm.getCommId();
				}
			}
		}
	}

	/**
	 * <b>function: </b>The service must be registered before handling remot request.<br>
	 *
	 * @throws ORBException
	 */
	public void registerService() throws
			ORBException {

		// Find service configuration
		NameCfg.SERVICE_CFG serviceCfg = NameCfg.findServiceCfg(m_serviceName);
		if (serviceCfg == null) {
			throw new ORBException(ORBErrorEnum.CODE.NO_SERVICE, m_serviceName);
		} else {
			// A registered (serving) object is unbound again and keeps no communicator id.
			m_commId = -1;
			m_serviceId = serviceCfg.getServiceId();
		}

		// A later registration with the same service id replaces the earlier object.
		m_serviceTable.put(new Integer(m_serviceId), this);
	}

	/**
	 * <b>function: </b>set thread policy.<br>
	 * <li>THREAD_POLICY.A_THREAD_PER_OBJ: one thread for one service obj</li>
	 * <li>THREAD_POLICY.A_THREAD_PER_REQUEST: one thread for one request</li>
	 * @param threadPolicy int
	 */
	public void setThreadPolicy(int threadPolicy) {
		m_threadPolicy = threadPolicy;
	}

	/**
	 * <b>function: </b>dispatch a IOR request to specified method.<br>
	 *
	 * @param ior RequestIOR - A RequestIOR which contains dispatching method's parameters
	 */
	public void dispatchIOR(
			RequestIOR ior) {
		// Dispatch shares the object lock with bind, so calls run one at a time and wait for a
		// bind in progress.
		if (m_threadPolicy == THREAD_POLICY.A_THREAD_PER_OBJ) {
			synchronized (this) {
				dispatch(ior);
			}
		} else {
			dispatch(ior);
		}
	}

	/**
	 * <b>function: </b>get registered service object with specified service id.<br>
	 *
	 * @param serviceId int
	 * @return ORBObject
	 */
	public static ORBObject findService(int serviceId) {
		// Returns null when no object is registered under this id.
		return (ORBObject) m_serviceTable.get(new Integer(serviceId));
	}

	/**
	 * <b>function: </b>stop communicator with specified commId.<br>
	 * 
	 * @param commId int
	 */
	public void stopCommunicator(int commId) {
		Communicator communicator = Communicator.findByCommId(commId);
		if (communicator != null) {
			// Unknown ids such as -1 or 0 stop nothing.
			communicator.stopConnect();
		}
		// This is reset even when commId is not the bound id.
		m_commId = -1;
	}

	/**
	 * <b>function: </b>stop communicator according binded commId<br>
	 */
	public void stopCommunicator() {
		stopCommunicator(getCommId());
	}
}
