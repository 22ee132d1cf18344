/*
 * Wire form of request type 1045, with customer id then social id; both start as empty strings, so
 * an unset field is still packed.
 */
package com.netease.doctor.gen;

import java.nio.ByteBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

import tms.dataformat.Encoding;
import tms.dataformat.Octets;

public final class CCheckMailV1 extends com.netease.doctor.pto.CCheckMailV1 {
    public static final int TYPE = 1045;

    public CCheckMailV1() {
        super(TYPE);
        customerId = "";
        socialId = "";
    }

    public void marshal(Octets oct, CharsetEncoder encoder) {
        oct.add((byte)0, 3);
        final int sz = oct.size();
        Encoding._packInt(TYPE, oct);
        Encoding.packString(customerId, oct, encoder);
        Encoding.packString(socialId, oct, encoder);
        // The length is the number of bytes written after the placeholder, type plus both strings,
        // inserted at offset sz - 3.
        Encoding.insertProtocolSize(oct.size() - sz, oct, sz - 3);
    }

    /**
     * Reads in marshal's order; swapping the lines would mix the two ids.
     */
    public void unmarshal(ByteBuffer buf, CharsetDecoder decoder) {
        customerId = Encoding.unpackString(buf, decoder);
        socialId = Encoding.unpackString(buf, decoder);
    }
}
