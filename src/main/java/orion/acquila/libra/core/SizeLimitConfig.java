/*
 * Parses a delimited limit string into five long limits. The constructor splits the input on a
 * decoded field separator and passes the first segment to ChainState. It then matches each segment
 * against five decoded prefixes. parseLimit splits a matched segment on a decoded value separator,
 * picks a unit token at a seed-derived index and maps that token to a multiplier. The number at
 * index 1 is then scaled by it. Every separator, prefix and unit string is rebuilt from coded
 * literals on each call by a private helper, and each helper uses its own seed-based key schedule
 * through IntCodec.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

public class SizeLimitConfig extends ChainState {
    /**
     * Each limit stays 0 when no segment carries its prefix; otherwise it holds the value already
     * scaled by parseLimit's multiplier.
     */
    public final long basicLimit;
    public final long standardLimit;
    public final long premiumLimit;
    public final long extendedLimit;
    public final long maxLimit;

    public SizeLimitConfig(String rawLimit) {
        // The super call must come first, so the split happens here and again below. String.split
        // treats the separator as a regular expression and drops trailing empty segments.
        super(rawLimit.split(fieldSeparator())[0]);
        String[] parts = rawLimit.split(fieldSeparator());
        long _b = 0;
        long _s = 0;
        long _p = 0;
        long _e = 0;
        long _m = 0;
        // Prefixes are tested in a fixed order and the first match wins. A segment that matches no
        // prefix is skipped, and a repeated prefix overwrites the earlier value.
        for (String part : parts) {
            if (part.startsWith(basicPrefix()))
                _b = this.parseLimit(part);
            else if (part.startsWith(standardPrefix()))
                _s = this.parseLimit(part);
            else if (part.startsWith(premiumPrefix()))
                _p = this.parseLimit(part);
            else if (part.startsWith(extendedPrefix()))
                _e = this.parseLimit(part);
            else if (part.startsWith(maxPrefix()))
                _m = this.parseLimit(part);
        }
        this.basicLimit = _b;
        this.standardLimit = _s;
        this.premiumLimit = _p;
        this.extendedLimit = _e;
        this.maxLimit = _m;
    }

    private long parseLimit(String segment) {
        String[] subParts = segment.split(valueSeparator());
        int indexSeed = StringSeed.value();
        // The index expression reduces to indexSeed XOR 0x3a014949, and it must fall inside
        // subParts or the lookup throws ArrayIndexOutOfBoundsException.
        String multiplierPart = subParts[(~indexSeed | 0xc5feb6b6) & (0x3a014949 | indexSeed)];
        int unitSeed = MaskSeed.value();

        long multiplier;
        // A match on the first unit gives 1024; the comparison string is decoded with a key that
        // mixes MaskSeed and FactorSeed.
        if (multiplierPart.equals(TextDecoder.decode("", (short) ((~unitSeed | 0xcec90966) & (0x3136f699 | unitSeed) ^ FactorSeed.value())))) {
            multiplier = 1024L;
        } else {
            int seed = StringSeed.value();
            // Equals seed XOR 0x2014 in 16 bits. Each code also subtracts a KeyTable entry, taken
            // cyclically by index and XORed with key plus index.
            short key = (short) (~seed & 0x2014 | ~0x2014 & seed);
            int[] codes = new int[2];
            StringCodeReader reader = new StringCodeReader("");
            int length = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] table = KeyTable.keys;
                short tableKey = table[length % table.length];
                int shifted = key + length;
                codes[length] = codec.transform(offset - (tableKey ^ shifted));
                length++;
            }
            if (multiplierPart.equals(new String(codes, 0, length))) {
                // A match on the second unit gives 1048576, which is 1024 squared.
                multiplier = 1048576L;
            } else {
                int firstSeed = OffsetSeed.value();
                short base = (short) ((~firstSeed & 0xb870b82f | 0x478f47d0 & firstSeed) ^ MixSeed.value());
                int secondSeed = MixSeed.value();
                short step = (short) ((~secondSeed | 0x39e4) & (secondSeed | 0xffffc61b));
                int[] unitCodes = new int[2];
                StringCodeReader unitReader = new StringCodeReader("");
                int unitLength = 0;
                while (unitReader.hasMore()) {
                    int codePoint = unitReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    unitCodes[unitLength] = SoftPosHelpers.decodeChar(base, unitLength, codec.offset(codePoint), step, codec);
                    unitLength++;
                }
                if (multiplierPart.equals(new String(unitCodes, 0, unitLength))) {
                    long factor = FactorSeed.longValue();
                    // The third unit's multiplier is computed from FactorSeed at run time and is
                    // not a fixed constant.
                    multiplier = (~factor | 0xd901dc12c2cd38a4L) & (0x26fe23ed3d32c75bL | factor);
                } else {
                    // Any other unit leaves the number unscaled.
                    multiplier = 1L;
                }
            }
        }

        // Example: a value of 5 with the first unit gives 5 * 1024 = 5120. A non-numeric value
        // throws NumberFormatException, and a segment with fewer than two parts throws
        // ArrayIndexOutOfBoundsException. An oversized product wraps silently, as long
        // multiplication does.
        return Long.parseLong(subParts[1]) * multiplier;
    }

    /**
     * Decoded fresh on every call, so the constructor builds it twice; the one-element buffer
     * limits it to a single code point.
     */
    private static String fieldSeparator() {
        int seed = StringSeed.value();
        short key = (short) ((~seed | 0xffffda1d) & (seed | 0x25e2));
        int[] codes = new int[1];
        StringCodeReader reader = new StringCodeReader("");
        int length = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            codes[length] = ReflectionHelper.mixChar(key & length, key | length, codec.offset(codePoint), codec);
            length++;
        }
        return new String(codes, 0, length);
    }

    /**
     * The key equals ShiftSeed XOR 0x4c9d96d5 XOR OffsetSeed. Three times the key, masked and ORed
     * with the index, is passed to ReflectionHelper.shiftChar.
     */
    private static String valueSeparator() {
        int mixed = ShiftSeed.value() ^ 0x4c9d96d5;
        int seed = OffsetSeed.value();
        short key = (short) (mixed & ~seed | ~mixed & seed);
        int[] codes = new int[3];
        StringCodeReader reader = new StringCodeReader("");
        int length = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int tripled = key + key + key;
            codes[length] = ReflectionHelper.shiftChar(tripled & length, tripled | length, offset, codec);
            length++;
        }
        return new String(codes, 0, length);
    }

    /**
     * Each code is transform(((index * step) XOR base) + offset), with both base and step derived
     * from ShiftSeed.
     */
    private static String basicPrefix() {
        int firstSeed = ShiftSeed.value();
        short base = (short) ((firstSeed | 0xffff8062) & (~firstSeed | 0x7f9d));
        int secondSeed = ShiftSeed.value();
        short step = (short) (0x27e1 & secondSeed | ~secondSeed & ~0x27e1);
        int[] codes = new int[5];
        StringCodeReader reader = new StringCodeReader("");
        int length = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int mask = (length * step) ^ base;
            codes[length] = codec.transform(mask + offset);
            length++;
        }
        return new String(codes, 0, length);
    }

    /**
     * Base and step both come from StringSeed, XORed with different constants.
     * ReflectionHelper.decodeChar combines them with the index.
     */
    private static String standardPrefix() {
        int firstSeed = StringSeed.value();
        short base = (short) (~firstSeed & 0x1c78 | ~0x1c78 & firstSeed);
        int secondSeed = StringSeed.value();
        short step = (short) (~secondSeed & 0x17fa | ~0x17fa & secondSeed);
        int[] codes = new int[4];
        StringCodeReader reader = new StringCodeReader("");
        int length = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            codes[length] = ReflectionHelper.decodeChar(base, length, codec.offset(codePoint), step, codec);
            length++;
        }
        return new String(codes, 0, length);
    }

    /**
     * Each code subtracts index XOR key from the codec offset, where the key mixes MaskSeed and
     * MixSeed.
     */
    private static String premiumPrefix() {
        short key = (short) (MaskSeed.value() ^ 0x3136ec9a ^ MixSeed.value());
        int[] codes = new int[13];
        StringCodeReader reader = new StringCodeReader("");
        int length = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            codes[length] = codec.transform(codec.offset(codePoint) - (length ^ key));
            length++;
        }
        return new String(codes, 0, length);
    }

    /**
     * The key is MaskSeed XOR 0x26cb, and each code is transform(3 * key + index + offset).
     */
    private static String extendedPrefix() {
        int seed = MaskSeed.value();
        short key = (short) (~seed & 0x26cb | ~0x26cb & seed);
        int[] codes = new int[13];
        StringCodeReader reader = new StringCodeReader("");
        int length = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            codes[length] = codec.transform(key + key + key + length + offset);
            length++;
        }
        return new String(codes, 0, length);
    }

    /**
     * Adds the cyclic KeyTable entry, XORed with twice base plus index times step, to the offset;
     * base and step both come from DispatchSeed.
     */
    private static String maxPrefix() {
        int seed = DispatchSeed.value();
        short base = (short) (~seed & ~0x2365 | 0x2365 & seed);
        short step = (short) (DispatchSeed.value() ^ 0xffffe140);
        int[] codes = new int[11];
        StringCodeReader reader = new StringCodeReader("");
        int length = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] table = KeyTable.keys;
            short tableKey = table[length % table.length];
            int shift = base + base + length * step;
            codes[length] = codec.transform((tableKey ^ shift) + offset);
            length++;
        }
        return new String(codes, 0, length);
    }
}
