/*
 * Lets callers read typed values from a byte array through DataInputStream, while getBuf still
 * returns the bytes behind the stream.
 */
package com.rallevik.commons.utility.io;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class BufInputStream extends DataInputStream implements Cloneable {

	private byte m_buf[] = null;

	public BufInputStream(byte buf[]) {
		super(new ByteArrayInputStream(buf));
		// getBuf returns the caller's own array, so later changes to that array show through.
		m_buf = buf;
	}

	public BufInputStream(byte buf[], int offset, int length) {
		super(new ByteArrayInputStream(buf, offset, length));
		// Only the slice is kept, so getBuf and clone cover length bytes starting at offset.
		m_buf = java.util.Arrays.copyOfRange(buf, offset, offset + length);
	}

	public byte[] getBuf() {
		return m_buf;
	}

	public int getAvailableSize() {
		return ((ByteArrayInputStream) super.in).available();
	}

	public int skip(int n) {
		return (int) ((ByteArrayInputStream) super.in).skip(n);
	}

	public Object clone() {
		int len = m_buf.length;
		byte[] c_buf = new byte[len];
		System.arraycopy(m_buf, 0, c_buf, 0, len);
		// The clone reads from position 0 even if this stream has already been partly read.
		return new BufInputStream(c_buf);
	}
}
