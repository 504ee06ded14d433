/*
 * Builds twelve string constants once, in the static initializer, and also holds a few fixed size
 * and limit numbers. Each string starts from a 16-bit key, and sometimes a step or shift, made by
 * XOR-style mixing of seed and random source values with fixed masks. Three strings go to an
 * external decode helper. The other nine are built by walking code points: each code point is
 * mapped through the codec from IntCodec.select, index-dependent key arithmetic is applied, and
 * the results go into a fixed-size int array that becomes a String of its first index entries.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;

import reflection.ReflectionHelper;

/**
 * Obfuscated string constants, decoded once when the class is loaded.
 */
public class StringConstants2 {
    public static final String TEXT_UG;
    public static final String TEXT_YG;
    public static final String TEXT_WG;
    public static final String TEXT_TG;
    public static final String TEXT_UG2;
    public static final String TEXT_HG;
    public static final String TEXT_JG;
    public static final String TEXT_IG;
    public static final String TEXT_XG;
    public static final String TEXT_IG2;
    public static final String TEXT_ZG;
    public static final String TEXT_YG2;

    public static final int SIZE_SMALL = 8;
    public static final int SIZE_MEDIUM = 32;
    /**
     * Long arithmetic; the product is 14,400,000 milliseconds.
     */
    public static final long CACHE_DURATION_MS = 4L * 60 * 60 * 1000; // 4 hours
    public static final int LIMIT_LARGE = 10000;
    public static final int SIZE_EIGHT = 8;
    public static final int SIZE_SIXTEEN = 16;
    public static final int SIZE_TWENTY_FOUR = 24;
    public static final int SIZE_FORTY_EIGHT = 48;

    static {
        int slot1 = LazySlotState.getCachedInt();
        // 0xb87098ae is the complement of 0x478f6751, so mask1 is slot1 XOR 0x478f6751; the key
        // below XORs it with random1 and keeps 16 bits.
        int mask1 = ~slot1 & 0x478f6751 | 0xb87098ae & slot1;
        int random1 = SecureRandomSource.nextInt2();
        TEXT_UG = SpecHelper.decode("", (short) (mask1 & ~random1 | ~mask1 & random1),
                (short) (SecureRandomSource.nextInt2() ^ 0x1657));

        int seed2 = EnvironmentSeed.getSeedInt();
        // Same pattern with complementary masks: mask2 equals ~(seed2 ^ 0xb3621afb).
        int mask2 = (~seed2 | 0xb3621afb) & (0x4c9de504 | seed2);
        short key2 = (short) (SecureRandomSource.nextInt2() ^ 0x55d5);
        int random2 = SecureRandomSource.nextInt2();
        short step2 = (short) (mask2 & ~random2 | ~mask2 & random2);
        int[] codes2 = new int[16];
        StringCodePointReader reader2 = new StringCodePointReader("");
        int index2 = 0;
        while (reader2.hasMore()) {
            int codePoint = reader2.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int scaled = index2 * step2;
            // The masked term is scaled XOR key2, so each output is offset minus (index * step2
            // XOR key2). key2 is a short and is sign-extended here, so a key above 0x7fff counts
            // as negative.
            codes2[index2] = codec.transform(offset - ((~scaled | ~key2) & (scaled | key2)));
            // Equals index2 + 1: for 2 it gives 3 + 0, and for 3 it gives 3 + 1.
            index2 = (index2 | 1) + (index2 & 1);
        }
        TEXT_YG = new String(codes2, 0, index2);

        int mask3 = MersenneTwister.nextInt() ^ 0x7d329834;
        int shiftMask3 = LazySlotState.getCachedInt() ^ 0x478f2429;
        int random3 = RandomSource.nextSeedInt();
        // key3 is mask3 XOR random3; shift3 below is built the same way.
        short key3 = (short) ((~mask3 | ~random3) & (random3 | mask3));
        int shiftRandom3 = RandomSource.nextSeedInt();
        short shift3 = (short) ((~shiftMask3 | ~shiftRandom3) & (shiftRandom3 | shiftMask3));
        int[] codes3 = new int[29];
        StringCodePointReader reader3 = new StringCodePointReader("");
        int index3 = 0;
        while (reader3.hasMore()) {
            int codePoint = reader3.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = key3 + index3;
            // adds the offset by carry propagation
            while (offset != 0) {
                int partial = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = partial;
            }
            codes3[index3] = codec.transform(sum + shift3);
            index3++;
        }
        TEXT_WG = new String(codes3, 0, index3);

        short key4 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffbb9e);
        int[] codes4 = new int[20];
        StringCodePointReader reader4 = new StringCodePointReader("");
        int index4 = 0;
        while (reader4.hasMore()) {
            int codePoint = reader4.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // Key, index and offset are handed to ReflectionHelper.decodeChar, which produces the
            // stored code point.
            codes4[index4] = ReflectionHelper.decodeChar(key4, index4, codec.offset(codePoint), codec);
            index4++;
        }
        TEXT_TG = new String(codes4, 0, index4);

        int mask5 = LazySlotState.getCachedInt() ^ 0x478f1186;
        int shiftMask5 = LazySlotState.getCachedInt() ^ 0x478f7476;
        int slot5 = LazySlotState.getCachedInt();
        TEXT_UG2 = ReflectiveLauncher.decode("", (short) ((~mask5 | ~slot5) & (slot5 | mask5)),
                (short) (shiftMask5 ^ LazySlotState.getCachedInt()));

        int mask6 = EnvironmentSeed.getSeedInt() ^ 0xb362541e;
        int seed6 = EnvironmentSeed.getSeedInt();
        // key6 is mask6 XOR seed6 and shift6 is ~(shiftSeed6 ^ 0x451b), each cut to 16 bits.
        short key6 = (short) (mask6 & ~seed6 | ~mask6 & seed6);
        int shiftSeed6 = EnvironmentSeed.getSeedInt();
        short shift6 = (short) (~shiftSeed6 & ~0x451b | 0x451b & shiftSeed6);
        int[] codes6 = new int[17];
        StringCodePointReader reader6 = new StringCodePointReader("");
        int index6 = 0;
        while (reader6.hasMore()) {
            int codePoint = reader6.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = key6;
            int addend = index6;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = partial;
            }
            // Adds offset after the index, giving key6 + index6 + offset; shift6 is then
            // subtracted.
            while (offset != 0) {
                int partial = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = partial;
            }
            codes6[index6] = codec.transform(sum - shift6);
            int carry = 1;
            while (carry != 0) {
                int partial = index6 ^ carry;
                carry = (index6 & carry) << 1;
                index6 = partial;
            }
        }
        TEXT_HG = new String(codes6, 0, index6);

        int random7 = RandomSource2.nextRandom();
        // 0x8141d6fb complements 0x7ebe2904, so this is random7 XOR 0x7ebe2904 XOR a
        // MersenneTwister value, cut to 16 bits.
        short key7 = (short) ((~random7 & 0x7ebe2904 | 0x8141d6fb & random7) ^ MersenneTwister.nextInt());
        int[] codes7 = new int[23];
        StringCodePointReader reader7 = new StringCodePointReader("");
        int index7 = 0;
        while (reader7.hasMore()) {
            int codePoint = reader7.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            codes7[index7] = codec.transform(codec.offset(codePoint) - (key7 ^ index7));
            int carry = 1;
            while (carry != 0) {
                int partial = index7 ^ carry;
                carry = (index7 & carry) << 1;
                index7 = partial;
            }
        }
        TEXT_JG = new String(codes7, 0, index7);

        int mask8 = MersenneTwister.nextInt() ^ 0x82cd52d3;
        int seed8 = EnvironmentSeed.getSeedInt();
        // RemoteLogger.decode doubles the key by carry propagation, adds it once more and adds the
        // index, so each code point becomes the codec transform of offset + 3*key + index.
        TEXT_IG = RemoteLogger.decode("", (short) ((~mask8 | ~seed8) & (seed8 | mask8)));

        int random9 = MersenneTwister.nextInt();
        int mask9 = ~random9 & 0x82cd19dd | 0x7d32e622 & random9;
        int seed9 = SeedGenerator.nextInt();
        // key9 is ~(seed9 ^ 0x6d0e), and step9 below is mask9 XOR stepSeed9.
        short key9 = (short) (~seed9 & ~0x6d0e | 0x6d0e & seed9);
        int stepSeed9 = SeedGenerator.nextInt();
        short step9 = (short) (mask9 & ~stepSeed9 | ~mask9 & stepSeed9);
        int[] codes9 = new int[13];
        StringCodePointReader reader9 = new StringCodePointReader("");
        int index9 = 0;
        while (reader9.hasMore()) {
            int codePoint = reader9.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] masks = MaskTable.masks;
            // Picks a per-position mask that repeats every masks.length positions; an empty table
            // would make the modulo throw ArithmeticException.
            short tableMask = masks[index9 % masks.length];
            int sum = key9 + key9;
            int addend = index9 * step9;
            // Adds index9 * step9 to the doubled key by carry propagation.
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = partial;
            }
            // This is tableMask XOR sum, and the next line's (mixed & offset) + (offset | mixed)
            // equals mixed + offset.
            int mixed = (~tableMask | ~sum) & (tableMask | sum);
            codes9[index9] = codec.transform((mixed & offset) + (offset | mixed));
            int carry = 1;
            while (carry != 0) {
                int partial = index9 ^ carry;
                carry = (index9 & carry) << 1;
                index9 = partial;
            }
        }
        TEXT_XG = new String(codes9, 0, index9);

        int random10 = SecureRandomSource.nextInt2();
        // mask10 equals ~(random10 ^ 0x3a011902), since 0xc5fee6fd is its complement.
        int mask10 = (~random10 | 0x3a011902) & (0xc5fee6fd | random10);
        int keyRandom10 = MersenneTwister.nextInt();
        short key10 = (short) (mask10 & ~keyRandom10 | ~mask10 & keyRandom10);
        int[] codes10 = new int[25];
        StringCodePointReader reader10 = new StringCodePointReader("");
        int index10 = 0;
        while (reader10.hasMore()) {
            int codePoint = reader10.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int addend = key10;
            int sum = addend;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = partial;
            }
            // sum holds 2*key10, so the AND and OR passed here add up to 3*key10; the helper also
            // gets the index and offset.
            codes10[index10] = SoftPosHelpers.subtractSumAndTransform(sum & key10, sum | key10, index10, offset, codec);
            index10++;
        }
        TEXT_IG2 = new String(codes10, 0, index10);

        int seed11 = SeededRandom.getIntValue();
        // key11 is ~(seed11 ^ 0x2116), kept to 16 bits.
        short key11 = (short) (~seed11 & ~0x2116 | 0x2116 & seed11);
        int[] codes11 = new int[12];
        StringCodePointReader reader11 = new StringCodePointReader("");
        int index11 = 0;
        while (reader11.hasMore()) {
            int codePoint = reader11.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // key11 XOR index11, to which the offset is then added by carry propagation.
            int sum = (key11 | index11) & (~key11 | ~index11);
            while (offset != 0) {
                int partial = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = partial;
            }
            codes11[index11] = codec.transform(sum);
            index11++;
        }
        TEXT_ZG = new String(codes11, 0, index11);

        // Low 16 bits of two seed values XORed with a constant.
        short key12 = (short) (EnvironmentSeed.getSeedInt() ^ 0xb3623e46 ^ SeededRandom.getIntValue());
        int[] codes12 = new int[18];
        StringCodePointReader reader12 = new StringCodePointReader("");
        int index12 = 0;
        while (reader12.hasMore()) {
            int codePoint = reader12.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] masks = MaskTable.masks;
            short tableMask = masks[index12 % masks.length];
            int sum = key12 + index12;
            // Subtracts tableMask XOR (key12 + index12) from the offset, with tableMask cycling as
            // in TEXT_XG.
            codes12[index12] = codec.transform(offset - (~tableMask & sum | ~sum & tableMask));
            index12 = (index12 | 1) + (index12 & 1);
        }
        TEXT_YG2 = new String(codes12, 0, index12);
    }
}
