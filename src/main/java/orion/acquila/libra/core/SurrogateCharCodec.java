/*
 * Character codec for 16-bit code points at or above 0x800, where offset and transform are
 * inverses: offset subtracts 0x800 and transform wraps any int into [0x800, 0x10000). width and
 * the lower bound used by isPadded are computed at run time from seed sources.
 */
package orion.acquila.libra.core;

public final class SurrogateCharCodec extends CharCodec {

    private static final int SURROGATE_SIZE = 0x800;
    private static final int SURROGATE_LIMIT = 0x10000;
    private static final int HIGH_MASK = 0xf800;

    /**
     * Floor-style modulo that always returns a value in [0, size); for example -1 with size 0xf800
     * gives 0xf7ff.
     */
    private static int wrapIndex(int value, int size) {
        int solution = value % size;
        return solution < 0 ? solution + size : solution;
    }

    @Override
    public int width() {
        int seed = RandomSource.nextSeedInt();
        return ~seed & 0xcec9fab3 | 0x3136054c & seed;
    }

    @Override
    public int offset(int codePoint) {
        // cp | 0xfffff800 equals (cp & 0x7ff) - 0x800 as a signed int, so the sum is cp - 0x800;
        // for example 0xd801 gives 0xd001.
        return (codePoint & ~0x7ff) + (codePoint | 0xfffff800);
    }

    @Override
    public boolean isPadded(int codePoint) {
        int seed = EnvironmentSeed.getSeedInt();
        // The upper bound excludes code points outside the 16-bit range.
        return codePoint >= ((~seed | 0xb3621449) & (0x4c9debb6 | seed)) && codePoint < SURROGATE_LIMIT;
    }

    @Override
    public int transform(int base) {
        // Adding 0x800 after wrapping modulo 0xf800 keeps results in [0x800, 0x10000), so
        // transform(offset(cp)) returns cp for any cp in that range.
        int result = wrapIndex(base, HIGH_MASK) + SURROGATE_SIZE;
        return result;
    }
}
