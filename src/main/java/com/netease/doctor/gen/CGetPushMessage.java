/*
 * Request type 1076, which sends only the client's version int, with type and body framed behind a
 * size inserted at the reserved offset.
 */
package com.netease.doctor.gen;

import java.nio.ByteBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

import tms.dataformat.Encoding;
import tms.dataformat.Octets;

public final class CGetPushMessage extends com.netease.doctor.pto.CGetPushMessage {
    public static final int TYPE = 1076;

    public CGetPushMessage() {
        super(TYPE);
    }

    public void marshal(Octets oct, CharsetEncoder encoder) {
        oct.add((byte)0, 3);
        final int sz = oct.size();
        Encoding._packInt(TYPE, oct);
        Encoding.packInt(version, oct);
        Encoding.insertProtocolSize(oct.size() - sz, oct, sz - 3);
    }

    public void unmarshal(ByteBuffer buf, CharsetDecoder decoder) {
        // Reads only version, not the type value that marshal writes first.
        version = Encoding.unpackInt(buf);
    }
}
