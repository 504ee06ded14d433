/*
 * Wraps a byte sequence that is compared and hashed by its content and shown as hex text. Every
 * constructor allocates a fresh array, so the bytes held never share storage with a caller's
 * array. The int forms keep only the low 8 bits of each argument. toString picks one of two
 * prefixes from the constructed bit of the first byte and then appends the hex of all bytes.
 * dispatch maps a seed-reduced action number to the public methods.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;

import java.util.Arrays;

public class ByteSequence {

    /**
     * The field is public and final, but its contents can still be changed in place, and that
     * would change later equals and hashCode results.
     */
    public final byte[] bytes;

    public ByteSequence(int a) {
        // The (byte) cast keeps the low 8 bits, so 0x1A5 is stored as 0xA5 and -1 as 0xFF.
        bytes = new byte[]{(byte) a};
    }

    public ByteSequence(int a, int b) {
        bytes = new byte[]{(byte) a, (byte) b};
    }

    public ByteSequence(int a, int b, int c) {
        bytes = new byte[]{(byte) a, (byte) b, (byte) c};
    }

    public ByteSequence(byte[] bytes) {
        // A null array throws NullPointerException when bytes.length is read.
        this(bytes, 0, bytes.length);
    }

    public ByteSequence(byte[] bytes, int offset, int length) {
        // For a 4-byte source with offset 2 and length 2, the last two bytes are copied. A range
        // outside the source makes arraycopy throw, and a negative length fails at allocation.
        byte[] copy = new byte[length];
        System.arraycopy(bytes, offset, copy, 0, length);
        this.bytes = copy;
    }

    public Object dispatch(int action, Object... args) {
        // A negative action gives a remainder of zero or below, which matches no case and returns
        // null, as does any other unmatched remainder. Case 286 needs at least one argument.
        switch (action % (DispatchSeed.value() ^ 0xf9edff39)) {
            case 1:
                return encodeBytes();
            case 2:
                return isPrefixed();
            case 286:
                return equals(args[0]);
            case 533:
                return hashCode();
            case 1133:
                return toString();
            default:
                return null;
        }
    }

    // A constructed tag (bit 6 of its first byte) holds other tags.
    public boolean isPrefixed() {
        // Needs at least one byte, because an empty sequence throws ArrayIndexOutOfBoundsException
        // here and so also in toString. For example, 0x6F gives true and 0x9F gives false.
        return (bytes[0] & 0x20) != 0;
    }

    public String encodeBytes() {
        return HexCodec.toHexRange(bytes, 0, bytes.length);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Because the exact class is compared, a subclass instance never equals a plain
        // ByteSequence with the same bytes.
        if (obj == null || getClass() != obj.getClass()) return false;

        ByteSequence that = (ByteSequence) obj;
        return Arrays.equals(bytes, that.bytes);
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals, since both depend only on the array contents.
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        String prefix;
        // decode one of two obfuscated prefixes
        if (isPrefixed()) {
            int maskSeed = MaskSeed.value();
            // (~a & ~K) | (K & a) is the bitwise complement of a ^ K, so key is ~(maskSeed ^
            // 0x160e) cut to 16 bits.
            short key = (short) (~maskSeed & ~0x160e | 0x160e & maskSeed);
            int[] prefixCodes = new int[2];
            CodePointIterator prefixChars = new CodePointIterator("");
            int prefixLength = 0;
            while (prefixChars.hasNext()) {
                int codePoint = prefixChars.next();
                GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
                int offset = codec.toOffset(codePoint);
                short[] shifts = ShiftTable.values;
                // + binds tighter than ^, so the offset is lowered by the table shift XOR (key +
                // index), because (key & n) + (key | n) equals key + n.
                prefixCodes[prefixLength] = codec.fromOffset(offset - (shifts[prefixLength % shifts.length] ^ (key & prefixLength) + (key | prefixLength)));
                int increment = 1;
                // Adds 1 to prefixLength with XOR for the sum and a shifted AND for the carry. For
                // 3 the steps go 2 carry 2, then 0 carry 4, then 4 carry 0.
                while (increment != 0) {
                    int partial = prefixLength ^ increment;
                    increment = (prefixLength & increment) << 1;
                    prefixLength = partial;
                }
            }
            prefix = new String(prefixCodes, 0, prefixLength);
        } else {
            int shiftSeed = ShiftSeed.value();
            // baseKey is ~(shiftSeed ^ 0x3e52) cut to 16 bits, by the same complement-of-XOR
            // identity.
            short baseKey = (short) (~shiftSeed & ~0x3e52 | 0x3e52 & shiftSeed);
            short offsetKey = (short) (ShiftSeed.value() ^ 0xffffba8a);
            int[] prefixCodes = new int[2];
            CodePointIterator prefixChars = new CodePointIterator("");
            int prefixLength = 0;
            while (prefixChars.hasNext()) {
                int codePoint = prefixChars.next();
                GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
                // The first two arguments are the AND and OR of baseKey and the index, and they
                // add up to baseKey + prefixLength.
                prefixCodes[prefixLength] = SoftPosHelpers.shiftCodePoint(baseKey & prefixLength, baseKey | prefixLength, codec.toOffset(codePoint), offsetKey, codec);
                // (n | 1) + (n & 1) equals n + 1, so 0 becomes 1, 1 becomes 2 and 2 becomes 3.
                prefixLength = (prefixLength | 1) + (prefixLength & 1);
            }
            prefix = new String(prefixCodes, 0, prefixLength);
        }
        return builder.append(prefix).append(HexCodec.toHexRange(bytes, 0, bytes.length)).toString();
    }

}
