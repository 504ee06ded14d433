/*
 * Holds compile-time constants for protocol, timing, retry and feature switches, plus eleven
 * String labels that are built once when the class is initialized. Each static block derives one
 * or two 16-bit keys from seed sources, then reads code points from a StringCodeReader.
 * IntCodec.select picks a codec for each code point, and the block mixes the codec offset with a
 * key that changes with position. The mixed value becomes a code point again through the codec or
 * a ReflectionHelper decode call, and the label is built from the collected code points. The
 * blocks run in source order, so the seed sources are called in that order and each block's keys
 * depend on what those calls return at that moment.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

public final class AppConfig {

    /**
     * These are static final primitives with literal initializers, so they are compile-time
     * constants that javac inlines into callers, and changing one means recompiling every class
     * that reads it.
     */
    public static final int protocolVersion = 10998;
    public static final int schemeId = 1;
    public static final boolean enableNfc = true;
    public static final boolean enableOfflineMode = false;
    public static final boolean enableDebugLog = false;
    public static final boolean enableLegacyMode = false;
    /**
     * Millisecond values: 300000 ms is five minutes, 60000 ms below is one minute and 4000 ms is
     * four seconds.
     */
    public static final int sessionTimeoutMs = 300000;
    public static final int retryDelayMs = 2000;
    public static final boolean enableSessionCache = false;
    public static final boolean enableContactless = false;
    public static final boolean enableAutoReset = false;
    public static final int pollIntervalMs = 60000;
    public static final int kernelVersion = 17;
    public static final boolean enableStrictCheck = false;
    public static final int defaultSlot = 1;
    public static final boolean enableVerbose = false;
    public static final boolean enableAutoCommit = false;
    public static final int connectTimeoutMs = 4000;
    public static final boolean enableTrace = false;
    public static final int maxRetries = 100;
    public static final boolean enableRetryOnFail = false;
    public static final boolean enableCompression = false;

    /**
     * The labels have no initializer here; each one is assigned exactly once in its own static
     * block below, as Java requires for a static final field.
     */
    public static final String labelPrimary;
    public static final String labelSecondary;
    public static final String labelTertiary;
    public static final String labelSenary;
    public static final String labelQuaternary;
    public static final String labelQuinary;
    public static final String labelSeptenary;
    public static final String labelOctonary;
    public static final String labelNonary;
    public static final String labelDenary;
    public static final String labelUndenary;

    static {
        int _seed4 = SeededRandom.getIntValue();
        // The two masks are bitwise complements, so the expression takes each seed bit through one
        // mask or the other, which equals the seed XOR 0x6120da7.
        int _k0R = ~_seed4 & 0x6120da7 | 0xf9edf258 & _seed4;
        int _seed0d = SecureRandomSource.nextInt2() ^ 0xc5fede8e;
        int _k1 = RandomSource2.nextRandom();
        // (~a | ~b) & (a | b) is a XOR b; the short cast keeps the low 16 bits, and they are
        // sign-extended when widened back to int.
        short _k0 = (short) ((~_k0R | ~_k1) & (_k1 | _k0R));
        int _k0b = RandomSource2.nextRandom();
        short _k1b = (short) ((~_seed0d | ~_k0b) & (_k0b | _seed0d));
        // Capacity 10: a reader that yields more code points makes the store below throw
        // ArrayIndexOutOfBoundsException.
        int[] _ab5 = new int[10];
        StringCodeReader _cr5 = new StringCodeReader("");
        int _ai5 = 0;
        while (_cr5.hasMore()) {
            int _cp5 = _cr5.readCodePoint();
            IntCodec _c5 = IntCodec.select(_cp5);
            int _p5 = _c5.offset(_cp5);
            short[] _scratch = ReflectiveLoader.scratch;
            // The mask cycles through ReflectiveLoader.scratch by position, and an empty scratch
            // array makes the modulo throw ArithmeticException.
            short _mask = _scratch[_ai5 % _scratch.length];
            int _step = _ai5 * _k1b;
            // (a & b) + (a | b) equals a + b, so key = position * _k1b + _k0; for example,
            // position 2 with _k1b 3 and _k0 5 gives 11.
            int _key = (_step & _k0) + (_step | _k0);
            _ab5[_ai5] = _c5.transform(_p5 - ((~_mask | ~_key) & (_mask | _key)));
            _ai5++;
        }
        // Only the first _ai5 entries are filled, so the String uses that many code points, and an
        // invalid code point makes the constructor throw IllegalArgumentException.
        labelPrimary = new String(_ab5, 0, _ai5);
    }

    static {
        int _seedLR = SecureRandomSource.nextInt2();
        int _seedM = MersenneTwister.nextInt();
        // The masks are complements, so this is the seed XOR 0x3a013cb9, XORed again with a fresh
        // SecureRandomSource value.
        short _k2X = (short) ((~_seedLR & 0x3a013cb9 | 0xc5fec346 & _seedLR) ^ SecureRandomSource.nextInt2());
        short _k3X = (short) ((~_seedM | 0x82cd6f07) & (0x7d3290f8 | _seedM) ^ SecureRandomSource.nextInt2());
        int[] _ab4 = new int[7];
        StringCodeReader _cr4 = new StringCodeReader("");
        int _ai4 = 0;
        while (_cr4.hasMore()) {
            int _cp4 = _cr4.readCodePoint();
            IntCodec _c4 = IntCodec.select(_cp4);
            int _p4 = _c4.offset(_cp4);
            int _step = _ai4 * _k3X;
            // Position i subtracts (i * _k3X) XOR _k2X from the offset.
            _ab4[_ai4] = _c4.transform(_p4 - ((~_step | ~_k2X) & (_step | _k2X)));
            _ai4++;
        }
        labelSecondary = new String(_ab4, 0, _ai4);
    }

    static {
        short _k4 = (short) (EnvironmentSeed.getSeedInt() ^ 0xb3624d4a ^ RandomSource2.nextRandom());
        short _k4b = (short) (RandomSource2.nextRandom() ^ 0xfffff9a1);
        int[] _ab3 = new int[14];
        StringCodeReader _cr3 = new StringCodeReader("");
        int _ai3 = 0;
        while (_cr3.hasMore()) {
            int _cp3 = _cr3.readCodePoint();
            IntCodec _c3 = IntCodec.select(_cp3);
            int _p3 = _c3.offset(_cp3);
            int _sum = _k4;
            int _b = _ai3;
            // This carry loop adds the position to _k4 without using +: XOR gives the sum bits,
            // and AND shifted left gives the carries until none remain. For 5 plus 3 the steps run
            // 6/2, 4/4, 0/8, 8/0, ending at 8.
            while (_b != 0) {
                int _x = _sum ^ _b;
                _b = (_b & _sum) << 1;
                _sum = _x;
            }
            // A second carry loop adds the offset, so the value passed on is _k4 + position +
            // offset + _k4b.
            while (_p3 != 0) {
                int _x = _sum ^ _p3;
                _p3 = (_p3 & _sum) << 1;
                _sum = _x;
            }
            _ab3[_ai3] = _c3.transform(_sum + _k4b);
            _ai3++;
        }
        labelTertiary = new String(_ab3, 0, _ai3);
    }

    static {
        int _k6R = MersenneTwister.nextInt();
        // Complementary masks again, so this is the seed XOR 0x7d32e0cb, and the next step XORs it
        // with a second seed.
        int _k6M = ~_k6R & 0x7d32e0cb | 0x82cd1f34 & _k6R;
        int _k6S = RandomSource.nextSeedInt();
        short _k6 = (short) ((~_k6M | ~_k6S) & (_k6S | _k6M));
        int[] _ab1 = new int[19];
        StringCodeReader _cr1 = new StringCodeReader("");
        int _ai1 = 0;
        while (_cr1.hasMore()) {
            int _cp1 = _cr1.readCodePoint();
            IntCodec _c1 = IntCodec.select(_cp1);
            int _p1 = _c1.offset(_cp1);
            int _key = _k6 + _ai1;
            // (key & p) + (p | key) is key + p, so position i adds _k6 + i to the offset.
            _ab1[_ai1] = _c1.transform((_key & _p1) + (_p1 | _key));
            _ai1++;
        }
        labelSenary = new String(_ab1, 0, _ai1);
    }

    static {
        int _k5R = MersenneTwister.nextInt();
        int _k5M = (~_k5R | 0x82cd71ca) & (0x7d328e35 | _k5R);
        int _k5S = RandomSource.nextSeedInt();
        short _k5 = (short) ((~_k5M | ~_k5S) & (_k5S | _k5M));
        short _k5b = (short) (RandomSource.nextSeedInt() ^ 0x12ce);
        int[] _ab2 = new int[4];
        StringCodeReader _cr2 = new StringCodeReader("");
        int _ai2 = 0;
        while (_cr2.hasMore()) {
            int _cp2 = _cr2.readCodePoint();
            IntCodec _c2 = IntCodec.select(_cp2);
            int _p2 = _c2.offset(_cp2);
            // Multiplication binds before XOR, so the start is (position * _k5b) XOR _k5, and the
            // loop then adds the offset.
            int _sum = _ai2 * _k5b ^ _k5;
            while (_p2 != 0) {
                int _x = _sum ^ _p2;
                _p2 = (_p2 & _sum) << 1;
                _sum = _x;
            }
            _ab2[_ai2] = _c2.transform(_sum);
            // (i | 1) + (i & 1) is i + 1: i = 2 gives 3 + 0, and i = 3 gives 3 + 1.
            _ai2 = (_ai2 | 1) + (_ai2 & 1);
        }
        labelQuaternary = new String(_ab2, 0, _ai2);
    }

    static {
        int _k7R = MersenneTwister.nextInt();
        // ~R & ~C | C & R keeps the bits where R and C agree, which is R XOR ~0x727f, truncated to
        // 16 bits.
        short _k7 = (short) (~_k7R & ~0x727f | 0x727f & _k7R);
        int _k7S = MersenneTwister.nextInt();
        short _k7b = (short) ((~_k7S | 0xb1b) & (_k7S | 0xfffff4e4));
        int[] _ab = new int[18];
        StringCodeReader _cr = new StringCodeReader("");
        int _ai = 0;
        while (_cr.hasMore()) {
            int _cp = _cr.readCodePoint();
            IntCodec _c = IntCodec.select(_cp);
            // Here the value goes to ReflectionHelper.decodeWithPartsAndKey, with _k7 AND position
            // and _k7 OR position passed as separate parts.
            _ab[_ai] = ReflectionHelper.decodeWithPartsAndKey(_k7 & _ai, _k7 | _ai, _c.offset(_cp), _k7b, _c);
            // This carry loop adds 1 to _ai; for _ai = 3 it runs 2/2, 0/4, 4/0 and leaves 4.
            int _b = 1;
            while (_b != 0) {
                int _x = _ai ^ _b;
                _b = (_ai & _b) << 1;
                _ai = _x;
            }
        }
        labelQuinary = new String(_ab, 0, _ai);
    }

    static {
        int _k8R = IntegritySeed.getSeed() ^ 0x94f06819;
        int _k8S = EnvironmentSeed.getSeedInt();
        // R & ~S | ~R & S is R XOR S.
        short _k8 = (short) (_k8R & ~_k8S | ~_k8R & _k8S);
        int[] _ab = new int[22];
        StringCodeReader _cr = new StringCodeReader("");
        int _ai = 0;
        while (_cr.hasMore()) {
            int _cp = _cr.readCodePoint();
            IntCodec _c = IntCodec.select(_cp);
            // Subtracts position XOR _k8 from the offset.
            _ab[_ai] = _c.transform(_c.offset(_cp) - (~_ai & _k8 | ~_k8 & _ai));
            _ai++;
        }
        labelSeptenary = new String(_ab, 0, _ai);
    }

    static {
        int _k9R = EnvironmentSeed.getSeedInt();
        short _k9 = (short) (~_k9R & ~0x5012 | 0x5012 & _k9R);
        int[] _ab = new int[42];
        StringCodeReader _cr = new StringCodeReader("");
        int _ai = 0;
        while (_cr.hasMore()) {
            int _cp = _cr.readCodePoint();
            IntCodec _c = IntCodec.select(_cp);
            int _p = _c.offset(_cp);
            // _d is 2·_k9 and _t adds _k9 again, so _key = 3·_k9 + position; with _k9 = 2 and
            // position 1 this is 7, and the next step adds it to the offset.
            int _d = _k9 + _k9;
            int _t = (_d & _k9) + (_d | _k9);
            int _key = (_t & _ai) + (_t | _ai);
            _ab[_ai] = _c.transform((_key & _p) + (_p | _key));
            _ai = (_ai | 1) + (_ai & 1);
        }
        labelOctonary = new String(_ab, 0, _ai);
    }

    static {
        int _k10R = EnvironmentSeed.getSeedInt();
        // Complementary masks, so this is the seed XOR 0xb3621cdc.
        int _k10M = (~_k10R | 0x4c9de323) & (0xb3621cdc | _k10R);
        int _k10N = SecureRandomSource.nextInt2() ^ 0xc5feff0a;
        int _k10S = SeededRandom.getIntValue();
        short _k10 = (short) ((~_k10M | ~_k10S) & (_k10S | _k10M));
        int _k10T = SeededRandom.getIntValue();
        short _k10b = (short) ((~_k10N | ~_k10T) & (_k10T | _k10N));
        int[] _ab = new int[18];
        StringCodeReader _cr = new StringCodeReader("");
        int _ai = 0;
        while (_cr.hasMore()) {
            int _cp = _cr.readCodePoint();
            IntCodec _c = IntCodec.select(_cp);
            int _p = _c.offset(_cp);
            short[] _scratch = ReflectiveLoader.scratch;
            short _mask = _scratch[_ai % _scratch.length];
            // Starts at 2·_k10, and the carry loop adds position·_k10b.
            int _sum = _k10 + _k10;
            int _b = _ai * _k10b;
            while (_b != 0) {
                int _x = _sum ^ _b;
                _b = (_sum & _b) << 1;
                _sum = _x;
            }
            // Adds the scratch mask XOR the sum to the offset, with the mask picked by position as
            // in the labelPrimary block.
            _ab[_ai] = _c.transform((~_mask & _sum | ~_sum & _mask) + _p);
            _ai++;
        }
        labelNonary = new String(_ab, 0, _ai);
    }

    static {
        short _k11 = (short) (MersenneTwister.nextInt() ^ 0xffffcfa2);
        int[] _ab = new int[7];
        StringCodeReader _cr = new StringCodeReader("");
        int _ai = 0;
        while (_cr.hasMore()) {
            int _cp = _cr.readCodePoint();
            IntCodec _c = IntCodec.select(_cp);
            int _p = _c.offset(_cp);
            // _sum starts at 2·_k11, and the loop adds _k11 once more, giving 3·_k11 for every
            // position.
            int _sum = _k11 + _k11;
            int _b = _k11;
            while (_b != 0) {
                int _x = _sum ^ _b;
                _b = (_sum & _b) << 1;
                _sum = _x;
            }
            // decodeWithParts receives 3·_k11 AND position and 3·_k11 OR position along with the
            // offset.
            _ab[_ai] = ReflectionHelper.decodeWithParts(_sum & _ai, _sum | _ai, _p, _c);
            _ai = (_ai | 1) + (_ai & 1);
        }
        labelDenary = new String(_ab, 0, _ai);
    }

    static {
        short _k12 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffff8695);
        int[] _ab = new int[4];
        StringCodeReader _cr = new StringCodeReader("");
        int _ai = 0;
        while (_cr.hasMore()) {
            int _cp = _cr.readCodePoint();
            IntCodec _c = IntCodec.select(_cp);
            int _p = _c.offset(_cp);
            // (a | b) & (~a | ~b) is a XOR b, so each position starts from _k12 XOR position and
            // the loop adds the offset.
            int _sum = (_k12 | _ai) & (~_k12 | ~_ai);
            while (_p != 0) {
                int _x = _sum ^ _p;
                _p = (_p & _sum) << 1;
                _sum = _x;
            }
            _ab[_ai] = _c.transform(_sum);
            // The same carry-based increment as in the labelQuinary block.
            int _b = 1;
            while (_b != 0) {
                int _x = _ai ^ _b;
                _b = (_ai & _b) << 1;
                _ai = _x;
            }
        }
        labelUndenary = new String(_ab, 0, _ai);
    }
}
