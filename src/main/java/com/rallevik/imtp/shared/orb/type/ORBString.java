/*
 * Encodes a string as an ORBLong byte count followed by its bytes in the platform default charset,
 * and decodes the same layout. A null string is written as count 0, and any count of 0 or less
 * decodes as an empty string, so null comes back as "".
 */
package com.rallevik.imtp.shared.orb.type;

import com.rallevik.commons.utility.io.BufInputStream;
import com.rallevik.commons.utility.io.BufOutputStream;
import com.rallevik.imtp.shared.orb.error.ORBErrorEnum;
import com.rallevik.imtp.shared.orb.error.ORBException;

import java.io.IOException;

public class ORBString implements ORBType 
{
	private final static ORBString m_instance = new ORBString(); 
	private String m_value;

	public ORBString(String value) 
	{
		setValue(value);
	}
	
	public ORBString() 
	{
		this(null);
	}
	
	public ORBString getInstance() 
	{
		return m_instance;
	}

	public static void _encode(BufOutputStream buf, String value) 
	{
		if (value != null) 
		{
			byte[] valBytes = value.getBytes();
			ORBLong._encode(buf, valBytes.length);
			try 
			{
				buf.write(valBytes);
			}
			catch (IOException exp) 
			{
			}
		}
		else
		{
			ORBLong._encode(buf, 0);
		}
	}

	public static String _decode(BufInputStream buf) 
		throws ORBException 
	{
		int strLen = ORBLong._decode(buf);

		String value = null;
		if (strLen > 0) 
		{
			try 
			{
				// Refuses a count larger than the bytes still available before allocating; the
				// ORBException thrown here is caught below and rethrown with the same code.
				if (strLen > buf.available())
					throw new ORBException(ORBErrorEnum.CODE.DECODE_FAIL);
				byte[] valBytes = new byte[strLen];
				buf.read(valBytes);
				// Decoding uses the default charset too, so non-ASCII text such as the one in main
				// round-trips only when both ends share it.
				value = new String(valBytes);
			}
			catch (Exception exp) 
			{
				throw new ORBException(ORBErrorEnum.CODE.DECODE_FAIL);
			}
		}else{
			value = "";
		}
		return value;	// 如果字符串长度为0，就返回空字符串
	}
	
	/** 对null字符串编码为空字符串 */
	public void encode(BufOutputStream buf) 
	{
		_encode(buf, m_value);
	}

	public void decode(BufInputStream buf) 
		throws ORBException 
	{
		m_value = _decode(buf);
	}

	public String type() 
	{
		return "String";
	}

	public String getValue() 
	{
		return m_value;
	}

	public void setValue(String value) 
	{
		m_value = value;
	}

	public int size() 
	{
		return ORBLong.size( )+ ( m_value == null ? 0 : m_value.getBytes( ).length );	// 与_encode写出的字节数一致
	}

	public static void main(String[] args) 
	{


		String c = "我爱你";
		BufOutputStream out = new BufOutputStream();
		_encode(out, c);

		BufInputStream in = new BufInputStream(out.getBuf());
		String b = _decode(in);
		System.out.println("b = " + b);
	}

}
