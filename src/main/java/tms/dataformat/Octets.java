/*
 * A growable byte queue whose live bytes are _data from _head up to _tail: appends write at _tail,
 * and remove consumes from the front by advancing _head without copying. ensureCapacity reclaims
 * the consumed prefix by sliding live bytes to index 0, or reallocates when the array is too
 * small, so indexes into _data go stale after any add. Encoding writes and patches these fields
 * directly.
 */
package tms.dataformat;

import java.nio.ByteBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public final class Octets implements Marshal
{
    public static final int DEFAULT_CAPACITY = 32;
    protected int _head;
    protected byte[] _data;
    protected int _tail;

    public Octets()
    {
        this(DEFAULT_CAPACITY);
    }

    public Octets(int capacity)
    {
        _data = new byte[capacity];
    }

    /**
     * Copies only the live bytes, so the copy starts at index 0 with no spare room.
     */
    public Octets(Octets oct)
    {
        _tail = oct.size();
        _data = new byte[_tail];
        System.arraycopy(oct._data, oct._head, _data, 0, _tail);
    }

    @Override
    protected Octets clone()
    {
        // Unlike the copy constructor, keeps the whole array, consumed prefix included, with the
        // same head and tail.
        Octets result = new Octets();
        result._data = _data.clone();
        result._head = _head;
        result._tail = _tail;
        return result;
    }

    /**
     * Returns the backing array itself; live bytes begin at _position().
     */
    public byte[] getRawData()
    {
        return _data;
    }

    public int _position()
    {
        return _head;
    }

    /**
     * Opens a gap of shift bytes at live offset off by moving the rest right; the gap keeps its
     * old bytes, so [a b c] shifted at 1 by 2 becomes [a b c b c]. pos is computed after
     * ensureCapacity because that call may move the live bytes.
     */
    void _shift(int off, int shift)
    {
        if (off < 0 || off >= size()) throw new ArrayIndexOutOfBoundsException(off);
        if (shift < 0) throw new IllegalArgumentException();

        if (shift > 0)
        {
            ensureCapacity(size() + shift);
            int pos = _head + off;
            System.arraycopy(_data, pos, _data, pos + shift, _tail - pos);
            _tail += shift;
        }
    }

    /**
     * capacity is the needed live size. A too-small array grows to the larger of 1.5 times plus
     * one and capacity (32 becomes 49); otherwise, if the room after _tail is short, the live
     * bytes slide to the front.
     */
    private void ensureCapacity(int capacity)
    {
        if (capacity > _data.length)
        {
            final int sz = size();
            int newCap = (_data.length * 3 >> 1) + 1;
            if (newCap < capacity) newCap = capacity;
            byte[] tmp = new byte[newCap];
            System.arraycopy(_data, _head, tmp, 0, sz);
            _data = tmp;
            _tail = sz;
            _head = 0;
        } else
        {
            final int sz = size();
            if (capacity - sz > _data.length - _tail)
            {
                System.arraycopy(_data, _head, _data, 0, sz);
                _tail = sz;
                _head = 0;
            }
        }
    }

    public int size()
    {
        return _tail - _head;
    }

    public boolean isEmpty()
    {
        return _head == _tail;
    }

    public boolean add(byte v)
    {
        ensureCapacity(size() + 1);
        _data[_tail++] = v;
        return true;
    }

    public boolean add(byte v, int repeat)
    {
        ensureCapacity(size() + repeat);

        for (int i = 0; i < repeat; i++)
        {
            _data[_tail++] = v;
        }
        return true;
    }

    public void add(byte[] vals, int offset, int length)
    {
        ensureCapacity(size() + length);
        System.arraycopy(vals, offset, _data, _tail, length);
        _tail += length;
    }

    public void add(Octets oct)
    {
        int len = oct.size();
        ensureCapacity(size() + len);
        System.arraycopy(oct._data, oct._head, _data, _tail, len);
        _tail += len;
    }

    public byte get(int offset)
    {
        if (offset < 0 || offset >= size()) throw new ArrayIndexOutOfBoundsException(offset);
        return _data[_head + offset];
    }

    public void clear()
    {
        _tail = 0;
        _head = 0;
    }

    public void remove(int length)
    {
        final int sz = size();
        if (length < 0) throw new IllegalArgumentException("length must be greator than 0");
        if (length > sz) throw new ArrayIndexOutOfBoundsException();
        // Consumed bytes stay in the array until a later compaction or trimToSize reclaims them.
        _head += length;
    }

    public ByteBuffer asByteBuffer()
    {
        // The buffer shares this array, so writes through either side show in the other.
        return ByteBuffer.wrap(_data, _head, size());
    }

    public void trimToSize()
    {
        int sz = size();
        if (_data.length != sz)
        {
            byte[] newdata = new byte[sz];
            System.arraycopy(_data, _head, newdata, 0, sz);
            _data = newdata;
            _head = 0;
            _tail = sz;
        }

    }

    @Override
    public void marshal(Octets buf, CharsetEncoder charsetEncoder)
    {
        int sz = size();
        // The length is zigzagged here, unlike Bitmap's and the string lengths, so readers must
        // use unpackInt.
        Encoding.packInt(sz, buf);
        buf.ensureCapacity(buf.size() + sz);
        System.arraycopy(_data, _head, buf._data, buf._tail, sz);
        buf._tail += sz;
    }

    @Override
    public void unmarshal(ByteBuffer bb, CharsetDecoder charsetDecoder)
    {
        int sz = Encoding.unpackInt(bb);
        if (sz < 0 || sz > bb.remaining())
        {
            throw new UnmarshalException("invalid length: " + sz);
        }
        // Sizes the array before resetting the indexes, after which the previous contents are
        // overwritten.
        ensureCapacity(sz);
        byte[] bytes = _data;
        _head = 0;
        _tail = sz;
        bb.get(bytes, 0, sz);
    }

    @Override
    public boolean equals(Object obj)
    {
        // Only live bytes are compared, so head position and array size do not affect equality;
        // hashCode folds the same bytes to stay consistent.
        boolean equal = false;
        if (obj instanceof Octets)
        {
            Octets oct = (Octets) obj;
            int sz = size();
            if (sz == oct.size())
            {
                int oct_head = oct._head;
                for (int i = 0; i < sz; i++)
                {
                    if (_data[_head + i] != oct._data[oct_head + i])
                    {
                        return equal;
                    }
                }
                return true;
            }
        }
        return equal;
    }

    @Override
    public int hashCode()
    {
        int result = 1;
        for (int i = _head; i < _tail; i++)
        {
            result = result * 31 + _data[i];
        }
        return result;
    }

    public static Octets fromInteger(int i)
    {
        // Five and nine bytes are the longest forms packInt and packLong write, so neither needs
        // to grow.
        Octets oct = new Octets(5);
        Encoding.packInt(i, oct);
        return oct;
    }

    public static Octets fromLong(long l)
    {
        Octets oct = new Octets(9);
        Encoding.packLong(l, oct);
        return oct;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        for (int i = _head; i < _tail; i++)
        {
            // Each byte prints as two unsigned hex digits and a space: 0x81 0x2C becomes "81 2c ".
            sb.append(String.format("%02x ", _data[i]));
        }
        return sb.toString();
    }
}
