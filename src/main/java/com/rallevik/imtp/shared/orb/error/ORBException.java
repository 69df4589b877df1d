/*
 * A runtime exception that carries an ORB error code, with its message taken from ORBErrorEnum.
 */
package com.rallevik.imtp.shared.orb.error;

public class ORBException extends RuntimeException
{
	private int _errno;

	/**
	 * 异常的构造函数
	 * @param errCode 错误码
	 */
	public ORBException(int errCode)
	{
		super(ORBErrorEnum.getErrorDesc(errCode));
		this._errno = errCode;
	}
	
	public ORBException(int errCode, String string)
	{
		// The detail text follows the description in brackets, e.g. code 259 with "x" gives
		// "调用方法超时[x]"; an unknown code puts "null" before the brackets.
		super(ORBErrorEnum.getErrorDesc(errCode) + "[" + string + "]");
		this._errno = errCode;
	}
	
	/**
	 * 获取错误码
	 * @return 可根据错误码判断具体错误信息
	 */
	public int getErroCode()
	{
		return _errno;
	}
}
