/*
 * Wraps a 16-bit short and codes it with the buffer's writeShort and readShort, matching a size of
 * 2. Exceptions while writing are discarded; any exception while reading is rethrown as an
 * ORBException with DECODE_FAIL. Instance encode and decode work on the held value, and
 * convToTcpStream and convFromTcpStream forward to the static codec.
 */
package com.rallevik.imtp.shared.orb.type;

import com.rallevik.commons.utility.io.BufInputStream;
import com.rallevik.commons.utility.io.BufOutputStream;
import com.rallevik.imtp.shared.orb.error.ORBErrorEnum;
import com.rallevik.imtp.shared.orb.error.ORBException;

public class ORBShort implements ORBType
{
	private short m_value;

	public ORBShort(short value) 
	{
		setValue(value);
	}

	public ORBShort() 
	{
		this(( short ) 0);
	}

	public static void _encode(BufOutputStream buf, short value) 
	{
		try 
		{
			buf.writeShort(value);
		}
		catch (Exception exp) 
		{
		}
	}

	public static short _decode(BufInputStream buf) 
		throws ORBException 
	{
		try 
		{
			return buf.readShort();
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
		return "Short";
	}

	public short getValue() 
	{
		return m_value;
	}

	public void setValue(short value) 
	{
		m_value = value;
	}

	public static int size() 
	{
		return 2;
	}

	public static void convToTcpStream(BufOutputStream buf, short value) 
	{
		_encode(buf, value);
	}

	public static short convFromTcpStream(BufInputStream buf) 
		throws ORBException 
	{
		return _decode(buf);
	}
}
