package com.rallevik.imtp.shared.orb.ior;

/**
 * ORB中传递的消息对象
 */
public interface IOR
{
	/**
	 * @return 类型：4096 request，4097 response，4098 exception
	 */
	public short getType();

	/**
	 * @return 请求号
	 */
	public int getReqId();

	/**
	 * @return 通信CommId，0表示本地
	 */
	public int getCommId();

	/**
	 * @return 编码后的消息内容
	 */
	public byte[] toBytes();

	/**
	 * @return 消息内容的字节长度
	 */
	public int size();
}
