/*
 * Maps the negative codes returned by JSocket's read and write to Chinese descriptions. The table
 * is filled once when the class loads. getErrorDesc boxes the code and looks it up, returning null
 * for any code not among the four, including non-negative byte counts.
 */
package com.rallevik.commons.utility.net;

import java.util.Hashtable;

public class JSocketErrorEnum
{
	/**
	 * 错误码（JSocket读写返回的负值）
	 */
	public static class CODE
	{
		/**
		 * 套接字未连接
		 */
		public static final int NOT_CONNECTED = -1;

		/**
		 * 对端关闭了连接
		 */
		public static final int PEER_CLOSED = -2;

		/**
		 * 读失败
		 */
		public static final int READ_FAIL = -3;

		/**
		 * 写失败
		 */
		public static final int WRITE_FAIL = -4;
	}

	/**
	 * 错误码描述（中文）
	 */
	private static class DESC_CHN
	{
		public static final String NOT_CONNECTED = "套接字未连接";

		public static final String PEER_CLOSED = "对端关闭了连接";

		public static final String READ_FAIL = "读套接字失败";

		public static final String WRITE_FAIL = "写套接字失败";
	}

	/**
	 * Built by prepareErrorInfo during static initialisation, before any caller can reach
	 * getErrorDesc. Nothing in this class changes it afterwards.
	 */
	private static final Hashtable m_errDescTable = prepareErrorInfo();

	private JSocketErrorEnum()
	{}

	/**
	 * 获取错误信息
	 * @param errCode 错误码
	 * @return 错误信息描述
	 */
	public static String getErrorDesc(int errCode)
	{
		return (String)m_errDescTable.get(new Integer(errCode));
	}

	/**
	 * 准备错误信息
	 * @return 错误码到错误描述的Table
	 */
	private static Hashtable prepareErrorInfo()
	{
		Hashtable errDescTable = new Hashtable();

		// Each new code needs both a CODE constant and a put here; otherwise getErrorDesc returns
		// null for it.
		errDescTable.put(new Integer(CODE.NOT_CONNECTED), DESC_CHN.NOT_CONNECTED);
		errDescTable.put(new Integer(CODE.PEER_CLOSED), DESC_CHN.PEER_CLOSED);
		errDescTable.put(new Integer(CODE.READ_FAIL), DESC_CHN.READ_FAIL);
		errDescTable.put(new Integer(CODE.WRITE_FAIL), DESC_CHN.WRITE_FAIL);

		return errDescTable;
	}
}
