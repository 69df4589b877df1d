/*
 * Routes ORB messages between senders, services and waiting callers. handleSendIOR sends a message
 * with commId 0 back through this process by rebuilding it from its bytes. Any other commId goes
 * to that Communicator's queue. handleRecvIOR dispatches by type code: a request is run on a new
 * thread by its service, and responses and exceptions wake the InvokeIOR registered under their
 * reqId. An exception with reqId 0 and SOCK_FAIL fails every pending call on that connection.
 */
package com.rallevik.imtp.shared.orb.ior;

import com.rallevik.commons.utility.debug.Debugger;
import com.rallevik.imtp.shared.orb.base.ORBObject;
import com.rallevik.imtp.shared.orb.comm.Communicator;
import com.rallevik.imtp.shared.orb.error.ORBErrorEnum;

public class DispatchIOR {
	private DispatchIOR() {
	}

	/**
	 * 处理发送请求
	 * 
	 * @param ior
	 *            ior对象
	 */
	public static void handleSendIOR(IOR ior) {
		if (ior != null) {
			Debugger.getLogger().logDebug(
					"DispatchIOR::handleSendIOR: Handle a IOR[type="
							+ ior.getType() + ", reqId=" + ior.getReqId()
							+ ", commId=" + ior.getCommId() + "]");
			// commId 0 means the target is in this process, so no Communicator is used.
			if (ior.getCommId() == 0) {
				handleLocalIOR(ior);
			} else {
				handleRemoteIOR(ior);
			}
		}
	}

	private static void handleLocalIOR(IOR ior) {
		// The message is rebuilt from its bytes so the receiving side gets a decode-side object
		// with its in stream set. If decoding fails, localIOR is null and handleRecvIOR ignores
		// it.
		IOR localIOR = AbstractIOR.fromBytes(ior.getType(), ior.getCommId(),
				ior.toBytes());
		handleRecvIOR(localIOR);
	}

	private static void handleRemoteIOR(IOR ior) {
		int commId = ior.getCommId();
		Communicator communicator = Communicator.findByCommId(commId);
		if (communicator != null) {
			communicator.putToQueue(ior);
		} else {
			Debugger.getLogger().logError(
					"DispatchIOR::handleRemoteIOR: Communicator [commId="
							+ commId + "] not Found");
			// When there is no connection, only a request that expects an answer is failed at
			// once, so its caller wakes with NO_COMM instead of waiting for the timeout. Responses
			// and exceptions are only logged. The lookup succeeds because InvokeIOR.invoke
			// registers itself before it sends.
			if (ior.getType() == 4096) {
				RequestIOR reqIOR = (RequestIOR) ior;
				Debugger.getLogger().logError(
						"DispatchIOR::handleRemoteIOR: RequestIOR[serviceId="
								+ reqIOR.getServiceId()
								+ "] Invoke Find Communicator Fail");
				if (reqIOR.isResponse()) {
					InvokeIOR invokeIOR = InvokeIOR.findInvokeIOR(reqIOR
							.getReqId());
					if (invokeIOR != null) {
						// The exception is handed straight to the waiting caller here instead of
						// being dispatched, since there is no connection to send it on.
						ExceptionIOR exceptIOR = new ExceptionIOR(reqIOR
								.getReqId(), ORBErrorEnum.CODE.NO_COMM, reqIOR
								.getCommId());
						invokeIOR.setException(exceptIOR);
					} else {
						Debugger.getLogger().logError(
								"DispatchIOR::handleRemoteIOR: InvokeIOR not Found");
					}
				}
			}

		}
	}

	/**
	 * 处理接收的ior
	 * 
	 * @param ior
	 *            ior对象
	 */
	public static void handleRecvIOR(IOR ior) {
		if (ior != null) {
			Debugger.getLogger().logDebug(
					"DispatchIOR::handleRecvIOR: Handle a IOR[type="
							+ ior.getType() + ", reqId=" + ior.getReqId()
							+ ", commId=" + ior.getCommId() + "]");
			// Each cast depends on the subclass's getType returning this code, as the shown
			// subclasses do.
			if (ior.getType() == 4096) {
				handleRequestIOR((RequestIOR) ior);
			} else if (ior.getType() == 4097) {
				handleResponseIOR((ResponseIOR) ior);
			} else if (ior.getType() == 4098) {
				handleExceptionIOR((ExceptionIOR) ior);
			} else {
				Debugger.getLogger().logError(
						"DispatchIOR::handleRecvIOR: IOR[type=" + ior.getType()
								+ "] Invalid");
			}
		}
	}

	/**
	 * 处理request请求
	 * 
	 * @param requestIOR
	 */
	private static void handleRequestIOR(RequestIOR requestIOR) {
		ORBObject service = ORBObject.findService(requestIOR.getServiceId());
		if (service != null) {
			// Each request gets its own thread, so a slow service does not hold up the caller of
			// handleRecvIOR.
			RequestIORDispatchThread thread = new RequestIORDispatchThread(
					service, requestIOR);
			thread.start();
		} else {
			Debugger.getLogger().logError(
					"DispatchIOR::handleRequestIOR::handleRecvIOR: IOR[serviceId="
							+ requestIOR.getServiceId() + "] Find Service Fail");
			// Reusing the request's reqId and commId sends the NO_SERVICE (256) error back to the
			// sender, where handleExceptionIOR matches it to the waiting InvokeIOR.
			ExceptionIOR expIOR = new ExceptionIOR(requestIOR.getReqId(),
					ORBErrorEnum.CODE.NO_SERVICE, requestIOR.getCommId());
			expIOR.answer();
		}
	}

	/**
	 * 处理response请求
	 * 
	 * @param responseIOR
	 */
	private static void handleResponseIOR(ResponseIOR responseIOR) {
		int reqId = responseIOR.getReqId();
		// A response whose caller has already timed out finds no entry, because invoke removes it
		// on timeout, so the late reply is only logged.
		InvokeIOR invokeIOR = InvokeIOR.findInvokeIOR(reqId);
		if (invokeIOR != null) {
			invokeIOR.setResponse(responseIOR);
		} else {
			Debugger.getLogger().logInfo(
					"DispatchIOR::handleResponseIOR: ResponseIOR[reqId="
							+ responseIOR.getReqId() + "] Find InvokeIOR Fail");
		}
	}

	/**
	 * 处理异常请求
	 * 
	 * @param exceptionIOR
	 */
	private static void handleExceptionIOR(ExceptionIOR exceptionIOR) {
		int reqId = exceptionIOR.getReqId();
		// RequestIOR numbers its requests from 1, so reqId 0 never names a call. Combined with
		// SOCK_FAIL (258), it fails every call still waiting on the exception's commId.
		if (reqId == 0 && exceptionIOR.getErrorCode() == ORBErrorEnum.CODE.SOCK_FAIL) {
			InvokeIOR.setExceptions(exceptionIOR);
		} else {
			InvokeIOR invokeIOR = InvokeIOR.findInvokeIOR(reqId);
			if (invokeIOR != null) {
				invokeIOR.setException(exceptionIOR);
			} else {
				Debugger.getLogger().logInfo(
						"DispatchIOR::handleExceptionIOR: ExceptionIOR[reqId="
								+ exceptionIOR.getReqId()
								+ "] Find InvokeIOR Fail");
			}
		}
	}

	/**
	 * request分发线程，在新线程中将请求交给服务处理
	 * 
	 */
	private static class RequestIORDispatchThread extends Thread {
		private RequestIOR m_requestIOR;

		private ORBObject m_service;

		public RequestIORDispatchThread(ORBObject service,
				RequestIOR requestIOR) {
			this.m_requestIOR = requestIOR;
			this.m_service = service;
		}

		@Override
		public void run() {
			Debugger.getLogger().logDebug(
					"DispatchIOR::RequestIORDispatchThread::run: Dispatch a RequestIOR[serviceId="
							+ m_requestIOR.getServiceId() + ", reqId="
							+ m_requestIOR.getReqId() + ", oprId="
							+ m_requestIOR.getOprId() + "]");
			// The service handles the request on this thread; any reply is sent from within
			// dispatchIOR.
			m_service.dispatchIOR(m_requestIOR);
		}
	}
}
