/*
 * Checks the generated message classes and the Encoding and Octets primitives they are built on. A
 * message marshals into a frame of a 3-byte size, a packed type number and the body, and
 * unmarshals from the body alone. The tests cover exact byte output, variable-length numbers and
 * length-prefixed strings at their size limits, sliced buffers, reuse of decoded objects, bad
 * lengths and buffer growth.
 */
package tms.dataformat;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

import com.netease.doctor.gen.*;

public class CodecTest {
	/**
	 * One UTF-8 encoder and one decoder are reused across all calls in a test.
	 */
	private final CharsetEncoder enc = StandardCharsets.UTF_8.newEncoder();
	private final CharsetDecoder dec = StandardCharsets.UTF_8.newDecoder();

	/** Checks the frame's 3-byte size and raw type, and gives its body. */
	private static ByteBuffer body(Octets frame, int type) {
		ByteBuffer bb = frame.asByteBuffer();
		// The size counts everything after its own three bytes, so it must equal the remaining
		// length minus three. Unpacking it moves past the prefix.
		assertEquals(bb.remaining() - 3, Encoding.unpackProtocolSize(bb));
		// The type is read unsigned, which leaves the buffer at the start of the body.
		assertEquals(type, Encoding._unpackInt(bb));
		return bb;
	}

	@Test
	public void messagesMarshalToTheirFramesAndBack() {
		CCheckMail a = new CCheckMail();
		a.myid = "abc";
		Octets oct = new Octets();
		a.marshal(oct, enc);
		// The frame is nine bytes in all, so the size field holds 6. Its body decodes back to abc
		// under type 1005.
		assertEquals("00 00 06 83 ed 03 61 62 63 ", oct.toString());
		CCheckMail a2 = new CCheckMail();
		a2.unmarshal(body(oct, 1005), dec);
		assertEquals("abc", a2.myid);

		CCheckMailV1 b = new CCheckMailV1();
		b.customerId = "c1";
		b.socialId = "s";
		b.marshal(oct = new Octets(), enc);
		assertEquals("00 00 07 84 15 02 63 31 01 73 ", oct.toString());
		CCheckMailV1 b2 = new CCheckMailV1();
		b2.unmarshal(body(oct, 1045), dec);
		assertEquals("c1", b2.customerId);
		assertEquals("s", b2.socialId);

		CGetPushMessage c = new CGetPushMessage();
		c.version = -3;
		c.marshal(oct = new Octets(), enc);
		assertEquals("00 00 03 84 34 05 ", oct.toString());
		CGetPushMessage c2 = new CGetPushMessage();
		c2.unmarshal(body(oct, 1076), dec);
		assertEquals(-3, c2.version);

		// The copy starts with the opposite value, so passing for both values proves that
		// unmarshal overwrites the flag.
		for (boolean has : new boolean[] {true, false}) {
			SCheckMail d = new SCheckMail();
			d.hasMail = has;
			d.marshal(oct = new Octets(), enc);
			SCheckMail d2 = new SCheckMail();
			d2.hasMail = !has;
			d2.unmarshal(body(oct, SCheckMail.TYPE), dec);
			assertEquals(has, d2.hasMail);
		}

		// The body is built by hand as a signed version, an unsigned count of 2 and two strings,
		// one of them non-ASCII. It is read without a frame.
		oct = new Octets();
		Encoding.packInt(-9, oct);
		Encoding._packInt(2, oct);
		Encoding.packString("a", oct, enc);
		Encoding.packString("bé", oct, enc);
		SGetPushMessage e = new SGetPushMessage();
		e.unmarshal(oct.asByteBuffer(), dec);
		assertEquals(-9, e.version);
		assertEquals(Arrays.asList("a", "bé"), e.details);
	}

	@Test
	public void numbersAndStringsRoundTripAtSizeBoundaries() {
		// Each end is the largest value the test expects to fit in i + 1 bytes, and the value one
		// above it needs i + 2. For example, 127 takes 1 byte and 128 takes 2, up to
		// 0xFFFFFFFFFFFFFF in 8 bytes and its successor in 9.
		long[] ends = {127, 0x3FFF, 0x1FFFFF, 0xFFFFFFF, 0x7FFFFFFFFL, 0x3FFFFFFFFFFL, 0x1FFFFFFFFFFFFL, 0xFFFFFFFFFFFFFFL};
		for (int i = 0; i < ends.length; i++) {
			for (long v : new long[] {ends[i], ends[i] + 1}) {
				int size = v == ends[i] ? i + 1 : i + 2;
				Octets o = new Octets();
				Encoding._packLong(v, o);
				assertEquals(size, o.size());
				assertEquals(v, Encoding._unpackLong(o.asByteBuffer()));
				// Only the first four ends and their successors fit an int, and the unsigned int
				// form never takes more than 5 bytes.
				if (i < 4) {
					Encoding._packInt((int) v, o = new Octets());
					assertEquals(Math.min(size, 5), o.size());
					assertEquals(v, Encoding._unpackInt(o.asByteBuffer()));
				}
			}
		}
		for (long v : new long[] {-1, -64, 63, -65, Long.MIN_VALUE, Long.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE}) {
			Octets o = new Octets();
			Encoding.packLong(v, o);
			assertEquals(v, Encoding.unpackLong(o.asByteBuffer()));
			if (v == (int) v) {
				Encoding.packInt((int) v, o = new Octets());
				// Signed ints from -64 to 63 take one byte and -65 takes two. Of the listed ints,
				// Integer.MIN_VALUE and MAX_VALUE take five.
				assertEquals(v >= -64 && v <= 63 ? 1 : v == -65 ? 2 : 5, o.size());
				assertEquals(v, Encoding.unpackInt(o.asByteBuffer()));
			}
		}
		Octets neg = new Octets();
		// Unsigned packing of -1 takes 14 bytes for the int and the long together. Reading them
		// back in order gives -1 twice.
		Encoding._packInt(-1, neg);
		Encoding._packLong(-1, neg);
		assertEquals(14, neg.size());
		ByteBuffer nb = neg.asByteBuffer();
		assertEquals(-1, Encoding._unpackInt(nb));
		assertEquals(-1, Encoding._unpackLong(nb));
		for (String s : new String[] {"x".repeat(127), "x".repeat(128), "é漢", null}) {
			Octets o = new Octets();
			Encoding.packString(s, o, enc);
			// A 127-byte string gets a one-byte length and a 128-byte string a two-byte length. é漢
			// is 5 UTF-8 bytes. null packs as the empty string, a single byte.
			int len = s == null ? 0 : s.getBytes(StandardCharsets.UTF_8).length;
			assertEquals(len + (len > 127 ? 2 : 1), o.size());
			assertEquals(s == null ? "" : s, Encoding.unpackString(o.asByteBuffer(), dec));
		}
	}

	@Test
	public void stringsAndCharsUnpackFromASlicedBuffer() {
		Octets o = new Octets();
		// Three filler bytes put the data at position 3. The slice therefore starts at a nonzero
		// offset in the shared array, and unpacking must respect that offset.
		o.add((byte) 9, 3);
		Encoding.packString("bé", o, enc);
		Encoding.packChar('漢', o, enc);
		ByteBuffer whole = o.asByteBuffer();
		whole.position(3);
		ByteBuffer sliced = whole.slice();
		assertEquals("bé", Encoding.unpackString(sliced, dec));
		assertEquals('漢', Encoding.unpackChar(sliced, dec));
	}

	@Test
	public void aReusedBitmapTakesAShorterMapWhole() {
		Bitmap wide = new Bitmap();
		// A map with bit 9 set is followed by an empty one. Reusing b for the second must clear
		// bit 9 rather than keep it.
		wide.set(9);
		Octets o = new Octets();
		wide.marshal(o, enc);
		new Bitmap().marshal(o, enc);
		ByteBuffer bb = o.asByteBuffer();
		Bitmap b = new Bitmap();
		b.unmarshal(bb, dec);
		assertTrue(b.get(9));
		b.unmarshal(bb, dec);
		assertFalse(b.get(9));
		b.marshal(o = new Octets(), enc);
		assertEquals("01 00 ", o.toString());
	}

	@Test
	public void badLengthsRaiseUnmarshalException() {
		final Octets tooLong = new Octets();
		// The first buffer claims 5 bytes with only 2 behind them, and the second claims a length
		// of -2. Strings, bitmaps and octets all reject these with UnmarshalException.
		Encoding._packInt(5, tooLong);
		tooLong.add((byte) 'a', 2);
		final Octets negative = new Octets();
		Encoding._packInt(-2, negative);
		assertThrows(UnmarshalException.class, () -> Encoding.unpackString(tooLong.asByteBuffer(), dec));
		assertThrows(UnmarshalException.class, () -> Encoding.unpackString(negative.asByteBuffer(), dec));
		assertThrows(UnmarshalException.class, () -> new Bitmap().unmarshal(tooLong.asByteBuffer(), dec));
		assertThrows(UnmarshalException.class, () -> new Octets().unmarshal(negative.asByteBuffer(), dec));
	}

	@Test
	public void octetsGrowAndCompact() {
		Octets o = new Octets();
		// Adding 33 bytes gives a backing array of 49. Appending 100 more grows it to exactly 133,
		// the size needed.
		o.add((byte) 1, 33);
		assertEquals(49, o.getRawData().length);
		o.add(new byte[100], 0, 100);
		assertEquals(133, o.getRawData().length);

		Octets c = new Octets(4);
		c.add(new byte[] {9, 9, 9, 1}, 0, 4);
		// remove(3) drops the first three bytes, leaving 01 at the end of the full 4-byte array.
		// The 3 new bytes fit by moving the data to the front, so the same array is kept and the
		// position returns to 0.
		c.remove(3);
		byte[] raw = c.getRawData();
		c.add(new byte[] {2, 3, 4}, 0, 3);
		assertSame(raw, c.getRawData());
		assertEquals(0, c._position());
		assertEquals("01 02 03 04 ", c.toString());

		// Octets marshal with a length prefix. Unmarshalling into an Octets created with capacity
		// 2 must still give equal contents.
		Octets framed = new Octets();
		c.marshal(framed, enc);
		Octets back = new Octets(2);
		back.unmarshal(framed.asByteBuffer(), dec);
		assertEquals(c, back);
	}
}
