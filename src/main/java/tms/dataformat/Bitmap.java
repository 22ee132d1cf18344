/*
 * Holds a growable bit set, seven bits per byte, where 0x80 marks every byte except the last as
 * followed by another. Marshalling writes the byte count unzigzagged, then the raw bytes.
 */
package tms.dataformat;

import java.nio.ByteBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public final class Bitmap implements Marshal {
	private byte[] bits;

	public Bitmap() {
		this.bits = new byte[1];
	}

	public Bitmap(int bits) {
		// Rounds up: 10 bits gives (10 + 6) / 7 = 2 bytes, and only the first is marked 0x80.
		this.bits = new byte[(bits + 6) / 7];
		for (int i = 0; i < this.bits.length - 1; i++) {
			this.bits[i] |= 0x80;
		}
	}

	public boolean get(int n) {
		// Bit 9 is byte 1, bit 2; bytes past the end of the array read as unset.
		int byteCnt = n / 7;
		int bitCnt = n % 7;
		return byteCnt < this.bits.length && ((this.bits[byteCnt] >>> bitCnt & 1) != 0);
	}

	public void set(int n) {
		int lastByte = n / 7;
		int bitCnt = n % 7;
		int oldCnt = this.bits.length;
		if (lastByte >= oldCnt) {
			byte[] _bits = new byte[lastByte + 1];
			System.arraycopy(this.bits, 0, _bits, 0, this.bits.length);
			// The old last byte and each new byte before the new last one get 0x80.
			for (int i = oldCnt - 1; i < lastByte; i++) {
				_bits[i] |= 0x80;
			}
			this.bits = _bits;
		}
		this.bits[lastByte] |= 1 << bitCnt;
	}

	@Override
	public void marshal(Octets buf, CharsetEncoder charsetEncoder) {
		Encoding._packInt(this.bits.length, buf);
		buf.add(this.bits, 0, this.bits.length);
	}

	@Override
	public void unmarshal(ByteBuffer buf, CharsetDecoder charsetDecoder) {
		int n = Encoding._unpackInt(buf);
		// The count is checked before allocating, so a corrupt count cannot size the array beyond
		// the input.
		if (n < 0 || n > buf.remaining()) {
			throw new UnmarshalException("invalid length: " + n);
		}
		if (n != this.bits.length) {
			this.bits = new byte[n];
		}
		for (int i = 0; i < n; i++) {
			this.bits[i] = buf.get();
		}
	}

}
