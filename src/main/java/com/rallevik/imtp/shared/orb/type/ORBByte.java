/*
 * Wraps a single byte for the ORB codec: _encode writes it with the buffer's writeByte and _decode
 * reads it back with readByte. Write-side IOExceptions are ignored, while any read failure becomes
 * an ORBException with DECODE_FAIL. The instance encode and decode, and the convToTcpStream and
 * convFromTcpStream pair, delegate to these two static methods, and size reports the one byte
 * written.
 */
package com.rallevik.imtp.shared.orb.type;

import com.rallevik.commons.utility.io.BufInputStream;
import com.rallevik.commons.utility.io.BufOutputStream;
import com.rallevik.imtp.shared.orb.error.ORBErrorEnum;
import com.rallevik.imtp.shared.orb.error.ORBException;

import java.io.IOException;

public class ORBByte implements ORBType
{
	private byte m_value;

	public ORBByte(byte value) 
	{
		setValue(value);
	}

	public ORBByte() 
	{
		this(( byte ) 0);
	}

	public static void _encode(BufOutputStream buf, byte value) 
	{
		try 
		{
			buf.writeByte(value);
		}
		catch (IOException exp) 
		{
		}
	}

	public static byte _decode(BufInputStream buf) 
		throws ORBException 
	{
		try 
		{
			return buf.readByte();
		}
		catch (Exception exp) 
		{
			throw new ORBException(ORBErrorEnum.CODE.DECODE_FAIL);
		}
	}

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
		return "Byte";
	}

	public byte getValue() 
	{
		return m_value;
	}

	public void setValue(byte value) 
	{
		m_value = value;
	}

	public static int size() 
	{
		return 1;
	}

	public static void convToTcpStream(BufOutputStream buf, byte value) 
	{
		_encode(buf, value);
	}

	public static byte convFromTcpStream(BufInputStream buf) 
		throws ORBException 
	{
		return _decode(buf);
	}

	public static void main(String[] args) 
	{

		// Round-trips the character c, which prints as its byte value 99.
		char c = 'c';
		BufOutputStream out = new BufOutputStream();
		_encode(out, ( byte ) c);

		BufInputStream in = new BufInputStream(out.getBuf());
		byte b = _decode(in);
		System.out.println("b = " + b);
	}
}
