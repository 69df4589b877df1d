package com.rallevik.commons.utility.lang;

/**
 * to deal with the valid numeric substring. 
 *
 */
public class NumberHelper {
    private NumberHelper(){}
    
    /**
     * Valid means parseable as unsigned 32-bit in that radix, 0 to 4294967295; null, "-1" and
     * "4294967296" all give false.
     */
    public static boolean isValidInt(String value,int radix)
    {
        try{
            UInteger.parseUInteger(value,radix);
            return true;
        }catch(Exception exp)
        { 
        	return false;
        }
    }
    
    public static boolean isValidInt(String value)
    {
        return isValidInt(value,10);
    }
    
    /**
     * @param strValue
     * @return the valid int value, or 0 if strValue is not valid
     */
    public static int parseUInt(String strValue)
    {
        // Invalid input also yields 0, and values above 2^31-1 come back negative.
        if(isValidInt(strValue))
            return UInteger.parseUInteger(strValue);
        else
            return 0;
    }
}
