/*
 * Encodes a Java array as a four-byte element count followed by its elements, and decodes it back
 * given the component type. _encode and _decode pick the element codec from the component type:
 * byte, short, int and String use the matching ORB type's static codec, nested arrays recurse with
 * their own count, and any other type is treated as an array of ORBType objects that encode and
 * decode themselves. Before allocating, _decode checks that the count cannot need more bytes than
 * the buffer still holds.
 */
package com.rallevik.imtp.shared.orb.type;

import com.rallevik.commons.utility.debug.Debugger;
import com.rallevik.commons.utility.io.BufInputStream;
import com.rallevik.commons.utility.io.BufOutputStream;
import com.rallevik.imtp.shared.orb.error.ORBErrorEnum;
import com.rallevik.imtp.shared.orb.error.ORBException;

import java.lang.reflect.Array;

public class ORBArray implements ORBType 
{
	/**
	 * The component type is what decode passes to _decode; the Class constructor or a non-null
	 * setValue supplies it.
	 */
	private Object m_array;
	private Class m_compType;

	public ORBArray(Object array) 
	{
		setValue(array);
	}

	public ORBArray(Class compType) 
	{
		m_array = null;
		m_compType = compType;
	}

	public static void _encode(BufOutputStream buf, Object array) 
	{
		// A null array is written as count 0, so it decodes as an empty array rather than null.
		// For example int[]{7,8} writes the count 2 and the two values, three ints of
		// ORBLong.size() 4 bytes, 12 bytes in all.
		int arrayLen = (array != null ? Array.getLength(array) : 0);

		ORBLong._encode(buf, arrayLen);
		if (arrayLen > 0) 
		{
			Class compType = array.getClass().getComponentType();
			if (compType == byte.class)
				encodeByteArray(buf, array);
			else if (compType == short.class)
				encodeShortArray(buf, array);
			else if (compType == int.class)
				encodeIntArray(buf, array);
			else if (compType == String.class)
				encodeStringArray(buf, array);
			else if (compType.isArray()) 
			{			// 多维数组
				// Each sub-array carries its own count, so rows of different lengths round-trip,
				// and a null row is written as count 0.
				for (int i = 0; i < arrayLen; i++) 
				{
					Object comp = Array.get(array, i);
					_encode(buf, comp);
				}
			}
			else 
				encodeORBTypeArray(buf, array);
		}
	}

	public static Object _decode(BufInputStream buf, Class compType) throws ORBException 
	{
		int arrayLen = ORBLong._decode(buf);
		// The check runs before Array.newInstance so a corrupt or negative count fails with
		// DECODE_FAIL instead of allocating; e.g. a count of 1000 ints with 100 bytes left needs
		// 4000 bytes and is rejected.
		checkLength(buf, arrayLen, minEncodedSize(compType));
		Object array = Array.newInstance(compType, arrayLen);
		if (arrayLen > 0) 
		{
			if (compType == byte.class)
				decodeByteArray(buf, array);
			else if (compType == short.class)
				decodeShortArray(buf, array);
			else if (compType == int.class)
				decodeIntArray(buf, array);
			else if (compType == String.class)
				decodeStringArray(buf, array);
			else if (compType.isArray()) 
			{			// 多维数组
				// The element class of the next level, e.g. int[] for an int[][] target, drives
				// the recursive call.
				for (int i = 0; i < arrayLen; i++)
					Array.set(array, i, ORBArray._decode(buf, compType.getComponentType()));
			}
			else
				decodeORBTypeArray(buf, array);
		}
		return array;
	}

	/**
	 * Gives the fewest bytes one encoded element can take: a String or nested array always carries
	 * a four-byte count, and any other component type is counted as one byte.
	 */
	private static int minEncodedSize(Class compType) 
	{
		if (compType == byte.class)
			return 1;
		if (compType == short.class)
			return 2;
		if (compType == int.class || compType == String.class || compType.isArray())
			return 4;
		return 1;
	}

	private static void checkLength(BufInputStream buf, int len, int minElemSize) 
		throws ORBException 
	{
		long available;
		try 
		{
			available = buf.available();
		}
		catch (Exception exp) 
		{
			throw new ORBException(ORBErrorEnum.CODE.DECODE_FAIL);
		}
		// The product is computed as a long so a count such as 2^30 times 4 cannot overflow int
		// and slip past the check.
		if (len < 0 || (long) len * minElemSize > available)
			throw new ORBException(ORBErrorEnum.CODE.DECODE_FAIL);
	}

	public void encode(BufOutputStream buf) 
	{
		_encode(buf, m_array);
	}

	public void decode(BufInputStream buf) 
		throws ORBException 
	{
		m_array = _decode(buf, m_compType);
	}

	public String type() 
	{
		return "Array";
	}

	public Object getValue() 
	{
		return m_array;
	}

	public void setValue(Object array) 
	{
		if (array != null) 
		{
			m_array = array;
			Class arrayType = m_array.getClass();
			m_compType = arrayType.getComponentType();
		}
		else 
		{
			m_array = null;
			m_compType = null;
		}
	}

	private static void encodeByteArray(BufOutputStream buf, Object array) 
	{
		byte[] _array = ( byte[] ) array;
		for (int i = 0; i < _array.length; i++)
			ORBByte._encode(buf, _array[i]);
	}

	private static void encodeShortArray(BufOutputStream buf, Object array)
	{
		short[] _array = ( short[] ) array;
		for (int i = 0; i < _array.length; i++)
			ORBShort._encode(buf, _array[i]);
	}

	private static void encodeIntArray(BufOutputStream buf, Object array) 
	{
		int[] _array = ( int[] ) array;
		for (int i = 0; i < _array.length; i++)
			ORBLong._encode(buf, _array[i]);
	}

	private static void encodeStringArray(BufOutputStream buf, Object array) 
	{
		String[] _array = ( String[] ) array;
		for (int i = 0; i < _array.length; i++)
			ORBString._encode(buf, _array[i]);
	}

	/**
	 * Reached for any component type not handled above; the cast to ORBType[] throws
	 * ClassCastException for types such as long[] or Integer[], and a null element throws
	 * NullPointerException.
	 */
	private static void encodeORBTypeArray(BufOutputStream buf, Object array) 
	{
		ORBType[] _array = ( ORBType[] ) array;
		for (int i = 0; i < _array.length; i++)
			_array[i].encode(buf);
	}

	private static void decodeByteArray(BufInputStream buf, Object array) 
		throws ORBException 
	{
		byte[] _array = ( byte[] ) array;
		for (int i = 0; i < _array.length; i++)
			_array[i] = ORBByte._decode(buf);				// byte
	}

	private static void decodeShortArray(BufInputStream buf, Object array) 
		throws ORBException 
	{
		short[] _array = ( short[] ) array;
		for (int i = 0; i < _array.length; i++)
			_array[i] = ORBShort._decode(buf);				// short
	}

	private static void decodeIntArray(BufInputStream buf, Object array) 
		throws ORBException 
	{
		int[] _array = ( int[] ) array;
		for (int i = 0; i < _array.length; i++)
			_array[i] = ORBLong._decode(buf);				// int
	}

	private static void decodeStringArray(BufInputStream buf, Object array) 
		throws ORBException 
	{
		String[] _array = ( String[] ) array;
		for (int i = 0; i < _array.length; i++)
			_array[i] = ORBString._decode(buf);
	}

	private static void decodeORBTypeArray(BufInputStream buf, Object array) 
		throws ORBException 
	{
		ORBType[] _array = ( ORBType[] ) array;
		// Each element is created through the component class's no-argument constructor and then
		// decodes itself, so ORBType classes used in arrays need an accessible one; a creation
		// failure is logged and reported as DECODE_FAIL.
		Class compType = array.getClass().getComponentType();
		for (int i = 0; i < _array.length; i++) 
		{
			try 
			{
				_array[i] = ( ORBType ) compType.newInstance();
			}
			catch (Exception exp) 
			{
				Debugger.getLogger().logExcept("ORBArray::decodeORBTypeArray: newInstance()", exp);
				throw new ORBException(ORBErrorEnum.CODE.DECODE_FAIL);
			}
			_array[i].decode(buf);
		}
	}

}
