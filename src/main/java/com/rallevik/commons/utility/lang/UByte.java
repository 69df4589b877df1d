/*
 * Holds an unsigned 8-bit value, 0 to 255, in a short. It provides static conversion from a signed
 * byte and parsing with range checks.
 */
package com.rallevik.commons.utility.lang;

public class UByte 
{
    // Constants
    public static final short MIN_VALUE = 0;
    public static final short MAX_VALUE = 255;

    private short value = 0;

    public UByte ()
    {
        this.value = 0;
    }


    public UByte(byte val)
    {
		value = UByte.byteToUByte(val);
    }

    public UByte(String s) throws NumberFormatException
    {  
		value = UByte.byteToUByte(UByte.parseUByte(s));
    }

	public static short byteToUByte( byte val )
	{
		// Negative bytes are masked, so -1 gives 255. Zero and positive values keep their value.
		return val > 0 ? (short) val : (short) ( val & 0xff );
	}

    public static String toString(byte val)
    {
        return Integer.toString(byteToUByte(val));
    }
    
    public String toString() 
    {
        return String.valueOf(value);
    }
   
	public static byte parseUByte(String s, int radix)
			throws NumberFormatException
	{
		short i = Short.parseShort(s, radix);
		// Short.parseShort already rejects text outside the short range. This check narrows the
		// accepted range further to 0..255.
		if (i < MIN_VALUE || i > MAX_VALUE)
			throw new NumberFormatException(
					"UByte::parseUByte: Value out of range. Value:\"" + s + "\" Radix:" + radix);
		// The cast stores values above 127 as negative bytes. For example 200 becomes -56, which
		// byteToUByte turns back into 200.
		return (byte) i;
	}

	public static byte parseUByte(String s) throws NumberFormatException
	{
		return parseUByte(s, 10);
	}
    
	public static UByte valueOf(String s, int radix)
			throws NumberFormatException
	{
		return new UByte(parseUByte(s, radix));
	}

	public static UByte valueOf(String s) throws NumberFormatException
	{
		return valueOf(s, 10);
	}

}
