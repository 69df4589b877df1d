/*
 * Static string helpers that split and join strings, convert between hex text, bytes, ints and
 * binary text, and pad or clip strings. Hex output always uses lowercase digits.
 */
package com.rallevik.commons.utility.lang;

import com.rallevik.commons.utility.debug.Debugger;
import com.rallevik.commons.utility.net.IpAddressConverter;

import java.util.Vector;

public final class StringHelper
{

    private StringHelper()
    {
    }

    public static String[] token(String source, String token)
    {
        if (source == null)
        {
            Debugger.getLogger().logError(
                    "[StringHelper.token] : source cannot be null");
            return null;
        }

        if ((token == null) || (token.length() == 0))
        {
            Debugger.getLogger().logError(
                    "[StringHelper.token] : token cannot be null or empty string");
            return null;
        }

        Vector target = new Vector();
        int begin = 0;
        int index = 0;

        // Each match adds the text before the token and moves begin past it. The final pass adds
        // the rest, so "a,,b" gives ["a","","b"] and "a," gives ["a",""].
        while (index >= 0)
        {
            try
            {
                index = source.indexOf(token, begin);
                if (index >= 0)
                {
                    target.add(source.substring(begin, index));
                    begin = index + token.length();
                }
                else
                {
                    target.add(source.substring(begin));
                }
            }
            catch (Exception exp)
            {
                Debugger.getLogger().logExcept(
                        "[StringHelper.token] : catch Exception", exp);
                return null;
            }
        }
        // target always holds at least one string, so the array built from its first element's
        // class is never null here.
        String[] str = (String[]) ArrayHelper.vectorToArray(target);
        return str;
    }

    /**
     * Null and empty entries are dropped. For example ["a","","b"] with "," gives "a,b". The token
     * follows each kept entry except the last, so ["a","b",""] gives "a,b,".
     */
    public static String catString(String[] array, String token)
    {
        StringBuffer result = new StringBuffer();
        if (array == null || array.length == 0)
            return result.toString();

        for (int i = 0; i < (array.length - 1); i++)
        {
            if ((array[i] != null) && !array[i].equals(""))
            {
                result.append(array[i]);

                if (token != null)
                    result.append(token);
            }
        }

        if ((array[array.length - 1] != null)
                && !array[array.length - 1].equals(""))
            result.append(array[array.length - 1]);

        return result.toString();
    }

    public static String byteArray2HexString(byte[] array)
    {
        return byteArray2HexString(array, "");
    }

    /**
     * Each byte becomes two hex digits, with strSplit placed only between bytes. For example
     * {0x0A,-1} with ":" gives "0a:ff".
     */
    public static String byteArray2HexString(byte[] array, String strSplit)
    {
        StringBuffer src = new StringBuffer();
        String tmp;

        for (int i = 0; i < array.length; i++)
        {
            tmp = byte2HexString(array[i]);
            if (i != array.length - 1)
                src.append(tmp + strSplit);
            else
                src.append(tmp);
        }
        return src.toString().trim();
    }

    private static String byte2HexString(byte value)
    {
        // byteToUByte turns -1 into 255, which gives "ff". A one-digit result such as "5" is
        // padded to "05".
        String tmp = Integer.toHexString(UByte.byteToUByte(value));
        if (tmp.length() == 1)
            tmp = "0" + tmp;
        return tmp;
    }

    /**
     * Parses from the right end in pairs, so an odd-length string gets a one-digit first byte. For
     * example "abc" gives 2 bytes: "bc" then "a", so the result is {0x0a,0xbc}.
     */
    public static byte[] hexString2ByteArray(String src)
    {
        if (src.length() == 0)
            return new byte[0];

        int pos = src.length();
        byte[] result = new byte[(src.length() + 1) / 2];
        for (int i = 0; i < result.length; i++)
        {
            pos = src.length() - i * 2;

            // Near the left end pos can drop below 2, and start is clamped to 0 so only one
            // character is read.
            int start = (((pos - 2) < 0) ? 0 : (pos - 2));
            int end = src.length() - i * 2;
            result[result.length - i - 1] = (byte) Integer.valueOf(
                    src.substring(start, end), 16).intValue();
        }

        return result;
    }

    /**
     * Unlike the one-argument form this parses from the left, so "abc" gives {0xab,0x0c}. Bytes
     * beyond buf.length are not written.
     */
    public static void hexString2ByteArray(String src, byte[] buf)
    {
        int length = (src.length() + 1) / 2;
        if (length == 0)
            return;
        if (length > buf.length)
            length = buf.length;

        for (int i = 0; i < length; i++)
            buf[i] = (byte) Integer.valueOf(
                    src.substring(i * 2, Math.min((i + 1) * 2, src.length())), 16).intValue();
    }

    /**
     * Parses a "0x"-prefixed string of two-digit hex values, each followed by one separator character.
     */
    public static byte[] hexString2ByteArray(String src, char split)
    {
        // The two prefix characters are removed and each byte then takes three characters, two
        // digits and one separator. For example "0x43:68" has length 7, so (5+1)/3 = 2 bytes.
        int length = ((src.length() - 2) + 1) / 3;
        if (length == 0)
            return new byte[0];

        byte[] buf = new byte[length];
        // Digits are read by position at offsets 2,5,8...; the character between pairs is skipped
        // without being checked.
        for (int i = 0; i < length; i++)
            buf[i] = (byte) Integer.valueOf(
                    src.substring(i * 3 + 2, i * 3 + 4), 16).intValue();

        return buf;
    }

    public static void main(String[] args)
    {
        try
        {
            byte[] a =
            { -1, 1, 1, 3 };
            String str = new String(a);
            str = "0x43:68:6F:6E:67:78:69:6E:20:43:72:65:61:74:69:76:65:20:42:75:69:6C:64:69:6E:67:2C:4E:6F:2E:31:38:20:53:68:69:78:69:6E:67:20:45:61:73:74:20:53:74:72:65:65:74:2E:20:53:68:69:6A:69:6E:67:73:68:61:6E:20:44:69:73:74:72:69:63:74:2C:20:42:65:69:6A:69:6E:67:20:31:30:30:30:30:36:2C:50:2E:52:2E:43:68:69:6E:61:20:0A";
            byte[] buf = hexString2ByteArray(str, ':');
            System.out.println(new String(buf));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Cuts src into pieces of items characters, and the last piece may be shorter. For example
     * "abcde" with 2 gives ["ab","cd","e"].
     */
    public static String[] split(String src, int items)
    {
        if (src.length() == 0)
            return new String[0];

        String[] result = new String[(src.length() + items - 1) / items];
        for (int i = 0; i < result.length; i++)
        {
            int start = 0 + i * items;
            int end = ((start + items) > src.length()) ? src.length()
                    : (start + items);
            result[i] = src.substring(start, end);
        }

        return result;
    }

    public static String int2HexString(int n)
    {
        String hex = Integer.toHexString(n);
        // Pads to four digits only when shorter. For example 0xab gives "00ab", while 0x12345
        // stays "12345" because the loop count is then negative.
        if (hex.length() != 4)
        {
            int tmp = 4 - hex.length();
            for (int i = 0; i < tmp; i++)
                hex = "0" + hex;
        }
        return hex;
    }

    public static String int2HexString(byte n)
    {
        // Masking with 0xff keeps only the low byte, so -1 gives "ff".
        String hex = Integer.toHexString(n & 0xff);
        if (hex.length() < 2)
        {
            int tmp = 2 - hex.length();
            for (int i = 0; i < tmp; i++)
                hex = "0" + hex;
        }
        return hex;
    }

    public static String fillupString(String source, int destLength, char chrPad,
            boolean isBefore)
    {
        StringBuffer padString = new StringBuffer();

        // The source is returned unchanged when it is already at least destLength long. Otherwise
        // padding fills the difference, in front when isBefore is true and after when it is false.
        if (source.length() >= destLength)
            return source;

        for (int i = 0; i < (destLength - source.length()); i++)
        {
            padString.append(chrPad);
        }

        if (isBefore)
            return padString.toString() + source;
        else
            return source + padString.toString();
    }

    public static String byte2BinaryString(byte value)
    {
        String result = "";

        // A negative byte is sign-extended to 32 binary digits, while a positive one is padded to
        // 32. Keeping the last 8 gives -1 as "11111111" and 5 as "00000101".
        result = Integer.toBinaryString(value);

        result = fillupString(result, 32, '0', true);

        return result.substring(24);
    }

    public static String intArray2HexString(int[] values) throws Exception
    {
        byte[] bytes = intArray2byteArray(values);

        String str = byteArray2HexString(bytes, ":");
        return str;
    }

    /**
     * Big-endian: four bytes per int, high byte first, so 0x01020304 becomes 01 02 03 04.
     */
    public static byte[] intArray2byteArray(int[] values)
    {
        byte[] bytes = new byte[values.length * 4];

        for (int i = 0; i < values.length; i++)
        {
            bytes[i * 4] = (byte) ((values[i] & 0xFF000000) >> 24);
            bytes[i * 4 + 1] = (byte) ((values[i] & 0x00FF0000) >> 16);
            bytes[i * 4 + 2] = (byte) ((values[i] & 0x0000FF00) >> 8);
            bytes[i * 4 + 3] = (byte) (values[i] & 0x000000FF);
        }

        return bytes;
    }

    public static int[] String2intArray(String text)
    {
        // getBytes uses the platform default charset, so the ints depend on that encoding.
        return byteArray2intArray(text.getBytes());
    }

    public static int[] byteArray2intArray(byte[] bytes)
    {
        // Leftover bytes past a multiple of four are dropped.
        int[] ints = new int[bytes.length / 4];

        for (int i = 0; i < ints.length; i++)
        {
            // Each byte is shifted into place and masked so that its sign extension cannot spill
            // into the other bytes.
            ints[i] = ((bytes[i * 4] << 24) & 0xFF000000)
                    | ((bytes[i * 4 + 1] << 16) & 0x00FF0000)
                    | ((bytes[i * 4 + 2] << 8) & 0x0000FF00)
                    | (bytes[i * 4 + 3] & 0x000000FF);
        }

        return ints;
    }

    /**
     * Converts the int to a numeric byte array and then formats that array as text with
     * IpAddressConverter.
     */
    public static String getstrIPByInt(int address)
    {
        byte[] IP = null;
        String strIP = null;
        IP = IpAddressConverter.numericToNumericArrayFormat(address);
        strIP = IpAddressConverter.numericArrayToTextFormat(IP);
        return strIP;
    }

    public static String subString(String src, int beginIndex, int length)
    {
        if (beginIndex < 0)
            beginIndex = 0;

        // Length is clipped to the end of src, so ("hello",3,10) gives "lo". A negative beginIndex
        // starts at 0.
        if (length > (src.length() - beginIndex))
            length = src.length() - beginIndex;

        return src.substring(beginIndex,beginIndex + length);
    }
}
