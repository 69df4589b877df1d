/*
 * Converts IPv4 addresses from an int to a four-byte, high-byte-first array, and from that array
 * to dotted-decimal text.
 */
package com.rallevik.commons.utility.net;

public final class IpAddressConverter
{
	private IpAddressConverter()
	{
	}

	/**
	 * @param address 整数形式的IP地址
	 * @return 4个字节，高位在前
	 */
	public static byte[] numericToNumericArrayFormat(int address)
	{
		return new byte[] { (byte) (address >>> 24), (byte) (address >>> 16),
				(byte) (address >>> 8), (byte) address };
	}

	/**
	 * @param address 字节形式的IP地址
	 * @return 点分十进制文本
	 */
	public static String numericArrayToTextFormat(byte[] address)
	{
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < address.length; i++)
		{
			if (i > 0)
				str.append('.');
			// Masking with 0xff prints each byte as unsigned, so (byte) 0xC8 appears as 200, not
			// -56.
			str.append(address[i] & 0xff);
		}
		return str.toString();
	}
}
