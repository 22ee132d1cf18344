/*
 * Encodes and decodes the check-mail request of type 1005, which carries one string id behind a
 * size prefix.
 */
package com.netease.doctor.gen;

import java.nio.ByteBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

import tms.dataformat.Encoding;
import tms.dataformat.Octets;

public final class CCheckMail extends com.netease.doctor.pto.CCheckMail {
	public static final int TYPE = 1005;

	public CCheckMail() {
		super(TYPE);
		myid = "";
	}

	public void marshal(Octets oct, CharsetEncoder encoder) {
		// Three bytes are reserved; sz marks the start of the body, so the size inserted at sz - 3
		// counts the type and the id.
		oct.add((byte) 0, 3);
		final int sz = oct.size();
		Encoding._packInt(TYPE, oct);
		Encoding.packString(myid, oct, encoder);
		Encoding.insertProtocolSize(oct.size() - sz, oct, sz - 3);
	}

	public void unmarshal(ByteBuffer buf, CharsetDecoder decoder) {
		myid = Encoding.unpackString(buf, decoder);
	}
}
