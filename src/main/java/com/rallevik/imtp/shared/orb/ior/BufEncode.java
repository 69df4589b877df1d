/*
 * Writes ORB-encoded values in sequence to the output stream of the owning IOR, after the header
 * that encodeHeader has already written. The order of calls here defines the body layout, which
 * BufDecode must read back in the same order.
 */
package com.rallevik.imtp.shared.orb.ior;

import com.rallevik.commons.utility.io.BufOutputStream;
import com.rallevik.imtp.shared.orb.type.ORBArray;
import com.rallevik.imtp.shared.orb.type.ORBByte;
import com.rallevik.imtp.shared.orb.type.ORBLong;
import com.rallevik.imtp.shared.orb.type.ORBShort;
import com.rallevik.imtp.shared.orb.type.ORBString;
import com.rallevik.imtp.shared.orb.type.ORBType;

public class BufEncode
{
	protected BufOutputStream m_outbuf;
	
	protected BufEncode(BufOutputStream outbuf)
	{
		m_outbuf = outbuf;
	}
	
	public void encodeORBByte(byte value)
	{
		ORBByte._encode(m_outbuf, value);
	}

	public void encodeORBShort(short value)
	{
		ORBShort._encode(m_outbuf, value);
	}
	
	public void encodeORBLong(int value)
	{
		ORBLong._encode(m_outbuf, value);
	}

	public void encodeORBString(String value)
	{
		ORBString._encode(m_outbuf, value);
	}

	public void encodeORBType(ORBType value)
	{
		// Delegates to the value's own encode, so value must not be null.
		value.encode(m_outbuf);
	}

	public void encodeORBArray(Object array)
	{
		ORBArray._encode(m_outbuf, array);
	}
}
