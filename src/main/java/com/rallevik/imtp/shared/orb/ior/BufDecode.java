/*
 * Reads ORB-encoded values in sequence from one input stream that it shares with the owning IOR.
 * Each call advances that stream, so a receiver must decode fields in exactly the order the
 * sender's BufEncode wrote them, starting after the header that decodeHeader has already consumed.
 */
package com.rallevik.imtp.shared.orb.ior;

import com.rallevik.commons.utility.debug.Debugger;
import com.rallevik.commons.utility.io.BufInputStream;
import com.rallevik.imtp.shared.orb.error.ORBErrorEnum;
import com.rallevik.imtp.shared.orb.error.ORBException;
import com.rallevik.imtp.shared.orb.type.ORBArray;
import com.rallevik.imtp.shared.orb.type.ORBByte;
import com.rallevik.imtp.shared.orb.type.ORBLong;
import com.rallevik.imtp.shared.orb.type.ORBShort;
import com.rallevik.imtp.shared.orb.type.ORBString;
import com.rallevik.imtp.shared.orb.type.ORBType;

public class BufDecode
{
	protected BufInputStream m_inbuf;
	
	protected BufDecode(BufInputStream inbuf)
	{
		m_inbuf = inbuf;
	}
	
	public byte decodeORBByte() throws ORBException
	{
		return ORBByte._decode(m_inbuf);
	}

	public short decodeORBShort() throws ORBException
	{
		return ORBShort._decode(m_inbuf);
	}
	
	public int decodeORBLong() throws ORBException
	{
		return ORBLong._decode(m_inbuf);
	}

	public String decodeORBString() throws ORBException
	{
		return ORBString._decode(m_inbuf);
	}

	public ORBType decodeORBType(Class classType) throws ORBException
	{
		ORBType obj = null;
		try
		{
			// Needs a no-argument constructor. The cast sits inside the try, so a class that is
			// not an ORBType, or that cannot be instantiated, ends up as DECODE_FAIL (261) rather
			// than a raw reflection error.
			obj = (ORBType)classType.newInstance();
		}
		catch(Exception exp)
		{
			Debugger.getLogger().logExcept("ORBArray::decodeORBTypeArray: newInstance()", exp);
			throw new ORBException(ORBErrorEnum.CODE.DECODE_FAIL);
		}
		// The new empty object fills itself from the stream, so its own decode must read exactly
		// what its encode wrote.
		obj.decode(m_inbuf);
		return obj;
	}
	
	public Object decodeORBArray(Class compType) throws ORBException
	{
		return ORBArray._decode(m_inbuf, compType);
	}
}
