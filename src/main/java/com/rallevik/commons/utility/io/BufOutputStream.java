/*
 * Collects DataOutputStream writes in a growable in-memory buffer; getBuf returns a copy of every
 * byte written so far, and getAvailableSize returns their count, not free space.
 */
package com.rallevik.commons.utility.io;

import com.rallevik.commons.utility.debug.Debugger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class BufOutputStream extends DataOutputStream implements Cloneable {

	public BufOutputStream() {
		super(new ByteArrayOutputStream());
	}

	public BufOutputStream(int size) {
		super(new ByteArrayOutputStream(size));
	}

	public byte[] getBuf() {
		return ((ByteArrayOutputStream) super.out).toByteArray();
	}

	public int getAvailableSize() {
		return ((ByteArrayOutputStream) super.out).size();
	}

	public Object clone() {
		BufOutputStream cloned = new BufOutputStream();
		try {
			cloned.write(getBuf());
		} catch (Exception exp) {
			// On failure the error is logged and a partly filled clone is still returned.
			Debugger.getLogger().logExcept("BufOutputStream::clone:", exp);
		}
		return cloned;
	}
}
