/*
 * Decodes reply type 1077, which is a version int followed by a counted list of strings appended
 * to details.
 */
package com.netease.doctor.gen;

import java.nio.ByteBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.LinkedList;

import tms.dataformat.Encoding;
import tms.dataformat.Octets;

public final class SGetPushMessage extends com.netease.doctor.pto.SGetPushMessage {
    public static final int TYPE = 1077;

    public SGetPushMessage() {
        super(TYPE);
        // The list exists before unmarshal runs, and unmarshal only appends, so decoding twice
        // into one object keeps the earlier entries.
        details = new LinkedList<String>();
    }

    // Server-to-client only; nothing is written
    public void marshal(Octets oct, CharsetEncoder encoder) {
    }

    public void unmarshal(ByteBuffer buf, CharsetDecoder decoder) {
        version = Encoding.unpackInt(buf);
        // Number of strings that follow; zero leaves details unchanged.
        int _sz_ = Encoding._unpackInt(buf);
        for (int _i_ = 0; _i_ < _sz_; ++_i_) {
            String _val_;
            _val_ = Encoding.unpackString(buf, decoder);
            details.add(_val_);
        }
    }
}
