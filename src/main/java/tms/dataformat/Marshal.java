/*
 * Contract for types that append themselves to an Octets and read themselves back from a
 * ByteBuffer.
 */
package tms.dataformat;

import java.nio.ByteBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public interface Marshal {

	void marshal(Octets buf, CharsetEncoder charsetEncoder)
			;

	void unmarshal(ByteBuffer buf, CharsetDecoder charsetDecoder)
			;

}
