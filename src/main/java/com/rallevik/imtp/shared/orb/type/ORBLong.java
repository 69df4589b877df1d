/*
 * Wraps a 32-bit int, not a Java long, and codes it with the buffer's writeInt and readInt; size
 * reports 4. Write failures are ignored and read failures become DECODE_FAIL. ORBArray and
 * ORBString use _encode and _decode for their length prefixes, and the conv methods are aliases
 * for the same pair.
 */
package com.rallevik.imtp.shared.orb.type;

import com.rallevik.commons.utility.io.BufInputStream;
import com.rallevik.commons.utility.io.BufOutputStream;
import com.rallevik.imtp.shared.orb.error.ORBErrorEnum;
import com.rallevik.imtp.shared.orb.error.ORBException;

public class ORBLong implements ORBType
{
	private int m_value;

	public ORBLong(int value) 
	{
		setValue(value);
	}

	public ORBLong() 
	{
		this(0);
	}

	public static void _encode(BufOutputStream buf, int value) 
	{
		try 
		{
			buf.writeInt(value);
		}
		catch (Exception exp) 
		{
		}
	}

	public static int _decode(BufInputStream buf) 
		throws ORBException 
	{
		try 
		{
			return buf.readInt();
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
		return "Long";
	}

	public int getValue() 
	{
		return m_value;
	}

	public void setValue(int value) 
	{
		m_value = value;
	}

	public static int size() 
	{
		return 4;
	}

	public static void convToTcpStream(BufOutputStream buf, int value) 
	{
		_encode(buf, value);
	}

	public static int convFromTcpStream(BufInputStream buf) 
		throws ORBException 
	{
		return _decode(buf);
	}
}
