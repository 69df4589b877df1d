/*
 * Round-trips ORB wire types through BufOutputStream and BufInputStream: scalars, strings,
 * primitive and string arrays, nested arrays and arrays of ORBType objects. It then checks that
 * length prefixes larger than the remaining bytes fail, and that ORBParaHelper builds parameter
 * objects with default-filled fields. Values are read back in the order they were written, with
 * the caller naming each type to decode.
 */
package com.rallevik.imtp.shared.orb;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.rallevik.commons.utility.io.BufInputStream;
import com.rallevik.commons.utility.io.BufOutputStream;
import com.rallevik.imtp.shared.orb.error.ORBErrorEnum;
import com.rallevik.imtp.shared.orb.error.ORBException;
import com.rallevik.imtp.shared.orb.type.ORBArray;
import com.rallevik.imtp.shared.orb.type.ORBByte;
import com.rallevik.imtp.shared.orb.type.ORBLong;
import com.rallevik.imtp.shared.orb.type.ORBShort;
import com.rallevik.imtp.shared.orb.type.ORBString;
import com.rallevik.imtp.shared.orb.type.ORBType;
import com.rallevik.imtp.shared.orb.utility.ORBParaHelper;

import org.junit.jupiter.api.Test;

/** ORB 类型的编码与解码 */
class OrbTypesTest
{
	/**
	 * Minimal ORBType holding one string. It serves as the nested-object field of Para.
	 */
	public static class Inner implements ORBType
	{
		public String text;

		public void encode(BufOutputStream buf)
		{
			ORBString._encode(buf, text);
		}

		public void decode(BufInputStream buf)
		{
			text = ORBString._decode(buf);
		}
	}

	/**
	 * Only createORBPara is tried on Para, so its encode and decode stay empty. The test expects
	 * each public field to be filled according to its type.
	 */
	public static class Para implements ORBType
	{
		public String name;
		public int[] values;
		public Inner inner;
		public int count;

		public void encode(BufOutputStream buf)
		{
		}

		public void decode(BufInputStream buf)
		{
		}
	}

	@Test
	void scalarsAndStringsComeBackAsEncoded()
	{
		BufOutputStream out = new BufOutputStream();
		ORBByte._encode(out, (byte) -7);
		ORBShort._encode(out, (short) -300);
		ORBLong._encode(out, 123456789);
		ORBString._encode(out, "告警 alarm");
		ORBString._encode(out, "");
		// An ORBString built from null decodes as the empty string, the same as the real empty
		// string written before it.
		new ORBString(null).encode(out);

		BufInputStream in = new BufInputStream(out.getBuf());
		assertEquals(-7, ORBByte._decode(in));
		assertEquals(-300, ORBShort._decode(in));
		assertEquals(123456789, ORBLong._decode(in));
		assertEquals("告警 alarm", ORBString._decode(in));
		assertEquals("", ORBString._decode(in));
		assertEquals("", ORBString._decode(in));

		// size() 是编码后的字节数
		ORBString text = new ORBString("告警 alarm");
		BufOutputStream encoded = new BufOutputStream();
		text.encode(encoded);
		assertEquals(encoded.getAvailableSize(), text.size());
		// A null string takes only ORBLong.size(), that is, just the length prefix.
		assertEquals(ORBLong.size(), new ORBString(null).size());
	}

	@Test
	void arraysComeBackAsEncoded()
	{
		BufOutputStream out = new BufOutputStream();
		ORBArray._encode(out, new byte[] { 1, -2 });
		ORBArray._encode(out, new short[] { 3, -4 });
		ORBArray._encode(out, new int[] { 5, -6, 7 });
		ORBArray._encode(out, new String[] { "a", "网元" });
		// Nested arrays, including an empty inner one, are decoded by naming int[].class as the
		// element type.
		ORBArray._encode(out, new int[][] { { 1 }, {}, { 2, 3 } });
		new ORBArray(new ORBLong[] { new ORBLong(8), new ORBLong(9) }).encode(out);

		BufInputStream in = new BufInputStream(out.getBuf());
		assertArrayEquals(new byte[] { 1, -2 }, (byte[]) ORBArray._decode(in, byte.class));
		assertArrayEquals(new short[] { 3, -4 }, (short[]) ORBArray._decode(in, short.class));
		assertArrayEquals(new int[] { 5, -6, 7 }, (int[]) ORBArray._decode(in, int.class));
		assertArrayEquals(new String[] { "a", "网元" }, (String[]) ORBArray._decode(in, String.class));
		assertArrayEquals(new int[][] { { 1 }, {}, { 2, 3 } }, (int[][]) ORBArray._decode(in, int[].class));
		// An array of ORBType objects is decoded through an instance created with the element
		// class, ORBLong here.
		ORBArray longs = new ORBArray(ORBLong.class);
		longs.decode(in);
		ORBLong[] values = (ORBLong[]) longs.getValue();
		assertEquals(8, values[0].getValue());
		assertEquals(9, values[1].getValue());
	}

	@Test
	void lengthPastBufferFailsToDecode() throws Exception
	{
		BufOutputStream str = new BufOutputStream();
		// A length prefix of 100 followed by only 3 bytes must fail with DECODE_FAIL instead of
		// reading past the end.
		ORBLong._encode(str, 100);
		str.writeBytes("abc");
		ORBException e = assertThrows(ORBException.class, () -> ORBString._decode(new BufInputStream(str.getBuf())));
		assertEquals(ORBErrorEnum.CODE.DECODE_FAIL, e.getErroCode());

		BufOutputStream array = new BufOutputStream();
		// An array count of 3 with only one int after it fails the same way.
		ORBLong._encode(array, 3);
		ORBLong._encode(array, 1);
		e = assertThrows(ORBException.class, () -> ORBArray._decode(new BufInputStream(array.getBuf()), int.class));
		assertEquals(ORBErrorEnum.CODE.DECODE_FAIL, e.getErroCode());
	}

	@Test
	void createORBParaFillsFields()
	{
		// The test expects a String field to become "", an int[] to become an empty array, an
		// ORBType field to become a new instance with its own fields filled, and an int to become
		// 0.
		Para para = (Para) ORBParaHelper.createORBPara(Para.class);

		assertEquals("", para.name);
		assertEquals(0, para.values.length);
		assertEquals("", para.inner.text);
		assertEquals(0, para.count);
	}
}
