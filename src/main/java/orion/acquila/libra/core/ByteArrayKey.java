/*
 * Wraps a byte array for use as a map or sort key. Equality and hash follow the array contents,
 * ordering compares length first and then bytes, and toString formats each byte with a decoded
 * format string.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;

import java.util.Arrays;

public class ByteArrayKey implements Comparable {

    /**
     * The array is held by reference, so changing it after use as a key changes equals, hashCode
     * and ordering.
     */
    public final byte[] bytes;

    public ByteArrayKey(byte[] bytes) { this.bytes = bytes; }

    @Override
    public int compareTo(Object compareBytes) {
        // Passing anything other than a ByteArrayKey throws ClassCastException, and equals below
        // casts the same way.
        return compareBytes((ByteArrayKey) compareBytes);
    }

    @Override
    public boolean equals(Object o) { return Arrays.equals(bytes, ((ByteArrayKey) o).bytes); }

    @Override
    public int hashCode() { return Arrays.hashCode(bytes); }

    // Orders by length first, then by signed byte values.
    public int compareBytes(ByteArrayKey that) {
        int lengthDiff = bytes.length - that.bytes.length;
        // For example, any 2-byte key sorts before any 3-byte key, whatever the contents.
        if (lengthDiff != 0) return lengthDiff;
        for (int i = 0; i < bytes.length; i++) {
            // Bytes compare signed, so 0x80 (-128) sorts before 0x7F (127).
            int diff = bytes[i] - that.bytes[i];
            if (diff != 0) return diff;
        }
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The format string is decoded again for every byte and takes b as its only argument.
            int seed = FormatKey.value();
            short offset = (short) (~seed & ~0x771d | 0x771d & seed);
            short step = (short) (FormatKey.value() ^ 0xffff928e);
            int[] codes = new int[4];
            CharCursor cursor = new CharCursor("");
            int length = 0;
            while (cursor.hasNext()) {
                int c = cursor.next();
                CharCodec codec = CharCodec.forChar(c);
                codes[length] = SoftPosHelpers.decodeChar(offset, length, codec.decode(c), step, codec);
                length++;
            }
            sb.append(String.format(new String(codes, 0, length), b));
        }
        return sb.toString();
    }
}
