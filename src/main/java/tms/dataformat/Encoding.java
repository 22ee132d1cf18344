/*
 * Static codecs that append values to an Octets and read them back from a ByteBuffer, advancing
 * its position. Integers use a variable-length big-endian form whose first byte's leading one-bits
 * count the extra bytes that follow. The public packInt and packLong zigzag the value first so
 * small negatives stay short, while the underscore variants write raw values. Strings and chars
 * are an unzigzagged byte length followed by charset-encoded bytes, and a fixed three-byte form
 * patches a size into bytes already in an Octets.
 */
package tms.dataformat;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public final class Encoding
{
    /**
     * Overwrites three bytes at off from the live start of oct without growing it, so the caller
     * must already have added room there; 0x012345 becomes 01 23 45. The bound is checked only
     * when assertions are enabled.
     */
    public static void insertProtocolSize(int v, Octets oct, int off)
    {
        assert v > 0 && v <= 0x00FFFFFF;
        int t = oct._head + off;
        oct._data[t++] = (byte) (v >>> 16 & 0xFF);
        oct._data[t++] = (byte) (v >>> 8 & 0xFF);
        oct._data[t++] = (byte) (v & 0xFF);
    }

    /**
     * Reads back the three big-endian bytes; each is masked to stay unsigned before shifting.
     */
    public static int unpackProtocolSize(ByteBuffer bb)
    {
        assert bb.remaining() >= 3;
        int b0 = bb.get() & 0xFF;
        int b1 = bb.get() & 0xFF;
        int b2 = bb.get() & 0xFF;
        return b0 << 16 | b1 << 8 | b2;
    }

    /**
     * Maps 0, -1, 1, -2 to 0, 1, 2, 3, moving the sign into bit 0 so small magnitudes of either
     * sign encode short.
     */
    private static int zigzag32(int v)
    {
        return (v << 1) ^ (v >> 31);
    }

    /**
     * Inverse of zigzag32: 3 gives (3 >>> 1) ^ -1 = 1 ^ -1 = -2.
     */
    private static int dezigzag32(int v)
    {
        return (v >>> 1) ^ (-(v & 1));
    }

    private static long zigzag64(long v)
    {
        return (v << 1) ^ (v >> 63);
    }

    private static long dezigzag64(long v)
    {
        return (v >>> 1) ^ (-(1L & v));
    }

    public static void packInt(int v, Octets bl)
    {
        _packInt(zigzag32(v), bl);
    }

    /**
     * Picks the shortest of five forms: 0xxxxxxx for 0 to 127, 10 plus 14 bits, 110 plus 21 bits,
     * 1110 plus 28 bits, and 0xF0 followed by all four bytes for larger values and every negative
     * one. For example 300 (0x12C) becomes 0x81 0x2C.
     */
    public static void _packInt(int v, Octets bl)
    {
        if ((v >= 0) && (v <= 127))
        {
            bl.add((byte) (v));
        } else if ((v > 0) && (v <= 0x3FFF))
        {
            bl.add((byte) (v >>> 8 | 0x80));
            bl.add((byte) v);
        } else if ((v > 0) && (v <= 0x1FFFFF))
        {
            bl.add((byte) (v >>> 16 | 0xC0));
            bl.add((byte) (v >>> 8));
            bl.add((byte) v);
        } else if ((v > 0) && (v <= 0xFFFFFFF))
        {
            bl.add((byte) (v >>> 24 | 0xE0));
            bl.add((byte) (v >>> 16));
            bl.add((byte) (v >>> 8));
            bl.add((byte) v);
        } else
        {
            bl.add((byte) 0xF0);
            bl.add((byte) (v >>> 24));
            bl.add((byte) (v >>> 16));
            bl.add((byte) (v >>> 8));
            bl.add((byte) v);
        }
    }

    public static int unpackInt(ByteBuffer bb)
    {
        return dezigzag32(_unpackInt(bb));
    }

    public static int _unpackInt(ByteBuffer bb)
    {
        // The byte is read signed; if its high bit is clear it is already the value 0 to 127. A
        // truncated buffer makes get() throw BufferUnderflowException.
        int value = bb.get();
        if ((value & 0x80) != 0)
        {
            if ((value & 0x40) == 0)
            {
                // Each branch strips the prefix bits and joins the following bytes: 0x81 0x2C
                // gives (1 << 8) | 0x2C = 300.
                value = ((value & 0x3F) << 8) | (bb.get() & 0xFF);
            } else if ((value & 0x20) == 0)
            {
                value = ((value & 0x1F) << 16) | ((bb.get() & 0xFF) << 8) | (bb.get() & 0xFF);

            } else if ((value & 0x10) == 0)
            {
                value = ((value & 0x0F) << 24) | ((bb.get() & 0xFF) << 16) | ((bb.get() & 0xFF) << 8) | (bb.get() & 0xFF);

            } else
            {
                // Any first byte starting 1111 lands here, and its low four bits are ignored.
                value = ((bb.get() & 0xFF) << 24) | ((bb.get() & 0xFF) << 16) | ((bb.get() & 0xFF) << 8) | (bb.get() & 0xFF);
            }

        }
        return value;
    }

    public static void packLong(long v, Octets bl)
    {
        _packLong(zigzag64(v), bl);
    }

    /**
     * Extends the same prefix scheme to nine forms, one more leading one-bit per extra byte, up to
     * 0xFF with eight full bytes, which carries every negative value. For a non-negative int the
     * bytes match _packInt exactly, including its 0xF0 form.
     */
    public static void _packLong(long v, Octets bl)
    {
        if ((v >= 0) && (v <= 127))
        {
            bl.add((byte) (v));
        } else if ((v > 0) && (v <= 0x3FFF))
        {
            bl.add((byte) (v >>> 8 | 0x80));
            bl.add((byte) v);
        } else if ((v > 0) && (v <= 0x1FFFFF))
        {
            bl.add((byte) (v >>> 16 | 0xC0));
            bl.add((byte) (v >>> 8));
            bl.add((byte) v);
        } else if ((v > 0) && (v <= 0xFFFFFFF))
        {
            bl.add((byte) (v >>> 24 | 0xE0));
            bl.add((byte) (v >>> 16));
            bl.add((byte) (v >>> 8));
            bl.add((byte) v);
        } else if ((v > 0) && (v <= 0x7FFFFFFFFL))
        {
            bl.add((byte) (v >>> 32 | 0xF0));
            bl.add((byte) (v >>> 24));
            bl.add((byte) (v >>> 16));
            bl.add((byte) (v >>> 8));
            bl.add((byte) v);
        } else if ((v > 0) && (v <= 0x3FFFFFFFFFFL))
        {
            bl.add((byte) (v >>> 40 | 0xF8));
            bl.add((byte) (v >>> 32));
            bl.add((byte) (v >>> 24));
            bl.add((byte) (v >>> 16));
            bl.add((byte) (v >>> 8));
            bl.add((byte) v);
        } else if ((v > 0) && (v <= 0x1FFFFFFFFFFFFL))
        {
            bl.add((byte) (v >>> 48 | 0xFC));
            bl.add((byte) (v >>> 40));
            bl.add((byte) (v >>> 32));
            bl.add((byte) (v >>> 24));
            bl.add((byte) (v >>> 16));
            bl.add((byte) (v >>> 8));
            bl.add((byte) v);
        } else if ((v > 0) && (v <= 0xFFFFFFFFFFFFFFL))
        {
            bl.add((byte) 0xFE);
            bl.add((byte) (v >>> 48));
            bl.add((byte) (v >>> 40));
            bl.add((byte) (v >>> 32));
            bl.add((byte) (v >>> 24));
            bl.add((byte) (v >>> 16));
            bl.add((byte) (v >>> 8));
            bl.add((byte) v);
        } else
        {
            bl.add((byte) 0xFF);
            bl.add((byte) (v >>> 56));
            bl.add((byte) (v >>> 48));
            bl.add((byte) (v >>> 40));
            bl.add((byte) (v >>> 32));
            bl.add((byte) (v >>> 24));
            bl.add((byte) (v >>> 16));
            bl.add((byte) (v >>> 8));
            bl.add((byte) v);
        }
    }

    public static long unpackLong(ByteBuffer bb)
    {
        return dezigzag64(_unpackLong(bb));
    }

    public static long _unpackLong(ByteBuffer bb)
    {
        // The conditionals test prefix bits from 0x80 downward and read one more byte at each
        // step, so 0x81 reads one further byte and 0xFE reads seven.
        byte b = bb.get();
        return (b & 0x80) == 0 ? b : (b & 0x40) == 0 ? (long) (b & 0x3F) << 8 | bb.get() & 0xFFL : (b & 0x20) == 0 ? (long) (b & 0x1F) << 16 | (bb.get() & 0xFFL) << 8 | bb.get() & 0xFFL : (b & 0x10) == 0 ? (long) (b & 0x0F) << 24 | (bb.get() & 0xFFL) << 16 | (bb.get() & 0xFFL) << 8 | bb.get() & 0xFFL : (b & 0x08) == 0 ? (long) (b & 0x07) << 32
                | (bb.get() & 0xFFL) << 24 | (bb.get() & 0xFFL) << 16 | (bb.get() & 0xFFL) << 8 | bb.get() & 0xFFL : (b & 0x04) == 0 ? (long) (b & 0x03) << 40 | (bb.get() & 0xFFL) << 32
                | (bb.get() & 0xFFL) << 24 | (bb.get() & 0xFFL) << 16 | (bb.get() & 0xFFL) << 8 | bb.get() & 0xFFL : (b & 0x02) == 0 ? (long) (b & 0x01) << 48 | (bb.get() & 0xFFL) << 40
                | (bb.get() & 0xFFL) << 32 | (bb.get() & 0xFFL) << 24 | (bb.get() & 0xFFL) << 16 | (bb.get() & 0xFFL) << 8 | bb.get() & 0xFFL : (b & 0x01) == 0 ? (bb.get() & 0xFFL) << 48
                | (bb.get() & 0xFFL) << 40 | (bb.get() & 0xFFL) << 32 | (bb.get() & 0xFFL) << 24 | (bb.get() & 0xFFL) << 16 | (bb.get() & 0xFFL) << 8 | bb.get() & 0xFFL : (bb.get() & 0xFFL) << 56
                | (bb.get() & 0xFFL) << 48 | (bb.get() & 0xFFL) << 40 | (bb.get() & 0xFFL) << 32 | (bb.get() & 0xFFL) << 24 | (bb.get() & 0xFFL) << 16 | (bb.get() & 0xFFL) << 8 | bb.get() & 0xFFL;
    }

    /**
     * Widened to int and zigzagged, so -1 takes one byte; unpackShort narrows by cast and keeps
     * only the low 16 bits of a larger stored value.
     */
    public static void packShort(short v, Octets bl)
    {
        packInt(v, bl);
    }

    public static short unpackShort(ByteBuffer bl)
    {
        return (short) unpackInt(bl);
    }

    /**
     * Zigzagged like a short, so any byte value costs one or two bytes on the wire; -128 maps to
     * 255 and needs two.
     */
    public static void packByte(byte v, Octets bl)
    {
        packInt(v, bl);
    }

    public static byte unpackByte(ByteBuffer bb)
    {
        return (byte) unpackInt(bb);
    }

    public static void packString(String s, Octets bl, CharsetEncoder ce)
    {
        // A null string is written exactly like an empty one, as the single length byte 0.
        CharBuffer cb = CharBuffer.wrap(s == null ? "" : s);
        ByteBuffer outbytes;
        try
        {
            outbytes = ce.encode(cb);
        } catch (CharacterCodingException e)
        {
            // If the encoder cannot map the text, a zero length is written and the reader sees an
            // empty string, not an error.
            bl.add((byte) 0);
            return;
        }
        _packInt(outbytes.remaining(), bl);
        bl.add(outbytes.array(), 0, outbytes.remaining());
    }

    public static String unpackString(ByteBuffer bb, CharsetDecoder cd)
    {
        // The length is unzigzagged, matching packString's _packInt, and is checked against the
        // remaining bytes before any array is sized from it.
        int len = _unpackInt(bb);
        checkLength(len, bb);
        ByteBuffer s;
        if (!bb.hasArray())
        {
            byte[] strbuf = new byte[len];
            for (int i = 0; i < len; i++)
            {
                strbuf[i] = bb.get();
            }
            s = ByteBuffer.wrap(strbuf);
        } else
        {
            // For array-backed input the decoder reads a view over the same array with no copy, so
            // the position must be advanced past the string by hand.
            s = ByteBuffer.wrap(bb.array(), bb.arrayOffset() + bb.position(), len);
            bb.position(bb.position() + len);
        }
        try
        {
            return cd.decode(s).toString();
        } catch (CharacterCodingException e)
        {
            throw new UnmarshalException(e);
        }
    }

    /**
     * Writes the same length-prefixed form as packString for a one-character string, so either
     * reader can consume it.
     */
    public static void packChar(char c, Octets oct, CharsetEncoder ce)
    {
        CharBuffer cb = CharBuffer.wrap(new char[] { c });
        ByteBuffer outbytes;
        try
        {
            outbytes = ce.encode(cb);
        } catch (CharacterCodingException e)
        {
            oct.add((byte) 0);
            return;
        }
        _packInt(outbytes.remaining(), oct);
        oct.add(outbytes.array(), 0, outbytes.remaining());
    }

    public static char unpackChar(ByteBuffer bb, CharsetDecoder cd)
    {
        int len = _unpackInt(bb);
        checkLength(len, bb);
        ByteBuffer s;
        if (!bb.hasArray())
        {
            byte[] strbuf = new byte[len];
            for (int i = 0; i < len; i++)
            {
                strbuf[i] = bb.get();
            }
            s = ByteBuffer.wrap(strbuf);
        } else
        {
            s = ByteBuffer.wrap(bb.array(), bb.arrayOffset() + bb.position(), len);
            bb.position(bb.position() + len);
        }
        try
        {
            // Only the first decoded char is returned; a length of 0 decodes to nothing and get(0)
            // throws IndexOutOfBoundsException.
            return cd.decode(s).get(0);
        } catch (CharacterCodingException e)
        {
            throw new UnmarshalException(e);
        }
    }

    private static void checkLength(int len, ByteBuffer bb)
    {
        // Rejects negative lengths, which the raw 0xF0 form can produce, and lengths beyond what
        // is left in the buffer.
        if (len < 0 || len > bb.remaining())
        {
            throw new UnmarshalException("invalid length: " + len);
        }
    }

}
