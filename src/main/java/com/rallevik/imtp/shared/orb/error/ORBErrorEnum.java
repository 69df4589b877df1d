/*
 * Maps the ORB error codes 256 to 261 to Chinese descriptions. It keeps them in a static Hashtable
 * that is filled once, when the class is initialised, by prepareErrorInfo. getErrorDesc reads that
 * table, and ORBException uses it to build its message text. New codes need a constant in CODE, a
 * text in DESC_CHN and an addErrorInfo call; otherwise their lookup returns null.
 */
package com.rallevik.imtp.shared.orb.error;

import java.util.Hashtable;

public class ORBErrorEnum 
{
	/**
	 * 错误码
	 */
	public static class CODE
	{
		/**
		 * Every code is CODE_BASE plus an offset, so NO_SERVICE is 256, NO_COMM 257, SOCK_FAIL
		 * 258, TIMEOUT 259, APPLICATION 260 and DECODE_FAIL 261.
		 */
		private static final short CODE_BASE = 256;

		/**
		 * 服务不存在
		 */
		public static final short NO_SERVICE = CODE_BASE + 0;
	
		/**
		 * 通信未建立
		 */
		public static final short NO_COMM = CODE_BASE + 1;
		
		/**
		 * 通信连接中断
		 */
		public static final short SOCK_FAIL = CODE_BASE + 2;
		
		/**
		 * 调用方法超时
		 */
		public static final short TIMEOUT = CODE_BASE + 3;
		
		/**
		 * 服务侧调用异常
		 */
		public static final short APPLICATION = CODE_BASE + 4;

		/**
		 * 解码失败
		 */
		public static final short DECODE_FAIL = CODE_BASE + 5;
	}

	/**
	 * 错误码描述（中文）
	 */
	private static class DESC_CHN
	{
		public static final String NO_SERVICE = "服务不存在";
	
		public static final String NO_COMM = "通信未建立";
		
		public static final String SOCK_FAIL = "通信连接中断";
		
		public static final String TIMEOUT = "调用方法超时";
		
		public static final String APPLICATION = "服务侧调用异常";

		public static final String DECODE_FAIL = "解码失败";
	}
	
	/**
	 * Filled during class initialisation and never changed afterwards, so lookups need no locking
	 * beyond Hashtable's own.
	 */
	private static final Hashtable m_errDescTable = prepareErrorInfo();
	
	private ORBErrorEnum()
	{}

	/**
	 * 获取错误信息
	 * @param errCode 错误码
	 * @return 错误信息描述
	 */
	public static String getErrorDesc(int errCode)
	{
		// An unknown code, for example 300, is not in the table, so Hashtable.get returns null and
		// the caller gets null rather than a default text.
		return (String)m_errDescTable.get(new Integer(errCode));
	}
	
	/**
	 * 准备错误信息
	 * @return 错误码到错误描述的Table
	 */
	private static Hashtable prepareErrorInfo()
	{
		Hashtable errDescTable = new Hashtable();
		
		addErrorInfo(CODE.NO_SERVICE, DESC_CHN.NO_SERVICE, errDescTable);
		addErrorInfo(CODE.NO_COMM, DESC_CHN.NO_COMM, errDescTable);
		addErrorInfo(CODE.SOCK_FAIL, DESC_CHN.SOCK_FAIL, errDescTable);
		addErrorInfo(CODE.TIMEOUT, DESC_CHN.TIMEOUT, errDescTable);
		addErrorInfo(CODE.APPLICATION, DESC_CHN.APPLICATION, errDescTable);
		addErrorInfo(CODE.DECODE_FAIL, DESC_CHN.DECODE_FAIL, errDescTable);
		
		return errDescTable;
	}
	
	/**
	 * 加入错误信息到Hashtable
	 * @param errCode 错误码
	 * @param errDesc 错误描述
	 * @param errDescTable 错误描述Table
	 */
	private static void addErrorInfo(int errCode, String errDesc, Hashtable errDescTable)
	{
		// The short codes are widened to int by the parameter type, then boxed as Integer, so they
		// match the Integer key that getErrorDesc builds from an int; boxing as Short would never
		// match.
		errDescTable.put(new Integer(errCode), errDesc);
	}
}
