/*
 * Treats an int's 32 bits as an unsigned value from 0 to 4294967295 and keeps it in a long. Static
 * helpers convert a signed int to that long, print it, and parse text into the int bit pattern.
 * Instances are equal, and hash the same, when their long values match.
 */
package com.rallevik.commons.utility.lang;

public class UInteger 
{
    // Constants
    public static final long MIN_VALUE = 0;
    public static final long MAX_VALUE = 4294967295L;// 2^32-1

    private long value = 0;

    public UInteger ()
    {
        this.value = 0;
    }

    public UInteger(int val)
    {
		value = UInteger.IntToUInt(val);	
    }

    public UInteger(String s) throws NumberFormatException
    {  
		value = UInteger.IntToUInt(UInteger.parseUInteger( s ));
    }
    
	public static long IntToUInt( int val )
	{
		// Negative ints are masked to 32 bits, so -1 gives 4294967295.
		return val > 0 ? (long) val : ( val & 0xffffffffL );
	}
	
    public static String toString(int val)
    {
        return Long.toString(IntToUInt(val)); 
    }
    


    public String toString() 
    {
        return String.valueOf(value);
    }
	
	public static int parseUInteger(String s, int radix)
			throws NumberFormatException
	{
		// Parsing through long allows values above Integer.MAX_VALUE. Out-of-range and negative
		// values then fail the range check.
		long i = Long.parseLong(s, radix);
		if (i < MIN_VALUE || i > MAX_VALUE)
			throw new NumberFormatException(
					"UInteger::parseUInteger: Value out of range. Value:\"" + s + "\" Radix:" + radix);
		// The cast keeps the low 32 bits, so "4294967295" returns -1.
		return (int) i;
	}

	public static int parseUInteger(String s) throws NumberFormatException
	{
		return parseUInteger(s, 10);
	}
    

    /**主要功能是把radix进制的s按十进制返回。
     *  
     * @param s
     * @param radix
     * @return
     * @throws NumberFormatException
     */
	public static UInteger valueOf(String s, int radix)
			throws NumberFormatException
	{
		// Parses s in the given radix, so ("ff",16) gives an instance holding 255.
		return new UInteger(parseUInteger(s, radix));
	}

	/**主要功能是把10进制的s按十进制返回。
	 * 
	 * @param s
	 * @return
	 * @throws NumberFormatException
	 */
	public static UInteger valueOf(String s) throws NumberFormatException
	{
		return valueOf(s, 10);
	}
	
	public static void main(String[] args)
    {
		 int i=0xCFFFFFFF;
		 // 0xCFFFFFFF prints as 3489660927. Parsing that text back then prints the signed int
		 // -805306369.
		 System.out.println(toString(i));
		 System.out.println(parseUInteger(toString(i)));
		 int time =(int)(System.currentTimeMillis()/1000);
		 System.out.println("time = " + time);
		 long v = parseUInteger(String.valueOf(time));
		 System.out.println(v);
    }
	
	/**
	 * Two instances are equal when they hold the same unsigned value.
	 */
	public boolean equals(Object obj)
	{
		if(obj instanceof UInteger)
			return value == ((UInteger)obj).value;
		else
			return false;
	}

	public int hashCode()
	{
		// Hashes the same long that equals compares, so equal instances give equal hash codes.
		return Long.hashCode(value);
	}
}
