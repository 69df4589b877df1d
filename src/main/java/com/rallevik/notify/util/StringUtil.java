/*
 * Static string helpers for building SQL value lists, splitting and joining delimited text,
 * re-encoding between ISO-8859-1 and GBK, checking and parsing numbers, and printing doubles
 * without exponents. The caret "^" is the shared default delimiter of convertStringToArrayList,
 * convertArrayListToString, getInSQL, convertCollectionToString and sortStringList, so text
 * written by one can be read by another. Two splitting styles exist: the StringTokenizer-based
 * methods treat each delimiter character separately and drop empty fields, while splitStr and
 * splitStrWithTrim match the whole separator and keep empty fields. Some helpers build on others:
 * replaceForSQL on replace, sortStringList on the list conversion pair, splitStrWithTrim on
 * trimLeft, and getValueFromString and parserDouble on containSubstring. The class has no fields,
 * so calls share no state and can run in any order.
 */
package com.rallevik.notify.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds only static methods and no fields, so an instance made by the public constructor carries
 * nothing.
 */
public class StringUtil {
    public StringUtil() {
    }

    /**
     * Replaces every non-overlapping occurrence of subStr, left to right. It cuts each consumed
     * part off str and appends the text before the match plus newStr to result; whatever is left
     * after the last match is appended at the end. A null argument or an empty subStr returns str
     * unchanged, which also keeps indexOf("") (always 0) from looping forever. Example: "a'b'c"
     * with "'" replaced by "''" becomes "a''b''c".
     */
    public static String replace(String str, String subStr, String newStr) {
        if (str == null || subStr == null || newStr == null ||
            subStr.length() == 0) {
            return str;
        }

        String part = "";
        String result = "";
        int k = -1;
        int i;
        boolean done;

        i = 0;
        done = false;

        try {
            if (str != null && !str.equals("") && str.length() > 0) {
                while (!done) {
                    k = str.indexOf(subStr);
                    if (k > 0) {
                        // With i at 0 this takes the text before the match; str is shortened after
                        // each match, so every search starts from position 0.
                        part = str.substring(i, k - i);
                        result += part;
                        result += newStr;
                        str = str.substring(k + subStr.length());
                    } else if (k == 0) {
                        result += newStr;
                        str = str.substring(k + subStr.length());
                    } else {
                        done = true;
                    }
                }
            }
        } catch (Exception e) {
            // After an exception the message goes to standard output, and the partly built result
            // is still returned with the unprocessed remainder of str appended.
            System.out.println("Replacing string:" + str +
                               " error, the exception is:" + e);
        }

        result += str;
        return result;
    }

    /**
     * 替换字符串中的第一个子串
     *
     * @param str    原始字符串
     * @param subStr 被替换的子串
     * @param newStr 新子串
     * @return 结果字符串
     */
    public static String replaceFirst(String str, String subStr, String newStr) {
        // There is no empty-subStr guard here: indexOf("") is 0, so newStr is prepended, and
        // ("abc", "", "x") gives "xabc".
        if (str == null || subStr == null || newStr == null) {
            return str;
        }

        String s1 = str;
        int k = -1;

        k = str.indexOf(subStr);
        if (k >= 0) {
            s1 = str.substring(0, k) + newStr +
                str.substring(k + subStr.length(), str.length());
        }

        return s1;
    }

    /**
     * list列表转换为字符串（入参的字符元素在字符串中用单引号括住）
     *
     * @param list 入参列表
     * @return 相应的字符串
     */
    public static String convertListToString(List list) {
        // A null list gives a pair of quotes, but an empty list gives an empty string. Each
        // element is turned into text by string concatenation, so [a, b] becomes 'a','b'.
        if (list == null)
            return "''";

        Iterator iter = list.iterator();
        String result = "";

        while (iter.hasNext()) {
            result += "'" + iter.next() + "'" + ",";
        }
        // Drops the comma left after the last element.
        if (result.endsWith(","))
            result = result.substring(0, result.length() - 1);
        return result;
    }

    /**
     * 用于SQL中转换字符串为特殊值SQL可以接收,多用于where子句中
     *
     * @param str
     * @return
     */
    public static String replaceForSQL(String str) {
        // Doubles every single quote through replace, so it's becomes it''s.
        if (str == null)
            return null;
        return replace(str, "'", "''");
    }

    /**
     * 转换字符串为字符串数组
     *
     * @param str        原字符串
     * @param split char 刻度字符
     */
    public static String[] convertStringToStringArray(String str,
        String split) {
        // Null or empty input returns null, not an empty array. StringTokenizer treats each
        // character of split as its own delimiter and skips empty fields, so "a,,b" with "," gives
        // [a, b], and input made only of delimiters gives an empty array.
        if (str == null || str.equals(""))
            return null;
        StringTokenizer tk = new StringTokenizer(str, split);
        Vector v = new Vector();

        while (tk.hasMoreTokens()) {
            String value = tk.nextToken();
            v.addElement(value);
        }
        String[] temp = new String[v.size()];

        v.copyInto(temp);
        return temp;
    }

    /**
     * 转换字符串为字符串列表
     *
     * @param str   原字符串
     * @param split 刻度字符
     */
    public static List convertStringToArrayList(String str, String split) {
        // Uses the same tokenizing rules and null result as convertStringToStringArray, then
        // copies the tokens into an ArrayList in order.
        if (str == null || str.equals(""))
            return null;
        StringTokenizer tk = new StringTokenizer(str, split);
        Vector v = new Vector();

        while (tk.hasMoreTokens()) {
            String value = tk.nextToken();
            v.addElement(value);
        }
        String[] temp = new String[v.size()];

        v.copyInto(temp);
        List list = new ArrayList(temp.length);
        for (int i = 0; i < temp.length; i++) {
            list.add(i, temp[i]);
        }
        return list;
    }

    /**
     * Uses "^", the separator that convertArrayListToString writes, so lists of non-empty strings
     * without "^" round-trip through the two methods.
     */
    public static List convertStringToArrayList(String str) {
        return convertStringToArrayList(str, "^");
    }

    /**
     * Joins with "^" and returns null for a null or empty list. Each element is cast to String, so
     * any other element type throws ClassCastException.
     */
    public static String convertArrayListToString(List list) {
        if (list == null || list.size() == 0)
            return null;
        String result = (String) list.get(0);

        for (int i = 1; i < list.size(); i++) {
            result += "^" + (String) list.get(i);
        }
        return result;
    }

    /**
     * The separator goes only between elements, so [1,2,3] with "," gives "1,2,3". A null or empty
     * array gives an empty string.
     */
    public static String intArrToString(int intArr[], String splitChar) {
        if (intArr == null)
            return "";
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < intArr.length; i++) {
            sb.append(intArr[i]);
            if (i != intArr.length - 1)
                sb.append(splitChar);
        }

        return sb.toString();
    }

    /**
     * countTokens sizes the array before parsing. Any exception, such as NumberFormatException
     * from a non-integer token, discards the partial work and returns an empty array, so an empty
     * result cannot tell bad input apart from no tokens.
     */
    public static int[] stringToIntArr(String str, String splitChar) {
        try {
            StringTokenizer tk = new StringTokenizer(str, splitChar);
            int[] intarr = new int[tk.countTokens()];
            int i = 0;

            while (tk.hasMoreTokens()) {
                intarr[i] = Integer.parseInt(tk.nextToken());
                i = i + 1;
            }
            return intarr;
        } catch (Exception e) {

        }
        return new int[0];
    }

    /**
     * Float version of stringToIntArr, with the same sizing and the same empty array on any
     * exception.
     */
    public static float[] stringToFloatArr(String str, String splitChar) {
        try {
            StringTokenizer tk = new StringTokenizer(str, splitChar);
            float[] floatarr = new float[tk.countTokens()];
            int i = 0;

            while (tk.hasMoreTokens()) {
                floatarr[i] = Float.parseFloat(tk.nextToken());
                i = i + 1;
            }
            return floatarr;
        } catch (Exception e) {

        }
        return new float[0];
    }

    /**
     * 将以"^"分隔的字符串转为SQL in 子句所用的值列表（各值用单引号括住，以逗号分隔）
     *
     * @param str String
     * @return String
     */
    public static String getInSQL(String str) {
        // Splits on "^" with empty fields skipped, wraps each value in single quotes and joins
        // them with commas, so "a^b" gives "'a','b'". Null gives null, and an empty string gives
        // an empty string.
        if (str == null)
            return null;
        StringTokenizer tk = new StringTokenizer(str, "^");
        String value = "", result = "";

        while (tk.hasMoreTokens()) {
            value = tk.nextToken();

            value = "'" + value + "'";
            result += value + ",";
        }
        if (result != null && result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * 将collection 转为 用^分割的string
     *
     * @param coll
     * @return String
     */

    public static String convertCollectionToString(Collection coll) {
        // Null or empty gives an empty string. The first element starts the buffer through
        // toString, and each later one follows a "^" in the collection's iteration order.
        if (coll == null || coll.size() == 0) {
            return "";
        }
        String temp = "";
        Iterator iter = coll.iterator();
        StringBuffer sb = new StringBuffer(iter.next().toString());

        while (iter.hasNext()) {
            sb.append("^");
            sb.append(iter.next());
        }
        temp = sb.toString();
        return temp;

    }

    /**
     * Splits on "^", sorts the tokens in natural String order and joins them again, so "c^a^b"
     * gives "a^b^c". Empty fields vanish in the split, and input made only of carets, such as
     * "^^", yields null because the joined list is empty.
     */
    public static String sortStringList(String s) {
        if (s == null || s.equals("")) {
            return s;
        }
        List list = StringUtil.convertStringToArrayList(s);
        Collections.sort(list);
        s = StringUtil.convertArrayListToString(list);
        return s;

    }

    public static void log(String str) {
        System.out.println("" + str);
    }

    /**
     * Whitespace does not count as empty: " " returns false.
     */
    public static boolean isEmpty(String value) {
        if (value == null || value.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Matches substr as a whole string and keeps empty fields: "a,,b," with "," gives ["a", "",
     * "b", ""]. The substr check runs first, so a null or empty substr returns a one-element array
     * holding srcStr even when srcStr is null. A null srcStr with a real separator gives an empty
     * array.
     */
    public static String[] splitStr(String srcStr, String substr) {
        String[] str = null;
        List list = new ArrayList();

        if (substr == null || substr.equals("")) {
            str = new String[1];
            str[0] = srcStr;
            return str;
        }

        if (srcStr == null) {
            return new String[0];
        }

        int j = substr.length();
        int i = 0;
        int k = srcStr.indexOf(substr, i);

        // Each pass stores the text between the end of the previous separator (i) and the next
        // match (k), then moves i past the separator.
        while (k != -1) {
            list.add(srcStr.substring(i, k));
            i = k + j;
            k = srcStr.indexOf(substr, i);
        }
        // The tail after the last separator is always added, so n separators give n+1 fields.
        list.add(srcStr.substring(i, srcStr.length()));
        return (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * Splits and handles edge cases the same way as splitStr(String, String), but trims each
     * field.
     */
    public static String[] splitStrWithTrim(String srcStr, String substr) {
        String[] str = null;
        List list = new ArrayList();

        if (substr == null || substr.equals("")) {
            str = new String[1];
            str[0] = srcStr;
            return str;
        }

        if (srcStr == null) {
            return new String[0];
        }

        int j = substr.length();
        int i = 0;
        int k = srcStr.indexOf(substr, i);

        while (k != -1) {
            String temp = srcStr.substring(i, k);
            temp = temp.trim();
            // trim removes characters up to U+0020 from both ends. trimLeft then strips any
            // further leading characters that Character.isWhitespace accepts, such as some Unicode
            // spaces.
            list.add(trimLeft(temp));
            i = k + j;
            k = srcStr.indexOf(substr, i);
        }
        String temp = srcStr.substring(i, srcStr.length());
        temp = temp.trim();
        list.add(trimLeft(temp));
        return (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * Splits only on the space character, and runs of spaces yield no empty fields. trim then
     * removes tabs or other control characters left at the ends of tokens.
     */
    public static String[] splitStr(String srcStr) {
        if (srcStr == null) {
            return new String[0];
        }

        StringTokenizer tk = new StringTokenizer(srcStr, " ");
        List list = new ArrayList();

        while (tk.hasMoreTokens()) {
            String value = tk.nextToken();
            list.add(value.trim());
        }

        return (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * Cuts the buffer into pieces of length characters, and only the last piece can be shorter.
     * Example: 25 characters with length 10 give n = ceil(2.5) = 3 pieces, covering 0-10, 10-20
     * and 20-25. A buffer no longer than length comes back as one piece, and null gives null.
     */
    public static String[] splitStr(StringBuffer srcStr, int length) {
        if (srcStr == null) {
            return null;
        }
        if (srcStr.length() <= length) {
            return new String[] {
                srcStr.toString()};
        }

        int n = (int) Math.ceil(srcStr.length() / (float) length);
        String[] strs = new String[n];

        for (int i = 0; i < n; i++) {
            strs[i] = srcStr.substring(i * length,
                                       ( (i + 1) * length <= srcStr.length()) ?
                                       ( (i + 1) * length) : srcStr.length());
        }

        return strs;
    }

    /**
     * Reverses splitStr(String, String): the separator goes only between elements, and a null
     * array gives an empty string.
     */
    public static String mergStr(String[] strs, String substr) {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; strs != null && i < strs.length; i++) {
            sb.append(strs[i]);
            if (i != strs.length - 1) {
                sb.append(substr);
            }
        }
        return sb.toString();
    }

    /**
     * 将ISO8859_1编码的字符串转换为GBK编码的字符串
     *
     * @param strSrc 字符串
     * @return 转换后字符串
     */
    public static String iso2gbk(String strSrc) {
        // Encodes the characters back to bytes with ISO-8859-1, one byte per character, and
        // decodes those bytes as GBK. This reverses text whose GBK bytes were read as ISO-8859-1.
        // Null or empty input gives an empty string, and an encoding exception gives null.
        String strRetu = "";

        if (strSrc != null && strSrc.length() != 0) {
            try {
                strRetu = new String(strSrc.getBytes("ISO8859_1"), "GBK");
            } catch (Exception e) {
                return null;
            }
            return strRetu;
        } else {
            return "";
        }
    }

    /**
     * 将GBK编码的字符串转换为ISO8859_1编码的字符串
     *
     * @param strSrc 字符串
     * @return 转换后字符串
     */
    public static String gbk2iso(String strSrc) {
        // Reverse of iso2gbk: the GBK bytes are read again as ISO-8859-1, one character per byte,
        // with the same empty and null results.
        String strRetu = "";

        if (strSrc != null && strSrc.length() != 0) {
            try {
                strRetu = new String(strSrc.getBytes("GBK"), "ISO8859_1");
            } catch (Exception e) {
                return null;
            }
            return strRetu;
        } else {
            return "";
        }
    }

    /**
     * 去掉字符串中的换格，回车等空格字符
     *
     * @param source String
     * @return String
     */
    public static String removeSpaces(String source) {
        // Drops every character that Character.isWhitespace accepts, including tabs and line
        // breaks, anywhere in the string.
        if (source == null) {
            return source;
        }
        StringBuffer sb = new StringBuffer();
        char c;
        int len = source.length();

        for (int i = 0; i < len; i++) {
            c = source.charAt(i);
            if (!(Character.isWhitespace(c))) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 去掉字符串中的换格，回车等空格字符,替换特殊符号
     *
     * @param source String
     * @return String
     */
    public static String removeSpaces(String source, String replace) {
        // Puts replace in place of each whitespace character, one for one, so "a \tb" with "_"
        // gives "a__b".
        if (source == null) {
            return source;
        }
        StringBuffer sb = new StringBuffer();
        char c;
        int len = source.length();

        for (int i = 0; i < len; i++) {
            c = source.charAt(i);
            if (!(Character.isWhitespace(c))) {
                sb.append(c);
            } else {
                sb.append(replace);
            }
        }
        return sb.toString();
    }

    /**
     * 获取字符串中包含子字符串的个数
     *
     * @param str
     * @param substr
     * @return
     */
    public static int containSubstring(String str, String substr) {
        // Counts non-overlapping matches by cutting str after each match, so "aaaa" with "aa"
        // gives 2, not 3.
        if (str == null || substr == null) {
            return 0;
        }
        int i = 0;
        boolean iscon = true;

        while (iscon) {
            int item = str.indexOf(substr);

            if (item == -1) {
                iscon = false;
            } else {
                str = str.substring(item + substr.length(), str.length());
                i++;
            }
        }
        return i;
    }

    /**
     * 判断两字符串数组是否一样
     *
     * @param a
     * @param b
     * @return
     */
    public static boolean compareStringArray(String[] a, String[] b) {
        if (a == null || b == null) {
            // Two nulls count as equal; a single null does not.
            return (a == null) ^ (b == null) ? false : true;
        }
        if (a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            // A null element matches only a null element at the same position.
            if (a[i] == null || b[i] == null) {
                if ( (a[i] == null) ^ (b[i] == null)) {
                    return false;
                }
                continue;

            }
            if (!a[i].equals(b[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断两字符串数组是否一样
     *
     * @param a
     * @param b
     * @return
     */
    public static boolean compareStringArray(String[] a, String[] b,
                                             int index[]) {
        // Compares only the positions listed in index, and a null or empty index returns true even
        // for null arrays. The length check compares array sizes with the number of indexes, so
        // each index value must still be a valid position in both arrays, or an
        // ArrayIndexOutOfBoundsException follows.
        if (index == null || index.length == 0) {
            return true;
        }
        if (a == null || b == null || a.length < index.length ||
            b.length < index.length) {
            return false;
        }

        for (int i = 0; i < index.length; i++) {
            int k = index[i];
            if (a[k] == null && b[k] == null) {
                continue;
            }
            if (a[k] == null && b[k] != null) {
                return false;
            } else if (a[k] != null && b[k] == null) {
                return false;
            } else {
                if (!a[k].equals(b[k])) {
                    return false;
                } else {
                    continue;
                }
            }
        }
        return true;
    }

    /**
     * 截取数值字符串指定位数后的字符串，不作４舍５入
     *
     * @param srcStr
     * @param n 截取位数
     * @return
     */
    public static String truncNumberString(String srcStr, int n) {
        // Cuts after n fractional digits without rounding. "3.14159" with n = 2 gives i = 1 and
        // count = min(7, 4) = 4, so "3.14"; with n = 0 the point goes too, giving "3". Shorter
        // fractions are not padded, and a string without "." comes back trimmed. A null string or
        // a negative n returns the input untrimmed.
        if (srcStr == null || n < 0) {
            return srcStr;
        }
        String str = srcStr.trim();
        int i = str.indexOf(".");

        if (str.length() == 0 || i == -1) {
            return str;
        }
        int count = str.length();
        String subStr = null;

        if (n == 0) {
            count = Math.min(count, i);
        } else {
            count = Math.min(count, i + n + 1);
        }
        subStr = str.substring(0, count);
        return subStr;

    }

    /**
     * 获取字符串中包围在特定字符串的值
     *
     * @param str
     * @param leftSubstr
     * @param rightSubstr
     * @return
     */
    public static String[] getValueFromString(String str, String leftSubstr,
                                              String rightSubstr) {
        // For each left marker, returns the text from just after it up to the first right marker
        // that follows. The number of left markers sizes the array, and each search resumes just
        // after the previous left marker, so nested markers overlap: "[[a]" with "[" and "]" gives
        // "[a" and "a". If a left marker has no right marker after it, a shorter copy with the
        // results found so far is returned. A null str gives an empty array.
        int count = containSubstring(str, leftSubstr);
        String[] result = new String[count];
        int start = 0;
        int leftSubstrLen = leftSubstr.length();

        for (int i = 0; i < count; i++) {
            int leftIndext = str.indexOf(leftSubstr, start);
            int rightIndext = str.indexOf(rightSubstr, leftIndext + leftSubstrLen);
            if (rightIndext < 0) {
                return java.util.Arrays.copyOf(result, i);
            }

            result[i] = str.substring(leftIndext + leftSubstrLen,
                                      rightIndext);
            start = leftIndext + leftSubstrLen;
        }
        return result;
    }

    /**
     * 判断字符串是否为Int类型的值
     *
     * @param str
     * @return
     */
    public static boolean isIntNumber(String str) {
        // Accepts only digit characters after trimming, so signs and blank strings fail: "-5" and
        // "" return false. Character.isDigit also accepts digits from non-Latin scripts.
        if (str == null) {
            return false;
        }
        str = str.trim();
        int len = str.length();

        for (int i = 0; i < len; i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return len > 0;
    }

    /**
     * 判断字符串是否为double型的值
     *
     * @param str
     * @return
     */
    public static boolean isDoubleNumber(String str) {
        // Allows digits and at most one '.', with no sign or exponent: "12.5" passes, while
        // "1.2.3" and "-1" fail. The end check looks only at length, so a lone "." passes.
        if (str == null) {
            return false;
        }
        str = str.trim();
        int len = str.length();
        int pointCount = 0;

        for (int i = 0; i < len; i++) {
            if (!Character.isDigit(str.charAt(i)) && str.charAt(i) != '.') {
                return false;
            } else {
                if (str.charAt(i) == '.') {
                    pointCount++;
                }
            }
        }
        if (pointCount > 1) {
            return false;
        } else {
            return len > 0;
        }
    }

    /**
     * 加工字符串，去除左边的空格
     *
     * @param str
     * @return
     */
    public static String trimLeft(String str) {
        // blankNum ends at the index of the last leading whitespace character. For "  ab" it is 1,
        // so substring(2) returns "ab"; an all-whitespace string becomes empty, and a string with
        // no leading whitespace is returned as it is.
        String trimString = str;

        if (trimString == null) {
            return trimString;
        }
        char[] tempArray = trimString.toCharArray();
        int blankNum = -1;

        for (int i = 0; i < tempArray.length; i++) {
            if (!Character.isWhitespace(tempArray[i])) {
                break;
            }
            blankNum = i;
        }
        if (blankNum != -1) {
            trimString = trimString.substring(blankNum + 1);
        }
        return trimString;
    }

    /**
     * 先做逗号处理，再转为double
     *
     * @param str
     * @return
     */
    public static double parserDouble(String str) {
        // Decides what commas mean from the counts. With one dot, commas are thousands separators
        // and are removed ("1,234.5" gives 1234.5). With one comma and no dot, the comma is the
        // decimal point ("3,5" gives 3.5). Otherwise the string is parsed as it is, so "1,234,567"
        // throws NumberFormatException. Null gives 0.0.
        String result = "0.0";

        if (str != null) {
            int c1 = containSubstring(str, ",");
            int c2 = containSubstring(str, ".");

            if (c1 >= 1 && c2 == 1) {
                result = str.replaceAll(",", "");
            } else if (c1 == 1 && c2 == 0) {
                result = str.replaceAll(",", ".");
            } else {
                result = str;
            }
        }
        return Double.parseDouble(result);
    }

    /**
     * 将double转为不带科学计数法的字符串
     *
     * @param value  double要处理的数
     * @return String 处理后的字符串
     */

    public static String getString(double value) {
        // The loop divides by one million until the magnitude is below 1e6 and counts the
        // divisions, so Double.toString of the reduced value avoids the exponent form it uses for
        // large numbers. The decimal point is then moved 6 places right for each division, padding
        // with zeros when the digits run out.
        String result = "";
        double beginValue = 1000000;
        double defaultBegin = 1000000;

        int count = 0;

        /**
         * 获取偏移量
         */
        while (Math.abs(value) >= beginValue) {
            value = value / defaultBegin;
            count++;

        }

        result += value;
        int index = result.indexOf('.');
        String value1 = result.substring(0, index);
        int length = result.length();

        // Example: 1.0E7 becomes 10.0 with count 1, so result is "10.0", index 2 and length 4.
        // Since 4 is not above 9, the else branch builds "100" and pads 9 - 4 = 5 zeros, giving
        // "10000000".
        if (length > index + 1 + count * 6) {
            value1 += result.substring(index + 1, index + 1 + count * 6);
            value1 += ".";
            value1 += result.substring(index + 1 + count * 6);
        } else {
            value1 += result.substring(index + 1);
            for (int i = 0; i < index + 1 + count * 6 -length ; i++) {
               value1+="0";
            }
        }
        // Removes the ".0" left by whole numbers, so 3.0 gives "3".
        if(value1.endsWith(".0"))
            value1 = value1.substring(0,value1.length()-2);
        return value1;
    }

    /**
     * 根据按字节长度截取字符串
     * @param s 字符串
     * @param len 长度
     * @return 字符串
     */
    public static String interceptByByteLength(String s, int len) {
        // Shortens s from the end until its byte length in the platform default charset fits len.
        // Each pass removes half the excess, rounded up, as characters; every character takes at
        // least one byte, so that many bytes at least are removed. With UTF-8, "aaa中文1234" and len
        // 4 go from 13 bytes to "aaa中" (6 bytes) and then to "aaa". The result can fall below len
        // when a multi-byte character is cut.
        int curLen;
        while ((curLen = s.getBytes().length) > len) {
            int subLen = (int) Math.ceil((double) (curLen - len) / 2);
            s = s.substring(0, s.length() - subLen);
        }
        return s;
    }

    /**
     * Prints interceptByByteLength applied to a mixed Latin and Chinese sample with a 4-byte
     * limit.
     */
    public static void main(String args[]) {

      System.out.println(""+interceptByByteLength("aaa中文1234",4));
    }
}
