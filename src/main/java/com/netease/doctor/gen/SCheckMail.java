/*
 * Reply telling whether mail is waiting, carried as a one-bit Bitmap after the type and framed by
 * the usual size prefix.
 */
package com.netease.doctor.gen;

import java.nio.ByteBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

import tms.dataformat.Bitmap;
import tms.dataformat.Encoding;
import tms.dataformat.Octets;

public final class SCheckMail extends com.netease.doctor.pto.SCheckMail {
	public static final int TYPE = auto(0x0);

	public SCheckMail() {
		super(TYPE);
	}

	public void marshal(Octets oct, CharsetEncoder encoder) {
		oct.add((byte) 0, 3);
		final int sz = oct.size();
		Encoding._packInt(TYPE, oct);
		// One-bit map; bit 0 is set only when hasMail is true, so false leaves it clear.
		Bitmap bs = new Bitmap(1);
		if (hasMail) {
			bs.set(0);
		}
		bs.marshal(oct, encoder);
		Encoding.insertProtocolSize(oct.size() - sz, oct, sz - 3);
	}

	public void unmarshal(ByteBuffer buf, CharsetDecoder decoder) {
		Bitmap bs = new Bitmap();
		bs.unmarshal(buf, decoder);
		// Bit 0 of the decoded map becomes hasMail.
		hasMail = bs.get(0);
	}
}
