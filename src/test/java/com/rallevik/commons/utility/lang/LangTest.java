/*
 * Tests the lang helpers: array and string conversions, hex and bit formatting, unsigned number
 * parsing, reflective comparison of public fields and a code-to-description enum. Card is a small
 * linked structure with an int, an array and a nested reference, which gives recursiveCompare each
 * kind of field to walk.
 */
package com.rallevik.commons.utility.lang;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** 数组、字符串、无符号数与对象比较 */
class LangTest
{
	public static class Card
	{
		public int slot;
		public String[] ports;
		public Card next;

		Card(int slot, String[] ports, Card next)
		{
			this.slot = slot;
			this.ports = ports;
			this.next = next;
		}
	}

	@Test
	void arrayHelperConverts()
	{
		String[] fromVector = (String[]) ArrayHelper.vectorToArray(new Vector(Arrays.asList("a", "b")));
		assertArrayEquals(new String[] { "a", "b" }, fromVector);
		// An empty vector gives null rather than an empty array.
		assertNull(ArrayHelper.vectorToArray(new Vector()));
		assertArrayEquals(new Integer[] { 1, 2 }, (Integer[]) ArrayHelper.arrayListToArray(new ArrayList(Arrays.asList(1, 2))));
		Hashtable table = new Hashtable();
		table.put("k", "v");
		assertArrayEquals(new String[] { "v" }, (String[]) ArrayHelper.hashtableToArray(table));

		assertArrayEquals(new byte[] { 'o', 'k' }, ArrayHelper.CharArrayToByteArray(new char[] { 'o', 'k' }));
		assertArrayEquals(new char[] { 'o', 'k' }, ArrayHelper.ByteArrayToCharArray(new byte[] { 'o', 'k' }));
		// StringToByteArray copies into the given buffer and pads the rest, with zeros by default
		// or with the given byte. A longer string is cut to the buffer's size.
		assertArrayEquals(new byte[] { 'a', 'b', 0, 0 }, ArrayHelper.StringToByteArray("ab", new byte[4]));
		assertArrayEquals(new byte[] { 'a', 'b', ' ', ' ' }, ArrayHelper.StringToByteArray("ab", new byte[4], (byte) ' '));
		assertArrayEquals(new byte[] { 'a', 'b' }, ArrayHelper.StringToByteArray("abc", new byte[2]));
		// Reading stops at the first zero byte, so c is dropped.
		assertEquals("ab", ArrayHelper.ByteArrayToString(new byte[] { 'a', 'b', 0, 'c' }));

		// The 14-character serial keeps its first four characters and packs the digits into four
		// bytes. 0000012345 becomes 0, 0, 0x30, 0x39, since 12345 is 0x3039, and the reverse
		// conversion restores the zero-padded digits.
		byte[] serial = ArrayHelper.convertSerialNum("ABCD0000012345".getBytes());
		assertArrayEquals(new byte[] { 'A', 'B', 'C', 'D', 0, 0, 0x30, 0x39 }, serial);
		assertEquals("ABCD0000012345", ArrayHelper.convertSerialNumoUserInput(serial));
	}

	@Test
	void stringHelperTokensHexAndBits()
	{
		// Splitting on :: keeps the empty field between two adjacent separators. An empty
		// delimiter gives null.
		assertArrayEquals(new String[] { "a", "b", "", "c" }, StringHelper.token("a::b::::c", "::"));
		assertNull(StringHelper.token("a", ""));
		// Null and empty parts are skipped when joining.
		assertEquals("a-b-c", StringHelper.catString(new String[] { "a", "", "b", null, "c" }, "-"));

		byte[] bytes = { 0x0f, (byte) 0xa0, 0x41 };
		assertEquals("0fa041", StringHelper.byteArray2HexString(bytes));
		assertEquals("0f:a0:41", StringHelper.byteArray2HexString(bytes, ":"));
		assertArrayEquals(bytes, StringHelper.hexString2ByteArray("0fa041"));
		// An odd-length hex string gets a leading zero, so fa0 reads as 0fa0.
		assertArrayEquals(new byte[] { 0x0f, (byte) 0xa0 }, StringHelper.hexString2ByteArray("fa0"));
		byte[] buf = new byte[2];
		// The buffer form fills only as many bytes as fit. It pairs digits from the left, so fa0
		// gives 0xfa, then 0x00 from the lone 0.
		StringHelper.hexString2ByteArray("0fa041", buf);
		assertArrayEquals(new byte[] { 0x0f, (byte) 0xa0 }, buf);
		StringHelper.hexString2ByteArray("fa0", buf);
		assertArrayEquals(new byte[] { (byte) 0xfa, 0x00 }, buf);
		// With a separator given, a leading 0x and a trailing separator are accepted.
		assertArrayEquals(new byte[] { 0x43, 0x68, 0x0A }, StringHelper.hexString2ByteArray("0x43:68:0A:", ':'));

		// split cuts fixed-width pieces, and the last piece is shorter when the length does not
		// divide evenly.
		assertArrayEquals(new String[] { "ab", "cd", "e" }, StringHelper.split("abcde", 2));
		assertArrayEquals(new String[] { "abc", "d" }, StringHelper.split("abcd", 3));
		// A byte of -1 is printed as its unsigned value, ff.
		assertEquals("ff", StringHelper.int2HexString((byte) -1));
		assertEquals("007", StringHelper.fillupString("7", 3, '0', true));
		assertEquals("7  ", StringHelper.fillupString("7", 3, ' ', false));
		assertEquals("00000101", StringHelper.byte2BinaryString((byte) 5));
		assertEquals("11111110", StringHelper.byte2BinaryString((byte) -2));

		int[] ints = { 0x01020304, -1 };
		byte[] packed = StringHelper.intArray2byteArray(ints);
		// Ints are packed high byte first, four bytes each, so -1 becomes four 0xff bytes.
		assertArrayEquals(new byte[] { 1, 2, 3, 4, -1, -1, -1, -1 }, packed);
		assertArrayEquals(ints, StringHelper.byteArray2intArray(packed));
		// Four characters become one int with a in the high byte: 0x61, 0x62, 0x63, 0x64.
		assertArrayEquals(new int[] { 0x61626364 }, StringHelper.String2intArray("abcd"));
		assertEquals("127.0.0.1", StringHelper.getstrIPByInt(0x7F000001));
		// Each octet is unsigned: 0xFF000AC8 splits into 255, 0, 10 and 200.
		assertEquals("255.0.10.200", StringHelper.getstrIPByInt(0xFF000AC8));
	}

	@Test
	void unsignedParsersKeepTheirRange()
	{
		assertEquals((byte) 255, UByte.parseUByte("255"));
		assertEquals(200, UByte.byteToUByte((byte) 200));
		assertThrows(NumberFormatException.class, () -> UByte.parseUByte("256"));
		// 4294967295 fits in 32 bits and comes back as -1. IntToUInt widens -1 back to 4294967295
		// in a long, and one more than that overflows.
		assertEquals(-1, UInteger.parseUInteger("4294967295"));
		assertEquals(4294967295L, UInteger.IntToUInt(-1));
		assertThrows(NumberFormatException.class, () -> UInteger.parseUInteger("4294967296"));
		assertEquals("200", new UByte("200").toString());
		assertEquals("3000000000", new UInteger("3000000000").toString());
		assertEquals(UInteger.valueOf("3000000000"), new UInteger("3000000000"));
		assertEquals((short) 65535, UShort.parseUShort("65535"));
		assertEquals((short) 0xff, UShort.parseUShort("ff", 16));
		assertThrows(NumberFormatException.class, () -> UShort.parseUShort("65536"));
		assertThrows(NumberFormatException.class, () -> UShort.parseUShort("-1"));

		assertTrue(NumberHelper.isValidInt("42"));
		// isValidInt rejects -1, and parseUInt gives 0 for text it cannot parse.
		assertFalse(NumberHelper.isValidInt("-1"));
		assertTrue(NumberHelper.isValidInt("ff", 16));
		assertEquals(42, NumberHelper.parseUInt("42"));
		assertEquals(0, NumberHelper.parseUInt("x"));
	}

	@Test
	void recursiveCompareWalksPublicFields()
	{
		Card a = new Card(1, new String[] { "p1" }, new Card(2, new String[0], null));
		Card same = new Card(1, new String[] { "p1" }, new Card(2, new String[0], null));
		Card otherNext = new Card(1, new String[] { "p1" }, new Card(3, new String[0], null));
		Card otherSlot = new Card(5, new String[] { "p1" }, new Card(2, new String[0], null));

		// Equal structures compare as 0 down to the nested Card. The third argument lists fields
		// to skip, so skipping slot hides the 5 but skipping next does not.
		assertEquals(0, ObjectHelper.recursiveCompare(a, same));
		assertNotEquals(0, ObjectHelper.recursiveCompare(a, otherNext));
		assertNotEquals(0, ObjectHelper.recursiveCompare(a, new Card(1, new String[] { "p2" }, null)));
		assertEquals(0, ObjectHelper.recursiveCompare(a, otherSlot, new String[] { "slot" }));
		assertNotEquals(0, ObjectHelper.recursiveCompare(a, otherSlot, new String[] { "next" }));
		// Objects of different classes give -1.
		assertEquals(-1, ObjectHelper.recursiveCompare(a, "text"));
		assertNotEquals(0, ObjectHelper.recursiveCompare("p1", "p2"));
		assertTrue(ObjectHelper.recursiveCompare(new byte[] { 1 }, new byte[] { 2 }) < 0);
		// Arrays of different lengths give -1.
		assertEquals(-1, ObjectHelper.arrayCompare(new int[1], new int[2]));
	}

	@Test
	void descEnumDescribesItsCodes()
	{
		AbstractDescEnum states = new AbstractDescEnum()
		{
			// Subclasses fill the table in prepareDescInfo through addEnumInfo. A code that was
			// never added gives null.
			protected void prepareDescInfo()
			{
				addEnumInfo(1, "在线");
				addEnumInfo(2, "离线");
			}
		};
		assertEquals("离线", states.getEnumDesc(2));
		assertNull(states.getEnumDesc(3));
	}
}
