/*
 * Parses text as an unsigned 16-bit value. The number must lie in 0..65535 and is returned in a
 * signed short's bits, so 65535 comes back as -1.
 */
package com.rallevik.commons.utility.lang;

public class UShort
{
	public static short parseUShort(String s, int radix)
			throws NumberFormatException
	{
		int i = Integer.parseInt(s, radix);
		if (i < 0 || i > 65535)
			throw new NumberFormatException(
					"UShort::parseUShort: Value out of range. Value:\"" + s + "\" Radix:" + radix);
		return (short) i;
	}

	public static short parseUShort(String s) throws NumberFormatException
	{
		return parseUShort(s, 10);
	}
}
