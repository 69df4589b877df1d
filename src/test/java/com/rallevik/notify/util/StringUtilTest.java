/*
 * Pins down by example the string helpers of notify.util.StringUtil: replacing, converting between
 * delimited strings, lists and arrays, splitting, comparing arrays and reading numbers from text.
 * The cases include empty patterns, trailing delimiters, bad numbers and multi-byte text, so the
 * expected values record how each helper treats such input.
 */
package com.rallevik.notify.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** notify.util.StringUtil 的字符串处理 */
class StringUtilTest
{
	@Test
	void replacesSubstrings()
	{
		// Every occurrence is replaced, including the trailing one. An empty pattern leaves the
		// text unchanged, and replaceFirst with no match returns the input.
		assertEquals("x-y-z-", StringUtil.replace("x, y, z, ", ", ", "-"));
		// replaceForSQL doubles each single quote.
		assertEquals("O''Brien", StringUtil.replaceForSQL("O'Brien"));
		assertEquals("abc", StringUtil.replace("abc", "", "-"));
		assertEquals("a-b,c", StringUtil.replaceFirst("a,b,c", ",", "-"));
		assertEquals("abc", StringUtil.replaceFirst("abc", ",", "-"));
	}

	@Test
	void convertsBetweenStringsListsAndArrays()
	{
		// A trailing delimiter gives no empty last element, and empty input gives null rather than
		// an empty array.
		assertArrayEquals(new String[] { "a", "b" }, StringUtil.convertStringToStringArray("a;b;", ";"));
		assertNull(StringUtil.convertStringToStringArray("", ";"));
		// The list helpers use ^ as the separator. convertListToString quotes each item for an SQL
		// IN list, and sortStringList sorts the ^-separated items.
		List list = StringUtil.convertStringToArrayList("c^a^b");
		assertEquals(Arrays.asList("c", "a", "b"), list);
		assertEquals("c^a^b", StringUtil.convertArrayListToString(list));
		assertEquals("'c','a','b'", StringUtil.convertListToString(list));
		assertEquals("c^a^b", StringUtil.convertCollectionToString(list));
		assertEquals("a^b^c", StringUtil.sortStringList("c^a^b"));
		assertEquals("1,2,3", StringUtil.intArrToString(new int[] { 1, 2, 3 }, ","));
		assertArrayEquals(new int[] { 1, 2, 3 }, StringUtil.stringToIntArr("1,2,3", ","));
		// One unparsable item makes the whole result empty rather than partial.
		assertArrayEquals(new int[0], StringUtil.stringToIntArr("1,x", ","));
		assertArrayEquals(new float[] { 1.5f, 2f }, StringUtil.stringToFloatArr("1.5 2", " "));
		assertEquals("'a','b'", StringUtil.getInSQL("a^b"));
		assertEquals("a|b", StringUtil.mergStr(new String[] { "a", "b" }, "|"));
	}

	@Test
	void splitsInItsForms()
	{
		// Adjacent separators give an empty piece, so "a::::b" gives a, "" and b. An empty
		// separator returns the whole string as one piece.
		assertArrayEquals(new String[] { "a", "", "b" }, StringUtil.splitStr("a::::b", "::"));
		assertArrayEquals(new String[] { "a::b" }, StringUtil.splitStr("a::b", ""));
		assertArrayEquals(new String[] { "a", "b" }, StringUtil.splitStrWithTrim("  a , b ", ","));
		// Whitespace splitting drops leading, trailing and repeated spaces. The StringBuffer form
		// cuts fixed 3-character chunks with a shorter last chunk.
		assertArrayEquals(new String[] { "a", "b" }, StringUtil.splitStr(" a  b "));
		assertArrayEquals(new String[] { "abc", "de" }, StringUtil.splitStr(new StringBuffer("abcde"), 3));
		assertEquals("ab", StringUtil.removeSpaces(" a b "));
		// Counts occurrences: "a,b,c" has 2 commas.
		assertEquals(2, StringUtil.containSubstring("a,b,c", ","));
	}

	@Test
	void comparesArraysWholeAndAtListedPositions()
	{
		String[] a = { "x", null, "z" };
		// A null element equals a null element, and comparing with a null array gives false.
		assertTrue(StringUtil.compareStringArray(a, new String[] { "x", null, "z" }));
		assertFalse(StringUtil.compareStringArray(a, new String[] { "x", "y", "z" }));
		assertFalse(StringUtil.compareStringArray(a, null));

		String[] b = { "other", null, "z" };
		// Only the listed positions are compared. Position 1 is null in both arrays and position 2
		// matches, while position 0 differs. A null position list gives true even though element 0
		// differs.
		assertTrue(StringUtil.compareStringArray(a, b, new int[] { 2 }));
		assertTrue(StringUtil.compareStringArray(a, b, new int[] { 1, 2 }));
		assertFalse(StringUtil.compareStringArray(a, b, new int[] { 0, 2 }));
		assertTrue(StringUtil.compareStringArray(a, b, null));
	}

	@Test
	void handlesNumbersInText()
	{
		// The input is trimmed and cut to the given number of decimals without rounding, so "3.9"
		// with 0 gives "3". Text without a point comes back unchanged.
		assertEquals("3.14", StringUtil.truncNumberString(" 3.14159 ", 2));
		assertEquals("3", StringUtil.truncNumberString("3.9", 0));
		assertEquals("42", StringUtil.truncNumberString("42", 2));
		// The pieces between the start and end delimiters are returned. With the same delimiter on
		// both sides, "|1|22|" still gives 1 and 22.
		assertArrayEquals(new String[] { "1", "22" }, StringUtil.getValueFromString("a[1]b[22]", "[", "]"));
		assertArrayEquals(new String[] { "1", "22" }, StringUtil.getValueFromString("|1|22|", "|", "|"));
		assertFalse(StringUtil.isIntNumber(" "));
		assertTrue(StringUtil.isIntNumber(" 123 "));
		// Blank text and a minus sign are rejected, while surrounding spaces are trimmed away.
		assertFalse(StringUtil.isIntNumber("-1"));
		assertTrue(StringUtil.isDoubleNumber("1.5"));
		assertFalse(StringUtil.isDoubleNumber("1.5.2"));
		// The test expects a comma before three digits to act as a thousands separator and "1,5"
		// to read as a decimal comma.
		assertEquals(1234.5, StringUtil.parserDouble("1,234.5"));
		assertEquals(1.5, StringUtil.parserDouble("1,5"));
		// A trailing ".0" is dropped, and 1234567.0 prints in full digits.
		assertEquals("1234567", StringUtil.getString(1234567.0));
		assertEquals("12.5", StringUtil.getString(12.5));
		assertEquals("3", StringUtil.getString(3.0));
		assertEquals("abcd", StringUtil.interceptByByteLength("abcdef", 4));
		// getBytes uses the platform default charset, where a Chinese character takes 2 or 3
		// bytes. The cut is therefore only checked to be a prefix of at most 6 bytes.
		String cut = StringUtil.interceptByByteLength("aaa中文1234", 6);
		assertTrue("aaa中文1234".startsWith(cut) && cut.getBytes().length <= 6, cut);
	}
}
