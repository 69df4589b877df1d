package com.rallevik.commons.utility.lang;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

/**
 * un-extandable.
 * 
 */
public class ArrayHelper
{
	private ArrayHelper()
	{
	}

	/**
	 * 
	 * @param vec - vec Vector
	 * @return return the element type and the contents of vector same as <code>vec</code>.
	 *   return null if <code>vec</code> is empty.
	 */
	public static Object vectorToArray(Vector vec)
	{
		Object array = null;
		if (vec.size() > 0)
		{
			// The array takes the first element's runtime class, so every element must be an
			// instance of it or arraycopy throws ArrayStoreException; a null first element throws
			// NullPointerException.
			array = java.lang.reflect.Array.newInstance(vec.get(0).getClass(),
					vec.size());
			System.arraycopy(vec.toArray(), 0, array, 0, vec.size());
		}
		return array;
	}

	public static Object arrayListToArray(ArrayList arrayList)
	{
		Object array = null;
		if (arrayList.size() > 0)
		{
			// Same rule as vectorToArray: the first element fixes the component type.
			array = java.lang.reflect.Array.newInstance(
					arrayList.get(0).getClass(), arrayList.size());
			System.arraycopy(arrayList.toArray(), 0, array, 0, arrayList.size());
		}
		return array;
	}

	public static Object hashtableToArray(Hashtable hashtable)
	{
		Object array = null;
		if (!hashtable.isEmpty())
		{
			Collection collection = hashtable.values();
			Object[] objs = collection.toArray();
			// Hashtable gives no value order, so which value sets the component type, and the
			// element order, can vary.
			array = Array.newInstance(objs[0].getClass(), objs.length);
			System.arraycopy(objs, 0, array, 0, objs.length);
		}
		return array;
	}

	public static byte[] CharArrayToByteArray(char[] src)
	{
		byte[] dest = new byte[src.length];
		for (int i = 0; i < src.length; i++)
			dest[i] = (byte) src[i];
		return dest;
	}

	public static char[] ByteArrayToCharArray(byte[] src)
	{
		char[] dest = new char[src.length];
		for (int i = 0; i < src.length; i++)
			dest[i] = (char) src[i];
		return dest;
	}

	/**
	 * @param src, original string.
	 * @param des, byte array to be resued
	 * @param length, copy length
	 * @param isFill, whether to fill the space with some char.<br>
	 *           There are many bytes in byte array <code>des</code> whose value is set to 0. The <br>
	 *           <code>String</code> copied from <code>src</code> may be much shorter than byte array. <br>
	 *           The space between them may be filled with zero, or something else.
	 * @param fill fill value if required
	 * @return <code>des</code>, or null if <code>des</code> is null
	 */
	private static byte[] StringToByteArray(String src, byte[] des, int length,
			boolean isFill, byte fill)
	{
		if (des == null)
			return null;
		// The copy never runs past des, whatever length the caller asks for.
		if (length > des.length)
			length = des.length;
		// Encodes with the platform default charset, so the byte count can differ from the
		// character count.
		byte[] srcData = src.getBytes();
		if (srcData.length < length)
		{
			// Without isFill, bytes of des after the copied text keep whatever they held before.
			System.arraycopy(srcData, 0, des, 0, srcData.length);
			// fill the remaining space if requested.
			if(isFill)
				for (int i = 0; i < length - srcData.length; i++)
					des[i + srcData.length] = fill;
		}
		else
			System.arraycopy(srcData, 0, des, 0, length);
		return des;
	}

	public static byte[] StringToByteArray(String src, byte[] des)
	{
		if (des == null)
			return null;
		return StringToByteArray(src, des, des.length, false, (byte) 0);
	}

	public static byte[] StringToByteArray(String src, byte[] des, byte fill)
	{
		if (des == null)
			return null;
		return StringToByteArray(src, des, des.length, true, fill);
	}

	public static String ByteArrayToString(byte[] src)
	{
		if (src == null)
			return null;
		// Treats src as zero-terminated: text ends at the first 0 byte, and a buffer starting with
		// 0 gives an empty string.
		for (int i = 0; i < src.length; i++)
			if (src[i] == 0)
			{
				return new String(src, 0, i);
			}
		return new String(src);
	}

	public static char[] fillCharArray(int length, char head, char fill)
	{
		char[] array = new char[length];

		// length must be at least 1; 0 throws ArrayIndexOutOfBoundsException.
		array[0] = head;
		for (int i = 1; i < length; i++)
			array[i] = fill;

		return array;
	}

	public static byte[] convertSerialNum(byte[] serialNum)
	{
		byte[] byteSerial;
		byte[] serialNumArray = new byte[8];

		for (int i = 0; i < 4; i++)
		{
			serialNumArray[i] = serialNum[i];
		}

		byteSerial = new byte[10];
		System.arraycopy(serialNum, 4, byteSerial, 0, 10);

		String subStr = ByteArrayToString(byteSerial);
		// The int cast keeps the low 32 bits, so toHexString never yields more than 8 digits;
		// values from 2^31 upward come out as their two's-complement hex.
		String serial = Integer.toHexString((int) Long.parseLong(subStr));

		if (serial.length() < 8)
		{
			int tmp = 8 - serial.length();
			for (int i = 0; i < tmp; i++)
				serial = "0" + serial;
		}

		for (int i = 4; i < 8; i++)
		{
			// i = 4 takes hex digits 0-1 and i = 7 takes digits 6-7; "ff" parses as 255 and casts
			// to byte -1.
			serialNumArray[i] = (byte) Short.parseShort(serial.substring(
					2 * i - 8, 2 * i - 6), 16);
		}

		return serialNumArray;
	}

	public static String convertSerialNumoUserInput(byte[] serialNum)
	{
		byte[] stByte = new byte[4];
		for (int i = 0; i < 4; i++)
			stByte[i] = serialNum[i];

		String hex;
		byte[] ch = new byte[8];
		for (int i = 4; i < 8; i++)
		{
			short temp = UByte.byteToUByte(serialNum[i]);
			hex = Integer.toHexString(temp);
			if (hex.length() < 2)
			{
				int tmp = 2 - hex.length();
				for (int j = 0; j < tmp; j++)
					hex = "0" + hex;
			}
			ch[2 * i - 8] = hex.getBytes()[0];
			ch[2 * i - 7] = hex.getBytes()[1];
		}
		String secSerialNum = Long.valueOf(new String(ch), 16).toString();
		if (secSerialNum.length() < 10)
		{
			int tmp = 10 - secSerialNum.length();
			for (int i = 0; i < tmp; i++)
				secSerialNum = "0" + secSerialNum;
		}
		// The 4-byte prefix is decoded with the platform default charset.
		return new String(stByte) + secSerialNum;
	}

	public static void main(String[] args)
	{
		String str = "网元 OLT 1";
		byte[] data = new byte[20];
		System.out.println("'" + new String(StringToByteArray(str, data)) + "'");
		String newStr = ByteArrayToString(data);
		System.out.println("new String: '" + newStr + "'");
	}
}
